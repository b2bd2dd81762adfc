/*
 * Adapts the SZRetrofitResponseListener callbacks to two abstract hooks, onResponseSuccess and
 * onResponseError, and adds shared error handling on top. Network failures are forwarded to
 * onWebServiceError with a generic localized message. There every error is logged, reported as an
 * analytics event, optionally toasted, and then handed to the subclass. Certain error codes then
 * start a UI flow on the top activity: a forced re-login dialog, a purchase prompt, an EventBus
 * post, or a limit alert whose first button fetches the video task list and shows a rewarded-video
 * popup.
 */
package com.cn.quanerel.account.common.request;

import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.BuyMultiVipActivity;
import com.cn.quanerel.account.activity.HomeActivity;
import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.ad.view.VipVideoScrollTaskPop;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.VideoVipPrompt;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求监听
 */

public abstract class ResponseListener implements SZRetrofitResponseListener {
    /**
     * Kept in a field so the first button's listener, which is created before this assignment
     * completes, can close the alert when clicked.
     */
    private AlertWidget alertWidget;
    /**
     * Holds the last re-login dialog; showReLogin dismisses it before building a new one, so
     * repeated auth errors do not stack dialogs.
     */
    private SweetAlertDialog sweetAlertDialog;
   /**
    * When true, which is the default, onWebServiceError shows each error message as a toast before
    * calling onResponseError.
    */
   private boolean isToast=true;

    public ResponseListener() {
    }

    /**
     * Pass false to suppress the error toast while keeping the logging, the analytics event and
     * the error-code handling.
     */
    public ResponseListener(boolean isToast) {
        this.isToast = isToast;
    }

    /**
     * Latest task state, set from the task-list response and again after each reported video; it
     * is handed to the popup on creation and on every loadAd.
     */
    private VideoTaskInfo currentVideoTaskInfo;
    /**
     * Created on the first showVideo call and reused afterwards, so it keeps the activity captured
     * at that first call.
     */
    private VipVideoScrollTaskPop vipVideoPop;


