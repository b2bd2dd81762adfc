/*
 * Static helpers for an Android app, loosely grouped into view and bitmap work, gallery saving and
 * file sharing, launching other apps, stores and settings screens, hashing and time formatting,
 * and small persisted flags. Nothing is kept in fields. State that must survive between calls
 * lives in SZXmlUtil stores, chiefly "setting", where first_use_time and time_permission_die feed
 * the permission and ad timing checks. The writers (setFirstUseTimeIfNotSet,
 * isShowPermissionWithFirstUse(true), setTimeOnRequestPermission) must therefore run before the
 * readers give meaningful answers. Many helpers take their context from the SZManager or SZApp
 * singletons, so those must be initialised first. getPhoneChannel's device classification steers
 * the store and permission-screen launchers, each of which falls back to a generic system intent
 * when its specific route fails.
 */
package com.cn.quanerel.util;

import java.security.MessageDigest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.bean.MaterialsInfo;
import com.cn.quanerel.common.SZConst;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.ColorClickableSpan;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. Persistent flags go to SZXmlUtil stores that are opened fresh on each
 * call, so calls see each other's writes only through those stores.
 */
public class SZUtil {
    // 替换对象存储地址（ENDPOINT）的系统属性
    public static final String PROPERTY_OSS_ENDPOINT = "sz.oss.endpoint";

    /**
     * Reports only the app-wide notification switch; a single blocked channel does not make this
     * false, which is what checkNotificationChannel detects.
     */
    public static boolean checkNotification(Context context){
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Returns false only on API 26+ when the channel exists and its importance is IMPORTANCE_NONE.
     * A missing channel, an enabled one, or an older platform all give true.
     * openNotificationSetting relies on this to choose between the app-level and the channel-level
     * screen.
     */
    public static boolean checkNotificationChannel(Context context, String channelId) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            if (channel == null) {
                return true;
            } else {
                return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns the first run of 11 digits that starts with 1 followed by a digit from 2 to 9, found
     * anywhere in str; for example "a12345678901b" gives "12345678901". Returns null when there is
     * none. Because this is a find and not a full match, it also pulls 11 digits out of a longer
     * digit string.
     */
    public static String getPhoneNumbers(String str) {
        Pattern pattern = Pattern.compile("1[23456789]\\d{9}");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }


    /**
     * Matches by fully qualified class name against at most 500 running services; a null class
     * gives false. On API 26 and later the platform reports only the caller's own services, so
     * there this can see only this app's services.
     */
    public static boolean isServiceRunning(Context context, Class<? extends Service> clazz) {

        if (clazz == null) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        @SuppressWarnings("deprecation")
        ArrayList<ActivityManager.RunningServiceInfo> list = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(500);

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).service.getClassName().toString().equals(clazz.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds this process by pid among the running app processes. Returns null when the manager or
     * the list is unavailable or no entry matches, which lets callers tell the main process from
     * secondary ones.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The short overloads pass 0 as the image id, which keeps the layout's default image.
     */
    public static View getEmptyView(Context context, String text) {
        return getEmptyView(context, 0, text);
    }

    public static View getEmptyView(Context context, int textResId) {
        return getEmptyView(context, 0, textResId);
    }

    /**
     * Inflates R.layout.item_empty with no parent, so the caller must attach it. imgResId greater
     * than 0 replaces the image, -1 hides the ImageView, and 0 or any other negative keeps the
     * layout default. A null text keeps the layout's text.
     */
    public static View getEmptyView(Context context, int imgResId, String text) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_empty, null);

        ImageView imgEmpty = view.findViewById(R.id.imgEmpty);

        if (imgResId > 0) {
            imgEmpty.setImageResource(imgResId);
        } else if (imgResId == -1) {
            imgEmpty.setVisibility(View.GONE);
        }

        if (text != null) {
            TextView txtEmpty = view.findViewById(R.id.txtEmpty);
            txtEmpty.setText(text);
        }

        return view;

    }

    /**
     * Same image rules as the String variant; a textResId of 0 keeps the layout's text.
     */
    public static View getEmptyView(Context context, int imgResId, int textResId) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_empty, null);

        ImageView imgEmpty = view.findViewById(R.id.imgEmpty);

        if (imgResId > 0) {
            imgEmpty.setImageResource(imgResId);
        } else if (imgResId == -1) {
            imgEmpty.setVisibility(View.GONE);
        }

        if (textResId != 0) {
            TextView txtEmpty = view.findViewById(R.id.txtEmpty);
            txtEmpty.setText(textResId);
        }

