/*
 * Binds VIP price cards from VipPriceInfo. setOriginalPrice is package-visible so VipMultiAdp
 * reuses the same original-price line. Every bind resets each view it touches, so a reused holder
 * shows only the current plan.
 */
package com.cn.quanerel.userinfo.adp;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;

/**
 * VIP price cards to choose one from: name, price, the original price (struck through when the
 * plan says so) and the plan's discount tag; the chosen card (isCheck) has the checked background.
 */
public class VipNewAdp extends SZBaseAdp<VipPriceInfo> {

    public VipNewAdp(Context context, List<VipPriceInfo> data) {
        super(context, R.layout.adp_vip_new, data, false, 0, 0);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, VipPriceInfo item) {
        viewHolder.setBackgroundResource(R.id.lltBg, item.isCheck() ? R.mipmap.vip_card_bg_c : R.mipmap.vip_card_bg_n);
        viewHolder.setText(R.id.txtName, item.getFpName());
        viewHolder.setText(R.id.txtPrice, item.getFpPrice());
        setOriginalPrice(viewHolder, item);

        String discountDesc = item.getDiscountDesc();
        // INVISIBLE rather than GONE, so cards with and without a discount tag keep the same
        // layout.
        setVisibleWithInvisible(viewHolder, R.id.txtDiscountDesc, SZValidatorUtil.isValidString(discountDesc));
        // The text is set even when the tag is hidden, so a null description clears text left from
        // an earlier plan.
        viewHolder.setText(R.id.txtDiscountDesc, discountDesc);
    }

    static void setOriginalPrice(BaseViewHolder viewHolder, VipPriceInfo item) {
        TextView txtDesc = viewHolder.getView(R.id.txtDesc);
        String originalPrice = item.getFpOriginalPrice();
        if (SZValidatorUtil.isValidString(originalPrice)) {
            txtDesc.setVisibility(TextView.VISIBLE);
            txtDesc.setText("原价¥" + originalPrice);
        } else {
            txtDesc.setVisibility(TextView.GONE);
        }
        // The flag is both set and cleared: when hasDeleteLine is false the bit is masked off, so
        // a recycled view does not keep a line drawn for another plan. The flag is applied even
        // when txtDesc is gone.
        int flags = txtDesc.getPaint().getFlags();
        txtDesc.getPaint().setFlags(item.hasDeleteLine() ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
