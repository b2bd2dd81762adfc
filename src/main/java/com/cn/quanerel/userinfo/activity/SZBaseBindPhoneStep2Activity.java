/*
 * Drives the second step of binding or changing a phone number. The BindPhoneConditionInfo extra
 * supplies the phone, which is shown masked; the get-code button asks the server to send a code to
 * it, and the bind button sends the typed code with the old and new phone. onChildViewCreated must
 * load the extra first, because sending, binding and the success alert all read conditionInfo.
 * Subclasses supply the user id, the change-or-bind mode and what to do once the phone is saved.
 */
package com.cn.quanerel.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.yzl.countdown_library.CountDownButton;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.BindPhoneConditionInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

/**
 * Description: 绑定手机号，第二步，获取并输入验证码
 */
public abstract class SZBaseBindPhoneStep2Activity extends SZBaseActivity implements SZInterfaceActivity {

    public TextView txtPhone;
    public ClearEditText edtCode;
    public CountDownButton btnGetCode;
    public Button btnBind;

    /**
     * Holds the old and new phone from the previous step; when it is null the screen finishes at
     * once in onChildViewCreated.
     */
    public BindPhoneConditionInfo conditionInfo;


    @Override
    public int onGetChildView() {
        return R.layout.activity_bind_phone_step2;
    }

    @Override
    public void onBindChildViews() {
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        edtCode = (ClearEditText) findViewById(R.id.edtCode);
        btnGetCode = (CountDownButton) findViewById(R.id.btnGetCode);
        btnBind = (Button) findViewById(R.id.btnBind);
    }

    @Override
    public void onBindChildListeners() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgCode();
            }
        });

        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        // The extra is read before anything else because every later step reads conditionInfo;
        // without it the screen closes before the title or text are set.
        conditionInfo = (BindPhoneConditionInfo) this.getSerializableExtra();
        if (conditionInfo == null) {
            finish();
            return;
        }
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        if (isChangeMode()) {
            setTitleTxt("更换手机");
        } else {
            setTitleTxt("绑定手机");
        }

        // Only a masked form of the new phone is shown, built by SZUtil.getHidePhoneStr.
        txtPhone.setText("手机号：" + SZUtil.getHidePhoneStr(conditionInfo.getNewPhone()));
    }

    @Override
    public void onReloadData(boolean showLoading) {

    }

    private void sendMsgCode() {
        // A number that fails SZValidatorUtil.isMobile resets the countdown button to state 1,
        // shows an error and closes the screen instead of requesting a code.
        if (!SZValidatorUtil.isMobile(conditionInfo.getNewPhone())) {
            btnGetCode.changeState(1);
            SZToast.error("手机号失效，请重试！");
            finish();
            return;
        }

        sendMsgCode(conditionInfo.getNewPhone());
    }

    /**
     * 发送验证码
     */
    public void sendMsgCode(String mobile) {
        // On success the countdown starts and the bind button is enabled, so binding follows a
        // sent code; on error the button returns to state 1 so the user can ask again.
        Observable<String> result = SZRetrofitManager.getInstance().getSZRequest().getVerificationCodeV2(mobile);
        request(result, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                closeBar();
                btnGetCode.changeState(1);
            }

            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                SZToast.success(getString(R.string.success_send_msg_code));
                btnGetCode.start();
                btnBind.setEnabled(true);
            }
        });
    }

    /**
     * Lets subclasses drive the countdown themselves; showCountDown also enables binding, just as
     * a successful send does.
     */
    public void resetCountDown() {
        btnGetCode.changeState(1);
    }

    public void showCountDown() {
        btnGetCode.start();
        btnBind.setEnabled(true);
    }

    public void submit() {
        // The code is trimmed, so input of only spaces counts as empty and stops here with a
        // warning.
        String code = edtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SZToast.warning("请输入验证码！");
            return;
        }

        // Disabled before the request so a second tap cannot submit twice; both response handlers
        // enable it again.
        btnBind.setEnabled(false);
        bind(code);
    }

    /**
     * 保存绑定手机号
     *
     * @param code 验证码
     */
    public void bind(String code) {
        showBarTransparentStyle();

        String phoneOld = conditionInfo.getOldPhone();
        String phoneNew = conditionInfo.getNewPhone();

        // Change mode needs both old and new phone; bind mode needs only the new one and sends an
        // empty old phone.
        if (this.isChangeMode()) {
            if (TextUtils.isEmpty(phoneOld) || TextUtils.isEmpty(phoneNew)) {
                SZToast.error("手机号已失效，请重试！");
                finish();
                return;
            }

        } else {
            if (TextUtils.isEmpty(phoneNew)) {
                SZToast.error("手机号已失效，请重试！");
                finish();
                return;
            }
            // A first binding has no previous number, so an empty string is sent whatever the
            // extra held.
            phoneOld = "";
        }

        // The server checks the code; getCurrentUserId says whose account is updated.
        Observable<String> result = SZRetrofitManager.getInstance().getSZRequest().updateBindingConsumerPhoneV2(this.getCurrentUserId(), phoneOld, phoneNew, code);
        request(result, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                btnBind.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                btnBind.setEnabled(true);
                bindSuccess();
            }
        });
    }

    /**
     * 绑定成功
     */
    public void bindSuccess() {

        // The subclass learns of the new phone before the alert appears, so its save does not wait
        // for the user to tap the button.
        onPhoneSaveSuccess(conditionInfo.getNewPhone());

        showSuccessAlert(this.isChangeMode() ? "手机更换成功" : "手机绑定成功", this.isChangeMode() ? "您可以使用新手机号了" : "您的帐号安全等级提升，以后可以使用手机号登录了", "知道了", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // These steps run only when the button is tapped; setCancelable(false) keeps back
                // or an outside tap from closing the alert without the event being posted.
                EventBus.getDefault().post(new SZCommonEvent<String>(36870, conditionInfo.getNewPhone()));
                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        }).setCancelable(false);
    }

    //获取用户id
    public abstract String getCurrentUserId();

    //保存手机号成功
    public abstract void onPhoneSaveSuccess(String phone);

    //是否为更新绑定手机号模式
    public abstract boolean isChangeMode();
}
