/*
 * Abstract push-notification settings screen: it loads the push config list from the server,
 * builds one name-and-switch row per entry, and sends an update whenever a switch is flipped. Each
 * row's PushConfigInfo is changed only after the server accepts the update. A failed update flips
 * the switch back without sending another request.
 */
package com.cn.quanerel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.PushConfigInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 推送通知设置
 */
public abstract class SZPushNoticeActivity extends SZBaseActivity implements SZInterfaceActivity {

    public LinearLayout lltPushNoticeList;

    private List<PushConfigInfo> pushConfigInfoList;


    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onBindChildViews() {
        lltPushNoticeList = findViewById(R.id.lltPushNoticeList);
    }


    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_push_notice);

        // The first load goes through the same reload path that a retry uses.
        onReloadData(false);
    }


    @Override
    public int onGetChildView() {
        return R.layout.activity_push_notice;
    }

    @Override
    public void onReloadData(boolean isRefresh) {
        showBarTransparentStyle();

        request(SZRetrofitManager.getInstance().getSZRequest().getPushConfigList(), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);
                // The body is parsed as a JSON array of PushConfigInfo; the TypeToken keeps the
                // generic element type for Gson.
                pushConfigInfoList = new Gson().fromJson(json, new TypeToken<List<PushConfigInfo>>() {
                }.getType());
                initView();
            }

            @Override
            public void onResponseError(int errCode, String errMsg) {
                showErrorWithMsg(errCode, errMsg);
            }
        });
    }

    private void initView() {
        // Clearing first keeps a reload from stacking a second copy of every row.
        lltPushNoticeList.removeAllViews();
        for (PushConfigInfo pushConfigInfo : pushConfigInfoList) {
            lltPushNoticeList.addView(getConfigView(pushConfigInfo));
        }
    }

    private View getConfigView(final PushConfigInfo pushConfigInfo) {
        View configView = LayoutInflater.from(this).inflate(R.layout.item_push_config_view, null);
        TextView txtPushConfigName = configView.findViewById(R.id.txtPushConfigName);
        final Switch switchPushConfigStatus = configView.findViewById(R.id.switchPushConfigStatus);

        txtPushConfigName.setText(pushConfigInfo.getAppName());
        // A switch shows on when the entry is not closed; it is set before the listener is
        // attached, so filling the row sends no request.
        switchPushConfigStatus.setChecked(!pushConfigInfo.isClose());
        switchPushConfigStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateConfig(switchPushConfigStatus, pushConfigInfo);
            }
        });


        return configView;
    }

    /**
     * 更新配置，失败时将开关恢复原状态
     */
    private void updateConfig(final Switch switchPushConfigStatus, final PushConfigInfo pushConfigInfo) {
        showBarTransparentStyle();

        // The listener fires after the switch has changed, so !isChecked is the new closed flag:
        // turning a switch off gives isChecked false and sends true.
        request(SZRetrofitManager.getInstance().getSZRequest().updateConfigPush(!switchPushConfigStatus.isChecked(), pushConfigInfo.getApcType()), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String json) {
                closeBar();
                // The local entry follows the server only after success, so a failed request
                // leaves it unchanged.
                pushConfigInfo.setIsClose(!switchPushConfigStatus.isChecked());
            }

            @Override
            public void onResponseError(int errCode, String errMsg) {
                closeBar();
                // The listener is removed around the revert so setChecked does not call
                // updateConfig again, then reattached for the same row; e.g. a failed turn-off
                // sets the switch back on silently.
                switchPushConfigStatus.setOnCheckedChangeListener(null);
                switchPushConfigStatus.setChecked(!switchPushConfigStatus.isChecked());
                switchPushConfigStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        updateConfig(switchPushConfigStatus, pushConfigInfo);
                    }
                });


            }
        });
    }
}