    /**
     * 获取视频任务的列表
     */
    private void getVideoTaskList(final SZBaseActivity activity) {
        // The progress bar is closed on both the error path and the success path below.
        activity.showBar();
        activity.request(SZRetrofitManager.getInstance().getSZRequest().getVideoTaskList(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMessage) {
                activity.closeBar();
            }

            @Override
            public void onResponseSuccess(String res) {
                activity.closeBar();
                // The parsed info is stored and broadcast before showVideo runs, because showVideo
                // reads it from the field.
                currentVideoTaskInfo = new Gson().fromJson(res, VideoTaskInfo.class);
                EventBus.getDefault().post(new CommonEvent(4149, currentVideoTaskInfo));
                showVideo(activity);
            }
        });
    }

    private void showNoLimitAlert() {
        // Any failure here, such as no top activity or one that is not an SZBaseActivity, is
        // caught and printed, so no alert appears.
        try {
            final  SZBaseActivity activity = (SZBaseActivity) MyApp.getInstance().getTopActivity();
           // The first listener closes the alert and starts the video-task flow; the second only
           // warns that membership is needed.
           alertWidget= VideoVipPrompt.showUseWarning(activity, !SZUtil.isUsedByOneDay(), R.mipmap.head_up_error, R.drawable.bg_alert_vip_error_desc, Util.getLimitErrorDesc(), BuyMultiVipActivity.class, "稍后再说", new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   try {
                       alertWidget.close();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   getVideoTaskList(activity);
               }
           }, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   SZToast.warningLong("需要会员权限，才能完成记录哦~");
               }
           });
            // Recolors the description text after the widget is built, finding it in the alert's
            // window.
            TextView textView=alertWidget.getWindow().findViewById(R.id.txtDesc);
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.txtColorGray));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新登录
     */
    private void showReLogin() {
        final SZBaseActivity activity = (SZBaseActivity) MyApp.getInstance().getTopActivity();
        // With no top activity the dialog is skipped, although onWebServiceError has already
        // posted its event.
        if (activity != null) {
            try {
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            sweetAlertDialog = activity.showAlert(3, "登录超期", "请重新进行登录", "去登录", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    // Login is started first, then removeActivitiesExcept is given HomeActivity
                    // and LoginActivity as the activities to keep.
                    activity.startActivity(LoginActivity.class);

                    Class<?>[] cs = new Class<?>[]{HomeActivity.class,LoginActivity.class};
                    MyApp.getInstance().removeActivitiesExcept(cs);
                }
            });
            // With no cancel button and no cancelable flag, the dialog can only be left through
            // the login button.
            sweetAlertDialog.showCancelButton(false).setCancelable(false);
        }
    }

    /**
     * 激励视频
     */
    private void showVideo(final SZBaseActivity activity) {
        if (vipVideoPop == null) {
            vipVideoPop = new VipVideoScrollTaskPop(activity, "AD_SLOT_ID_PLACEHOLDER", currentVideoTaskInfo, null, BuyMultiVipActivity.class,
                    new VipVideoScrollTaskPop.OnVideoReportListener() {
                        @Override
                        public void onReportSuccess(VideoTaskInfo info) {
                            try {
                                // Refreshes VIP info with the argument 4000, then stores and
                                // broadcasts the returned task info so subscribers see the new
                                // progress.
                                MyApp.getInstance().updateVipInfo(4000);
                                currentVideoTaskInfo = info;
                                EventBus.getDefault().post(new CommonEvent(4149, info));
                            } catch (Exception e) {
                                e.printStackTrace();
                                SZUtil.logError("异常了onReportSuccess：" + e.getStackTrace()[0].getMethodName());
                            }
                        }

                        @Override
                        public void onVideoClose(boolean b) {
                            // After a video closes, the popup is shown again from the bottom of
                            // the activity's base view, unless it is already visible.
                            if (vipVideoPop != null && !vipVideoPop.isShowing()) {
                                SZUtil.logError("去显示pop");
                                try {
                                    vipVideoPop.showOnAnchorFromBottom(activity.getBaseView());
                                    vipVideoPop.popAnimFromBottom(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SZUtil.logError("异常了onVideoClose：" + e.getStackTrace()[0].getMethodName());
                                }

                            }
                        }

                        @Override
                        public void onReportError(int i, String s) {

                        }
                    });
        }
        // Runs on every call, including the first, and loads an ad with the current task info.
        vipVideoPop.loadAd(currentVideoTaskInfo);
    }

    @Override
    public void onNetError(int errorCode, String errorMsg) {
        SZUtil.log("errorCode:" + errorCode + "|errorMsg:" + errorMsg);
        // errorJson is null here, so the analytics event gets null for it; the subclass still
        // receives the original errorCode with the generic network message.
        onWebServiceError(errorCode, null, MyApp.getInstance().getString(R.string.error_net_work));
    }

    @Override
    public void onSuccess(String res) {
        onResponseSuccess(res);
    }

    @Override
    public void onWebServiceError(int errorCode, String errorJson, String errorMsg) {
        SZUtil.log("errorCode:" + errorCode + "|errorMsg:" + errorMsg);
        // Every error, network failures included, is reported under the event name
        // api_service_error.
        SZManager.getInstance().onUMEvent("api_service_error",
                SZUtil.getErrorEventMap("local", errorJson,
                        String.valueOf(errorCode), errorMsg));
        if (isToast){
            SZToast.error(errorMsg);
        }
        // The subclass hook runs for every code, and before any code-specific dialog or event
        // below.
        onResponseError(errorCode, errorMsg);
        // Codes not listed get only the common handling above. For example, 40135 logs, toasts,
        // calls onResponseError and then opens the limit alert.
        switch (errorCode) {
            case 403:
            case 4002022:
            case 4002023:
            case 4002045:
            case 40006701:
                // The event is posted before the dialog, so it goes out even when showReLogin
                // finds no top activity.
                EventBus.getDefault().post(new CommonEvent(36866));
                showReLogin();
                break;
            case 40002043:
                SZBaseActivity activity = (SZBaseActivity) MyApp.getInstance().getTopActivity();
                // The confirm button closes the dialog and opens BuyMultiVipActivity.
                activity.showWarningAlert("创建失败", errorMsg, "去购买", "稍后再说", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        activity.startActivity(BuyMultiVipActivity.class);
                    }
                });
                break;
            case 40135:
                showNoLimitAlert();
                break;
            case 40002042:
            case 40002048:
            case 40002139:
            case 40010002:
                // These codes only post an event; no dialog is shown for them here.
                EventBus.getDefault().post(new CommonEvent(4133));

                break;
        }


    }

    /**
     * Receives the raw response string, passed unchanged from onSuccess.
     */
    public abstract void onResponseSuccess(String res);

    /**
     * Receives every error, including network failures routed through onNetError, after the
     * optional toast.
     */
    public abstract void onResponseError(int errorCode, String errorMsg);
}
