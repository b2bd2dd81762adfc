/*
 * Runs an abstract splash screen that subclasses configure through resource getters and hooks, and
 * that leaves through toMain or next. When the child view is created, it closes a duplicate
 * launcher instance, reads the isToMain extra, applies the subclass's resources and then calls
 * onPreCreated and onCreated. Navigation is gated by two flags: canJump lets next proceed only on
 * a second call while the screen is not paused, and isGoToMainEnd lets toMain run once. The
 * privacy dialogs store agreement in the privacy_alert preferences and report the choice through
 * onClickAgreeUse.
 */
package com.cn.quanerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.ColorClickableSpan;
import com.cn.quanerel.view.FakeBoldClickableSpan;

/**
 * 闪屏页
 */
public abstract class SZSplashActivity extends SZBaseActivity {

    protected RelativeLayout rltSplashBg, rltBottom, rltSelfSplash;
    protected FrameLayout splash_container;
    protected ImageView imgApp, imgSelfSplash;
    protected TextView txtAppName, txtSkip, txtVipSkip, txtSelfSplashGo;
    protected Handler handlerCtrl;
    /**
     * isToMain decides whether toMain opens the home activity or only finishes. canJump is armed
     * by next and cleared by onPause. isGoToMainEnd stops toMain from running a second time.
     */
    protected boolean isToMain, canJump, isGoToMainEnd;

    public static void startOnce(Activity activity, Class clz) {
        //启动闪屏页，结束后直接关闭，不进入主页
        Intent intent = new Intent(activity, clz);
        Bundle bundle = new Bundle();
        // onChildViewCreated reads this extra with a default of true, so a splash started without
        // it goes on to the home activity.
        bundle.putBoolean("isToMain", false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Passing 0 for both animations opens the splash with no transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Any of these four getters may return 0; initSplashInfo then keeps the layout's own
     * background, icon, text or color.
     */
    public abstract int getSplashRes();

    public abstract int getAppIconRes();

    public abstract int getAppNameColorRes();

    public abstract int getAppNameRes();

    /**
     * toMain starts this class only when isToMain is true and SZApp reports no live instance of
     * it.
     */
    public abstract Class getHomeActivity();

    /**
     * onChildViewCreated calls onPreCreated and then onCreated, after the views are bound and
     * handlerCtrl exists, so a delayed toMain works from either one.
     */
    public abstract void onPreCreated();

    public abstract void onCreated();

    /**
     * The argument is false when agreement was already stored and no dialog was shown. It is true
     * right after the user taps agree in any of the three dialogs.
     */
    public abstract void onClickAgreeUse(boolean isShowLaunchTips);

    public abstract void onClickUserServiceAgreement();

    public abstract void onClickPrivacyPolicy();

    @Override
    public boolean isTransparentStatus() {
        return true;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    /**
     * The empty override does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onReloadData(boolean isInitAction) {

    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_sz_splash;
    }

    @Override
    public void onBindChildViews() {
        rltSplashBg = (RelativeLayout) findViewById(R.id.rltSplashBg);
        splash_container = (FrameLayout) findViewById(R.id.splash_container);
        rltBottom = (RelativeLayout) findViewById(R.id.rltBottom);
        imgApp = (ImageView) findViewById(R.id.imgApp);
        txtAppName = (TextView) findViewById(R.id.txtAppName);
        txtSkip = (TextView) findViewById(R.id.txtSkip);
        txtVipSkip = (TextView) findViewById(R.id.txtVipSkip);
        rltSelfSplash = (RelativeLayout) findViewById(R.id.rltSelfSplash);
        imgSelfSplash = (ImageView) findViewById(R.id.imgSelfSplash);
        txtSelfSplashGo = (TextView) findViewById(R.id.txtSelfSplashGo);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void preLoadChildView() {
        if (isTransparentStatus()) {
            setStatusBarTrans();
        }
    }

    @Override
    public void onChildViewCreated() {
        // If this instance is not the task root but was started as a launcher MAIN intent, the app
        // is already running underneath. The splash then closes at once instead of restarting the
        // flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                SZUtil.log("===系统重新实例化闪屏页===");
                finish();
                overridePendingTransition(0, 0);
                return;
            }
        }
        isGoToMainEnd = false;
        // The extra defaults to true, so a normal launch ends in the home activity, and only
        // startOnce turns this off.
        isToMain = getIntent().getBooleanExtra("isToMain", true);
        // The no-argument Handler uses the calling thread's looper. toMain(long) posts to it, and
        // onDestroy clears it.
        handlerCtrl = new Handler();
        if (isTransparentStatus()) {
            //把顶部空间高度设置为跟状态栏高度一致，实现沉浸效果
            View viewSpaceSplash = findViewById(R.id.viewSpaceSplash);
            // Giving the spacer the status bar's height keeps the content below the status bar,
            // which is transparent here.
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getStatusBarHeight());
            viewSpaceSplash.setLayoutParams(layout1);
        }
        initSplashInfo();
        hideNavigationBar();
        onPreCreated();
        onCreated();
    }

    /**
     * Each getter is called twice, once to test for 0 and once to apply the value. A 0 skips that
     * item.
     */
    public void initSplashInfo() {
        if (getSplashRes() != 0) {
            rltSplashBg.setBackgroundResource(getSplashRes());
        }
        if (getAppIconRes() != 0) {
            imgApp.setImageResource(getAppIconRes());
        }
        if (getAppNameRes() != 0) {
            txtAppName.setText(getAppNameRes());
        }
        if (getAppNameColorRes() != 0) {
            txtAppName.setTextColor(getResources().getColor(getAppNameColorRes()));
        }
    }

    /**
     * A non-zero delay with a live handler is posted. A zero delay, or a handler that onDestroy
     * has nulled, runs toMain immediately. For example, toMain(2000) navigates about two seconds
     * later, unless onDestroy removes the pending callback first.
     */
    public void toMain(long delayTime) {
        if (delayTime != 0 && handlerCtrl != null) {
            handlerCtrl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMain();
                }
            }, delayTime);
        } else {
            toMain();
        }
    }

