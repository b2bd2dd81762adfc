/*
 * Collects feedback text and an optional contact and sends them, together with a user id and the
 * app version code, in one request. submit rejects blank content, disables the submit button while
 * the request runs, and closes the screen on success. The user id comes from the subclass through
 * getCurrentUserId.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;

/**
 * Base feedback form: content must be non-blank, contact is optional, and subclasses supply the
 * user id through getCurrentUserId().
 */
public abstract class SZFeedbackActivity extends SZBaseActivity implements SZInterfaceActivity {

    public RangeEditText rangeEdtTxt;
    public EditText edtContact;
    public Button btnSubmit;

    @Override
    public void onBindChildListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Only shows a warning when RangeEditText reports the input out of range; the text itself
        // is left as it is.
        rangeEdtTxt.setOnInputOutRangeListener(new RangeEditText.OnInputOutOfRangeListener() {
            @Override
            public void onOutOfRange() {
                SZToast.warning(getString(R.string.txt_feedback_limit));
            }
        });
    }

    @Override
    public void onBindChildViews() {
        rangeEdtTxt = (RangeEditText)findViewById(R.id.rangeEdtTxt);
        edtContact = (EditText)findViewById(R.id.edtContact);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        setTitleTxt(R.string.txt_feedback);
        showBackImgLeft(getBackImgLeft());
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_feedback;
    }

    /**
     * Nothing is loaded from the server before the form is filled in, so a reload has no work to
     * do.
     */
    @Override
    public void onReloadData(boolean isRefresh) {

    }

    public void submit() {
        // Both values are trimmed, so content made only of spaces reaches the check below as an
        // empty string.
        String content = rangeEdtTxt.getText().trim();
        String contact = edtContact.getText().toString().trim();
        if(!SZValidatorUtil.isValidString(content)) {
            SZToast.warning(getString(R.string.error_feedback_empty));
            return;
        }
        // The button stays disabled until the request fails, which blocks double submission; on
        // success the activity finishes instead of enabling it again.
        btnSubmit.setEnabled(false);
        showBar();
        // The version code is sent as a decimal string, for example 42 becomes "42"; contact may
        // be an empty string when the field was left blank.
        SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance().getSZRequest().submitFeedbackV2(getCurrentUserId(), content, String.valueOf(SZUtil.getVersionCode()), contact), getRequestTag(), new SZCommonResponseListener(false) {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                closeBar();
                btnSubmit.setEnabled(true);
                SZToast.error(getString(R.string.error_net_work));
            }

            @Override
            public void onResponseSuccess(String result) {
                closeBar();
                SZToast.success(getString(R.string.txt_feedback_success));
                finish();
            }
        });
    }

    public abstract String getCurrentUserId();
}
