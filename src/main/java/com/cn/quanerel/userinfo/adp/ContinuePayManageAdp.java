package com.cn.quanerel.userinfo.adp;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.util.SZDateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's auto-renew agreements: plan name, pay channel, the amount per period, the sign date
 * and a cancel button (child click on txtCancel). An empty list shows the "no auto-renew" tip.
 */
public class ContinuePayManageAdp extends SZBaseAdp<ActivelyPaymentInfo> {

    public ContinuePayManageAdp(Context context, List<ActivelyPaymentInfo> data) {
        super(context, R.layout.adp_continue_pay_manage, data, R.string.txt_empty_continue_pay);
        addChildClickViewIds(R.id.txtCancel);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, ActivelyPaymentInfo item) {
        viewHolder.setText(R.id.txtName, item.getFpName());
        // Anything other than ALIPAY, in any letter case and including null, shows the WeChat
        // label.
        viewHolder.setText(R.id.txtPayType, "ALIPAY".equalsIgnoreCase(item.getAppaType()) ? "支付宝自动续费" : "微信自动续费");
        // For example, price 30 with period 3 MONTH shows "¥30.00/3个月". Locale.CHINA keeps the dot
        // as decimal mark.
        viewHolder.setText(R.id.txtPrice, String.format(Locale.CHINA, "¥%.2f/%s", item.getAppaPaymentPrice(),
                getPeriod(item.getAppaPaymentPeriod(), item.getAppaPaymentPeriodType())));
        // getAppaSignTime is taken as epoch milliseconds.
        viewHolder.setText(R.id.txtDate, "开通时间：" + SZDateUtil.sfYearMonthDateShow.format(new Date(item.getAppaSignTime())));
    }

    /**
     * "月" for one month, "3个月" for three, and so on; an unknown period type is shown as it is.
     */
    private String getPeriod(int period, String periodType) {
        String unit;
        if ("DAY".equalsIgnoreCase(periodType)) {
            unit = "天";
        } else if ("MONTH".equalsIgnoreCase(periodType)) {
            unit = period > 1 ? "个月" : "月";
        } else if ("YEAR".equalsIgnoreCase(periodType)) {
            unit = "年";
        } else {
            unit = periodType != null ? periodType : "";
        }
        // A period of 1 or less shows the unit alone: 1 DAY gives "天", 7 DAY gives "7天".
        return period > 1 ? period + unit : unit;
    }
}