    public void toMain() {
        if (isGoToMainEnd) {
            //已跳过
            return;
        }
        // The flag is set before anything else, so a delayed post and a direct call cannot both
        // finish the splash or start the home activity twice.
        isGoToMainEnd = true;
        // When SZUtil reports that the first-use permission prompt applies, this marks the
        // splash's permission request as done and records the time.
        if (SZUtil.isShowPermissionWithFirstUse(false)) {
            SZUtil.setRequestPermissionInSplashDone();
            SZUtil.setTimeOnRequestPermission();
        }
        // The activity leaves SZApp's list before it finishes. isAliveActivity below therefore
        // checks only for the home activity.
        SZApp.getInstance().removeActivity(this);
        if (!isToMain) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            // An already-alive home activity is not started again. The splash simply finishes and
            // falls back to it.
            if (!SZApp.getInstance().isAliveActivity(getHomeActivity())) {
                Intent intent = new Intent(this, getHomeActivity());
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * next is a two-call handshake. The first call, for example from onResume, only arms canJump,
     * and the second navigates at once. Because onPause clears the flag, a call made while paused
     * only re-arms it, and the next onResume completes the jump in the foreground.
     */
    public void next() {
        if (canJump) {
            toMain(0);
        } else {
            canJump = true;//跳转执行标记
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canJump = false;//跳转是否执行标记
    }

    @Override
    public void onResume() {
        super.onResume();
        next();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels any pending delayed toMain. Nulling the handler makes a
        // later toMain(long) run directly instead of posting.
        if (handlerCtrl != null) {
            handlerCtrl.removeCallbacksAndMessages(null);
        }
        handlerCtrl = null;
    }

    public void showServiceAlert() {
        // All nulls select the default title, text, bold phrases and link labels.
        showServiceAlert(null, null, null, null, null, null);
    }

    public void showServiceAlert(String strTitle, String strTip, String labelServiceAgreement, String labelPrivacyPolicy) {
        // The bold phrases stay at their defaults, so they are styled only if the custom tip
        // contains them.
        showServiceAlert(strTitle, strTip, null, null, labelServiceAgreement, labelPrivacyPolicy);
    }

    /**
     * @param strTitle               标题
     * @param strTip                 内容
     * @param FakeBoldTip            获取信息项(默认：(OAID、Mac、Android ID、AAID、IDFA、IDFV、OpenUDID、GUID))
     * @param FakeBoldTip2           获取信息项(默认：(AndroidID、设备屏幕密度、运营商信息、WIFI参数、网络类型、OAID))
     * @param labelServiceAgreement  服务协议标签
     * @param labelPrivacyPolicy     隐私政策标签
     */
    public void showServiceAlert(String strTitle, String strTip, String FakeBoldTip, String FakeBoldTip2, String labelServiceAgreement, String labelPrivacyPolicy) {
        final SZXmlUtil xmlUtil = new SZXmlUtil(this, "privacy_alert");
        // Once the user has agreed, the flag stays true in the privacy_alert store. After that,
        // this method skips the dialog and calls onClickAgreeUse(false).
        boolean isAgree = xmlUtil.getBoolean("is_privacy_alert");
        if (isAgree) {
            onClickAgreeUse(false);
        } else {
            final AlertWidget dialogAlert = new AlertWidget(this);
            dialogAlert.show(R.layout.item_privacy_alert);
            // With cancel disabled, neither the back key nor an outside touch can dismiss the
            // dialog without a choice.
            dialogAlert.setCancelable(false);
            TextView txtPrivacyTitle = dialogAlert.getWindow().findViewById(R.id.txtPrivacyTitle);
            TextView txtPrivacyDesc = dialogAlert.getWindow().findViewById(R.id.txtPrivacyDesc);
            TextView txtClose = dialogAlert.getWindow().findViewById(R.id.txtClose);
            TextView txtAgree = dialogAlert.getWindow().findViewById(R.id.txtAgree);
            // Closing does not store anything. It replaces this dialog with the second, disagree
            // prompt.
            txtClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAlert.close();
                    showDisagreeAlert();
                }
            });
            txtAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xmlUtil.put("is_privacy_alert", true);
                    dialogAlert.close();
                    onClickAgreeUse(true);
                }
            });
            if (strTitle != null) {
                txtPrivacyTitle.setText(strTitle);
            }
            // The labels are resolved before the default tip because the default text is formatted
            // with them, so indexOf can find them again below.
            if (labelServiceAgreement == null) {
                labelServiceAgreement = getString(R.string.service_agreement_symbol);
            }
            if (labelPrivacyPolicy == null) {
                labelPrivacyPolicy = getString(R.string.privacy_policy_symbol);
            }
            if (strTip == null) {
                strTip = getString(R.string.privacy_content_common, getString(getAppNameRes()), labelServiceAgreement, labelPrivacyPolicy);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(strTip);
            if (FakeBoldTip == null) {
                FakeBoldTip = "(OAID、Mac、Android ID、AAID、IDFA、IDFV、OpenUDID、GUID)";
            }
            // This span's click does nothing. The span is set only when indexOf finds the phrase,
            // because a missing phrase returns -1. For example, a phrase found at index 40 with
            // length 20 is spanned from 40 to 60.
            FakeBoldClickableSpan clickableSpan = new FakeBoldClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }
            };
            int boldStart = strTip.indexOf(FakeBoldTip);
            if (boldStart >= 0) {
                builder.setSpan(clickableSpan, boldStart, boldStart + FakeBoldTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (FakeBoldTip2 == null) {
                FakeBoldTip2 = "(AndroidID、设备屏幕密度、运营商信息、WIFI参数、网络类型、OAID)";
            }
            FakeBoldClickableSpan clickableSpan2 = new FakeBoldClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }
            };
            int boldStart2 = strTip.indexOf(FakeBoldTip2);
            if (boldStart2 >= 0) {
                builder.setSpan(clickableSpan2, boldStart2, boldStart2 + FakeBoldTip2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ColorClickableSpan colorSpan = new ColorClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickUserServiceAgreement();
                }
            };
            // The span covers only the first occurrence of the service label in strTip. A tap on
            // it calls onClickUserServiceAgreement.
            builder.setSpan(colorSpan, strTip.indexOf(labelServiceAgreement), strTip.indexOf(labelServiceAgreement) + labelServiceAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ColorClickableSpan linkSpan = new ColorClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickPrivacyPolicy();
                }
            };
            // As with the service label, only the first occurrence of the privacy label becomes a
            // link, and it calls onClickPrivacyPolicy.
            builder.setSpan(linkSpan, strTip.indexOf(labelPrivacyPolicy), strTip.indexOf(labelPrivacyPolicy) + labelPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtPrivacyDesc.setText(builder);
            // The transparent highlight hides the colored block that a TextView draws over a
            // pressed span.
            txtPrivacyDesc.setHighlightColor(getResources().getColor(android.R.color.transparent));
            // LinkMovementMethod passes taps to the clickable spans; without it, the links would
            // not respond.
            txtPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * This version follows the same stored-agreement and button flow as showServiceAlert. It uses
     * a fixed local text with one bold phrase and only the privacy policy link.
     */
    public void showServiceAlertLocal() {
        final SZXmlUtil xmlUtil = new SZXmlUtil(this, "privacy_alert");
        boolean isAgree = xmlUtil.getBoolean("is_privacy_alert");
        if (isAgree) {
            onClickAgreeUse(false);
        } else {
            final AlertWidget dialog = new AlertWidget(this);
            dialog.show(R.layout.item_privacy_alert);
            dialog.setCancelable(false);
            TextView txtPrivacyTitle = dialog.getWindow().findViewById(R.id.txtPrivacyTitle);
            TextView txtPrivacyDesc = dialog.getWindow().findViewById(R.id.txtPrivacyDesc);
            TextView txtClose = dialog.getWindow().findViewById(R.id.txtClose);
            TextView txtAgree = dialog.getWindow().findViewById(R.id.txtAgree);

            txtClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.close();
                    showDisagreeAlert();
                }
            });
            txtAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xmlUtil.put("is_privacy_alert", true);
                    dialog.close();
                    onClickAgreeUse(true);
                }
            });
            txtPrivacyTitle.setText("隐私政策");

            // The same privacy label string is formatted into the tip and searched for below, so
            // its position can be found.
            String strTip = getString(R.string.privacy_content_local, "本应用", getString(R.string.privacy_policy_symbol));
            String labelPrivacyPolicy = getString(R.string.privacy_policy_symbol);
            SpannableStringBuilder builder = new SpannableStringBuilder(strTip);

            String fakeBoldTipLabel1 = "(OAID、Mac、Android ID、AAID、IDFA、IDFV、OpenUDID、GUID、网络信息等)";
            FakeBoldClickableSpan fakeBoldSpan = new FakeBoldClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }
            };
            // The span range comes from indexOf on the formatted local text. The phrase must
            // therefore appear exactly as written in privacy_content_local.
            builder.setSpan(fakeBoldSpan, strTip.indexOf(fakeBoldTipLabel1), strTip.indexOf(fakeBoldTipLabel1) + fakeBoldTipLabel1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ColorClickableSpan colorSpan = new ColorClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickPrivacyPolicy();
                }
            };
            builder.setSpan(colorSpan, strTip.indexOf(labelPrivacyPolicy), strTip.indexOf(labelPrivacyPolicy) + labelPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPrivacyDesc.setText(builder);
            txtPrivacyDesc.setHighlightColor(getResources().getColor(android.R.color.transparent));
            txtPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * This dialog is shown after the first dialog is closed, and it does not check the stored
     * flag. Giving up finishes the splash without saving. Agreeing stores the flag and continues
     * exactly as the first dialog does.
     */
    public void showDisagreeAlert() {
        final SZXmlUtil xmlUtil = new SZXmlUtil(this, "privacy_alert");
        final AlertWidget dialogAlert = new AlertWidget(this);
        dialogAlert.show(R.layout.item_privacy_alert);
        dialogAlert.setCancelable(false);
        TextView txtPrivacyTitle = dialogAlert.getWindow().findViewById(R.id.txtPrivacyTitle);
        TextView txtPrivacyDesc = dialogAlert.getWindow().findViewById(R.id.txtPrivacyDesc);
        TextView txtClose = dialogAlert.getWindow().findViewById(R.id.txtClose);
        TextView txtAgree = dialogAlert.getWindow().findViewById(R.id.txtAgree);

        txtPrivacyTitle.setText("温馨提示");
        txtClose.setText("放弃使用");
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlert.close();
                // Finishing here skips toMain, so neither the home activity nor onClickAgreeUse is
                // reached.
                finish();
            }
        });
        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xmlUtil.put("is_privacy_alert", true);
                dialogAlert.close();
                onClickAgreeUse(true);
            }
        });
        // Each label string is fetched again below for indexOf and length, and its value matches
        // what was formatted into strTip.
        String strTip = getString(R.string.privacy_disagree_content, getString(R.string.service_agreement_symbol), getString(R.string.privacy_policy_symbol));

        SpannableStringBuilder builder = new SpannableStringBuilder(strTip);
        ColorClickableSpan colorSpan = new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClickUserServiceAgreement();
            }
        };
        builder.setSpan(colorSpan, strTip.indexOf(getString(R.string.service_agreement_symbol)),
                strTip.indexOf(getString(R.string.service_agreement_symbol)) + getString(R.string.service_agreement_symbol).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ColorClickableSpan linkSpan = new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClickPrivacyPolicy();
            }
        };
        builder.setSpan(linkSpan, strTip.indexOf(getString(R.string.privacy_policy_symbol)),
                strTip.indexOf(getString(R.string.privacy_policy_symbol)) + getString(R.string.privacy_policy_symbol).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtPrivacyDesc.setText(builder);
        txtPrivacyDesc.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // As in the other dialogs, the movement method and transparent highlight make both labels
        // tappable without a visible press block.
        txtPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
