/*
 * Base for every screen built on the activity_base layout: a toolbar, a content frame that
 * receives the subclass layout, and error, empty and login placeholders that take its place.
 * onCreate calls the subclass hooks in a fixed order: onGetChildView, onBindChildViews,
 * onBindChildListeners, then onChildViewCreated once the content frame has a width. The class's
 * simple name serves as the request tag that onDestroy cancels, the page name for SZManager and
 * the extra key of startActivity. Permission helpers wait in fields from a request until the
 * system's answer arrives in onRequestPermissionsResult or onActivityResult, where they are
 * dropped.
 */
package com.cn.quanerel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.cn.quanerel.common.PermissionDescAlertListener;
import com.cn.quanerel.permission.RequestExternalStorageManagePermissionHelper;
import com.cn.quanerel.permission.RequestPermissionHelper;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZGlide;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

/**
 * "SZBaseActivity"实现了一些基本功能（与SZBaseFragment对应）：
 * 1，自身的初始化：基础布局activity_base（标题栏+内容+加载/空白/网络错误/登录占位图）
 * 2，添加工具条的标题，返回按钮
 * 3，自定义了onReloadData，onChildViewCreated等回调方法
 * 4，封装SZRetrofitManager进行统一网络请求管理，在onDestroy方法中按请求TAG取消该页面所有网络请求
 * 5，加载视图占位图，空白图的切换
 * 6，状态栏、弹框、底部操作菜单、权限申请、新手引导
 * 7，页面跳转：参数以目标页面类名为键传递，用getSerializableExtra/getStringExtra读取
 */
public abstract class SZBaseActivity extends AppCompatActivity {
    /**
     * The inflated subclass layout. It stays null when onGetChildView returns 0.
     */
    public View viewChildContent;
    /**
     * Placeholders beside fltContent. Showing any one of them through the isShow methods, or
     * showError, hides the others and the content.
     */
    public View viewNetError, viewEmpty, viewLogin;
    /**
     * rltBase is the root returned by getBaseView and used as the anchor of the bottom menu.
     */
    private View rltBase, includeToolbar;
    private FrameLayout fltContent;
    private ImageButton imgLeft, imgRight;
    private TextView txtTitle;
    private Toolbar toolBar;
    // 是否被初始化
    private boolean isPrepared = false;
    public TextView txtTitleRight, txtTitleLeft;
    private View titleCutLine;
    /**
     * The single loading bar being tracked. Every placeholder switch and onDestroy closes it.
     */
    private AlertWidget bar;
    /**
     * Set by registEventBus, so onDestroy unregisters only an activity that registered.
     */
    private boolean isRegist;
    /**
     * False while showError uses the network-error view for an error that a retry will not fix.
     */
    private boolean isCanPerformErrorClick;
    /**
     * Kept between calls so showBottomCtrl can reuse one pop.
     */
    private BottomCtrlPop bottomCtrlPop;
    /**
     * Main-thread handler made in onCreate. onDestroy removes all its callbacks, so a delayed
     * onChildViewCreated never runs afterwards.
     */
    private Handler handler;
    /**
     * The pending runtime-permission request. It is cleared once its result is handled or the
     * explanation alert is cancelled.
     */
    private RequestPermissionHelper requestPermissionHelper;
    /**
     * The pending all-files-access request, answered either in onActivityResult or in
     * onRequestPermissionsResult.
     */
    private RequestExternalStorageManagePermissionHelper requestExternalStorageManagePermissionHelper;
    // 拒绝且不再询问时提示去设置中开启
    private boolean isShowPermissionSettingAlert;

    /**
     * Called by a tap on the network-error view and by isDealOnReloadData, both times with false.
     */
    public abstract void onReloadData(boolean isRefresh);

    /**
     * Layout id inflated into the content frame. 0 adds nothing and leaves viewChildContent null.
     */
    public abstract int onGetChildView();

    /**
     * Runs right after inflation, so findViewById already finds the child's views.
     */
    public abstract void onBindChildViews();

    public abstract void onBindChildListeners();

    /**
     * Runs once, after the first layout that gives the content frame a width.
     */
    public abstract void onChildViewCreated();

    /**
     * Decides in onCreate whether the toolbar is visible or gone.
     */
    public boolean isShowTitleInit() {
        return true;
    }

    /**
     * 页面由Fragment组成时返回true：页面统计交给Fragment，Activity只统计时长
     */
    public boolean hasFragment() {
        return false;
    }

    /**
     * 是否沉浸式（透明）状态栏
     */
    public boolean isTransparentStatus() {
        return false;
    }

    /**
     * Runs in onCreate before the base layout is set, for window settings such as the status bar.
     */
    public void preLoadChildView() {
        if (isTransparentStatus()) {
            setStatusBarTrans();
        }
    }

    /**
     * How long onChildViewCreated waits after the first layout, for views that need more time
     * to get their size.
     */
    public long getDelayTimeOnLoadChildView() {
        return 0;
    }

