/*
 * Asks the server for the newest Android build, decides whether to prompt the user, and runs the
 * APK download with a progress dialog. checkNewVersion records whether the user started the check
 * and calls requestNewVersion, whose response fills versionInfo and then either shows the update
 * dialog, shows a notice, or only reports to the listener. The update dialog's buttons lead to
 * download, which closes it, shows the progress dialog and starts downloadApk, or to the app
 * store, exit, or a stored "don't remind" timestamp in the "update" XML store. The versionInfo,
 * isFromUser, fileName, progressAlert and throttle fields are shared by these callbacks, so a
 * successful request must come before any download path reads versionInfo.
 */
package com.cn.quanerel.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.VersionInfo;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.util.download.SZDownloaderUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.Date;

/**
 * 自动更新类，可以设置每隔几天提醒一次，然后统一处理是否强制及提醒最新版本信息
 */
public class VersionUpdate
{
    //缓存修改提醒时间的key
    private static final String KEY_DATE = "date";
    //私有属性，传入的Activity
    private SZBaseActivity activity;
    /**
     * Number of days the prompt stays hidden after the user ticks the checkbox; zero or below
     * makes isShowUpdate() fall back to 7 days and leaves the checkbox label from the layout.
     */
    private int dateInterval;
    //新版本信息实体
    private VersionInfo versionInfo;
    //工具类
    private SZXmlUtil xmlUtil;
    //文件名
    private String fileName;
    //传入的是否手动触发该请求
    private boolean isFromUser;

    //缓存的上一次进度
    private long lastProgress;
    //缓存的上一次计时时间
    private long lastTime;
    /**
     * Progress dialog, created on first use and reused for retries and later downloads.
     */
    private AlertWidget progressAlert;
    /**
     * Timestamp string tagging the in-flight version request so the next call can cancel it.
     */
    private String requestTag;
    //更新提示窗的事件回调
    private VersionUpdateListener versionUpdateListener;
    //公告关闭按钮的文本
    private String txtNoticeClose;
    //是否最新版本的请求是成功的


    private boolean isRequestSuccess;

    /**
     * 构造函数，初始化一些信息
     *
     * @param activity
     */
    public VersionUpdate(SZBaseActivity activity) {
        // Interval 0 means the 7-day default applies.
        this(activity, 0);
    }

    /**
     * 构造函数，初始化一些信息
     *
     * @param activity     调用的activity
     * @param dateInterval 每隔几天检查一次（对于已经提醒过的，仍不强制更新的）
     */
    public VersionUpdate(SZBaseActivity activity, int dateInterval) {
        this(activity, dateInterval, null);
    }

    /**
     * 构造函数，初始化一些信息
     *
     * @param activity               调用的activity
     * @param dateInterval           每隔几天检查一次（对于已经提醒过的，仍不强制更新的）
     * @param versionUpdateListener 监听提示窗的事件回调
     */
    public VersionUpdate(SZBaseActivity activity, int dateInterval, VersionUpdateListener versionUpdateListener) {
        this(activity, dateInterval, versionUpdateListener, null);
    }

    /**
     * 构造函数，初始化一些信息
     *
     * @param activity               调用的activity
     * @param dateInterval           每隔几天检查一次（对于已经提醒过的，仍不强制更新的）
     * @param versionUpdateListener 监听提示窗的事件回调
     * @param txtNoticeClose         公示alertDialog的关闭按钮文字
     */
    public VersionUpdate(SZBaseActivity activity, int dateInterval, VersionUpdateListener versionUpdateListener,
                         String txtNoticeClose) {
        this.activity = activity;
        this.versionUpdateListener = versionUpdateListener;
        this.dateInterval = dateInterval;
        this.txtNoticeClose = txtNoticeClose;
        // The "update" store holds the "date" suppression timestamp and the last acknowledged
        // "notice" content.
        xmlUtil = new SZXmlUtil("update");
        // Becomes true on the first successful response and is never set back to false.
        isRequestSuccess = false;
    }

