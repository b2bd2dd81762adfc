/*
 * Runs the personal tab: a header that shows either a login prompt or a user card styled for gold,
 * silver or ordinary members, plus entries that open other screens, share the app or start a scan.
 * onGetChildView supplies the layout, onBindChildViews fills the view fields, and
 * onBindChildListeners routes their clicks to onClick. The listener hook dereferences the fields
 * that the binding hook fills, so binding has to happen first. judgeLoginStatus repaints the
 * header from the current user state; it runs on view creation, resume and visibility, and again
 * after getVipUserInfoMy stores a freshly fetched VIP list.
 */
package com.cn.quanerel.account.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AboutUsActivity;
import com.cn.quanerel.account.activity.BuyMultiVipActivity;
import com.cn.quanerel.account.activity.FeedbackActivity;
import com.cn.quanerel.account.activity.HelpActivity;
import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.activity.ManageAccountBookListActivity;
import com.cn.quanerel.account.activity.ScanActivity;
import com.cn.quanerel.account.activity.SettingActivity;
import com.cn.quanerel.account.activity.UserInfoActivity;
import com.cn.quanerel.account.activity.WebActivity;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header for logged-out users; judgeLoginStatus always shows exactly one of this and
     * rltMyTopUser.
     */
    private RelativeLayout rltMyTopUnLogin;
    private RelativeLayout rltMyTopUser;
    private ImageView imgVip;
    private TextView txtNickname;
    /**
     * Membership and expiry line, visible for gold and silver members and hidden for ordinary
     * users.
     */
    private TextView txtVipDesc;
    private CustomShapeImageView imgAvatar;
    private RelativeLayout rltRecommend;
    private RelativeLayout rltCommentRating;
    private RelativeLayout rltHelp;
    private RelativeLayout rltFeedback;
    private RelativeLayout rltPrivacyPolicy;
    private RelativeLayout rltServiceAgreement;
    private RelativeLayout rltAboutUs;
    private ImageButton imgBtnSetting;
    /**
     * Created in onChildViewCreated; judgeLoginStatus loads the avatar through it, so it must
     * exist before any logged-in repaint.
     */
    private SZImageLoader imageLoader;
    /**
     * Label on the VIP centre entry: "续费VIP" for gold or silver members, "成为VIP" for everyone
     * else.
     */
    private TextView txtVipCenterDesc;

    /**
     * Fetches the VIP list, stores it and repaints the header so membership styling follows the
     * server's answer.
     */
    private void getVipUserInfoMy() {
        // Logged-out users trigger no request at all.
        if (isLogin(false)) {
            request(getRequest().getVipList(), new ResponseListener(false) {
                @Override
                public void onResponseError(int errorType, String message) {

                }

                @Override
                public void onResponseSuccess(String jsonObject) {
                    // Gson needs the TypeToken to keep the generic element type, so it can build a
                    // List of VipInfo rather than untyped maps.
                    List<VipInfo> vipInfos = new Gson().fromJson(jsonObject, new TypeToken<List<VipInfo>>() {
                    }.getType());
                    // An empty or invalid list is stored as null instead of as the parsed value.
                    if (SZValidatorUtil.isValidList(vipInfos)) {
                        MyFragment.this.setVipInfoList(vipInfos);
                    } else {
                        setVipInfoList(null);
                    }
                    // Repaints only after storing, so the gold and silver checks read the new
                    // list.
                    judgeLoginStatus();
                }
            });
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.fragment_my;
    }

    @Override
    public void onBindChildViews() {
        rltMyTopUnLogin = (RelativeLayout) findViewById(R.id.rltMyTopUnLogin);
        rltMyTopUser = (RelativeLayout) findViewById(R.id.rltMyTopUser);
        imgVip = (ImageView) findViewById(R.id.imgVip);
        txtNickname = (TextView) findViewById(R.id.txtNickname);
        txtVipDesc = (TextView) findViewById(R.id.txtVipDesc);
        txtVipCenterDesc = (TextView) findViewById(R.id.txtVipCenterDesc);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.imgAvatar);
        rltRecommend = (RelativeLayout) findViewById(R.id.rltRecommend);
        rltCommentRating = (RelativeLayout) findViewById(R.id.rltCommentRating);
        rltHelp = (RelativeLayout) findViewById(R.id.rltHelp);
        rltFeedback = (RelativeLayout) findViewById(R.id.rltFeedback);
        rltPrivacyPolicy = (RelativeLayout) findViewById(R.id.rltPrivacyPolicy);
        rltServiceAgreement = (RelativeLayout) findViewById(R.id.rltServiceAgreement);
        rltAboutUs = (RelativeLayout) findViewById(R.id.rltAboutUs);
        imgBtnSetting = (ImageButton) findViewById(R.id.imgBtnSetting);
    }

    @Override
    public void onBindChildListeners() {
        rltRecommend.setOnClickListener(this);
        rltCommentRating.setOnClickListener(this);
        rltHelp.setOnClickListener(this);
        rltFeedback.setOnClickListener(this);
        rltPrivacyPolicy.setOnClickListener(this);
        rltServiceAgreement.setOnClickListener(this);
        rltAboutUs.setOnClickListener(this);
        imgBtnSetting.setOnClickListener(this);
        rltMyTopUnLogin.setOnClickListener(this);
        rltMyTopUser.setOnClickListener(this);
        findViewById(R.id.lltVipCenter).setOnClickListener(this);
        findViewById(R.id.lltContactUsVip).setOnClickListener(this);
        findViewById(R.id.lltAccountBookManageList).setOnClickListener(this);
        findViewById(R.id.lltScan).setOnClickListener(this);
    }

    @Override
    public void onChildViewCreated() {
        // The spacer view's layout params are changed in place so its height matches the status
        // bar and the header sits below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.viewStatusBarSpace).getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        imageLoader = new SZImageLoader(this);
        // First repaint; it runs after imageLoader is built because the logged-in branch uses it.
        judgeLoginStatus();
    }

    private void judgeLoginStatus() {
        // Skips repainting until isPrepared reports ready, because every branch below touches
        // bound view fields and callbacks such as a network response can arrive at any time.
        if (isPrepared()) {
            if (isLogin(false)) {
                rltMyTopUser.setVisibility(View.VISIBLE);
                rltMyTopUnLogin.setVisibility(View.GONE);
                txtNickname.setText(getUserInfo().getNickname());
                imageLoader.load(imgAvatar, getUserInfo().getAvatar(), R.mipmap.ic_default_avatar);

                // Gold is tested before silver, so a user who holds both is shown with the gold
                // styling.
                if (isGoldVip(false)) {
                    setGoldVipUserView();
                    txtVipCenterDesc.setText("续费VIP");
                } else if (UserManager.getInstance().isSilverVip()) {
                    setSilverVipUserView();
                    txtVipCenterDesc.setText("续费VIP");
                } else {
                    setNormalUserView();
                    txtVipCenterDesc.setText("成为VIP");
                }
            } else {
                // Only the two headers are toggled; the hidden user card keeps its last contents.
                rltMyTopUser.setVisibility(View.GONE);
                rltMyTopUnLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each style method sets every property the other styles change, because the same views are
     * restyled when membership changes; for example, the normal style sets the border width back
     * to 0 after a gold border.
     */
    private void setGoldVipUserView() {
        imgAvatar.setBorderWidth(SZUtil.dip2px(3.0F));
        imgAvatar.setBorderColor(Color.parseColor("#FFE353"));
        // Invalidate forces the custom image view to redraw with the new border.
        imgAvatar.invalidate();

        imgVip.setVisibility(View.VISIBLE);
        imgVip.setImageResource(R.mipmap.my_vip_icon_gold);
        txtVipDesc.setTextColor(Color.parseColor("#FFCB8D"));
        txtNickname.setTextColor(getResources().getColor(R.color.colorGold));

        findViewById(R.id.txtNormalUserDesc).setVisibility(View.GONE);
        txtVipDesc.setVisibility(View.VISIBLE);
        // memberValidityTime goes into Date(long), so it is read as milliseconds since the epoch
        // before Util.getTimeShow formats it.
        txtVipDesc.setText("黄金会员 " + Util.getTimeShow(new Date(getGoldVipInfo().getMemberValidityTime())) + "到期");
        rltMyTopUser.setBackgroundResource(R.mipmap.bg_my_vip_user);
    }

    /**
     * No border colour is set here because the border width is zero.
     */
    private void setNormalUserView() {
        imgAvatar.setBorderWidth(0);
        imgAvatar.invalidate();

        imgVip.setVisibility(View.GONE);
        // Resets the nickname colour that the gold style may have left.
        txtNickname.setTextColor(getResources().getColor(android.R.color.white));

        findViewById(R.id.txtNormalUserDesc).setVisibility(View.VISIBLE);
        txtVipDesc.setVisibility(View.GONE);
        rltMyTopUser.setBackgroundResource(R.mipmap.bg_my_normal_user);
    }

    /**
     * Uses the same background as ordinary users and differs from them by border, icon and expiry
     * text.
     */
    private void setSilverVipUserView() {
        imgAvatar.setBorderWidth(SZUtil.dip2px(3.0F));
        imgAvatar.setBorderColor(Color.parseColor("#C3CBDA"));
        imgAvatar.invalidate();

        imgVip.setVisibility(View.VISIBLE);
        imgVip.setImageResource(R.mipmap.my_vip_icon_silver);
        txtNickname.setTextColor(getResources().getColor(android.R.color.white));

        findViewById(R.id.txtNormalUserDesc).setVisibility(View.GONE);
        // Resets the description colour the gold style may have set.
        txtVipDesc.setTextColor(getResources().getColor(android.R.color.white));
        txtVipDesc.setVisibility(View.VISIBLE);
        txtVipDesc.setText("白银会员 " + Util.getTimeShow(new Date(UserManager.getInstance().getSilverVipInfo().getMemberValidityTime())) + "到期");
        rltMyTopUser.setBackgroundResource(R.mipmap.bg_my_normal_user);
    }

    /**
     * Left empty; the header is refreshed by onResume and onVisible instead.
     */
    @Override
    public void onReloadData(boolean isNetWorkAvailable) {

    }

    @Override
    public void onClick(View v) {
        // Entries that need an account pass true to isLogin or isGoldVip here, while passive
        // refreshes pass false.
        switch (v.getId()) {
            case R.id.lltScan: {
                if (isLogin(true)) {
                    // The scan screen opens only after the camera permission helper reports
                    // success; if the permission prompt is cancelled, a warning toast is shown
                    // instead.
                    requestPermission(getString(R.string.permission_scan_account), new RequestCameraPermissionHelper(getActivity(), new RequestPermissionViewP() {
                        @Override
                        public void onPermissionRequestSuccess(String[] permissions) {
                            startActivity(ScanActivity.class);
                        }

                        @Override
                        public void onRequestPermissionAlertCancelled(String[] permissions) {
                            SZToast.warningLong("请开启相机摄像头权限再使用！");
                        }
                    }));
                }
            }
            break;
            case R.id.lltAccountBookManageList: {
                if (isLogin(true)) {
                    startActivity(ManageAccountBookListActivity.class);
                }
            }
            break;
            case R.id.lltVipCenter: {
                if (isLogin(true)) {
                    // Users who hold only silver open the purchase screen with "SILVER_MEMBER";
                    // all others open it with no argument.
                    if (UserManager.getInstance().isOnlySilverVip()) {
                        startActivity("SILVER_MEMBER", BuyMultiVipActivity.class);
                    } else {
                        startActivity(BuyMultiVipActivity.class);
                    }
                }
            }
            break;
            case R.id.lltContactUsVip: {
                // Customer service is offered only when isGoldVip(true) passes.
                if (isGoldVip(true)) {
                    ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
                }
            }
            break;
            case R.id.rltMyTopUser: {
                if (isLogin(true)) {
                    startActivity(UserInfoActivity.class);
                }
            }
            break;
            // No login check here, since judgeLoginStatus shows this header only while logged out.
            case R.id.rltMyTopUnLogin: {
                startActivity(LoginActivity.class);
            }
            break;
            // Settings, help, feedback, agreements and about open regardless of login state.
            case R.id.imgBtnSetting: {
                startActivity(SettingActivity.class);
            }
            break;
            //推荐
            case R.id.rltRecommend: {
                showRecommendShare();
            }
            break;
            //评分
            case R.id.rltCommentRating: {
                SZUtil.launchCurrentAppStoreForComment(getActivity());
            }
            break;
            //帮助
            case R.id.rltHelp: {
                startActivity(HelpActivity.class);
            }
            break;
            //反馈
            case R.id.rltFeedback: {
                startActivity(FeedbackActivity.class);
            }
            break;
            //隐私协议
            case R.id.rltPrivacyPolicy: {
                // WebActivity receives the page URL as the first argument.
                startActivity("http://license.agreement-host.example/agreement/1319203283386007553.html", WebActivity.class);
            }
            break;
            //服务协议
            case R.id.rltServiceAgreement: {
                startActivity("http://license.agreement-host.example/agreement/1319203424343982081.html", WebActivity.class);
            }
            break;
            //关于
            case R.id.rltAboutUs: {
                startActivity(AboutUsActivity.class);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repaints in case the login or membership state changed while another screen was on top.
        judgeLoginStatus();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        setStatusBarTextColorStyle(true);
        // Repaints at once from the stored state, then getVipUserInfoMy repaints again if its
        // request succeeds.
        judgeLoginStatus();
        getVipUserInfoMy();
    }

    //分享推荐好友
    private void showRecommendShare() {
        List<CtrlItem> ctrlItems = new ArrayList<>();
        // Each item stores its own string resource id as its value, so the handler can tell the
        // choice apart from its position; the insertion order sets the menu order.
        ctrlItems.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
        ctrlItems.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
        ctrlItems.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
        ctrlItems.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));
        showBottomCtrl(ctrlItems, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int selectIndex, CtrlItem ctrlItem) {
                // getValue returns text, so it is parsed back to the resource id before the
                // switch; a value matching no case does nothing.
                switch (Integer.parseInt(ctrlItem.getValue())) {
                    case R.string.qq_friend: {
                        // The QQ shares pass the preview image as a URL.
                        ShareQQ.getInstance().shareQQ(getActivity(), "朋友，这款记账app非常简单实用，亲测力荐！", "记账方便，还可以共享账本给其他人，让大家一起来记录。", "http://www.download-site.example/#/Download?dpId=0001b2deb90611ea9731", "https://cdn.image-host.example/upload/20200301/61002c6c19694105790f26746f9962dc.png");
                    }
                    break;
                    case R.string.qqzone: {
                        ShareQQ.getInstance().shareQZone(getActivity(), "朋友，这款记账app非常简单实用，亲测力荐！", "记账方便，还可以共享账本给其他人，让大家一起来记录。", "http://www.download-site.example/#/Download?dpId=0001b2deb90611ea9731", "https://cdn.image-host.example/upload/20200301/61002c6c19694105790f26746f9962dc.png");
                    }
                    break;
                    case R.string.wechat_friend: {
                        // The WeChat shares pass a thumbnail bitmap instead, decoded from the app
                        // icon on every tap.
                        ShareWeChat.getInstance().shareFriend("朋友，这款记账app非常简单实用，亲测力荐！", "记账方便，还可以共享账本给其他人，让大家一起来记录。", "http://www.download-site.example/#/Download?dpId=0001b2deb90611ea9731", Util.createBitmapThumbnail(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_app)));
                    }
                    break;
                    case R.string.wechat_circle: {
                        ShareWeChat.getInstance().shareCircle("朋友，这款记账app非常简单实用，亲测力荐！", "记账方便，还可以共享账本给其他人，让大家一起来记录。", "http://www.download-site.example/#/Download?dpId=0001b2deb90611ea9731", Util.createBitmapThumbnail(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_app)));
                    }
                    break;
                }
            }
        }, getString(R.string.txt_recommend_friend), false);
    }
}