    /**
     * Without a login the login placeholder is shown when isShowLogin is set.
     */
    public boolean isLogin(boolean isShowLogin) {
        boolean isLogin = UserManager.getInstance().getUserInfo() != null;
        if (isShowLogin && !isLogin) {
            isShowLogin(true);
        }
        return isLogin;
    }

    /**
     * 登录占位图中的登录按钮；subclasses open their login screen here.
     */
    public void onLoginBtnClick() {
    }

    public SZBaseActivity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before preLoadChildView so that every later step and the delayed callback find
        // it.
        handler = new Handler(Looper.getMainLooper());
        // Window settings such as the transparent status bar are applied before setContentView.
        preLoadChildView();
        setContentView(R.layout.activity_base);
        // setContentView must come first, or none of the base views exist to bind.
        bindViews();
        if (isShowTitleInit()) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }

        // The child layout is added before the binding hooks run.
        addChildContentView(onGetChildView());
        onBindChildViews();
        onBindChildListeners();
        // onChildViewCreated runs once fltContent has a width (after the delay the subclass asks
        // for), so child code can read measured sizes there; isPrepared turns true at that moment.
        fltContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts with width 0 keep the listener waiting. It is removed on the first
                // layout with a width, so onChildViewCreated runs only once.
                if (fltContent.getWidth() > 0) {
                    fltContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    long delayTime = getDelayTimeOnLoadChildView();
                    if (delayTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may be closing by the time the delay ends. Then
                                // onChildViewCreated is skipped.
                                if (!isFinishing()) {
                                    childViewCreated();
                                }
                            }
                        }, delayTime);
                    } else {
                        childViewCreated();
                    }
                }
            }
        });
    }

    private void childViewCreated() {
        onChildViewCreated();
        // Set after the callback, so isPrepared is still false while onChildViewCreated runs.
        isPrepared = true;
    }

    /**
     * Binds every toolbar and placeholder view of the base layout.
     */
    private void bindViews() {
        // The toolbar views are looked up inside the included toolbar layout.
        toolBar = (Toolbar) (includeToolbar = findViewById(R.id.includeToolbar)).findViewById(R.id.toolBar);
        titleCutLine = includeToolbar.findViewById(R.id.titleCutLine);
        imgLeft = includeToolbar.findViewById(R.id.imgLeft);
        imgRight = includeToolbar.findViewById(R.id.imgRight);
        txtTitle = includeToolbar.findViewById(R.id.txtTitle);
        txtTitleRight = includeToolbar.findViewById(R.id.txtTitleRight);
        txtTitleLeft = includeToolbar.findViewById(R.id.txtTitleLeft);
        fltContent = findViewById(R.id.fltContent);
        rltBase = findViewById(R.id.rltBase);
        viewNetError = findViewById(R.id.viewNetError);
        // A tap on the network-error view retries; showError turns this off so a data or service
        // error shown in the same view does not reload.
        isCanPerformErrorClick = true;
        viewNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanPerformErrorClick) {
                    isShowError(false);
                    onReloadData(false);
                }
            }
        });
        viewEmpty = findViewById(R.id.viewEmpty);
        viewLogin = findViewById(R.id.viewLogin);
        // The login button lives inside the login placeholder and forwards to onLoginBtnClick.
        viewLogin.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginBtnClick();
            }
        });
    }

    private View addChildContentView(int childView) {
        if (childView == 0) {
            return fltContent;
        } else {
            // Inflating with fltContent as parent gives the child its layout params. It is
            // attached by addView on the next line.
            viewChildContent = LayoutInflater.from(this).inflate(childView, fltContent, false);
            fltContent.addView(viewChildContent);
            return viewChildContent;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // SZManager's resume hook runs on every screen.
        SZManager.getInstance().onUMResume(this);
        // With fragments the fragments report pages themselves, and the activity only reports
        // resume and pause.
        if (!hasFragment()) {
            SZManager.getInstance().onUMPageStart(getRequestTag());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hasFragment()) {
            // The page end is reported before onUMPause, the reverse of the order in onResume.
            SZManager.getInstance().onUMPageEnd(getRequestTag());
        }
        SZManager.getInstance().onUMPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading bar, drops pending handler callbacks and cancels this screen's
        // requests by tag.
        closeBar();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelByTag(getRequestTag());
        if (isRegist) {
            try {
                // Errors while unregistering are printed and not rethrown, so onDestroy always
                // finishes.
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registEventBus() {
        // Set before register, so onDestroy still tries to unregister even when register threw.
        isRegist = true;
        try {
            // EventBus's register throws when the class has no @Subscribe methods. The exception
            // is caught and printed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getBaseView() {
        return rltBase;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * Returns false only for a valid list of at most 300 items; an invalid list or a longer one
     * triggers onReloadData(false) and returns true.
     */
    public boolean isDealOnReloadData(List list) {
        // For example, a valid list of 20 items returns false, while null or 301 items reload the
        // data and return true.
        if (SZValidatorUtil.isValidList(list) && list.size() <= 300) {
            return false;
        } else {
            onReloadData(false);
            return true;
        }
    }

    // ============================== 权限 ==============================

    public void removeRequestPermissionHelper() {
        requestPermissionHelper = null;
    }

    public void requestPermission(String permissionName, RequestPermissionHelper requestPermissionHelper) {
        requestPermission(permissionName, null, requestPermissionHelper, true);
    }

    /**
     * With isShowDesc, permissions not yet granted are first explained in an alert (why
     * permissionName is needed): confirming shows the system dialog, cancelling tells
     * permissionDescAlertListener and the helper's view. Granted permissions go straight to the
     * helper's success. The helper is kept until the system answers in onRequestPermissionsResult.
     */
    public void requestPermission(String permissionName, final PermissionDescAlertListener permissionDescAlertListener,
                                  final RequestPermissionHelper requestPermissionHelper, boolean isShowDesc) {
        // The helper is stored before either branch, so the system's answer can reach it in
        // onRequestPermissionsResult.
        this.requestPermissionHelper = requestPermissionHelper;
        // This path never leads to the settings alert after a refusal.
        isShowPermissionSettingAlert = false;
        // Without the explanation, or when everything is already granted, the helper is asked
        // directly.
        if (!isShowDesc || requestPermissionHelper.hasPermissions()) {
            requestPermissionHelper.requestPermissions();
            return;
        }
        // Both buttons are shown and the alert cannot be closed by back or an outside tap, so the
        // user must choose.
        showAlert(SweetAlertDialog.WARNING_TYPE, getString(R.string.txt_hint_permissions_need), permissionName,
                getString(R.string.txt_sure), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        requestPermissionHelper.requestPermissions();
                    }
                }, getString(R.string.txt_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Dropped first, so no later result is passed to a request the user
                        // cancelled.
                        removeRequestPermissionHelper();
                        if (permissionDescAlertListener != null) {
                            permissionDescAlertListener.onCancel();
                        }
                        requestPermissionHelper.cancelRequest();
                    }
                }, true, false, false);
    }

    public void requestPermissionWithoutDesc(RequestPermissionHelper requestPermissionHelper) {
        requestPermissionWithoutDesc(requestPermissionHelper, true);
    }

    /**
     * Shows the system dialog at once. With isShowDesc, a refusal the system will not ask again
     * ("don't ask again") is followed by an alert that leads to the app's permission settings.
     */
    public void requestPermissionWithoutDesc(RequestPermissionHelper requestPermissionHelper, boolean isShowDesc) {
        this.requestPermissionHelper = requestPermissionHelper;
        // The flag is read in onRequestPermissionsResult once the helper reports the result as
        // handled.
        isShowPermissionSettingAlert = isShowDesc;
        requestPermissionHelper.requestPermissions();
    }

    public void setRequestExternalStorageManagePermissionHelper(RequestExternalStorageManagePermissionHelper
                                                                        requestExternalStorageManagePermissionHelper) {
        this.requestExternalStorageManagePermissionHelper = requestExternalStorageManagePermissionHelper;
    }

    public void removeRequestExternalStorageManagePermissionHelper() {
        requestExternalStorageManagePermissionHelper = null;
    }

    /**
     * 所有文件访问权限（Android 11）：the helper opens the system settings page, whose answer
     * arrives in onActivityResult (below Android 11 it is a runtime permission, answered in
     * onRequestPermissionsResult).
     */
    public void requestExternalStorageManagerPermission(RequestExternalStorageManagePermissionHelper
                                                                requestExternalStorageManagePermissionHelper) {
        setRequestExternalStorageManagePermissionHelper(requestExternalStorageManagePermissionHelper);
        // The helper is stored before it asks, because the answer arrives in onActivityResult or
        // onRequestPermissionsResult.
        requestExternalStorageManagePermissionHelper.requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper returns true when it handled this request code. Only then is it dropped and,
        // if asked for, the settings alert checked.
        if (requestPermissionHelper != null
                && requestPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            removeRequestPermissionHelper();
            if (isShowPermissionSettingAlert) {
                showPermissionSettingAlert(permissions, grantResults);
            }
        }
        // Both helpers are checked, because either may be waiting for this answer.
        if (requestExternalStorageManagePermissionHelper != null
                && requestExternalStorageManagePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            removeRequestExternalStorageManagePermissionHelper();
        }
    }

    /**
     * A refused permission for which the system shows no rationale any more can only be turned
     * on in the settings.
     */
    private void showPermissionSettingAlert(String[] permissions, int[] grantResults) {
        // No alert is shown on a closing screen.
        if (isFinishing()) {
            return;
        }
        // Stops at the shorter of the two arrays.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            final String permission = permissions[i];
            // Refused with no rationale means the system will not ask again, so only the settings
            // can grant it.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showAlert(SweetAlertDialog.WARNING_TYPE, getString(R.string.txt_hint_permissions_need),
                        getString(getOpenPermitTxt(permission)), getString(R.string.txt_setting),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                SZUtil.openAppPermissionSettings(SZBaseActivity.this, permission);
                            }
                        }, getString(R.string.txt_cancel), null, true);
                // Only the first permission refused for good gets an alert.
                return;
            }
        }
    }

    // 去设置中开启该权限的提示
    private int getOpenPermitTxt(String permission) {
        // Both storage permissions share one text, and any permission not listed gets the generic
        // text.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return R.string.open_camera_permit;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return R.string.open_storage_permit;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return R.string.read_gallery_permit;
            case Manifest.permission.READ_MEDIA_IMAGES:
                return R.string.open_album_permission;
            case Manifest.permission.READ_PHONE_STATE:
                return R.string.open_read_phone_state_permit;
            default:
                return R.string.open_permit;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper reports whether this result belongs to its settings request. If it does, the
        // helper is dropped.
        if (requestExternalStorageManagePermissionHelper != null
                && requestExternalStorageManagePermissionHelper.onActivityResult(requestCode, resultCode, data)) {
            removeRequestExternalStorageManagePermissionHelper();
        }
    }

    // ============================== 状态栏 ==============================

    public void setStatusBarColor(int colorResId) {
        // colorResId is a colour resource id, not a colour value.
        getWindow().setStatusBarColor(getResources().getColor(colorResId));
    }

    public void setStatusBarColor(String hex) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, for example a
        // missing '#'.
        getWindow().setStatusBarColor(Color.parseColor(hex));
    }

    /**
     * 字体颜色：dark text for a light bar. The layout flags (content behind the bar or not) are
     * kept.
     */
    public void setStatusBarTextColorStyle(boolean isDark) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isDark) {
            // The light-status-bar flag makes the bar's icons and text dark.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Text colour for a bar the content stays below (not drawn behind it).
     */
    public void setStatusBarTextColorStyleBelowBar(boolean isDark) {
        View decorView = getWindow().getDecorView();
        // Clearing LAYOUT_FULLSCREEN lays the content out below the bar again.
        int flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 透明状态栏：the content is drawn behind it; setPaddingStatusBarTrans or a spacer of
     * getStatusBarHeight keeps views clear of it.
     */
    public void setStatusBarTrans() {
        Window window = getWindow();
        // The translucent flag would keep its own scrim. Clearing it and adding
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the transparent colour take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN draws the content behind the bar, and LAYOUT_STABLE keeps the insets
        // steady when bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void setWhiteStatusBarDarkText() {
        // A white bar with dark text and the content below it.
        setStatusBarColor(android.R.color.white);
        setStatusBarTextColorStyleBelowBar(true);
    }

    public void setTransparentStatusBarWhiteText() {
        // A transparent bar with light text over the content.
        setStatusBarTrans();
        setStatusBarTextColorStyle(false);
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen, and the height is then 0.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Hides the navigation bar; a swipe from the edge shows it for a moment.
     */
    public void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY hides the bar again after the swipe. The flags already set are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    // ============================== 标题栏 ==============================

    public void setTitleTxt(String title) {
        txtTitle.setText(title);
    }

    public void setTitleTxt(int resTitle) {
        setTitleTxt(getString(resTitle));
    }

    public void setTitleTxtColor(int colorResId) {
        txtTitle.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 标题栏文字改为深色（用于浅色标题栏）
     */
    public void setDarkTitleText() {
        // One colour for the title and both side texts.
        int color = getResources().getColor(R.color.txtColorDark);
        txtTitle.setTextColor(color);
        txtTitleLeft.setTextColor(color);
        txtTitleRight.setTextColor(color);
    }

    public ImageButton getImgLeft() {
        return imgLeft;
    }

    public ImageButton getImgRight() {
        return imgRight;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public void setTxtTitleRight(int resTxt) {
        setTxtTitleRight(getString(resTxt));
    }

    public void setTxtTitleRight(int resTxt, View.OnClickListener onClickListener) {
        setTxtTitleRight(getString(resTxt), onClickListener);
    }

    public void setTxtTitleRight(String txt) {
        // Setting a text also makes it visible.
        txtTitleRight.setText(txt);
        isShowTxtRight(true);
    }

    public void setTxtTitleRight(String txt, View.OnClickListener onClickListener) {
        txtTitleRight.setText(txt);
        // The listener replaces any earlier one.
        txtTitleRight.setOnClickListener(onClickListener);
        isShowTxtRight(true);
    }

    public void setTxtTitleLeft(int resTxt) {
        setTxtTitleLeft(getString(resTxt));
    }

    public void setTxtTitleLeft(int resTxt, View.OnClickListener onClickListener) {
        setTxtTitleLeft(getString(resTxt), onClickListener);
    }

    public void setTxtTitleLeft(String txt) {
        txtTitleLeft.setText(txt);
        isShowTxtLeft(true);
    }

    public void setTxtTitleLeft(String txt, View.OnClickListener onClickListener) {
        txtTitleLeft.setText(txt);
        txtTitleLeft.setOnClickListener(onClickListener);
        isShowTxtLeft(true);
    }

    public TextView getTxtTitleRight() {
        return txtTitleRight;
    }

    public TextView getTxtTitleLeft() {
        return txtTitleLeft;
    }

    public void setImgLeftBg(int resLeftImg) {
        imgLeft.setImageResource(resLeftImg);
        // Setting an image also makes the button visible.
        isShowImgLeft(true);
    }

    public void setImgRightBg(int resRightImg) {
        imgRight.setImageResource(resRightImg);
        isShowImgRight(true);
    }

    public void setImgRightBg(int resRightImg, View.OnClickListener onClickListener) {
        imgRight.setImageResource(resRightImg);
        imgRight.setOnClickListener(onClickListener);
        isShowImgRight(true);
    }

    /**
     * Runs onBackBtnPressed before finishing, so subclasses can act while still alive.
     */
    public void showBackImgLeft(int resId) {
        setImgLeftBg(resId);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before finish, while the screen is still alive.
                onBackBtnPressed();
                finish();
            }
        });
    }

    public void onBackBtnPressed() {
    }

    public void isShowTxtRight(boolean isShow) {
        txtTitleRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowTxtLeft(boolean isShow) {
        txtTitleLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowImgLeft(boolean isShow) {
        imgLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowImgRight(boolean isShow) {
        imgRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowTitleCutLine(boolean isShow) {
        titleCutLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void loadImg(ImageView imageView, String imgUrl) {
        // A null view is skipped without loading.
        if (imageView != null) {
            SZGlide.load(this, imgUrl, imageView);
        }
    }

    public void loadImg(ImageView imageView, String imgUrl, int placeholderResId) {
        if (imageView != null) {
            SZGlide.load(this, imgUrl, imageView, placeholderResId);
        }
    }

    public void setEmptyTxt(int resTxt) {
        ((TextView) viewEmpty.findViewById(R.id.txtEmpty)).setText(resTxt);
    }

    // ============================== 弹框 ==============================

    public SweetAlertDialog showAlert(int type, String title, String content, String confirmText,
                                      SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showAlert(type, title, content, confirmText, confirmListener, null, null, false);
    }

    public SweetAlertDialog showAlert(int type, String title, String content, String confirmText,
                                      SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
                                      SweetAlertDialog.OnSweetClickListener cancelListener, boolean showCancel) {
        // Adds the defaults: closable with back, not by an outside tap.
        return showAlert(type, title, content, confirmText, confirmListener, cancelText, cancelListener, showCancel,
                true, false);
    }

    /**
     * A null text keeps the dialog's default; a null listener makes the button just close the
     * dialog.
     */
    public SweetAlertDialog showAlert(int type, String title, String content, String confirmText,
                                      SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
                                      SweetAlertDialog.OnSweetClickListener cancelListener, boolean showCancel,
                                      boolean isCancelable, boolean isCanceledOnTouchOutside) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, type);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        if (confirmText != null) {
            dialog.setConfirmText(confirmText);
        }
        if (cancelText != null) {
            dialog.setCancelText(cancelText);
        }
        // DISMISS stands in for a missing listener, so every button still closes the dialog.
        dialog.setConfirmClickListener(confirmListener != null ? confirmListener : DISMISS);
        dialog.setCancelClickListener(cancelListener != null ? cancelListener : DISMISS);
        dialog.showCancelButton(showCancel);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Shared by all screens. It keeps no state and works only on the dialog it is given.
     */
    private static final SweetAlertDialog.OnSweetClickListener DISMISS = new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.dismissWithAnimation();
        }
    };

    public SweetAlertDialog showNormalAlert(String title, String content, String confirmText) {
        // Single-button alerts whose confirm button just closes them.
        return showAlert(SweetAlertDialog.NORMAL_TYPE, title, content, confirmText, null, null, null, false);
    }

    public SweetAlertDialog showErrorAlert(String title, String content, String confirmText) {
        return showAlert(SweetAlertDialog.ERROR_TYPE, title, content, confirmText, null, null, null, false);
    }

    public SweetAlertDialog showSuccessAlert(String title, String content) {
        return showSuccessAlert(title, content, null, null);
    }

    public SweetAlertDialog showSuccessAlert(String title, String content, String confirmText,
                                             SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showAlert(SweetAlertDialog.SUCCESS_TYPE, title, content, confirmText, confirmListener, null, null, false);
    }

    public SweetAlertDialog showWarningAlert(String title, String content, SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showWarningAlert(title, content, null, null, confirmListener);
    }

    public SweetAlertDialog showWarningAlert(String title, String content, String confirmText,
                                             String cancelText, SweetAlertDialog.OnSweetClickListener confirmListener) {
        // The cancel button is shown with a null listener, so it just closes the alert.
        return showAlert(SweetAlertDialog.WARNING_TYPE, title, content, confirmText, confirmListener, cancelText, null, true);
    }

    public SweetAlertDialog showWarningAlertCountdown(String title, String content, String confirmText, int countdownSeconds,
                                                      String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener) {
        // No centre button, and the alert cannot be closed with back.
        return showWarningAlertCountdown(title, content, confirmText, countdownSeconds, cancelText, cancelListener,
                null, null, false);
    }

    /**
     * A warning whose confirm button (it closes the alert) only becomes usable after
     * countdownSeconds; a centre button is added when centerText is given.
     */
    public SweetAlertDialog showWarningAlertCountdown(String title, String content, String confirmText, int countdownSeconds,
                                                      String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener,
                                                      String centerText, SweetAlertDialog.OnSweetClickListener centerListener,
                                                      boolean isCancelable) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        if (confirmText != null) {
            dialog.setConfirmText(confirmText);
        }
        // Confirm always just closes the alert. Any action hangs on cancel or centre.
        dialog.setConfirmClickListener(DISMISS);
        // A cancel button appears when either its text or its listener is given. Without a
        // listener it just closes.
        if (cancelText != null || cancelListener != null) {
            if (cancelText != null) {
                dialog.setCancelText(cancelText);
            }
            dialog.setCancelClickListener(cancelListener != null ? cancelListener : DISMISS);
            dialog.showCancelButton(true);
        } else {
            dialog.showCancelButton(false);
        }
        if (centerText != null) {
            dialog.setCenterText(centerText);
            dialog.setCenterClickListener(centerListener != null ? centerListener : DISMISS);
            dialog.showCenterButton(true);
        }
        // The countdown is set after the buttons are configured, and an outside tap never closes
        // this alert.
        dialog.setConfirmCountdown(countdownSeconds);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 图片添加的会员提示：logs the show event when the alert opens and the click event once the
     * purchase screen starts.
     */
    public SweetAlertDialog showBuyVipAlertImg(final Class buyVipClass) {
        // The show event is logged before the alert appears.
        SZManager.getInstance().onUMEvent("vip_show_img_add");
        return showWarningAlert("\u60a8\u8fd8\u4e0d\u662f\u5c0a\u8d35VIP\u7528\u6237", "\u662f\u5426\u524d\u53bb\u8d2d\u4e70\uff1f",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(buyVipClass);
                        // The click event is logged after the purchase screen is started.
                        SZManager.getInstance().onUMEvent("vip_click_img_add");
                    }
                });
    }

    public SweetAlertDialog showBuyGoldVipAlertImg(final Class buyVipClass) {
        // Logs the same show and click event names as showBuyVipAlertImg.
        SZManager.getInstance().onUMEvent("vip_show_img_add");
        return showWarningAlert("\u6e29\u99a8\u63d0\u793a",
                "\u60a8\u8fd8\u4e0d\u662f\u5c0a\u8d35\u7684\u201c\u9ec4\u91d1\u4f1a\u5458\u201d\u7528\u6237\uff0c\u662f\u5426\u524d\u53bb\u8d2d\u4e70\uff1f",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(buyVipClass);
                        SZManager.getInstance().onUMEvent("vip_click_img_add");
                    }
                });
    }

    // ============================== 加载进度 ==============================

    public void closeBar() {
        if (bar != null) {
            bar.close();
        }
    }

    /**
     * Any bar already open is closed first, so only one AlertWidget is tracked at a time.
     */
    public void showBar(boolean isCancelable, boolean isTransparent) {
        // Closing first means an older bar never stays on screen untracked.
        closeBar();
        bar = new AlertWidget(this, isTransparent);
        bar.setCancelable(isCancelable);
        // One flag governs both back and an outside tap.
        bar.setCanceledOnTouchOutside(isCancelable);
        bar.showBar();
    }

    public void showBar(boolean isCancelable) {
        showBar(isCancelable, false);
    }

    public void showBarTransparentStyle() {
        showBar(false, true);
    }

    public void showBar() {
        showBar(false, false);
    }

    // ============================== 占位图 ==============================

    public void isShowContent(boolean isShow) {
        closeBar();
        // isShowContent(true) hides every placeholder. isShowContent(false) only hides the
        // content.
        if (isShow) {
            fltContent.setVisibility(View.VISIBLE);
            isShowError(false);
            isShowEmpty(false);
            isShowLogin(false);
        } else {
            fltContent.setVisibility(View.GONE);
        }
    }

    public void isShowLogin(boolean isShow) {
        closeBar();
        if (isShow) {
            viewLogin.setVisibility(View.VISIBLE);
            // The false branches never call back into the other methods, so the mutual calls end
            // after one level.
            isShowContent(false);
            isShowError(false);
            isShowEmpty(false);
        } else {
            viewLogin.setVisibility(View.GONE);
        }
    }

    public void isShowEmpty(boolean isShow) {
        closeBar();
        if (isShow) {
            viewEmpty.setVisibility(View.VISIBLE);
            // Each hiding call also closes the loading bar again, which does no harm.
            isShowContent(false);
            isShowError(false);
            isShowLogin(false);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the network-error text, icon and bottom hint that showError may have changed, and
     * makes the view clickable for retry again.
     */
    public void isShowError(boolean isShow) {
        closeBar();
        if (isShow) {
            // Click-to-retry is turned back on, and the texts and icon that showError may have
            // replaced are restored.
            isCanPerformErrorClick = true;
            ((TextView) viewNetError.findViewById(R.id.txtHintTop)).setText(R.string.txt_net_error_hint_top);
            TextView txtHintBottom = viewNetError.findViewById(R.id.txtHintBottom);
            txtHintBottom.setText(R.string.txt_net_error_hint_bottom);
            txtHintBottom.setVisibility(View.VISIBLE);
            ((ImageView) viewNetError.findViewById(R.id.imgNetError)).setImageResource(R.mipmap.ic_error);
            viewNetError.setVisibility(View.VISIBLE);
            isShowContent(false);
            isShowEmpty(false);
            isShowLogin(false);
        } else {
            viewNetError.setVisibility(View.GONE);
        }
    }

    public void showError(int resIcon, int resTxt) {
        showError(resIcon, getString(resTxt));
    }

    /**
     * Reuses the network-error view for an error a retry will not fix: the click is off, the
     * bottom hint hidden and the icon falls back to ic_data_error when resIcon is 0.
     */
    public void showError(int resIcon, String msg) {
        closeBar();
        // Taps on the error view do nothing until isShowError(true) turns retry back on.
        isCanPerformErrorClick = false;
        viewNetError.setVisibility(View.VISIBLE);
        // These calls only hide the content and the other placeholders. They leave the error view
        // visible.
        isShowContent(false);
        isShowEmpty(false);
        isShowLogin(false);
        ((ImageView) viewNetError.findViewById(R.id.imgNetError))
                .setImageResource(resIcon != 0 ? resIcon : R.mipmap.ic_data_error);
        // A null message keeps whatever top text the view had before.
        if (msg != null) {
            ((TextView) viewNetError.findViewById(R.id.txtHintTop)).setText(msg);
        }
        viewNetError.findViewById(R.id.txtHintBottom).setVisibility(View.GONE);
    }

    /**
     * Code 1001 shows the retryable network error; another code with a message shows that
     * message; anything else, 1000 included, the generic service error text.
     */
    public void showErrorWithMsg(int resIcon, int errorCode, String msg) {
        // For example, (1001, any message) shows the retryable error, (1000, "x") and (500, "")
        // show the service error text, and (500, "Busy") shows "Busy".
        if (errorCode == 1001) {
            isShowError(true);
        } else if (errorCode != 1000 && !TextUtils.isEmpty(msg)) {
            showError(resIcon, msg);
        } else {
            showError(resIcon, R.string.txt_service_error);
        }
    }

    public void showErrorWithMsg(int errorCode, String msg) {
        // Uses the error image that the Application subclass supplies.
        showErrorWithMsg(SZApp.getInstance().getServiceErrorImgResId(), errorCode, msg);
    }

    // ============================== 网络请求 ==============================

    /**
     * The tag is the class's simple name, which is also the key of the extra this screen was
     * started with.
     */
    public String getRequestTag() {
        return getClass().getSimpleName();
    }

    // 通过TAG取消该页面发送的网络请求，在onDestroy中调用
    public void cancelByTag(String mTag) {
        if (null == mTag) {
            return;
        }
        // Cancels every request that request() sent with this tag.
        SZRetrofitManager.getInstance().cancelDisposable(mTag);
    }

    /**
     * Tags each request with getRequestTag so onDestroy can cancel it.
     */
    public void request(Observable observable, SZRetrofitResponseListener listener) {
        // The raw Observable is passed on unchanged together with the tag.
        SZRetrofitManager.getInstance().request(observable, getRequestTag(), listener);
    }

    // ============================== 页面跳转 ==============================

    /**
     * 调用该方法进行页面跳转
     *
     * @param activityClass 跳转的页面类名
     * @param params        跳转的附带的参数
     * @param isFinish      跳转之后是否关闭当前页面
     */
    public void startActivity(Class<?> activityClass, Bundle params, boolean isFinish) {
        Intent intent = new Intent(this, activityClass);
        if (null != params) {
            // With null params the intent carries no extras.
            intent.putExtras(params);
        }
        startActivity(intent);
        if (isFinish) {
            // finish runs after the start, so the new screen opens first.
            finish();
        }
    }

    /**
     * 跳转到下个页面，不关闭当前页面
     */
    public void startActivity(Class<?> activityClass) {
        startActivity(activityClass, (Bundle) null, false);
    }

    public void startActivity(Class<?> activityClass, boolean isFinish) {
        startActivity(activityClass, null, isFinish);
    }

    public void startActivity(Serializable serializable, String key, Class clazz) {
        Intent intent = new Intent(this, clazz);
        // Any key can be used. The target must read it with the same key.
        intent.putExtra(key, serializable);
        startActivity(intent);
    }

    /**
     * The extra key is the target class's simple name; the target reads it with
     * getSerializableExtra().
     */
    public void startActivity(Serializable serializable, Class clazz) {
        // Pairs with getSerializableExtra() in the target class.
        startActivity(serializable, clazz.getSimpleName(), clazz);
    }

    public void startActivity(String param, String key, Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(key, param);
        startActivity(intent);
    }

    public void startActivity(String param, Class clazz) {
        // Pairs with getStringExtra() in the target class.
        startActivity(param, clazz.getSimpleName(), clazz);
    }

    /**
     * The extra that startActivity(Serializable, Class) stored for this screen.
     */
    public Serializable getSerializableExtra() {
        // Null when the screen was started without this extra.
        return getIntent().getSerializableExtra(getClass().getSimpleName());
    }

    /**
     * The extra that startActivity(String, Class) stored for this screen.
     */
    public String getStringExtra() {
        return getIntent().getStringExtra(getClass().getSimpleName());
    }

    // ============================== 新手引导 ==============================

    /**
     * Shown once per key: NewbieGuide remembers the label.
     */
    public void showGuide(int layoutResId, View targetView, HighLight.Shape shape, String key, boolean isCloseOnTouchOutside) {
        getGuideBuilder(key)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(targetView, shape)
                        .setLayoutRes(layoutResId)
                        .setEverywhereCancelable(isCloseOnTouchOutside))
                .show();
    }

    /**
     * One page per target, in list order; the lists run in parallel.
     */
    public void showGuideList(List<Integer> layoutResIds, List<View> targetViews, List<HighLight.Shape> shapes, String key, boolean isCloseOnTouchOutside) {
        Builder builder = getGuideBuilder(key);
        // The highlight shapes and layout ids must have at least as many entries as targetViews,
        // or get throws IndexOutOfBoundsException.
        for (int i = 0; i < targetViews.size(); i++) {
            builder.addGuidePage(GuidePage.newInstance()
                    .addHighLight(targetViews.get(i), shapes.get(i))
                    .setLayoutRes(layoutResIds.get(i))
                    .setEverywhereCancelable(isCloseOnTouchOutside));
        }
        builder.show();
    }

    /**
     * The guide layout sits beside the highlighted view, as the RelativeGuide says.
     */
    public void showRelativeGuide(RelativeGuide relativeGuide, View targetView, HighLight.Shape shape, String key, boolean isCloseOnTouchOutside) {
        getGuideBuilder(key)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(targetView, shape, relativeGuide)
                        .setEverywhereCancelable(isCloseOnTouchOutside))
                .show();
    }

    public void showRelativeGuideList(List<RelativeGuide> relativeGuides, List<View> targetViews, List<HighLight.Shape> shapes, String key, boolean isCloseOnTouchOutside) {
        Builder builder = getGuideBuilder(key);
        // The guides and shapes lists must have at least as many entries as targetViews.
        for (int i = 0; i < targetViews.size(); i++) {
            builder.addGuidePage(GuidePage.newInstance()
                    .addHighLight(targetViews.get(i), shapes.get(i), relativeGuides.get(i))
                    .setEverywhereCancelable(isCloseOnTouchOutside));
        }
        builder.show();
    }

    private Builder getGuideBuilder(String key) {
        // alwaysShow(false) with the label is what limits each guide to its first showing.
        return NewbieGuide.with(this).setLabel(key).alwaysShow(false);
    }

    // ============================== 底部操作菜单 ==============================

    public void showBottomCtrl(List<CtrlItem> ctrlItems, FilterPop.OnItemClickListener onItemClickListener) {
        // Without a title and without recreating, so a pop built earlier keeps its own items.
        showBottomCtrl(ctrlItems, onItemClickListener, null, false);
    }

    /**
     * An existing pop is reused, with its items, listener and title, unless isRecreate is true.
     */
    public void showBottomCtrl(List<CtrlItem> ctrlItems, FilterPop.OnItemClickListener onItemClickListener, String title, boolean isRecreate) {
        if (bottomCtrlPop == null || isRecreate) {
            bottomCtrlPop = new BottomCtrlPop(this, ctrlItems, onItemClickListener, title);
        }
        // The pop opens from the bottom, anchored on the base view.
        bottomCtrlPop.showOnAnchorFromBottom(getBaseView());
    }

    public void showBottomCtrl(List<CtrlItem> ctrlItems, FilterPop.OnItemClickListener onItemClickListener, String title, boolean isRecreate, boolean isCancelable) {
        if (bottomCtrlPop == null || isRecreate) {
            // This variant also passes isCancelable, but only when it builds a new pop. A reused
            // pop keeps its earlier setting.
            bottomCtrlPop = new BottomCtrlPop(this, ctrlItems, onItemClickListener, isCancelable, title);
        }
        bottomCtrlPop.showOnAnchorFromBottom(getBaseView());
    }
}
