/*
 * Settings screen that shows and changes locally stored preferences through Util: the home
 * statistics mode, the money display mode, whether the bookkeeper nickname is shown, and the
 * password lock. Labels and switches are always read back from Util after a change rather than
 * trusted from the widget. The two mode labels are redrawn on event-bus events, and the password
 * rows are redrawn on resume and on their own event. Those rows cover the lock switch, changing
 * the password and the recovery e-mail.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.Const;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 通用设置：首页收支显示、金额小数显示、记账人昵称、密码保护（黄金会员）、回收站
 */
public class CommonSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtHomeStatisticsMode;
    private TextView txtMoneyShowMode;
    private Switch switchShowNickname;
    private Switch switchUsePassword;
    /**
     * Both this row and rltPasswordEmail are hidden whenever the lock is off, so their click cases
     * only run while a password exists.
     */
    private View rltChangeUsePassword;
    private View rltPasswordEmail;
    /**
     * Shows the stored recovery e-mail, or "未设置" when none is valid.
     */
    private TextView txtPasswordEmail;

    @Override
    public int onGetChildView() {
        return R.layout.activity_common_setting;
    }

    @Override
    public void onBindChildViews() {
        txtHomeStatisticsMode = (TextView) findViewById(R.id.txtHomeStatisticsMode);
        txtMoneyShowMode = (TextView) findViewById(R.id.txtMoneyShowMode);
        switchShowNickname = (Switch) findViewById(R.id.switchShowNickname);
        switchUsePassword = (Switch) findViewById(R.id.switchUsePassword);
        rltChangeUsePassword = findViewById(R.id.rltChangeUsePassword);
        rltPasswordEmail = findViewById(R.id.rltPasswordEmail);
        txtPasswordEmail = (TextView) findViewById(R.id.txtPasswordEmail);
    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.rltHomeStatisticsMode).setOnClickListener(this);
        findViewById(R.id.rltMoneyShowMode).setOnClickListener(this);
        findViewById(R.id.rltShowNickname).setOnClickListener(this);
        findViewById(R.id.rltUsePassword).setOnClickListener(this);
        rltChangeUsePassword.setOnClickListener(this);
        rltPasswordEmail.setOnClickListener(this);
        findViewById(R.id.rltRecycleBin).setOnClickListener(this);
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_common_setting);
        // Registration is what lets onCommonEvent refresh the labels after the mode pickers change
        // a setting.
        registEventBus();
        setModeView();
        // The switch only mirrors the stored flag; the row click in onClick is what changes it.
        switchShowNickname.setChecked(Util.isShowAccountNicknamne());
    }

    /**
     * The password flow and the e-mail screen are other activities, so the password rows are
     * redrawn whenever this screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUsePasswordView();
    }

    /**
     * Nothing here comes from the network, so a reload has nothing to fetch.
     */
    @Override
    public void onReloadData(boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltHomeStatisticsMode:
                showHomeStatisticsModeCtrlList();
                break;
            case R.id.rltMoneyShowMode:
                showMoneyShowModeCtrlList();
                break;
            case R.id.rltShowNickname:
                // Flips the stored value, then sets the switch from a fresh read so switch and
                // storage cannot drift apart. For example, stored true becomes false and the
                // switch is unchecked.
                Util.setIsShowAccountNicknamne(!Util.isShowAccountNicknamne());
                switchShowNickname.setChecked(Util.isShowAccountNicknamne());
                break;
            case R.id.rltUsePassword:
                // Turning the lock off clears it directly, while turning it on needs gold
                // membership and goes through the set-password flow.
                if (Util.judgeIsUsePassword()) {
                    // 关闭密码保护：清除本地密码
                    Util.setUsePassword(null);
                    SZToast.success("已关闭密码保护");
                    // No other screen is involved here, so the rows are redrawn at once rather
                    // than waiting for onResume.
                    setUsePasswordView();
                } else if (UserManager.getInstance().isGoldVip()) {
                    // The lock only works for valid gold members (Util.judgeIsUsePassword).
                    startActivity(SetUsePasswordStepOneActivity.class);
                } else {
                    // Lock off and no gold membership: the user is offered membership instead of
                    // the password flow.
                    showBuyVipAlert();
                }
                break;
            case R.id.rltChangeUsePassword:
                // The current password is asked first, then the new one is set.
                openCheckUsePassword(SetUsePasswordStepOneActivity.class);
                break;
            case R.id.rltPasswordEmail:
                openCheckUsePassword(SetPasswordEmailActivity.class);
                break;
            case R.id.rltRecycleBin:
                if (isLogin(true)) {
                    startActivity(AccountRecycleBinActivity.class);
                }
                break;
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Events 4135 and 4136 redraw both mode labels and 4137 redraws the password rows; any
        // other event is ignored.
        switch (event.getEvent()) {
            case 4135:
            case 4136:
                setModeView();
                break;
            case 4137:
                setUsePasswordView();
                break;
        }
    }

    private void setModeView() {
        // Any value other than the three listed, including the monthly mode, shows "按月统计".
        switch (Util.getHomeStatisticsMode()) {
            case Const.WEEK_HOME_STATISTICS_MODE:
                txtHomeStatisticsMode.setText("按周统计");
                break;
            case Const.YEAR_HOME_STATISTICS_MODE:
                txtHomeStatisticsMode.setText("按年统计");
                break;
            case Const.ALL_HOME_STATISTICS_MODE:
                txtHomeStatisticsMode.setText("按全部时间统计");
                break;
            default:
                txtHomeStatisticsMode.setText("按月统计");
                break;
        }
        // The constant is on the left, so a null stored mode does not throw and shows "末位始终显示".
        if (Const.INT_MONEY_SHOW_MODE.equals(Util.getMoneyShowMode())) {
            txtMoneyShowMode.setText("整数时不显示小数");
        } else {
            txtMoneyShowMode.setText("末位始终显示");
        }
    }

    /**
     * Changing the password and the recovery e-mail are offered only while the lock is on.
     */
    private void setUsePasswordView() {
        // One read feeds the switch and both rows, so they always agree.
        boolean isUsePassword = Util.judgeIsUsePassword();
        switchUsePassword.setChecked(isUsePassword);
        rltChangeUsePassword.setVisibility(isUsePassword ? View.VISIBLE : View.GONE);
        rltPasswordEmail.setVisibility(isUsePassword ? View.VISIBLE : View.GONE);
        String email = Util.getEmailUsePassword();
        txtPasswordEmail.setText(SZValidatorUtil.isValidString(email) ? email : "未设置");
    }
}