    /**
     * 点击立即更新开始下载
     *
     * @param alert 版本更新类型alert
     */
    private void download(final AlertWidget alert) {
        // The update dialog is closed first so the non-cancelable progress dialog is the only one
        // showing.
        alert.close();
        showProgressAlert();
        downloadApk();
        if (versionUpdateListener != null) {
            versionUpdateListener.onUpdateAlertDismiss(versionInfo);
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // The name depends only on the URL's hashCode, so a retry of the same URL reuses the same
        // file name, which onFinish and the install button also read; the hash may be negative,
        // giving a name like "-12345.apk".
        fileName = versionInfo.getDownloadUrl().hashCode() + ".apk";
        SZDownloaderUtil.download(versionInfo.getDownloadUrl(), fileName,
                new SZDownloaderUtil.HttpDownloadListener()
                {
                    @Override
                    public void onStart(long soFarBytes, long totalBytes, boolean isContinue) {
                        // Resets the throttle state so the first onProgress is measured from the
                        // start time.
                        lastTime = System.currentTimeMillis();
                        lastProgress = 0;
                        updateAlertProgress((int) lastProgress);
                    }

                    @Override
                    public void onProgress(long soFarBytes, long totalBytes, boolean isContinue) {
                        // Integer percentage, e.g. 2,500,000 of 10,000,000 bytes gives 25.
                        long progress = soFarBytes * 100 / totalBytes;
                        // Updates the dialog at most every 500 ms, never moves the bar backwards,
                        // and ignores callbacks flagged isContinue; e.g. after a start at t=0, 10%
                        // at t=300 ms is skipped and 12% at t=520 ms is shown.
                        if (System.currentTimeMillis() - lastTime >= 500 && progress >= lastProgress && !isContinue) {
                            updateAlertProgress((int) progress);
                            lastTime = System.currentTimeMillis();
                            lastProgress = progress;
                            SZUtil.log("progress:" + lastProgress);
                        }
                    }

                    @Override
                    public void onFinish(long totalBytes, long duration, boolean isContinue) {
                        // 100 also reveals the install button, so the user can still install if
                        // the installer launched on the next line is dismissed.
                        updateAlertProgress(100);
                        SZUtil.installApk(new File(SZFileUtil.getInstance().getApkPathName(), fileName));
                        SZUtil.log("===========完成了===========");
                    }

                    @Override
                    public void onError() {
                        // The error is posted to the UI thread before touching views; -2 is the
                        // value updateAlertProgress treats as a failed download.
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                updateAlertProgress(-2);
                            }
                        });
                    }
                });
    }

    /**
     * 通过判断缓存的日期值，来判断是否需要显示更新
     *
     * @return 是否需要显示更新
     */
    private boolean isShowUpdate() {
        // Null until a response has been parsed.
        if (versionInfo == null) {
            return false;
        }
        // Only this branch can show the prompt; a user-started check or a required update skips
        // the interval test entirely.
        if (versionInfo.isLastVersion()) {
            if (isFromUser) {
                return true;
            }
            if (versionInfo.isRequired()) {
                return true;
            }
            // A non-positive interval is replaced by 7 days.
            if (dateInterval <= 0) {
                return isShowUpdate(7);
            } else {
                return isShowUpdate(dateInterval);
            }
        } else {
            return false;
        }
    }

    /**
     * 通过时间间隔判断是否需要显示更新
     *
     * @param dateInterval 时间间隔
     * @return 是否需要显示更新
     */
    public boolean isShowUpdate(int dateInterval) {
        // Reads the time stored by setUpdateShowDate; a value of zero or below counts as never
        // suppressed.
        long lastShowUpdateTime = xmlUtil.getLong(KEY_DATE);
        boolean isShowUpdate;
        if (lastShowUpdateTime <= 0) {
            isShowUpdate = true;
        } else {
            // Shows once the day distance reaches the interval, e.g. a timestamp stored 3 days ago
            // with an interval of 7 gives 3 >= 7, false, so the prompt stays hidden.
            isShowUpdate = SZDateUtil.getDayDistance(new Date(lastShowUpdateTime), new Date()) >= dateInterval;
        }
        return isShowUpdate;
    }

    /**
     * 移除今日不提醒的缓存
     */
    private void removeUpdateShowDate() {
        // Used when the user closes the optional prompt with the checkbox unticked, discarding any
        // earlier suppression time.
        xmlUtil.remove(KEY_DATE);
    }

    /**
     * 设置缓存今日不再提醒
     */
    private void setUpdateShowDate() {
        // The stored time starts the interval that isShowUpdate(int) counts from.
        xmlUtil.put(KEY_DATE, System.currentTimeMillis());
    }

    /**
     * 显示公告信息
     */
    private void showNoticeAlert() {
        // Nothing is shown when there is no notice or its content is blank.
        if (versionInfo == null || versionInfo.getNotice() == null ||
                !SZValidatorUtil.isValidString(versionInfo.getNotice().getContent())) {
            return;
        }
        final VersionInfo.NoticeInfo noticeInfo = versionInfo.getNotice();
        // A required notice has one button, no cancel button and cannot be dismissed by back or
        // outside touch; pressing it hands control to the listener, or with no listener finishes
        // every activity.
        if (noticeInfo.isRequired()) {
            String positiveButton = "确定，稍后再用";
            // txtNoticeClose replaces the default label only when it is a valid string.
            if (SZValidatorUtil.isValidString(txtNoticeClose)) {
                positiveButton = txtNoticeClose;
            }
            activity.showWarningAlert(noticeInfo.getTitle(), noticeInfo.getContent(), positiveButton, null, new
                    SweetAlertDialog.OnSweetClickListener()
            {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.cancel();
                    }
                    if (versionUpdateListener != null) {
                        versionUpdateListener.onClickCloseNoticeAlert();
                    } else {
                        SZApp.getInstance().removeAndFinishAllActivity();
                    }
                }
            }).showCancelButton(false).setCancelable(false);
        } else {
            // An optional notice appears only while its content differs from the last one the user
            // acknowledged; "已确认，不再提示" stores the content, while "下次再看" only dismisses, so the
            // notice returns on the next check.
            String content = xmlUtil.getString("notice");
            if (!noticeInfo.getContent().equals(content)) {
                activity.showAlert(0
                        , noticeInfo.getTitle()
                        , noticeInfo.getContent()
                        , "已确认，不再提示"
                        , new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog alertDialog) {
                                xmlUtil.put("notice", noticeInfo.getContent());
                                alertDialog.cancel();
                            }
                        }
                        , "下次再看"
                        , new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }
                        , true);
            }
        }
    }

    /**
     * 展示更新的进度条dialog
     */
    private void showProgressAlert() {
        // Without an activity no dialog is created, and updateAlertProgress then finds
        // progressAlert still null and does nothing.
        if (activity == null) {
            return;
        }
        if (progressAlert == null) {
            progressAlert = new AlertWidget(activity);
        }
        // show is called each time, so a reused dialog is shown again for a retry.
        progressAlert.show(R.layout.alert_download_progress);
        progressAlert.setCancelable(false);
    }

    /**
     * 更新进度条的值
     *
     * @param progress 进度值，通过这个值判断不同的进度显示状态
     */
    private void updateAlertProgress(int progress) {
        // Creates the dialog if a download callback arrives before one exists.
        if (progressAlert == null) {
            showProgressAlert();
        }
        if (progressAlert != null) {
            ProgressBar progress_bar = (ProgressBar) progressAlert.getWindow().findViewById(R.id.noti_progress_bar);
            TextView txtProgress = (TextView) progressAlert.getWindow().findViewById(R.id.noti_progress_textview);
            TextView txtNotice = (TextView) progressAlert.getWindow().findViewById(R.id.noti_textview);
            TextView txtInstall = (TextView) progressAlert.getWindow().findViewById(R.id.txtInstall);
            progress_bar.setMax(100);
            // Values 0 to 100 are percentages, 100 also marks completion, and -2 marks an error;
            // -2 skips this block, so bar and percentage keep their last values.
            if (progress >= 0) {
                txtNotice.setText("下载中...");
                progress_bar.setProgress(progress);
                txtProgress.setText(progress + "%");
            }
            // The install button installs from the same fileName field that downloadApk set.
            if (progress == 100) {
                txtNotice.setText("下载完成");

                txtInstall.setVisibility(View.VISIBLE);
                txtInstall.setText("安装");
                txtInstall.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        SZUtil.installApk(new File(SZFileUtil.getInstance().getApkPathName(), fileName));
                    }
                });
            } else if (progress == -2) {
                // The error message is shown both as a toast and inside the dialog.
                SZToast.error("网络不给力，下载出错！");
                txtNotice.setText("网络不给力，下载出错");

                txtInstall.setVisibility(View.VISIBLE);
                txtInstall.setText("重新下载");
                // Retry calls downloadApk again with the same versionInfo, so the same URL and
                // file name are used.
                txtInstall.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        downloadApk();
                    }
                });
            }

        }
    }

    /**
     * 触发检查新版本的动作。
     *
     * @param isFromUser 传入本次的请求新版本请求，触发点
     */
    public VersionUpdate checkNewVersion(boolean isFromUser) {
        // Must be set before the request, because the response handler and every dialog button
        // read it.
        this.isFromUser = isFromUser;
        requestNewVersion();
        return this;
    }

    /**
     * 是否最新版本请求成功
     *
     * @return
     */
    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }

    /**
     * 请求新版本
     */
    public VersionUpdate requestNewVersion() {
        // Cancels the previous request so only the newest response updates versionInfo and shows
        // dialogs.
        if (requestTag != null) {
            SZRetrofitManager.getInstance().cancelDisposable(requestTag);
        }
        requestTag = String.valueOf(System.currentTimeMillis());
        // Sends the platform "ANDROID" and the installed version code.
        SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance().getSZRequest().getNewVersionInfoV2
                ("ANDROID", SZUtil.getVersionCode()), requestTag, new SZRetrofitResponseListener
                .SimpleSZRetrofitResponseListener()
        {
            @Override
            public void onSuccess(String jsonResponse) {
                // Set before parsing, so it is true even if the JSON does not map to a usable
                // VersionInfo.
                isRequestSuccess = true;
                Gson g = new Gson();
                versionInfo = g.fromJson(jsonResponse, VersionInfo.class);

                // A true isLastVersion() leads to the update prompt; false leads to the "already
                // latest" handling below.
                if (versionInfo.isLastVersion()) {
                    if (isShowUpdate()) {
                        showUpdateAlert(versionInfo);
                    } else {
                        // When the prompt is suppressed, only automatic checks show the notice,
                        // and the listener learns the prompt was skipped.
                        if (!isFromUser) {
                            showNoticeAlert();
                        }
                        if (versionUpdateListener != null) {
                            versionUpdateListener.onIgnoreUpdateAlertShow(versionInfo, jsonResponse);
                        }
                    }
                } else {
                    // A user-started check gets a toast instead of the notice.
                    if (isFromUser) {
                        SZToast.info("当前已经是最新版本！");
                    } else {
                        showNoticeAlert();
                    }

                    try {
                        // Leftover APK files are deleted on a background thread so file I/O stays
                        // off the UI thread.
                        new Thread()
                        {
                            @Override
                            public void run() {
                                super.run();
                                SZFileUtil.getInstance().clearApkFiles();
                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // onSuccess is called on both branches, after the dialog decision.
                if (versionUpdateListener != null) {
                    versionUpdateListener.onSuccess(versionInfo, jsonResponse);
                }
            }

            @Override
            public void onNetError(int errorCode, String errorMsg) {
                // Network errors only reach the listener; isRequestSuccess keeps its previous
                // value.
                if (versionUpdateListener != null) {
                    versionUpdateListener.onNetError(errorCode, errorMsg);
                }
            }
        });
        return this;
    }

    /**
     * 设置公告关闭的文本
     *
     * @param txtNoticeClose
     */
    public void setTxtNoticeClose(String txtNoticeClose) {
        this.txtNoticeClose = txtNoticeClose;
    }

    /**
     * 展示更新提示窗口
     */
    public VersionUpdate showUpdateAlert(final VersionInfo versionInfo) {
        // A new dialog is built for each call and cannot be cancelled, so one of its buttons must
        // close it.
        final AlertWidget alert = new AlertWidget(activity);
        alert.show(R.layout.layout_update);
        alert.setCancelable(false);
        TextView txtVersion = (TextView) alert.getWindow().findViewById(R.id.txtVersion);
        TextView txtContent = (TextView) alert.getWindow().findViewById(R.id.txtContent);
        TextView txtClose = (TextView) alert.getWindow().findViewById(R.id.txtClose);
        TextView txtUpdate = (TextView) alert.getWindow().findViewById(R.id.txtUpdate);
        final CheckBox chkBox = (CheckBox) alert.getWindow().findViewById(R.id.chkBox);
        // With an interval of zero or below, the checkbox keeps its layout text.
        if (dateInterval > 0) {
            chkBox.setText(dateInterval + "天内不再提示");
        }
        // User-started checks hide the ignore row, and their close handlers never touch the stored
        // timestamp.
        if (isFromUser) {
            alert.getWindow().findViewById(R.id.lltIgnore).setVisibility(View.GONE);
        }
        txtUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // For a required update without a download URL the store page opens but the dialog
                // stays up; with a URL, or for an optional update with a URL, download closes it
                // and shows progress.
                if (versionInfo.isRequired()) {
                    if (!SZValidatorUtil.isValidString(versionInfo.getDownloadUrl())) {
                        SZUtil.launchAppStoreDetail(activity, activity.getPackageName());
                    } else {
                        download(alert);
                    }
                } else {
                    if (SZValidatorUtil.isValidString(versionInfo.getDownloadUrl())) {
                        download(alert);
                    } else {
                        // An optional update without a URL closes the dialog, opens the store
                        // page, then shows the notice on automatic checks and notifies the
                        // listener.
                        alert.close();
                        SZUtil.launchAppStoreDetail(activity, activity.getPackageName());
                        if (!isFromUser) {
                            showNoticeAlert();
                        }
                        if (versionUpdateListener != null) {
                            versionUpdateListener.onUpdateAlertDismiss(versionInfo);
                        }
                    }
                }
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Closing a required update notifies the listener and then finishes every
                // activity.
                if (versionInfo.isRequired()) {
                    alert.close();
                    if (versionUpdateListener != null) {
                        versionUpdateListener.onUpdateAlertDismiss(versionInfo);
                    }
                    SZApp.getInstance().removeAndFinishAllActivity();
                } else {
                    // Only automatic checks record the choice: ticked stores the current time,
                    // unticked clears it.
                    if (!isFromUser) {
                        if (chkBox.isChecked()) {
                            setUpdateShowDate();
                        } else {
                            removeUpdateShowDate();
                        }
                    }
                    alert.close();
                    if (versionUpdateListener != null) {
                        versionUpdateListener.onUpdateAlertDismiss(versionInfo);
                    }
                    if (!isFromUser) {
                        showNoticeAlert();
                    }
                }
            }
        });

        // The X icon repeats the optional close logic; for optional updates it is the only close
        // control, since txtClose is hidden there.
        ImageView imgClose = (ImageView) alert.getWindow().findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (!isFromUser) {
                    if (chkBox.isChecked()) {
                        setUpdateShowDate();
                    } else {
                        removeUpdateShowDate();
                    }
                }
                alert.close();
                if (versionUpdateListener != null) {
                    versionUpdateListener.onUpdateAlertDismiss(versionInfo);
                }
                if (!isFromUser) {
                    showNoticeAlert();
                }
            }
        });
        // A required update hides the checkbox and X icon and offers only the exit text next to
        // the update button.
        if (versionInfo.isRequired()) {
            chkBox.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
            txtClose.setVisibility(View.VISIBLE);
            txtClose.setText("不更新，退出");
        } else {
            if (!isFromUser) {
                chkBox.setVisibility(View.VISIBLE);
                txtClose.setText("忽略本次");
            }
            txtClose.setVisibility(View.GONE);
            imgClose.setVisibility(View.VISIBLE);
        }
        // Prefixes "V" unless the text already has one in either case, e.g. "2.1.0" becomes
        // "V2.1.0" while "v2.1" is kept.
        final String version = versionInfo.getVersionText();
        if (version.contains("V") || version.contains("v")) {
            txtVersion.setText(version);
        } else {
            txtVersion.setText("V" + version);
        }
        // Without a valid description the layout's default content text stays.
        if (SZValidatorUtil.isValidString(versionInfo.getDescribe())) {
            txtContent.setText(versionInfo.getDescribe());
        }
        return this;
    }

    /**
     * 版本更新事件回调
     */
    public interface VersionUpdateListener
    {
        /**
         * 点击公告弹窗的关闭按钮的回调
         */
        void onClickCloseNoticeAlert();

        /**
         * 网络请求发生错误
         */
        void onNetError(int errorCode, String errorMsg);

        /**
         * 点击更新按钮，或者关闭按钮的监听
         *
         * @param versionInfo
         */
        void onUpdateAlertDismiss(VersionInfo versionInfo);

        /**
         * 忽略该版本，弹窗提示更新
         */
        void onIgnoreUpdateAlertShow(VersionInfo versionInfo, String jsonData);

        /**
         * 获取版本信息成功回调
         */
        void onSuccess(VersionInfo versionInfo, String jsonData);
    }
}
