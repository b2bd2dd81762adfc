/*
 * Drives a membership purchase screen offering two tiers, gold and silver, each with its own price
 * list, a privilege comparison table and a choice of payment channel. Setup in onChildViewCreated
 * calls onReloadData: a logged-in user first has their membership status loaded into UserManager
 * and then the prices, while a guest goes straight to prices. The price response fills the four
 * tier lists and builds the comparison columns. It then applies the tier held in vipTypeCheck,
 * which rebuilds the price adapter, picks the first price and refreshes the payment options
 * through showPayType. Paying submits an order and hands the response to PayManager; a cancelled
 * payment sets isCancelPay, which showRetentionVip reads when the user backs out, to offer a
 * retention price instead.
 */
package com.cn.quanerel.userinfo.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.bean.VipPrivilegeInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.VipMultiAdp;
import com.cn.quanerel.userinfo.bean.VipPowerInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class SZBuyMultiVipActivity extends SZBaseActivity implements View.OnClickListener {
    private ImageView imgBackSub;
    private TextView txtGetInvoice;
    private TextView txtNoVip;
    private LinearLayout lltUser;
    private CustomShapeImageView imgAvatar;
    private TextView txtNickname;
    private LinearLayout lltVipDate;
    private TextView txtVipDate;
    /**
     * Regular, non-retention prices whose fpTag is GOLD_MEMBER, in response order; replaced by a
     * new list on every price load.
     */
    public List<VipPriceInfo> goldVipPriceInfoList;
    public List<VipPriceInfo> silverVipPriceInfoList;
    /**
     * Prices flagged as retention offers, kept out of the purchase list; only the first of each
     * list is used, by the back-press retention dialog.
     */
    private List<VipPriceInfo> goldVipRetentionPriceInfoList;
    private List<VipPriceInfo> silverVipRetentionPriceInfoList;
    /**
     * Price the order is placed for; null when the selected tier has no regular prices, which
     * hides every payment option and makes the pay button stop with a warning.
     */
    public VipPriceInfo vipPriceInfoCheck;
    private RecyclerView recyclerViewVip;
    private RelativeLayout rltAlipay;
    private ImageView chkAliPay;
    private RelativeLayout rltWechatPay;
    private ImageView chkWechatPay;
    /**
     * Channel code sent with the order: WXPAY_APP, ALIPAY, or null when the selected price offers
     * neither; any value other than ALIPAY makes PayManager use WeChat.
     */
    public String payType;
    private Button btnPay;
    private LinearLayout lltProtocol;
    private CheckBox chkBoxAgree;
    private TextView txtVipProtocol;
    private LinearLayout lltContinuePay;
    private TextView txtVipContinueProtocol;
    private TextView txtVipSkuNotes;
    private LinearLayout lltVipPrivilegeContrast;
    private LinearLayout lltGoldCheck;
    private LinearLayout lltGoldNormal;
    private LinearLayout lltSilverCheck;
    private LinearLayout lltSilverNormal;
    /**
     * Maps a tier code to the header and cell views of that tier's comparison column, so selecting
     * a tier can tint its own column and clear the other; filled in getPrivilegeInfoView and
     * replaced on each price load.
     */
    private Map<String, List<View>> vipBgViewMap;
    private ImageView imgVipCard;
    private ImageView imgVipType;

    private AlertWidget alertWidgetRetentionVip;
    /**
     * Set when a payment is cancelled; tells showRetentionVip that a cancel happened when the
     * subclass limits the retention dialog to that case.
     */
    public boolean isCancelPay = false;
    /**
     * Lazily created store named vip_bought that holds a purchase counter for each pair of user
     * and price id.
     */
    private SZXmlUtil xmlUtilVipBought;

    /**
     * Tier currently on show; taken from the launching intent's string extra, falling back to
     * gold, and updated when the user taps a tier tab.
     */
    private String vipTypeCheck = "GOLD_MEMBER";

    /**
     * 选择黄金会员
     */
    private void checkGoldVip() {
        // The Check and Normal layouts are the selected and unselected looks of the same tab, so
        // exactly one of each pair is visible.
        lltGoldCheck.setVisibility(View.VISIBLE);
        lltGoldNormal.setVisibility(View.GONE);
        lltSilverCheck.setVisibility(View.GONE);
        lltSilverNormal.setVisibility(View.VISIBLE);

        imgVipCard.setImageResource(R.mipmap.vip_card_gold);

        // Relies on vipBgViewMap already holding both GOLD_MEMBER and SILVER_MEMBER keys, which
        // getVipPrice sets up before it applies any tier.
        for (View blockView : vipBgViewMap.get("GOLD_MEMBER")) {
            blockView.setBackgroundColor(Color.parseColor("#FFF9F0"));
        }

        for (View blockView : vipBgViewMap.get("SILVER_MEMBER")) {
            blockView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only gold status is shown here, so a user who holds silver but not gold sees the
        // not-a-gold-member text on this tab.
        if (UserManager.getInstance().isGoldVip()) {
            txtNoVip.setVisibility(View.GONE);
            imgAvatar.setBorderColor(getResources().getColor(R.color.avatarGoldColor));
            imgVipType.setVisibility(View.VISIBLE);
            lltVipDate.setVisibility(View.VISIBLE);
            imgVipType.setImageResource(R.mipmap.vip_head_icon_gold);
            // getMemberValidityTime is passed to java.util.Date, so it is read as epoch
            // milliseconds.
            txtVipDate.setText(SZDateUtil.getShowDateAll(new Date(UserManager.getInstance().getGoldVipInfo().getMemberValidityTime())));
        } else {
            imgVipType.setVisibility(View.GONE);
            imgAvatar.setBorderColor(getResources().getColor(android.R.color.white));
            txtNoVip.setVisibility(View.VISIBLE);
            txtNoVip.setText("您还不是黄金会员，或已经过期");
            lltVipDate.setVisibility(View.GONE);
        }
        // Requests a redraw so the new avatar border colour takes effect.
        imgAvatar.invalidate();
        checkGoldVipList();
    }

    /**
     * Makes the first gold price the selection, installs a fresh adapter over the gold list and
     * refreshes the pay options; any earlier pick is reset, so returning to the gold tab always
     * starts at the first price.
     */
    private void checkGoldVipList() {
        if (SZValidatorUtil.isValidList(goldVipPriceInfoList)) {
            for (int i = 0; i < goldVipPriceInfoList.size(); i++) {
                // Leaves exactly one item checked: for three prices the flags become true, false,
                // false.
                goldVipPriceInfoList.get(i).setCheck(i == 0);
            }
            vipPriceInfoCheck = goldVipPriceInfoList.get(0);
        } else {
            vipPriceInfoCheck = null;
        }
        // A new adapter is built on each tab switch; its click listener reads the field
        // goldVipPriceInfoList at click time.
        VipMultiAdp vipAdp = new VipMultiAdp(getActivity(), goldVipPriceInfoList);
        vipAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter itemHolder, View view, int position) {
                // Clears every flag before setting the tapped one, keeping a single checked item,
                // then redraws all rows so the old highlight disappears.
                for (VipPriceInfo vipPriceInfo : goldVipPriceInfoList) {
                    vipPriceInfo.setCheck(false);
                }
                vipPriceInfoCheck = goldVipPriceInfoList.get(position);
                goldVipPriceInfoList.get(position).setCheck(true);
                vipAdp.notifyDataSetChanged();
                // Payment options depend on the chosen price, so they are recomputed on each tap,
                // which also resets any manual channel choice to the default.
                showPayType();
                SZManager.getInstance().onUMEvent("click_vip_sku", vipPriceInfoCheck.getFpName());
            }
        });
        // Refreshes the options for the new first price, or hides them all when the gold list is
        // empty.
        showPayType();
        recyclerViewVip.setAdapter(vipAdp);
    }

    /**
     * 选择白银会员
     */
    private void checkSilverVip() {
        // Mirrors checkGoldVip for silver: the same tab swap, column tint and header logic, with
        // the silver card, colours and texts.
        lltGoldCheck.setVisibility(View.GONE);
        lltGoldNormal.setVisibility(View.VISIBLE);
        lltSilverCheck.setVisibility(View.VISIBLE);
        lltSilverNormal.setVisibility(View.GONE);

        imgVipCard.setImageResource(R.mipmap.vip_card_silver);

        for (View blockView : vipBgViewMap.get("GOLD_MEMBER")) {
            blockView.setBackgroundColor(Color.TRANSPARENT);
        }

        for (View blockView : vipBgViewMap.get("SILVER_MEMBER")) {
            blockView.setBackgroundColor(Color.parseColor("#F5F5F7"));
        }

        // Only silver status is shown here, even for a user who also holds gold.
        if (UserManager.getInstance().isSilverVip()) {
            imgAvatar.setBorderColor(getResources().getColor(R.color.avatarSilverColor));
            imgVipType.setVisibility(View.VISIBLE);
            imgVipType.setImageResource(R.mipmap.vip_head_icon_silver);
            lltVipDate.setVisibility(View.VISIBLE);
            txtNoVip.setVisibility(View.GONE);
            txtVipDate.setText(SZDateUtil.getShowDateAll(new Date(UserManager.getInstance().getSilverVipInfo().getMemberValidityTime())));
        } else {
            imgVipType.setVisibility(View.GONE);
            imgAvatar.setBorderColor(getResources().getColor(android.R.color.white));
            txtNoVip.setVisibility(View.VISIBLE);
            txtNoVip.setText("您还不是白银会员，或已经过期");
            lltVipDate.setVisibility(View.GONE);
        }
        imgAvatar.invalidate();
        checkSilverVipList();
    }

    /**
     * Same selection and adapter setup as checkGoldVipList, applied to the silver list.
     */
    private void checkSilverVipList() {
        if (SZValidatorUtil.isValidList(silverVipPriceInfoList)) {
            for (int i = 0; i < silverVipPriceInfoList.size(); i++) {
                silverVipPriceInfoList.get(i).setCheck(i == 0);
            }
            vipPriceInfoCheck = silverVipPriceInfoList.get(0);
        } else {
            vipPriceInfoCheck = null;
        }
        VipMultiAdp vipAdp = new VipMultiAdp(getActivity(), silverVipPriceInfoList);
        vipAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter itemHolder, View view, int position) {
                for (VipPriceInfo vipPriceInfo : silverVipPriceInfoList) {
                    vipPriceInfo.setCheck(false);
                }
                vipPriceInfoCheck = silverVipPriceInfoList.get(position);
                silverVipPriceInfoList.get(position).setCheck(true);
                vipAdp.notifyDataSetChanged();
                showPayType();
                SZManager.getInstance().onUMEvent("click_vip_sku", vipPriceInfoCheck.getFpName());
            }
        });
        showPayType();
        recyclerViewVip.setAdapter(vipAdp);
    }

    /**
     * Builds one tier column of the comparison table: a bold header with the tier name, a divider,
     * then one cell per privilege. The tier comes from the first element, so the list must be
     * non-empty, and every cell is filed under that tier's key in vipBgViewMap, which must already
     * exist.
     */
    private View getPrivilegeInfoView(List<VipPrivilegeInfo> vipPrivilegeInfoList) {
        LinearLayout lltPrivilege = new LinearLayout(this);
        lltPrivilege.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the tier columns share equally whatever width the fixed
        // 100dp name column leaves; with two tiers, each gets half.
        lltPrivilege.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        lltPrivilege.setGravity(Gravity.CENTER);

        String txtColor;
        if ("GOLD_MEMBER".equalsIgnoreCase(vipPrivilegeInfoList.get(0).getVipType())) {
            txtColor = "#533C13";
        } else {
            txtColor = "#434343";
        }
        // The header is registered among the tinted views so it recolours together with the
        // column's cells.
        TextView txtVipType = getVipPrivilegeTxt(vipPrivilegeInfoList.get(0).getVipTypeName(), true, txtColor);
        vipBgViewMap.get(vipPrivilegeInfoList.get(0).getVipType()).add(txtVipType);
        lltPrivilege.addView(txtVipType);

        LinearLayout viewDivider = new LinearLayout(this);
        viewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewDivider.setBackgroundColor(Color.parseColor("#E9EAEC"));
        lltPrivilege.addView(viewDivider);

        for (VipPrivilegeInfo vipPrivilegeInfo : vipPrivilegeInfoList) {
            View txtPrivilege = getVipPrivilegeItem(vipPrivilegeInfo);
            lltPrivilege.addView(txtPrivilege);
            vipBgViewMap.get(vipPrivilegeInfoList.get(0).getVipType()).add(txtPrivilege);
        }
        return lltPrivilege;
    }

    /**
     * Builds the left column of row labels from one tier's privilege list; the labels line up with
     * the tier columns by index.
     */
    private View getPrivilegeNameView(List<VipPrivilegeInfo> vipPrivilegeInfoList) {
        LinearLayout lltPrivilegeTitle = new LinearLayout(this);
        lltPrivilegeTitle.setGravity(Gravity.CENTER);
        lltPrivilegeTitle.setOrientation(LinearLayout.VERTICAL);
        lltPrivilegeTitle.setLayoutParams(new LinearLayout.LayoutParams(SZUtil.dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtVipType = getVipPrivilegeTxt("特权", true, "#2E2F39");

        lltPrivilegeTitle.addView(txtVipType);

        LinearLayout viewDivider = new LinearLayout(this);
        viewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewDivider.setBackgroundColor(Color.parseColor("#E9EAEC"));
        lltPrivilegeTitle.addView(viewDivider);

        for (VipPrivilegeInfo vipPrivilegeInfo : vipPrivilegeInfoList) {
            // Each label row is 40dp plus a 1px divider, which matches a cell from
            // getVipPrivilegeItem that shows exactly one of icon or description.
            TextView txtPrivilege = getVipPrivilegeTxt(vipPrivilegeInfo.getPrivilegeName(), vipPrivilegeInfo.isBoldText(), "#2E2F39");
            lltPrivilegeTitle.addView(txtPrivilege);

            LinearLayout viewDivider2 = new LinearLayout(this);
            viewDivider2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            viewDivider2.setBackgroundColor(Color.parseColor("#E9EAEC"));
            lltPrivilegeTitle.addView(viewDivider2);
        }
        return lltPrivilegeTitle;
    }

    /**
     * Privilege groups from the subclass, one list per tier; the source of both the label column
     * and the tier columns.
     */
    private List<List<VipPrivilegeInfo>> vipPrivilegeInfoArrayList;

    /**
     * Loads every price, sorts them into the four tier lists, builds the comparison table and
     * applies the current tier; a failed request is reported through showErrorWithMsg.
     */
    private void getVipPrice() {
        request(SZRetrofitManager.getInstance().getSZRequest().getVipPriceV4(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int resultCode, String resultError) {
                showErrorWithMsg(resultCode, resultError);
            }

            @Override
            public void onResponseSuccess(String resultResponse) {
                // Reveals the page content that onChildViewCreated hid.
                isShowContent(true);
                List<VipPriceInfo> vipPriceInfoList = new Gson().fromJson(resultResponse, new TypeToken<List<VipPriceInfo>>() {
                }.getType());
                goldVipPriceInfoList = new ArrayList<>();
                silverVipPriceInfoList = new ArrayList<>();
                goldVipRetentionPriceInfoList = new ArrayList<>();
                silverVipRetentionPriceInfoList = new ArrayList<>();
                // Items are split first by the retention flag and then by fpTag; an empty tag, or
                // one other than the two tier codes, drops the item. Example: a retention item
                // tagged SILVER_MEMBER lands only in silverVipRetentionPriceInfoList.
                for (VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                    if (vipPriceInfo.isRetention()) {
                        if (SZValidatorUtil.isValidString(vipPriceInfo.getFpTag())) {
                            switch (vipPriceInfo.getFpTag()) {
                                case "GOLD_MEMBER":
                                    goldVipRetentionPriceInfoList.add(vipPriceInfo);
                                    break;
                                case "SILVER_MEMBER":
                                    silverVipRetentionPriceInfoList.add(vipPriceInfo);
                                    break;
                                default:
                            }
                        }
                    } else {
                        if (SZValidatorUtil.isValidString(vipPriceInfo.getFpTag())) {
                            switch (vipPriceInfo.getFpTag()) {
                                case "GOLD_MEMBER":
                                    goldVipPriceInfoList.add(vipPriceInfo);
                                    break;
                                case "SILVER_MEMBER":
                                    silverVipPriceInfoList.add(vipPriceInfo);
                                    break;
                                default:
                            }
                        }
                    }
                }

                // Pre-checks the first price of each tier; checkGoldVipList and checkSilverVipList
                // set the same flags again when a tier is applied.
                if (SZValidatorUtil.isValidList(goldVipPriceInfoList)) {
                    goldVipPriceInfoList.get(0).setCheck(true);
                }

                if (SZValidatorUtil.isValidList(silverVipPriceInfoList)) {
                    silverVipPriceInfoList.get(0).setCheck(true);
                }

                // One empty view list per privilege group, keyed by the tier of the group's first
                // entry; these must exist before the columns below register into them.
                vipBgViewMap = new HashMap<>();
                vipPrivilegeInfoArrayList = getVipPrivilegeInfoArrayList();
                for (int i = 0; i < vipPrivilegeInfoArrayList.size(); i++) {
                    vipBgViewMap.put(vipPrivilegeInfoArrayList.get(i).get(0).getVipType(), new ArrayList<View>());
                }

                // The name column reuses the first group's privilege names as the row labels for
                // every tier column.
                lltVipPrivilegeContrast.addView(getPrivilegeNameView(vipPrivilegeInfoArrayList.get(0)));

                for (List<VipPrivilegeInfo> vipPrivilegeInfoList : vipPrivilegeInfoArrayList) {
                    lltVipPrivilegeContrast.addView(getPrivilegeInfoView(vipPrivilegeInfoList));
                }

                // Applies the remembered tier, which rebuilds the adapter and sets
                // vipPriceInfoCheck; any other value applies no tier.
                switch (vipTypeCheck) {
                    case "GOLD_MEMBER":
                        checkGoldVip();
                        break;
                    case "SILVER_MEMBER":
                        checkSilverVip();
                        break;
                    default:
                }
                // Runs again for whatever price is selected now, covering the case where no tier
                // was applied above.
                showPayType();
            }
        });
    }

    /**
     * Creates a full-width, 40dp tall, centred 13dp text cell; txtColor must be a string
     * Color.parseColor accepts, such as #RRGGBB.
     */
    private TextView getVipPrivilegeTxt(String txt, boolean isBold, String txtColor) {
        TextView txtPrivilege = new TextView(this);
        txtPrivilege.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(40)));
        txtPrivilege.setText(txt);
        txtPrivilege.setGravity(Gravity.CENTER);
        txtPrivilege.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        txtPrivilege.setTextColor(Color.parseColor(txtColor));
        if (isBold) {
            txtPrivilege.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return txtPrivilege;
    }

    /**
     * Builds one privilege cell: an icon row when getImgRes is non-zero, a bold description row
     * when the text is non-empty, then a 1px divider. Each row is 40dp, so a cell with both rows
     * is twice the height of a label row.
     */
    private View getVipPrivilegeItem(VipPrivilegeInfo vipPrivilegeInfo) {
        LinearLayout lltItemView = new LinearLayout(this);
        lltItemView.setOrientation(LinearLayout.VERTICAL);
        lltItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lltItemView.setGravity(Gravity.CENTER);

        if (vipPrivilegeInfo.getImgRes() != 0) {
            ImageView imgVipPrivilege = new ImageView(this);
            imgVipPrivilege.setImageResource(vipPrivilegeInfo.getImgRes());
            imgVipPrivilege.setScaleType(ImageView.ScaleType.CENTER);
            imgVipPrivilege.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(40)));
            lltItemView.addView(imgVipPrivilege);
        }

        if (SZValidatorUtil.isValidString(vipPrivilegeInfo.getPrivilegeDesc())) {
            TextView txtPrivilege = new TextView(this);
            txtPrivilege.setText(vipPrivilegeInfo.getPrivilegeDesc());
            txtPrivilege.setGravity(Gravity.CENTER);
            txtPrivilege.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            txtPrivilege.setTypeface(Typeface.DEFAULT_BOLD);
            // Gold descriptions use the gold text colour; every other tier uses the dark default.
            if ("GOLD_MEMBER".equalsIgnoreCase(vipPrivilegeInfo.getVipType())) {
                txtPrivilege.setTextColor(Color.parseColor("#533C13"));
            } else {
                txtPrivilege.setTextColor(Color.parseColor("#2E2F39"));
            }
            txtPrivilege.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(40)));
            lltItemView.addView(txtPrivilege);
        }

        LinearLayout viewDivider = new LinearLayout(this);
        viewDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewDivider.setBackgroundColor(Color.parseColor("#E9EAEC"));
        lltItemView.addView(viewDivider);
        return lltItemView;
    }

    /**
     * Privilege groups for the comparison table: each inner list is one tier and must be
     * non-empty. The row labels come from the first list, so the other lists are matched to them
     * by index.
     */
    public abstract List<List<VipPrivilegeInfo>> getVipPrivilegeInfoArrayList();

    public abstract String getAvatar();

    /**
     * Reports whether the counter stored under the key userId_fpId is above zero; for user 42 and
     * price 7 the key is 42_7, and a missing key counts as not bought only if getInt returns 0 for
     * it.
     */
    private boolean isBoughtVip(VipPriceInfo vipPriceInfo) {
        if (xmlUtilVipBought == null) {
            xmlUtilVipBought = new SZXmlUtil("vip_bought");
        }
        String userIdVip = getCurrentUserId() + "_" + vipPriceInfo.getFpId();
        return xmlUtilVipBought.getInt(userIdVip) > 0;
    }

    /**
     * Adds one to the counter for this user and price, so after two recorded purchases the key
     * holds 2.
     */
    private void setBoughtVip(VipPriceInfo vipPriceInfo) {
        if (xmlUtilVipBought == null) {
            xmlUtilVipBought = new SZXmlUtil("vip_bought");
        }
        String userIdVip = getCurrentUserId() + "_" + vipPriceInfo.getFpId();
        xmlUtilVipBought.put(userIdVip, xmlUtilVipBought.getInt(userIdVip) + 1);
    }

    /**
     * Places an order for vipPriceInfoCheck through the selected channel, then starts the payment
     * flow with the order response. Callers must ensure a price is selected, as onClick does; the
     * pay button stays disabled until the order request returns.
     */
    private void pay() {
        btnPay.setEnabled(false);
        showBar(true, false);
        String orderNo = null;
        try {
            // The order number is a random UUID with its hyphens removed, leaving 32 hex
            // characters.
            orderNo = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getCurrentUserId(), payType, orderNo, vipPriceInfoCheck.getFpId(), getWeChatAppId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int resultCode, String resultError) {
                // On order failure the button and progress bar are reset without any message.
                btnPay.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String resultResponse) {
                // The progress bar stays up during the payment itself and is closed by whichever
                // PayManager callback fires.
                btnPay.setEnabled(true);
                // Any payType other than ALIPAY, including null, is passed to PayManager as
                // WeChat.
                PayManager payManager = new PayManager(getActivity(), "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT, resultResponse, new PayManager.OnPayListener() {
                    @Override
                    public void onPaySuccess() {
                        closeBar();
                        // After a successful payment the subclass's sync screen opens and this
                        // screen closes.
                        startActivity(getSynchronizeVipClass());
                        finish();
                    }

                    @Override
                    public void onPayFailed() {
                        closeBar();
                        SZToast.error("支付失败,请重试!");
                    }

                    @Override
                    public void onPayCancel() {
                        // Recorded so that a later back press may offer the retention price.
                        isCancelPay = true;
                        closeBar();
                        SZToast.warning("您取消了支付!");
                    }
                });
                payManager.toPay();
            }
        });
    }

    public abstract boolean isShowVipPowerDesc();

    @Override
    public int onGetChildView() {
        return R.layout.activity_buy_multi_vip;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    public abstract String getWeChatAppId();

    @Override
    public void onBindChildViews() {
        imgBackSub = findViewById(R.id.imgBackSub);
        txtGetInvoice = findViewById(R.id.txtGetInvoice);
        txtNoVip = findViewById(R.id.txtNoVip);
        lltUser = findViewById(R.id.lltUser);
        imgAvatar = findViewById(R.id.imgAvatar);
        txtNickname = findViewById(R.id.txtNickname);
        lltVipDate = findViewById(R.id.lltVipDate);
        txtVipDate = findViewById(R.id.txtVipDate);
        recyclerViewVip = findViewById(R.id.recyclerViewVip);
        rltAlipay = findViewById(R.id.rltAlipay);
        chkAliPay = findViewById(R.id.chkAliPay);
        rltWechatPay = findViewById(R.id.rltWechatPay);
        chkWechatPay = findViewById(R.id.chkWechatPay);
        btnPay = findViewById(R.id.btnPay);
        lltProtocol = findViewById(R.id.lltProtocol);
        chkBoxAgree = findViewById(R.id.chkBoxAgree);
        txtVipProtocol = findViewById(R.id.txtVipProtocol);
        lltContinuePay = findViewById(R.id.lltContinuePay);
        txtVipContinueProtocol = findViewById(R.id.txtVipContinueProtocol);
        txtVipSkuNotes = findViewById(R.id.txtVipSkuNotes);
        lltVipPrivilegeContrast = findViewById(R.id.lltVipPrivilegeContrast);
        lltGoldCheck = findViewById(R.id.lltGoldCheck);
        lltGoldNormal = findViewById(R.id.lltGoldNormal);
        lltSilverCheck = findViewById(R.id.lltSilverCheck);
        lltSilverNormal = findViewById(R.id.lltSilverNormal);
        imgVipCard = findViewById(R.id.imgVipCard);
        imgVipType = findViewById(R.id.imgVipType);
    }

    @Override
    public void onBindChildListeners() {

    }

    /**
     * Loader for the avatar, created in onChildViewCreated before setUserInfoView first uses it.
     */
    public SZImageLoader imageLoader;

    @Override
    public void onChildViewCreated() {
        try {
            // getStringExtra may throw or return null; both cases fall back to the gold tier.
            vipTypeCheck = getStringExtra();
        } catch (Exception ignored) {

        }
        if (vipTypeCheck == null) {
            vipTypeCheck = "GOLD_MEMBER";
        }
        // Sizes the status bar placeholder to the real status bar height, creating layout params
        // when the view has none.
        if (findViewById(R.id.imgStatusBar).getLayoutParams() != null) {
            findViewById(R.id.imgStatusBar).getLayoutParams().height = getStatusBarHeight();
        } else {
            findViewById(R.id.imgStatusBar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }
        setTransparentStatusBarWhiteText();
        txtGetInvoice.setVisibility(isShowGetInvoice() ? View.VISIBLE : View.GONE);
        // Content stays hidden until the first price response arrives.
        isShowContent(false);
        imageLoader = new SZImageLoader(this);
        setUserInfoView();
        SZIRecyclerViewUtil.setHorizontalLinearLayoutManager(this, recyclerViewVip, android.R.color.transparent, SZUtil.dip2px(8), true, false);
        // Starts the membership and price requests.
        onReloadData(false);
        SZManager.getInstance().onUMEvent("buy_vip_page_show");
    }

    public abstract boolean isShowGetInvoice();

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    /**
     * 获取会员信息请求
     */
    public abstract Observable<String> getVipUserObservable();


    /**
     * 取消支付后显示挽留会员卡页面
     */
    public abstract boolean isShowRetentionVipByCancelPay();

    public boolean onVipPowerItemClick(int position, VipPowerInfo vipPowerInfo) {
        return true;
    }

    public abstract String getCurrentUserId();

    public abstract Class<? extends SZPayMultiVipActivity> getPayActivity();

    /**
     * 获取购买自动续费说明 协议
     */
    public abstract String getVipContinueProtocolUrl();

    public abstract String getVipProtocolUrl();

    public abstract Class<?> getSynchronizeVipClass();

    @Override
    public void onResume() {
        super.onResume();
        // Once setup has finished, each return to the screen by a logged-in user refreshes user
        // details, membership and prices.
        if (isPrepared() && isLogin(false)) {
            setUserInfoView();
            onReloadData(false);
        }
    }

    public abstract int getVipRecyclerViewSpanCount();

    /**
     * Builds the invoice page address, passing the current user token and app id as query
     * parameters and opening on the order list route.
     */
    public String getInvoiceUrl() {
        return "https://www.invoice-portal.example/invoice.html?appToken=" + SZApp.getInstance().getUserToken() + "&applicationId=" + SZApp.getInstance().getSZAppId() + "#/OrderList";
    }

    @Override
    public void onReloadData(boolean isSwitchHeaderVideoUrl) {
        showBarTransparentStyle();
        // A logged-in user loads membership first, which then chains to getVipPrice; a guest loads
        // prices directly.
        if (isLogin(false)) {
            requestVipUserInfo(getVipUserObservable());
        } else {
            getVipPrice();
        }
    }

    /**
     * 请求到VipInfo
     */
    public void requestVipUserInfo(Observable<String> vipUserObservable) {
        // On success, stores the parsed membership list in UserManager, updates the header, then
        // loads prices; an empty list clears the stored membership and shows the plain header. On
        // error, prices are not loaded.
        request(vipUserObservable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int resultCode, String resultError) {
                showErrorWithMsg(resultCode, resultError);
            }

            @Override
            public void onResponseSuccess(String resultResponse) {
                List<VipInfo> vipInfoList = new Gson().fromJson(resultResponse, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    UserManager.getInstance().setVipInfoList(vipInfoList);
                    setVipUserInfoView();
                } else {
                    UserManager.getInstance().setVipInfoList(null);
                    setNormalUserView();
                }
                getVipPrice();
            }
        });
    }

    public abstract String getNickname();

    public void setNormalUserView() {
        // Header for a user with no membership: white avatar border, no tier badge and no expiry
        // row.
        imgAvatar.setBorderColor(getResources().getColor(android.R.color.white));
        imgAvatar.invalidate();
        imgVipType.setVisibility(View.GONE);
        txtNoVip.setText("您还不是会员，或已经过期");
        txtNoVip.setVisibility(View.VISIBLE);
        lltVipDate.setVisibility(View.GONE);
    }

    public void setVipUserInfoView() {
        // Gold membership takes precedence in the header; otherwise silver is shown if present.
        // With neither, the badge is hidden while the expiry row stays visible.
        txtNoVip.setVisibility(View.GONE);
        lltVipDate.setVisibility(View.VISIBLE);
        if (UserManager.getInstance().isGoldVip()) {
            imgAvatar.setBorderColor(getResources().getColor(R.color.txtVipNicknameColor));
            imgVipType.setImageResource(R.mipmap.vip_head_icon_gold);
            imgVipType.setVisibility(View.VISIBLE);
            txtVipDate.setText(SZDateUtil.getShowDateAll(new Date(UserManager.getInstance().getGoldVipInfo().getMemberValidityTime())));
        } else {
            VipInfo vipInfo = UserManager.getInstance().getSilverVipInfo();
            if (vipInfo != null) {
                imgVipType.setImageResource(R.mipmap.vip_head_icon_silver);
                imgVipType.setVisibility(View.VISIBLE);
                txtVipDate.setText(SZDateUtil.getShowDateAll(new Date(vipInfo.getMemberValidityTime())));
            } else {
                imgVipType.setVisibility(View.GONE);
            }
            imgAvatar.setBorderColor(getResources().getColor(android.R.color.white));
        }
        imgAvatar.invalidate();
    }

    private void setUserInfoView() {
        // Only a logged-in user gets avatar and nickname filled in; a guest keeps what the layout
        // shows.
        if (isLogin(false)) {
            imageLoader.load(imgAvatar, getAvatar());
            txtNickname.setText(getNickname());
        }
    }

    /**
     * Recomputes channel, notes and renewal row for vipPriceInfoCheck. WeChat is preferred: with
     * both channels offered, payType becomes WXPAY_APP; with only Alipay it becomes ALIPAY; with
     * neither it stays null and both rows hide. The auto-renewal row appears only for subscription
     * prices, and its visibility later decides which agreement dialog onClick shows.
     */
    private void showPayType() {
        payType = null;
        if (vipPriceInfoCheck != null) {
            if (vipPriceInfoCheck.hasWechatPay()) {
                payType = "WXPAY_APP";
                setPayTypeCheck();
                rltWechatPay.setVisibility(View.VISIBLE);
            } else {
                rltWechatPay.setVisibility(View.GONE);
            }

            if (vipPriceInfoCheck.hasAliPay()) {
                // Alipay becomes the default only when WeChat has not already taken it.
                if (payType == null) {
                    payType = "ALIPAY";
                    setPayTypeCheck();
                }
                rltAlipay.setVisibility(View.VISIBLE);
            } else {
                rltAlipay.setVisibility(View.GONE);
            }

            if (SZValidatorUtil.isValidString(vipPriceInfoCheck.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfoCheck.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }
            lltContinuePay.setVisibility(vipPriceInfoCheck.isSubscription() ? View.VISIBLE : View.GONE);
        } else {
            rltAlipay.setVisibility(View.GONE);
            rltWechatPay.setVisibility(View.GONE);
            lltContinuePay.setVisibility(View.GONE);
            txtVipSkuNotes.setVisibility(View.GONE);
        }
    }

    /**
     * 根据payType设置勾选状态
     */
    private void setPayTypeCheck() {
        // Switches the check icons to match payType; null or an unknown value leaves the icons as
        // they are.
        if (payType != null) {
            switch (payType) {
                case "ALIPAY":
                    chkAliPay.setImageResource(R.mipmap.vip_icon_box_on);
                    chkWechatPay.setImageResource(R.mipmap.vip_icon_box_off);
                    break;
                case "WXPAY_APP":
                    chkAliPay.setImageResource(R.mipmap.vip_icon_box_off);
                    chkWechatPay.setImageResource(R.mipmap.vip_icon_box_on);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before setup has finished the views may not be bound, so nothing is refreshed.
        if (isPrepared()) {
            setUserInfoView();
        }
    }

    @Override
    public void onBackPressed() {
        // A newly shown retention dialog consumes the back press; the dialog's own buttons finish
        // the screen.
        if (showRetentionVip()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 是否显示挽留vip
     */
    public boolean showRetentionVip() {
        // Returns true only when the dialog is shown by this call. Checks run in order: a subclass
        // that limits the offer to cancelled payments needs isCancelPay; a valid membership of the
        // selected tier skips it; the dialog is built at most once per screen, so later back
        // presses return false and leave normally; and the selected tier must have a retention
        // price, of which the first is offered.
        if (isShowRetentionVipByCancelPay() && !isCancelPay) {
            return false;
        }

        VipInfo vipInfo;
        // Any tier value other than GOLD_MEMBER is checked against the silver membership.
        if ("GOLD_MEMBER".equalsIgnoreCase(vipTypeCheck)) {
            vipInfo = UserManager.getInstance().getGoldVipInfo();
        } else {
            vipInfo = UserManager.getInstance().getSilverVipInfo();
        }

        if (vipInfo != null && vipInfo.isVipValid()) {
            return false;
        }

        if (alertWidgetRetentionVip == null) {
            VipPriceInfo vipPriceInfo = null;

            switch (vipTypeCheck) {
                case "GOLD_MEMBER":
                    if (!SZValidatorUtil.isValidList(goldVipRetentionPriceInfoList)) {
                        return false;
                    }
                    vipPriceInfo = goldVipRetentionPriceInfoList.get(0);
                    break;
                case "SILVER_MEMBER":
                    if (!SZValidatorUtil.isValidList(silverVipRetentionPriceInfoList)) {
                        return false;
                    }
                    vipPriceInfo = silverVipRetentionPriceInfoList.get(0);
                    break;
                default:
                    break;
            }
            if (vipPriceInfo == null) {
                return false;
            }
            alertWidgetRetentionVip = new AlertWidget(this);
            alertWidgetRetentionVip.show(R.layout.alert_retention_multi_vip);
            TextView txtName = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtName);
            TextView txtDesc = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtDesc);

            View viewDescLine = alertWidgetRetentionVip.getWindow().findViewById(R.id.viewDescLine);

            TextView txtPrice = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtPrice);
            TextView txtResidueTime = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtResidueTime);
            TextView txtDiscountDesc = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtDiscountDesc);
            ImageView imgTag = alertWidgetRetentionVip.getWindow().findViewById(R.id.imgTag);
            TextView txtVipSkuNotes = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtVipSkuNotes);
            TextView txtBuy = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtBuy);
            TextView txtGiveUp = alertWidgetRetentionVip.getWindow().findViewById(R.id.txtGiveUp);
            ImageView imgVipType = alertWidgetRetentionVip.getWindow().findViewById(R.id.imgVipType);

            // The badge follows the offered price's tag, which matches the tier because each
            // retention list only holds prices with its own tag.
            switch (vipPriceInfo.getFpTag()) {
                case "GOLD_MEMBER":
                    imgVipType.setImageResource(R.mipmap.ic_gold_vip);
                    break;

                case "SILVER_MEMBER":
                    imgVipType.setImageResource(R.mipmap.ic_silver_vip);
                    break;
                default:
                    break;
            }

            txtName.setText(vipPriceInfo.getFpName());
            txtDesc.setText(vipPriceInfo.getFpSubject());
            txtPrice.setText(vipPriceInfo.getFpPrice());
            // The strike line over the price is shown only when the price asks for it.
            viewDescLine.setVisibility(vipPriceInfo.hasDeleteLine() ? View.VISIBLE : View.GONE);

            if (SZValidatorUtil.isValidString(vipPriceInfo.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfo.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }

            if (SZValidatorUtil.isValidString(vipPriceInfo.getDiscountDesc())) {
                txtDiscountDesc.setVisibility(View.VISIBLE);
                txtDiscountDesc.setText(vipPriceInfo.getDiscountDesc());
            } else {
                txtDiscountDesc.setVisibility(View.GONE);
            }

            final VipPriceInfo finalVipPriceInfo = vipPriceInfo;
            txtBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying requires login; the retention price is then handed to the subclass's
                    // pay activity and this screen closes.
                    if (isLogin(true)) {
                        alertWidgetRetentionVip.close();
                        startActivity(finalVipPriceInfo, getPayActivity());
                        SZManager.getInstance().onUMEvent("click_retention_vip");
                        finish();
                    }
                }
            });
            txtGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes both the dialog and the screen, completing the back press
                    // the dialog intercepted.
                    alertWidgetRetentionVip.close();
                    finish();
                }
            });
            SZManager.getInstance().onUMEvent("retention_vip_show");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.imgBackSub) {
            onBackPressed();
        } else if (vId == R.id.btnPay) {
            // Paying requires login and a selected price; if the agreement box is unticked, a
            // consent dialog opens instead, and confirming it ticks the box and pays.
            if (isLogin(true)) {
                if (vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                    return;
                }
                if (chkBoxAgree.isChecked()) {
                    pay();
                } else {
                    // A visible auto-renewal row means a subscription price, so consent must cover
                    // both the service agreement and the auto-renewal terms.
                    if (lltContinuePay.getVisibility() == View.VISIBLE) {
                        // 同意会员服务协议及自动续费服务说明
                        SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并支付",
                                getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(),
                                "《自动续费服务说明》", getVipContinueProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chkBoxAgree.setChecked(true);
                                        pay();
                                    }
                                });
                    } else {
                        // 同意会员服务协议
                        SZUtil.showAgreeProtocolAlert(this, "同意并支付", getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chkBoxAgree.setChecked(true);
                                pay();
                            }
                        });
                    }
                }
            }
        } else if (vId == R.id.rltAlipay) {
            // A manual channel pick lasts until showPayType runs again on the next price or tier
            // change.
            payType = "ALIPAY";
            setPayTypeCheck();
        } else if (vId == R.id.rltWechatPay) {
            payType = "WXPAY_APP";
            setPayTypeCheck();
        } else if (vId == R.id.txtGetInvoice) {
            if (isLogin(true)) {
                startActivity(getInvoiceUrl(), getWebViewActivity());
            }
        } else if (vId == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if (vId == R.id.txtVipContinueProtocol) {
            startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        } else if (vId == R.id.imgVipService) {
            // Hands a fixed corp id and service link to ShareWeChat.openCompanyService.
            ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        } else if (vId == R.id.lltGoldCheck) {
            // Tapping the tab already on show does nothing, so the selection and adapter are
            // rebuilt only on a real switch; vipTypeCheck is updated afterwards because
            // checkGoldVip does not read it.
            if (!"GOLD_MEMBER".equalsIgnoreCase(vipTypeCheck)) {
                checkGoldVip();
            }
            vipTypeCheck = "GOLD_MEMBER";
        } else if (vId == R.id.lltGoldNormal) {
            if (!"GOLD_MEMBER".equalsIgnoreCase(vipTypeCheck)) {
                checkGoldVip();
            }
            vipTypeCheck = "GOLD_MEMBER";
        } else if (vId == R.id.lltSilverCheck) {
            if (!"SILVER_MEMBER".equalsIgnoreCase(vipTypeCheck)) {
                checkSilverVip();
            }
            vipTypeCheck = "SILVER_MEMBER";
        } else if (vId == R.id.lltSilverNormal) {
            if (!"SILVER_MEMBER".equalsIgnoreCase(vipTypeCheck)) {
                checkSilverVip();
            }
            vipTypeCheck = "SILVER_MEMBER";
        }
    }

}