        return view;

    }

    /**
     * Returns null instead of throwing for a null view or a non-positive id. The result is cast to
     * T unchecked, so a wrong target type fails at the caller's assignment.
     */
    public static <T extends View> T findViewById(View view, int id) {
        if (view != null && id > 0) {
            return view.findViewById(id);
        }
        return null;
    }

    public static int getXScreenLocation(View view) {
        return getScreenLocation(view)[0];
    }

    public static int getYScreenLocation(View view) {
        return getScreenLocation(view)[1];
    }

    /**
     * Coordinates come from getLocationInWindow, so they are relative to the view's window and not
     * the physical screen; they differ when the window is offset, as in a dialog. Index 0 is x and
     * index 1 is y.
     */
    public static int[] getScreenLocation(View view) {

        int[] location = new int[2];
        view.getLocationInWindow(location);//获取在当前窗口内的绝对坐标

        return location;

    }

    /**
     * Uses the application context and the deprecated Display.getWidth, which gives the default
     * display's usable width in pixels; system decor such as a navigation bar can be excluded.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        return width;
    }

    /**
     * Height counterpart of getScreenWidth, with the same source and the same possible exclusion
     * of system decor.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {

        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        return height;
    }

    /**
     * Hides the keyboard for the window that holds view. A view that is not attached has no window
     * token, so nothing is hidden.
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rounds half up: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px. This overload reads density
     * from SZManager's context.
     */
    public static int dip2px(float dpValue) {
        final float scale = SZManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse conversion with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5,
     * truncated to 10 dp.
     */
    public static int px2dip(float pxValue) {
        final float scale = SZManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A BitmapDrawable hands back its own bitmap, so recycling the result affects the drawable.
     * Any other drawable is drawn into a new ARGB_8888 bitmap at its intrinsic size. Drawables
     * without an intrinsic size report -1, and createBitmap throws for non-positive dimensions.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable paints into its previous,
        // possibly empty, bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes at full size through SZManager's content resolver. A missing target gives null, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(SZManager.getInstance().getContext().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Renders the view through its drawing cache and then copies the cached bitmap. The copy is
     * needed because the cache is recycled and destroyed before returning, and the caller would
     * otherwise hold a recycled bitmap. A zero-size view yields no cache: duplicateBitmap returns
     * null, and the failing recycle call is caught and logged.
     */
    public static Bitmap getBitmapFromView(View view) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Bitmap bitmap = duplicateBitmap(bmp);
        try {
            bmp.recycle();
        } catch (Exception E) {
            E.printStackTrace();
        }
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Returns the text of the first clip item. No clip, an empty clip or a non-text item each end
     * in an exception that is caught, and the result is then "".
     */
    public static String getClipboard(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return cmb.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception E) {
            E.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the primary clip with plain text under the fixed label "Label".
     */
    public static void copyClipboard(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
    }

    /**
     * Makes a deep copy, or converts between types with the same JSON shape, by serialising source
     * and parsing the JSON as clazz. Fields Gson skips, such as transient ones, are lost, and
     * fields that clazz lacks are dropped. A null source returns null.
     */
    public static <T> T copyMode(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(source), clazz);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the source drawn 1:1. It does not
     * depend on the source afterwards, so the source may then be recycled.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {

        if (null == bmpSrc) {
            return null;
        }

        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();

        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);

            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }

        return bmpDest;
    }

    /**
     * Scales each axis separately to 99 px and ignores aspect ratio. A 200x100 image gets factors
     * 0.495 and 0.99 and comes out 99x99, stretched; filtering is on.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float newSize = 99;
        Matrix matrix = new Matrix();
        matrix.postScale(newSize / width, newSize / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Same as createBitmapThumbnail with a caller-chosen size. The float cast stops integer
     * division, so 300 px to 99 gives a factor of 0.33 rather than 0.
     */
    public static Bitmap getBitmapThumbnail(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static Bitmap getBitmapWeChatShareThumbnail(Bitmap bitmap) {
        return getBitmapThumbnail(bitmap, 99, 99);
    }

    /**
     * Encodes as PNG, which ignores the quality value. Recycling happens after compress has
     * written every byte to the stream, so the returned array is complete even when needRecycle is
     * true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Logs only in SZManager debug mode, under tag "CN", between separator lines that make the
     * message easy to spot in logcat.
     */
    public static void log(String msg) {
        if (SZManager.getInstance().isDebugMode()) {
            Log.v("CN", "=======================");
            Log.v("CN", msg);
            Log.v("CN", "=======================");
        }

    }

    public static void logError(String msg) {
        if (SZManager.getInstance().isDebugMode()) {
            Log.e("CN", "=======================");
            Log.e("CN", msg);
            Log.e("CN", "=======================");
        }
    }

    /**
     * Fills MediaStore video columns by their literal names. paramTime goes into all three date
     * columns, and _size is the file's current length, so the file must be fully written before
     * this is called.
     */
    public static ContentValues getVideoContentValues(File paramFile, long paramTime) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/mp4");
        localContentValues.put("datetaken", Long.valueOf(paramTime));
        localContentValues.put("date_modified", Long.valueOf(paramTime));
        localContentValues.put("date_added", Long.valueOf(paramTime));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * Looks up a resource id by name and type in the app package, for example name "icon" with
     * type "drawable". Returns 0 both for an unknown name and when the lookup throws.
     */
    public static int getResId(String variableName, String resourcename) {
        try {
            return SZApp.getInstance().getResources().getIdentifier(variableName, resourcename,
                    SZApp.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * checkCallingOrSelfPermission also counts the permission as granted when the calling process
     * of an ongoing IPC holds it, not only when this app does.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True only when primary external storage is mounted read-write; a read-only mount counts as
     * absent.
     */
    public static boolean hasSDCard() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a random UUID with the hyphens stripped, which leaves 32 hex characters; the catch
     * returns null.
     */
    public static String getUUID() {
        try {

            return UUID.randomUUID().toString().replace("-", "");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds the view's outline with a radius of r pixels and clips drawing to it. The outline is
     * recomputed from the view's current size each time it is requested, so the corners survive a
     * resize.
     */
    @SuppressWarnings("ConstantConditions")
    public static void clipViewCorner(View view, final int r) {

        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });

    }

    /**
     * Accepts whatever Double.parseDouble accepts, including "NaN", "Infinity", exponent forms
     * such as "1e3" and surrounding whitespace. Null or unparseable input returns false.
     */
    public static boolean isNumericValue(String param) {
        try {
            Double.parseDouble(param);
            return true;
        } catch (Exception E) {
            return false;
        }
    }

    /**
     * Drops a trailing ".0" from String.valueOf, so 3.0 gives "3" while 3.5 stays "3.5". Very
     * large or very small values keep exponent form, for example "1.0E10".
     */
    public static String getDoubleShow(double fvalue) {
        try {
            String value = String.valueOf(fvalue);

            if (value != null) {
                if (value.endsWith(".00")) {
                    return value.replace(".00", "");
                } else if (value.endsWith(".0")) {
                    return value.replace(".0", "");
                }

                return value;
            }

        } catch (Exception E) {
            E.printStackTrace();
        }

        return "";
    }

    /**
     * Float version of getDoubleShow with the same trimming; float formatting prints the shortest
     * distinguishing digits, so 0.1f gives "0.1".
     */
    public static String getFloatShow(float fvalue) {
        try {

            String value = String.valueOf(fvalue);

            if (value != null) {

                if (value.endsWith(".00")) {
                    return value.replace(".00", "");
                } else if (value.endsWith(".0")) {
                    return value.replace(".0", "");
                }

                return value;
            }

        } catch (Exception E) {
            E.printStackTrace();
        }

        return "";
    }

    /**
     * Hides the status and navigation bars. When the system shows them again (the fullscreen bit
     * clears, for example after a swipe), the listener re-applies the flags 1000 ms later through
     * mHandler. The posted runnable touches the decor view, so mHandler needs to run on the main
     * thread.
     */
    public static void ctrlNavigation(Activity activity, final Handler mHandler) {
        final View decorView = activity.getWindow().getDecorView();

        final int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(flags);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            decorView.setSystemUiVisibility(flags);
                        }
                    }, 1000);
                }

            }
        });

    }

    /**
     * Maps payment type codes to display names, and any other code gives "". A null code throws,
     * because a switch on a String calls hashCode.
     */
    public static String getPayTypeName(String payType) {

        switch (payType) {
            case "WXPAY_APP":
                return "微信支付";
            case "ALIPAY":
                return "支付宝";
            default:
                return "";
        }
    }

    /**
     * Starts the activity by sending a PendingIntent at once. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context work, and on API 23+ the PendingIntent is immutable. With request code
     * 0, calls for the same class share one PendingIntent identity. A cancelled intent is only
     * logged.
     */
    public static void startActivityFastFromBack(Context context, Class activityClass) {

        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }


    /**
     * Needs some activity on the device that handles the crop action, and the caller has to make
     * sure one exists. The result is written as JPEG to outUri instead of being returned in the
     * result data.
     */
    public static Intent getCropImageIntent(Uri sourceUri, Uri outUri, int outputX, int outputY) {

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        // 不直接返回数据，结果写入outUri
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        return intent;

    }


    /**
     * Registers an existing file with MediaStore, and returns false when file is null or missing.
     * On API 29+ images go through insertImage and videos through a row insert, both inside a
     * catch. Below 29 the inserts are followed by a scan broadcast and are not wrapped, so their
     * exceptions reach the caller; saveImageToGallery catches them.
     */
    public static boolean insertMedia(Context context, File file, boolean isImage) {
        if (file != null && file.exists()) {
            if (isAndroidQ()) {
                try {
                    if (isImage) {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } else {
                        // Path, name, type and dates of the video
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        // DATE_ADDED and DATE_MODIFIED are in seconds, hence the division by 1000.
                        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                        // Insert the entry into the video media store
                        ContentResolver contentResolver = context.getContentResolver();
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // 其次把文件插入到系统图库
                if (isImage) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    // 最后通知图库更新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                } else {

                    ContentResolver localContentResolver = context.getContentResolver();
                    // Wraps the path in a new File, so name and size are read from disk at this
                    // moment.
                    ContentValues localContentValues = getVideoContentValues(new File(file.getAbsolutePath()), System.currentTimeMillis());
                    Uri localUri2 = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    // This broadcast carries the content URI returned by the insert, whereas the
                    // image branch sends a file URI. If the insert fails, localUri2 is null.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri2));

                }
                return true;
            }
        } else {
            return false;
        }

    }


    /**
     * The default name is the current epoch milliseconds plus ".jpg", so it is unique per
     * millisecond.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        return saveImageToGallery(context, bmp, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Writes the bitmap as a quality-100 JPEG straight into the public DCIM directory, creating it
     * with mkdir if absent, and then registers the file through insertMedia. A file with the same
     * name is overwritten, and any write failure returns false. Unmounted external storage shows
     * an error toast and returns false.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String imgName) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SZToast.error("未检测到可用的SD卡~");
            return false;
        }

        File appDir;

        appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();

        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, imgName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            return insertMedia(context, file, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Shares the APK through FileProvider with read permission and opens the package installer.
     * The authority is the package name plus ".fileprovider" and must match the provider declared
     * in the manifest. It uses the top activity when there is one, otherwise the application
     * context with FLAG_ACTIVITY_NEW_TASK. Returns false when SZApp is not initialised or any step
     * throws, for example for a file outside the provider's paths.
     */
    public static boolean installApk(File file) {
        if (SZApp.getInstance() == null) {
            return false;
        }
        String packageName = SZApp.getInstance().getPackageName();
        // 安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            log("packageInstall:" + SZApp.getInstance().getPackageName());
            // 第一个参数：必须与GradleApp中配置的一致(applicationId的一致)
            Uri apkUri = FileProvider.getUriForFile(SZApp.getInstance(), packageName + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            if (SZApp.getInstance().getTopActivity() != null) {
                SZApp.getInstance().getTopActivity().startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SZApp.getInstance().startActivity(intent);
            }
            log("启动安装");
            return true;
        } catch (Exception e) {
            log("installException:" + e.getMessage());
        }
        return false;
    }

    /**
     * Flag kept in the "sz_user_info" store; it stays false until setSynchronizationUserInfo(true)
     * writes it.
     */
    public static boolean isUserInfoSynchronizationSuccess() {
        return new SZXmlUtil("sz_user_info").getBoolean("synchronization", false);
    }

    public static void setSynchronizationUserInfo(boolean synchronization) {
        new SZXmlUtil("sz_user_info").put("synchronization", synchronization);
    }

    /**
     * Returns the label of an installed package, or null when the package is not installed;
     * isAppInstalled relies on that null.
     */
    public static String getAppNameByPackageName(String packageName) {

        PackageManager pm = SZManager.getInstance().getContext().getPackageManager();

        String name;

        try {

            name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();

        } catch (PackageManager.NameNotFoundException e) {
            name = null;
        }

        return name;
    }

    /**
     * Reads this app's manifest meta-data. Bundle.getInt gives 0 for a missing key or a value of
     * another type. A missing meta-data bundle throws, is caught, and also gives 0.
     */
    public static int getAppMetaDataInt(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getAppMetaDataLong(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * A missing key or bundle gives null. The override applies only to the ENDPOINT key; other
     * keys come from the manifest.
     */
    public static String getAppMetaDataString(Context context, String key) {
        // The system property sz.oss.endpoint, when set, replaces the ENDPOINT meta-data (as sz.base.url does the request layer's addresses)
        String ossEndpoint = System.getProperty(PROPERTY_OSS_ENDPOINT);
        if (SZConst.ENDPOINT.equals(key) && ossEndpoint != null) {
            return ossEndpoint;
        }
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Version code of this app, or 0 when the lookup fails.
     */
    public static int getVersionCode() {
        return getVersionCode(SZApp.getInstance().getPackageName());
    }

    /**
     * Reads the deprecated int versionCode, which holds only the lower 32 bits of a long version
     * code. An unknown package gives 0.
     */
    public static int getVersionCode(String packageName) {
        try {
            return SZManager.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns an empty string on failure, where getVersionCode returns 0.
     */
    public static String getVersionName() {
        try {
            return SZApp.getInstance().getPackageManager().getPackageInfo(SZApp.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 根据包名启动APP

    public static boolean launchAPP(Context context, String packageName) {

        // Returns false for a null context or when the package has no launcher activity. Otherwise
        // it starts that activity, and any exception from startActivity reaches the caller.
        if (context == null) {
            return false;
        }

        Intent it = SZUtil.getAppOpenIntentByPackageName(context, packageName);

        if (it != null) {
            context.startActivity(it);
            return true;
        } else {
            return false;
        }
    }

    /*
     * get open app intent by package name
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        // Queries every launcher activity on the device and targets the first one that belongs to
        // packageName. The NEW_TASK and RESET_TASK_IF_NEEDED flags make the launch behave like a
        // launcher tap and allow a non-activity context. On API 30+ the query only sees packages
        // visible to this app.
        PackageManager pm = context.getPackageManager();
        String mainAct = null;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        @SuppressLint("WrongConstant") List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                mainAct = info.activityInfo.name;
                break;
            }
        }

        if (TextUtils.isEmpty(mainAct)) {
            return null;
        }

        intent.setComponent(new ComponentName(packageName, mainAct));
        return intent;
    }

    /**
     * Opens this app's system details page. The intent has no NEW_TASK flag, so the caller's
     * context should be an activity.
     */
    public static Intent getAppSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", SZApp.getInstance().getPackageName(), null));
        return intent;
    }


    /**
     * A null package gives false; otherwise a package counts as installed when its label lookup
     * succeeds.
     */
    public static boolean isAppInstalled(String packageName) {

        if (packageName == null) {
            return false;
        }

        return getAppNameByPackageName(packageName) != null;
    }

    /**
     * Opens the store detail page through the market scheme. An empty name is ignored, and a
     * missing store app is only logged.
     */
    public static void launchAppStoreDetail(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a store from getPhoneChannel, where three brand keys have a dedicated launcher. Any
     * other key, or a dedicated launcher that returns false, falls through to
     * launchOtherMarketForComment.
     */
    public static void launchCurrentAppStoreForComment(Activity context) {
        boolean isHandle = false;
        switch (getPhoneChannel()) {
            case "huawei":
                isHandle = launchHuaWeiMarket(context);
                break;
            case "vivo":
                isHandle = launchVIVOMarketForComment(context);
                break;
            case "honor":
                isHandle = launchHonorMarket(context);
                break;
        }
        if (!isHandle) {
            launchOtherMarketForComment(context);
        }
    }

    /**
     * Needs a store app id from SZApp; without one it returns false so the generic path runs. The
     * id is sent with a "C" prefix. Any start failure, such as the store app being absent, returns
     * false.
     */
    private static boolean launchHuaWeiMarket(Activity context) {
        try {
            if (SZApp.getInstance().getHuaWeiAppId() == null) {
                return false;
            }
            Intent intent = new Intent("com.huawei.appmarket.appmarket.intent.action.AppDetail.withid");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("appId", "C" + SZApp.getInstance().getHuaWeiAppId());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Pins the store package explicitly, so on a device without it startActivity throws
     * ActivityNotFoundException, which is returned as false.
     */
    private static boolean launchHonorMarket(Activity context) {
        try {
            Uri uri = Uri.parse("honormarket://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.hihonor.appmarket");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Adds a query parameter to the standard market URI and pins the store package; a failure
     * returns false.
     */
    private static boolean launchVIVOMarketForComment(Activity context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName() + "&th_name=need_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.bbk.appstore");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Looks for one of two specific store packages among the apps that handle the market URI. If
     * one is found, it opens that store's comment deep link with request code 100. Otherwise, or
     * on any exception, it falls back to launchAppStoreDetail. Always returns true.
     */
    private static boolean launchOtherMarketForComment(Activity context) {
        try {
            String str = "market://details?id=" + context.getPackageName();
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(localIntent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                if (packageName.equals("com.heytap.market") || packageName.equals("com.oppo.market")) {
                    String marketUrl = "oaps://mk/developer/comment?pkg=" + context.getPackageName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setPackage(resolveInfo.activityInfo.applicationInfo.packageName);
                    intent.setData(Uri.parse(marketUrl));
                    context.startActivityForResult(intent, 100);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchAppStoreDetail(context, context.getPackageName());
        return true;
    }

    /**
     * Classifies the device by a case-insensitive substring search of Build.BRAND and
     * Build.MANUFACTURER, and the first matching check in the listed order wins. A device whose
     * brand matches the second check and whose manufacturer matches the third therefore gets the
     * second key. A null brand returns "" without checking the manufacturer, and no match also
     * gives "".
     */
    public static String getPhoneChannel() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        if (brand == null) {
            return "";
        }
        if (lowerCaseContains(brand, "oppo") || lowerCaseContains(brand, "oneplus")
                || lowerCaseContains(manufacturer, "oppo") || lowerCaseContains(manufacturer, "oneplus")) {
            return "oppo";
        }
        if (lowerCaseContains(brand, "honor") || lowerCaseContains(manufacturer, "honor")) {
            return "honor";
        }
        if (lowerCaseContains(brand, "huawei") || lowerCaseContains(manufacturer, "huawei")) {
            return "huawei";
        }
        if (lowerCaseContains(brand, "honor") || lowerCaseContains(manufacturer, "honor")) {
            return "honor";
        }
        if (lowerCaseContains(brand, "vivo") || lowerCaseContains(manufacturer, "vivo")) {
            return "vivo";
        }
        if (lowerCaseContains(brand, "xiaomi") || lowerCaseContains(manufacturer, "xiaomi")) {
            return "xiaomi";
        }
        if (lowerCaseContains(brand, "samsung") || lowerCaseContains(manufacturer, "samsung")) {
            return "samsung";
        }
        return "";
    }

    /**
     * Only text is lower-cased, so keyword must already be lower case to match.
     */
    private static boolean lowerCaseContains(String text, String keyword) {
        if (text != null) {
            return text.toLowerCase().contains(keyword);
        }
        return false;
    }

    // 通过反射读取系统属性
    private static String getSystemProperty(String key) {
        // Calls the hidden android.os.SystemProperties.get(String) by reflection; the receiver
        // argument is ignored because the method is static. Any reflection failure gives null.
        String value;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            value = (String) clazz.getMethod("get", String.class).invoke(clazz, key);
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }

    /**
     * If the shopping app with the checked package is installed, url is wrapped in a small JSON
     * parameter object, URL-encoded, and opened through that app's custom scheme. Otherwise url
     * opens in the system browser.
     */
    public static void openJDPage(Context context, String url) {

        if (SZUtil.isAppInstalled("com.jingdong.app.mall")) {
            String param = "{\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("openapp.jdmobile://virtual?params=" + URLEncoder.encode(param)));
            context.startActivity(intent);
        } else {
            openSystemWeb(context, url);
        }

    }

    /**
     * Same pattern for another shopping app: url is URL-encoded into the h5Url query parameter of
     * the app's scheme, with the system browser as the fallback.
     */
    public static void openTBPage(Context context, String url) {

        if (SZUtil.isAppInstalled("com.taobao.taobao")) {

            String param = "tbopen://m.taobao.com/tbopen/index.html?h5Url=" + URLEncoder.encode(url);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(param));
            context.startActivity(intent);
        } else {
            openSystemWeb(context, url);
        }
    }

    /**
     * The intent has no NEW_TASK flag, so context should be an activity. A URL that no app can
     * handle throws ActivityNotFoundException to the caller.
     */
    public static void openSystemWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static Map<String, String> getErrorEventMap(String error, String errorCode, String errorMsg) {
        return getErrorEventMap(error, null, errorCode, errorMsg);
    }

    /**
     * Returns a one-entry map from error to a JSON string of the detail fields. errorId is left
     * out when null, and org.json's put with a null value removes the key, so a null errorMsg or
     * errorCode is left out too. For example ("pay", "E1", "timeout") gives {"pay":
     * "{\"errorMsg\":\"timeout\",\"errorCode\":\"E1\"}"}; field order is not guaranteed.
     */
    public static Map<String, String> getErrorEventMap(String error, String errorId, String errorCode, String errorMsg) {

        Map<String, String> map = new HashMap<>();

        try {

            JSONObject jsonObject = new JSONObject();

            if (errorId != null) {
                jsonObject.put("errorId", errorId);
            }

            jsonObject.put("errorMsg", errorMsg);

            jsonObject.put("errorCode", errorCode);

            map.put(error, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;

    }

    /**
     * A null key means the default "first_load_1". Returns true while the string stored under the
     * key in the "setting" store fails SZValidatorUtil.isValidString; setFirstLoaded writes "0"
     * under the same key.
     */
    public static boolean isFirstLoad(String key) {

        if (key == null) {
            key = "first_load_1";
        }

        String tmp = new SZXmlUtil(SZManager.getInstance().getContext(), "setting").getString(key);

        return !SZValidatorUtil.isValidString(tmp);
    }


    public static void setFirstLoaded(String key) {

        if (key == null) {
            key = "first_load_1";
        }

        new SZXmlUtil(SZManager.getInstance().getContext(), "setting").put(key, "0");
    }

    /**
     * Asks PowerManager, available from API 23, whether this package is exempt from battery
     * optimizations.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Walks all networks and returns the connection state of the first one whose type is Wi-Fi or
     * mobile. Other types are skipped, and when there is no such network the result is false.
     */
    public static boolean isValidConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivityManager.getAllNetworks();
        for (int i = 0; i < networks.length; i++) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return networkInfo.isConnected();
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return networkInfo.isConnected();
                }
            }
        }
        return false;
    }

    public static String getMimeType(String url) {

        String type = "*/*";
        try {

            String extension = MimeTypeMap.getFileExtensionFromUrl(url);//通过后缀名来MimeTypeMap获取
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String mimeType = mime.getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                type = mimeType;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * An invalid id gives null. With the endpoint property set, the result is the endpoint, the
     * BUCKET meta-data, "/" and the id joined as they are, so the endpoint needs its own trailing
     * slash: endpoint "E/", bucket "b" and id "x" give "E/b/x". Without the property, the id is
     * appended to the fixed CDN prefix.
     */
    public static String getUserCenterAvatarUrl(String objectIdToUrl) {
        if (SZValidatorUtil.isValidString(objectIdToUrl)) {
            // With sz.oss.endpoint set, the avatar is read from its bucket at that endpoint (path-style) instead of the CDN
            String ossEndpoint = System.getProperty(PROPERTY_OSS_ENDPOINT);
            if (ossEndpoint != null) {
                return ossEndpoint + getAppMetaDataString(SZApp.getInstance(), SZConst.BUCKET) + "/" + objectIdToUrl;
            }
            return "https://center.cdn.example/" + objectIdToUrl;
        } else {
            return null;
        }

    }

    /**
     * A substring test, not a parse: both http and https addresses pass, as does any text
     * containing "http" anywhere.
     */
    public static boolean isUrlPath(String url) {

        if (url == null) {
            return false;
        }

        return url.contains("http");

    }

    /**
     * Checks only the GPS provider; network-based location being on does not count.
     */
    public static boolean isOpenLocationService(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The result arrives in onActivityResult with requestCode. The settings screen returns no
     * data, so the caller has to check isOpenLocationService again there.
     */
    public static void openLocationServiceIntent(Activity activity, int requestCode) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * A stored 0 counts as unset, so this writes the current time once and later calls keep it.
     * setFirstUseTime and isShowPermissionWithFirstUse(true) overwrite the value unconditionally.
     */
    public static void setFirstUseTimeIfNotSet() {

        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");

        long firstUseTime = szXmlUtil.getLong("first_use_time");

        if (firstUseTime == 0) {
            szXmlUtil.put("first_use_time", System.currentTimeMillis());
        }

    }

    public static void setFirstUseTime(long time) {
        new SZXmlUtil("setting").put("first_use_time", time);
    }

    /**
     * Requires the "isOldUser" flag and more than 24 hours since first_use_time.
     */
    public static boolean canShowAd() {
        return isOldUser() && isUsedByOneDay();
    }

    public static boolean isUsedByOneDay() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, computed in int and widened to long.
        return isUsedByDuration(24 * 60 * 60 * 1000);
    }

    /**
     * The comparison is strict, so exactly duration ms after first use still returns false. An
     * unset first_use_time (0) returns false.
     */
    public static boolean isUsedByDuration(long duration) {

        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");

        long firstUseTime = szXmlUtil.getLong("first_use_time");

        if (firstUseTime == 0) {
            return false;
        } else {
            long usedDuration = System.currentTimeMillis() - firstUseTime;
            return usedDuration > duration;
        }

    }

    /**
     * Reads the "is_privacy_alert" flag of the "privacy_alert" store using SZXmlUtil's own
     * default.
     */
    public static boolean isAgreePrivacy(){
        return new SZXmlUtil("privacy_alert").getBoolean("is_privacy_alert");
    }

    /**
     * Each of these flags has its own store named after the key; clearOldUser and clearUsedApp
     * wipe those whole stores.
     */
    public static void setOldUser() {
        new SZXmlUtil("isOldUser").put("isOldUser", true);
    }

    public static boolean isOldUser() {
        return new SZXmlUtil("isOldUser").getBoolean("isOldUser", false);
    }

    public static void setUsedApp() {
        new SZXmlUtil("isUsedApp").put("isUsedApp", true);
    }

    public static boolean isUsedApp() {
        return new SZXmlUtil("isUsedApp").getBoolean("isUsedApp", false);
    }

    public static void clearOldUser() {
        new SZXmlUtil("isOldUser").clear();
    }

    public static void clearUsedApp() {
        new SZXmlUtil("isUsedApp").clear();
    }

    /**
     * isNeedRequestMainPermission reads this flag back through isRequestPermissionInSplashDone.
     */
    public static void setRequestPermissionInSplashDone() {
        new SZXmlUtil("setting").put("is_request_permission_in_splash", true);
    }

    public static boolean isRequestPermissionInSplashDone() {
        return new SZXmlUtil("setting").getBoolean("is_request_permission_in_splash", false);
    }

    /**
     * Truncates to length characters and appends "...", and replaces newlines with spaces in both
     * branches. ("ab\ncd", 3) gives "ab ...", while ("ab\ncd", 10) gives "ab cd". Null gives "",
     * and a negative length throws.
     */
    public static String getLimitString(String worlds, int length) {
        if (worlds == null) {
            return "";
        }

        if (worlds.length() > length) {
            return worlds.substring(0, length).replace('\n', ' ') + "...";
        } else {
            return worlds.replace('\n', ' ');
        }
    }


    public static String getChannel(Context context) {

        return ChannelUtil.getChannel(context);
    }

    public static int getRequestLength(List datas) {
        return getRequestLength(datas, 30);
    }

    /**
     * For a list longer than length, rounds length up to the smallest multiple of itself that
     * covers datas.size(). For 45 items with length 30, the quotient 1.5 rounds up to 2 pages,
     * giving 60. A list of 30 or fewer items, or one that fails the validity check, returns length
     * unchanged.
     */
    public static int getRequestLength(List datas, int length) {
        if (SZValidatorUtil.isValidList(datas) && datas.size() > length) {
            int page = (int) Math.ceil(SZArithUtil.div(datas.size(), length));
            length = length * page;
        }
        return length;
    }

    /**
     * With isFirst true, it records now as first_use_time and returns false. Otherwise it returns
     * whether more than 24 hours have passed since that time. If the stored value is 0, the
     * difference is the whole current epoch time, so the result is true.
     */
    public static boolean isShowPermissionWithFirstUse(boolean isFirst) {

        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");

        if (isFirst) {
            szXmlUtil.put("first_use_time", System.currentTimeMillis());
        } else {

            long usedDuration = System.currentTimeMillis() - szXmlUtil.getLong("first_use_time");
            return usedDuration > 24 * 60 * 60 * 1000;
        }

        return false;
    }

    public static void setRequestVip(boolean judge) {
        new SZXmlUtil("setting").put("is_request_vip_info", judge);
    }

    public static boolean isRequestVip() {
        return new SZXmlUtil("setting").getBoolean("is_request_vip_info");
    }

    /**
     * Shows a non-cancelable dialog whose text is agree_protocol_content_one formatted with
     * protocolName. The first occurrence of protocolName becomes a link that opens protocolUrl in
     * clazz through SZBaseActivity.startActivity. If the formatted text lacks protocolName,
     * indexOf gives -1 and setSpan throws. Close only dismisses; agree dismisses and then calls
     * onClickAgreeListener if it is set.
     */
    public static void showAgreeProtocolAlert(final SZBaseActivity activity, String btnText, final String protocolName, final String protocolUrl, final Class<? extends SZBaseWebActivity> clazz, final View.OnClickListener onClickAgreeListener) {

        final AlertWidget alertWidget = new AlertWidget(activity);
        alertWidget.show(R.layout.alert_agree_protocol);
        alertWidget.setCancelable(false);
        TextView txtAgreeProtocolDesc = (TextView) alertWidget.getWindow().findViewById(R.id.txtAgreeProtocolDesc);

        String text = activity.getString(R.string.agree_protocol_content_one, protocolName);

        SpannableStringBuilder style = new SpannableStringBuilder(text);

        style.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(protocolUrl, clazz);
            }
        }, text.indexOf(protocolName), text.indexOf(protocolName) + protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtAgreeProtocolDesc.setText(style);

        // 设置不可点击的颜色为透明，解决点击后出现的蓝色问题
        txtAgreeProtocolDesc.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        //必须要使用setMovementMethod()方法开启，否则点击不会有反应
        txtAgreeProtocolDesc.setMovementMethod(LinkMovementMethod.getInstance());

        final TextView txtClose = (TextView) alertWidget.getWindow().findViewById(R.id.txtClose);
        final TextView txtAgree = (TextView) alertWidget.getWindow().findViewById(R.id.txtAgree);

        txtAgree.setText(btnText);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertWidget.close();
            }
        });

        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertWidget.close();
                if (onClickAgreeListener != null) {
                    onClickAgreeListener.onClick(view);
                }
            }
        });

    }

    /**
     * Two-link version of showAgreeProtocolAlert, where each name links to its own URL at its
     * first occurrence. If protocolName2 also appears inside protocolName1 and earlier in the
     * text, its span lands inside the first name's span.
     */
    public static void showAgreeTwoProtocolAlert(final SZBaseActivity activity, String btnText, final String protocolName1, final String protocolUrl1, final String protocolName2, final String protocolUrl2, final Class<? extends SZBaseWebActivity> clazz, final View.OnClickListener onClickAgreeListener) {

        final AlertWidget alertWidget = new AlertWidget(activity);
        alertWidget.show(R.layout.alert_agree_protocol);
        alertWidget.setCancelable(false);
        TextView txtAgreeProtocolDesc = (TextView) alertWidget.getWindow().findViewById(R.id.txtAgreeProtocolDesc);

        String text = activity.getString(R.string.agree_protocol_content_two, protocolName1, protocolName2);

        SpannableStringBuilder style = new SpannableStringBuilder(text);

        style.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(protocolUrl1, clazz);
            }
        }, text.indexOf(protocolName1), text.indexOf(protocolName1) + protocolName1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(protocolUrl2, clazz);
            }
        }, text.indexOf(protocolName2), text.indexOf(protocolName2) + protocolName2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        txtAgreeProtocolDesc.setText(style);

        // 设置不可点击的颜色为透明，解决点击后出现的蓝色问题
        txtAgreeProtocolDesc.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        //必须要使用setMovementMethod()方法开启，否则点击不会有反应
        txtAgreeProtocolDesc.setMovementMethod(LinkMovementMethod.getInstance());

        final TextView txtClose = (TextView) alertWidget.getWindow().findViewById(R.id.txtClose);
        final TextView txtAgree = (TextView) alertWidget.getWindow().findViewById(R.id.txtAgree);

        txtAgree.setText(btnText);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertWidget.close();
            }
        });

        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertWidget.close();
                if (onClickAgreeListener != null) {
                    onClickAgreeListener.onClick(view);
                }
            }
        });

    }

    /**
     * Shows the system dialog that asks for the exemption, but only when some activity resolves
     * the action; otherwise it does nothing. Using this action requires the
     * REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission.
     */
    public static void openIgnoringBatteryOptimizations(Context context) {

        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        PackageManager pm = context.getPackageManager();
        intent.setData(Uri.parse("package:" + context.getPackageName()));//获取应用包名
        if (intent.resolveActivity(pm) != null) {//判断是否有对应的intent  获取系统设置界面
            context.startActivity(intent);
        }

    }

    /**
     * Compares for an exact match against ten fixed strings, each 10 characters long; empty or
     * null input returns false.
     */
    public static boolean isTestPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        String[] testPhones = new String[]{"1300000000", "1301111111", "1302222222", "1303333333", "1304444444", "1305555555", "1306666666", "1307777777", "1308888888", "1309999999"};

        for (int i = 0; i < 10; i++) {
            if (testPhones[i].equals(phone)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Accepts either one of the fixed test strings or anything SZValidatorUtil.isMobile accepts.
     */
    public static boolean isValidPhoneWithTestPhone(String phone) {
        return isTestPhone(phone) || SZValidatorUtil.isMobile(phone);
    }

    /**
     * Always prints three fields, each zero-padded to two digits. For 3725 s, h = 1 with 125 s
     * left over, then m = 2 and s = 5, giving "01:02:05". Hours of 100 or more print in full.
     */
    public static String getFullHMSTime(long second) {

        long h = (second / 60 / 60);
        second -= h * 60 * 60;
        long m = (second / 60);
        second -= m * 60;
        long s = second;

        String str = "";

        if (h < 10) {
            str += "0" + h;
        } else {
            str += h + "";
        }

        str += ":";

        if (m < 10) {
            str += "0" + m;
        } else {
            str += m + "";
        }

        str += ":";

        if (s < 10) {
            str += "0" + s;
        } else {
            str += s + "";
        }

        return str;

    }

    /**
     * Splits the time the same way as getFullHMSTime but drops the hour field when it is "00": 125
     * s gives "02:05", while 3725 s gives "01:02:05".
     */
    public static String getHMSTime(long second) {

        long h = (second / 60 / 60);
        second -= h * 60 * 60;
        long m = (second / 60);
        second -= m * 60;
        long s = second;

        String str = "";

        if (h < 10) {
            str += "0" + h;
        } else {
            str += h + "";
        }

        String hStr = str;

        str = "";

        if (m < 10) {
            str += "0" + m;
        } else {
            str += m + "";
        }

        String mStr = str;

        str = "";

        if (s < 10) {
            str += "0" + s;
        } else {
            str += s + "";
        }

        String sStr = str;

        str = "";

        if (hStr.equals("00")) {
            str += mStr + ":" + sStr;
        } else {
            str += hStr + ":" + mStr + ":" + sStr;
        }

        return str;

    }

    /**
     * Opens a vendor permission screen chosen by getPhoneChannel, or the standard app details page
     * for other devices. Any exception from a vendor screen falls back to openAppDetailSetting.
     * Only one vendor branch uses permission.
     */
    public static void openAppPermissionSettings(Context context, String permission) {
        try {
            switch (getPhoneChannel()) {
                case "xiaomi":
                    openXiaomiPermissionSettings(context);
                    break;
                case "vivo":
                    openVivoAppPermissionSettings(context);
                    break;
                case "oppo":
                    openOppoAppPermissionSettings(context, permission);
                    break;
                default:
                    openAppDetailSetting(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSetting(context);
        }
    }

    /**
     * Targets an explicit component of a vendor security app and throws when it is absent;
     * openAppPermissionSettings catches that.
     */
    private static void openXiaomiPermissionSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        context.startActivity(intent);
    }

    private static void openVivoAppPermissionSettings(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        intent.putExtra("packagename", context.getPackageName());
        context.startActivity(intent);
    }

    private static void openOppoAppPermissionSettings(Context context, String permission) {
        ArrayList<String> permissions = new ArrayList<>();
        if (SZValidatorUtil.isValidString(permission)) {
            permissions.add(permission);
        }
        openOppoAppPermissionSettings(context, permissions);
    }

    /**
     * Uses the standard details action plus extra keys that the vendor screen may read;
     * permissionList is attached only when it is non-empty.
     */
    private static void openOppoAppPermissionSettings(Context context, ArrayList<String> permissionList) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (SZValidatorUtil.isValidList(permissionList)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("permissionList", permissionList);
            intent.putExtras(bundle);
        }
        intent.putExtra("isGetPermission", true);
        context.startActivity(intent);
    }


    /**
     * NEW_TASK lets this run from a non-activity context. It is the common fallback of the other
     * settings helpers.
     */
    public static void openAppDetailSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Masks the middle of the number: "12345678901" gives "123****8901". The string needs at least
     * 4 characters, and shorter valid strings throw. For lengths under 7 the two visible parts
     * overlap.
     */
    public static String getHidePhoneStr(String phone) {

        if (SZValidatorUtil.isValidString(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        } else {
            return "";
        }
    }

    /**
     * Picks the screen from checkNotificationChannel. The app-level notification page opens unless
     * the channel exists on API 26+ and is blocked; then the channel's own page opens with
     * EXTRA_CHANNEL_ID. The package goes under both the platform extra and "app_package" so that
     * both older and newer settings apps can find it. Any start failure falls back to the app
     * details page.
     */
    public static void openNotificationSetting(Context context, String notificationChannelID) {

        //直接跳转到应用通知设置的代码：
        try {
            Intent intent = new Intent();
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.putExtra("app_package", context.getPackageName());

            if (SZUtil.checkNotificationChannel(context, notificationChannelID)) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            } else {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                //渠道ID
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannelID);
                //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
                intent.putExtra("app_uid", notificationChannelID);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSetting(context);
        }
    }

    /**
     * Opens the app-level notification page with the same two package keys, falling back to the
     * app details page on failure.
     */
    public static void openNotificationSetting(Context context) {

        //直接跳转到应用通知设置的代码：
        try {
            Intent intent = new Intent();

            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.putExtra("app_package", context.getPackageName());

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSetting(context);
        }

    }

    /**
     * True when the 24-hour first-use window has passed and either the splash request never ran,
     * or time_permission_die is set and older than 172,800,000 ms (48 hours).
     * isShowPermissionWithFirstUse also writes first_use_time when isFirst is true. The 48-hour
     * product is computed in int and fits.
     */
    public static boolean isNeedRequestMainPermission(boolean isFirst) {
        if (SZUtil.isShowPermissionWithFirstUse(isFirst)) {
            if (!SZUtil.isRequestPermissionInSplashDone()) {
                return true;
            }
            SZXmlUtil szXmlUtil = new SZXmlUtil("setting");

            long timeOnPermissionDie = szXmlUtil.getLong("time_permission_die");

            long duration = System.currentTimeMillis() - timeOnPermissionDie;

            if(timeOnPermissionDie > 0 && duration > 24 * 60 * 60 * 1000 * 2){
                return true;
            }
        }
        return false;
    }


    /**
     * Matches only the process named exactly like the package, the main process, running with
     * IMPORTANCE_FOREGROUND. A null process list gives false.
     */
    public static boolean isAppForeground(Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> taskList = manager.getRunningAppProcesses();

        if (taskList == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo taskInfo : taskList) {
            if (taskInfo.processName.equals(context.getPackageName()) && taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hashes in two stages. It first takes the SHA-1 hex of key + time + key, then the MD5 hex of
     * that 40-character string followed by data. For key "k" and time 5 the inner input is "k5k";
     * the result is always 32 hex characters.
     */
    public static String makeSign(String data, String key, long time) {
        return hexDigest("MD5", hexDigest("SHA-1", key + time + key) + data);
    }

    /**
     * Returns 32 lower-case hex characters.
     */
    @NonNull
    public static String md5(String data) {
        return hexDigest("MD5", data);
    }

    /**
     * Returns 40 lower-case hex characters.
     */
    @NonNull
    public static String sha1(String data) {
        return hexDigest("SHA-1", data);
    }

    /**
     * Lower-case hex of the digest of the UTF-8 bytes of data (MD5 for md5, SHA-1 for sha1).
     */
    private static String hexDigest(String algorithm, String data) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Splits each byte into its high and low nibble. Masking with 0xf undoes sign
                // extension, so the byte 0xA5 (-91) gives "a5" instead of a negative digit.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends the start-of-day time to a date string to form the inclusive lower bound of a query;
     * the format is not checked.
     */
    public static String getSearchBeginTimeExact(String time) {
        return time + " 00:00:00";
    }

    /**
     * Appends the last second of the day to form the matching upper bound.
     */
    public static String getSearchEndTimeExact(String time) {
        return time + " 23:59:59";
    }

    /**
     * Shares the file through FileProvider (authority: package name plus ".fileprovider"), with a
     * MIME type taken from the extension. The receiver gets read and write grants on the URI, and
     * the chooser is titled txt_share. A null or missing file shows an error toast instead.
     */
    public static void shareFile(Context context, File file) {
        if (file != null && file.exists()) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            String extension = getMimeType(file.getAbsolutePath());//通过后缀名来MimeTypeMap获取
            Uri uriForFile = FileProvider.getUriForFile(SZApp.getInstance(), SZApp.getInstance().getPackageName() + ".fileprovider", file);
            shareIntent.setType(extension);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.txt_share)));
        } else {
            SZToast.error(context.getString(R.string.error_share_empty));
        }
    }

    /**
     * Builds a deep link by appending key to a fixed prefix and starts it, returning false when no
     * app handles it. The intent has no NEW_TASK flag, hence the Activity parameter.
     */
    public static boolean joinQQGroup(Activity context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the push SDK's registration id, obtained with SZApp's instance.
     */
    public static String getUToken() {
        return PushAgent.getInstance(SZApp.getInstance()).getRegistrationId();
    }

    /**
     * Flattens one level of a JSON object into strings; getString renders numbers, booleans and
     * nested objects or arrays as text. If param is not a JSON object, the constructor throws
     * before any key is read and an empty map is returned.
     */
    public static HashMap<String, String> json2HashMap(String param) {

        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject dataJson = new JSONObject(param);
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                String name = String.valueOf(keys.next());
                String value = dataJson.get(name) == null ? "" : dataJson.getString(name);
                map.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;

    }

    /**
     * Wipes the whole "um_token" store.
     */
    public static void clearUToken() {
        new SZXmlUtil("um_token").clear();
    }


    /**
     * The short overloads pass null for the image loader, adapter or page listener and all end in
     * the seven-argument version.
     */
    public static void setMaterialsBanner(final Context context, final View bannerLayout, List<MaterialsInfo> datas, final BGABanner.Delegate<RelativeLayout, MaterialsInfo> onBannerClick) {
        setMaterialsBanner(context, bannerLayout, datas, null, onBannerClick);
    }

    public static void setMaterialsBanner(final Context context, final View bannerLayout, List<MaterialsInfo> datas, SZImageLoader imageLoader, final BGABanner.Delegate<RelativeLayout, MaterialsInfo> onBannerClick) {
        setMaterialsBanner(context, bannerLayout, datas, imageLoader, onBannerClick, null, null);
    }

    public static void setMaterialsBanner(final Context context, final View bannerLayout, List<MaterialsInfo> datas, SZImageLoader imageLoader, final BGABanner.Delegate<RelativeLayout, MaterialsInfo> onBannerClick, final ViewPager.OnPageChangeListener onPageChangeListener) {
        setMaterialsBanner(context, bannerLayout, datas, imageLoader, onBannerClick, null, onPageChangeListener);
    }

    /**
     * Binds datas to the banner inside bannerLayout. An empty or invalid list hides the layout, a
     * single item turns off swiping and autoplay, and the close image hides the layout. Clicks go
     * first to MaterialsInfo.onClick, and onBannerClick is called only when that returns false.
     * Without bannerAdapter, each page's imgBanner is loaded from model.getImage() with
     * imageLoader or a new SZImageLoader.
     */
    public static void setMaterialsBanner(final Context context, final View bannerLayout, List<MaterialsInfo> datas, SZImageLoader imageLoader, final BGABanner.Delegate<RelativeLayout, MaterialsInfo> onBannerClick, BGABanner.Adapter<RelativeLayout, MaterialsInfo> bannerAdapter, final ViewPager.OnPageChangeListener onPageChangeListener) {

        final BGABanner banner = (BGABanner) bannerLayout.findViewById(R.id.banner);
        ImageView imgBannerClose = bannerLayout.findViewById(R.id.imgBannerClose);

        imgBannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerLayout.setVisibility(View.GONE);
            }
        });

        if (SZValidatorUtil.isValidList(datas)) {

            bannerLayout.setVisibility(View.VISIBLE);

            final SZImageLoader loader = imageLoader != null ? imageLoader : new SZImageLoader(context);

            if (datas.size() == 1) {
                banner.setAllowUserScrollable(false);
                banner.setAutoPlayAble(false);
            } else {
                banner.setAllowUserScrollable(true);
                banner.setAutoPlayAble(true);
            }

            // Pages are inflated from R.layout.item_banner, which the default adapter expects to
            // contain R.id.imgBanner; no tip texts are given.
            banner.setData(R.layout.item_banner, datas, null);

            banner.setDelegate(new BGABanner.Delegate<RelativeLayout, MaterialsInfo>() {
                @Override
                public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, MaterialsInfo model, int position) {
                    if (!model.onClick(context)) {
                        // 素材自身未处理点击时交给外部回调
                        if (onBannerClick != null) {
                            onBannerClick.onBannerItemClick(banner, itemView, model, position);
                        }
                    }
                }
            });

            if (onPageChangeListener != null) {
                banner.setOnPageChangeListener(onPageChangeListener);
            }

            if (bannerAdapter == null) {
                banner.setAdapter(new BGABanner.Adapter<RelativeLayout, MaterialsInfo>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, RelativeLayout itemView, MaterialsInfo model, int position) {

                        ImageView imgBanner = itemView.findViewById(R.id.imgBanner);

                        loader.load(imgBanner, model.getImage());

                    }
                });
            } else {
                banner.setAdapter(bannerAdapter);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the alert flag on every call, but refreshes time_permission_die only when the stored
     * time is more than 48 hours old. Repeated calls within that window keep the earlier time, and
     * an unset time (0) counts as old, so it gets written.
     */
    public static void setTimeOnRequestPermission(){
        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
        szXmlUtil.put("is_alert_on_permission_die", true);

        long timeOnPermissionDie = szXmlUtil.getLong("time_permission_die");
        long duration = System.currentTimeMillis() - timeOnPermissionDie;

        if(duration > 24 * 60 * 60 * 1000 * 2){
            szXmlUtil.put("time_permission_die", System.currentTimeMillis());
        }
    }

    /**
     * True only when setTimeOnRequestPermission has run and the recorded time is more than 48
     * hours old; the 172,800,000 ms product fits in int.
     */
    public static boolean isAlertOnPermissionReallyDeclined(){

        SZXmlUtil szXmlUtil = new SZXmlUtil("setting");

        boolean isAlert = szXmlUtil.getBoolean("is_alert_on_permission_die", false);

        if (isAlert) {

            long timeOnPermissionDie = szXmlUtil.getLong("time_permission_die");
            long duration = System.currentTimeMillis() - timeOnPermissionDie;

            if (timeOnPermissionDie > 0 && duration > 24 * 60 * 60 * 1000 * 2) {
                return true;
            }
        }

        return false;

    }

    /**
     * Sign-in check kept per store: a stored 0 means never signed, otherwise SZDateUtil.isToday
     * judges the stored millis. sign must be called with the same xmlName.
     */
    public static boolean isSignToday(String xmlName){

        SZXmlUtil szXmlUtil = new SZXmlUtil(xmlName);

        long signDate = szXmlUtil.getLong("sign_date");

        if(signDate == 0){
            return false;
        }

        if(SZDateUtil.isToday(new Date(signDate))){
            return true;
        }

        return false;

    }

    public static void sign(String xmlName){

        SZXmlUtil szXmlUtil = new SZXmlUtil(xmlName);

        szXmlUtil.put("sign_date", System.currentTimeMillis());

    }

    /**
     * Single-image preview that opens at index 0 and always loads originals unless a strategy is
     * given; the download button is on and the close button off.
     */
    public static void showBigImg(final Activity activity, String url) {
        showBigImg(activity, url, null, true, false);
    }

    public static void showBigImg(final Activity activity, String url, ImagePreview.LoadStrategy loadStrategy){
        showBigImg(activity, url, loadStrategy, true, false);
    }

    /**
     * Options are set on the shared ImagePreview instance and take effect when start() opens the
     * preview; a null loadStrategy means AlwaysOrigin.
     */
    public static void showBigImg(final Activity activity, String url, ImagePreview.LoadStrategy loadStrategy, boolean isShowDown, boolean isShowClose) {

        ImagePreview.getInstance()
                // 上下文，必须是activity
                .setContext(activity)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(0)
                // 单张图片
                .setImage(url)
                // 图片的加载方式
                .setLoadStrategy(loadStrategy == null ? ImagePreview.LoadStrategy.AlwaysOrigin : loadStrategy)
                // 放大缩小动画时长
                .setZoomTransitionDuration(300)
                // 是否显示错误Toast
                .setShowErrorToast(false)
                // 是否点击关闭
                .setEnableClickClose(true)
                // 是否下拉关闭
                .setEnableDragClose(true)
                // 是否上拉关闭
                .setEnableUpDragClose(true)
                // 显示关闭
                .setShowCloseButton(isShowClose)
                // 显示下载
                .setShowDownButton(isShowDown)
                // 设置下载按钮icon
                .setDownIconResId(R.mipmap.ic_download_dark)
                // 显示页码
                .setShowIndicator(true)
                // 设置加载失败的图片
                .setErrorPlaceHolder(R.mipmap.ic_placeholder_light_gray)
                // 开启预览
                .start();

    }

    /**
     * Same defaults as the single-image form: download button on, close button off.
     */
    public static void showBigImg(final Activity activity, int index, List<String> urls, OnBigImagePageChangeListener bigImagePageChangeListener, ImagePreview.LoadStrategy loadStrategy) {
        showBigImg(activity, index, urls, bigImagePageChangeListener, loadStrategy, true, false);
    }

    public static void showBigImg(final Activity activity, int index, List<String> urls, final OnBigImagePageChangeListener bigImagePageChangeListener) {
        showBigImg(activity, index, urls, bigImagePageChangeListener, null);
    }

    /**
     * index is the position in urls where the pager opens. bigImagePageChangeListener receives
     * page changes and may be null.
     */
    public static void showBigImg(final Activity activity, int index, List<String> urls, final OnBigImagePageChangeListener bigImagePageChangeListener, ImagePreview.LoadStrategy loadStrategy, boolean isShowDown, boolean isShowClose) {
        ImagePreview.getInstance()
                // 上下文，必须是activity
                .setContext(activity)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(index)
                // 图片地址列表
                .setImageList(urls)
                // 图片的加载方式
                .setLoadStrategy(loadStrategy == null ? ImagePreview.LoadStrategy.AlwaysOrigin : loadStrategy)
                // 放大缩小动画时长
                .setZoomTransitionDuration(300)
                .setBigImagePageChangeListener(bigImagePageChangeListener)
                // 是否显示错误Toast
                .setShowErrorToast(false)
                // 是否点击关闭
                .setEnableClickClose(true)
                // 是否下拉关闭
                .setEnableDragClose(true)
                // 是否上拉关闭
                .setEnableUpDragClose(true)
                // 显示关闭
                .setShowCloseButton(isShowClose)
                // 显示下载
                .setShowDownButton(isShowDown)
                // 设置下载按钮icon
                .setDownIconResId(R.mipmap.ic_download_dark)
                // 显示页码
                .setShowIndicator(true)
                // 设置加载失败的图片
                .setErrorPlaceHolder(R.mipmap.ic_placeholder_light_gray)
                // 开启预览
                .start();
    }

    /**
     * The media type comes from the path's extension; an unknown extension gives the wildcard type.
     */
    public static MultipartBody.Part prepareFilePart(String partName, String fileUri) {

        // OkHttp reads the file when the request body is written, not here, so the file must still
        // exist when the request is sent. The part's filename is the last path segment.
        File file = new File(fileUri);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(SZUtil.getMimeType(fileUri)),
                        file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);

    }

    /**
     * True on API 29 or later.
     */
    public static boolean isAndroidQ() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }

        return false;

    }


    /**
     * True on API 30 or later.
     */
    public static boolean isAndroidR() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }

        return false;

    }


    /**
     * Returns false when external storage is not mounted. When both the target and the device SDK
     * are 30+, the answer is all-files access (isExternalStorageManager); otherwise it is whether
     * WRITE_EXTERNAL_STORAGE is granted. The result is logged through logError, which prints only
     * in debug mode.
     */
    public static boolean hasFileManagePower() {

        if (!hasSDCard()) {
            return false;
        }

        PackageManager packageManager = SZApp.getInstance().getPackageManager();

        boolean hasPower = false;

        if (isUseAndroidR()) {

            hasPower = Environment.isExternalStorageManager();

            logError("targetSdk以及当前设备Sdk 均高于30api 判断是否有外部文件读写权限：" + hasPower);

        } else {

            int result = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, SZApp.getInstance().getPackageName());

            // targetSdk或当前设备Sdk低于30时，按存储写权限判断
            if (result == PackageManager.PERMISSION_GRANTED) {
                hasPower = true;
            } else {
                hasPower = false;
            }

            logError("targetSdk或者当前设备Sdk 低于30api 判断是否有外部文件读写权限：" + hasPower);

        }

        return hasPower;

    }

    /**
     * Both conditions are needed: an app targeting below 30 keeps the legacy storage permission
     * model even on a newer device.
     */
    public static boolean isUseAndroidR() {

        if (SZApp.getInstance().getApplicationInfo().targetSdkVersion >= 30 && SZUtil.isAndroidR()) {
            return true;
        }

        return false;

    }

    /**
     * 将图片以JPEG格式写入一个新的临时图片文件
     */
    public static boolean saveTmpImg(Bitmap bitmap) {

        // Writes a quality-100 JPEG to a fresh temporary file from SZFileUtil. Returns true once
        // compress has run, and false when opening the file or compressing throws. The file's path
        // is not returned.
        FileOutputStream fos;
        try {
            File tmpImgFile = SZFileUtil.getInstance().getOneTmpPic();
            fos = new FileOutputStream(tmpImgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
