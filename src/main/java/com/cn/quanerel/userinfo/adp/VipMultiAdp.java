package com.cn.quanerel.userinfo.adp;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;

/**
 * Price cards of one membership level (gold or silver) to choose one from: name, price, the
 * original price (struck through when the plan says so), the discount tag, and a "forever" mark
 * for a lifetime plan; the chosen card (isCheck) has the checked background.
 */
public class VipMultiAdp extends SZBaseAdp<VipPriceInfo> {

    public VipMultiAdp(Context context, List<VipPriceInfo> data) {
        super(context, R.layout.adp_vip_multi, data, false, 0, 0);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, VipPriceInfo item) {
        viewHolder.setBackgroundResource(R.id.lltBg, item.isCheck() ? R.mipmap.vip_card_bg_c : R.mipmap.vip_card_bg_n);
        viewHolder.setText(R.id.txtName, item.getFpName());
        viewHolder.setText(R.id.txtPrice, item.getFpPrice());
        // Uses VipNewAdp's rule, so strike-through follows hasDeleteLine rather than always being
        // on.
        VipNewAdp.setOriginalPrice(viewHolder, item);

        String discountDesc = item.getDiscountDesc();
        // INVISIBLE keeps the tag's space, so cards with and without a discount keep the same
        // layout; the text is set even when hidden.
        setVisibleWithInvisible(viewHolder, R.id.txtDiscountDesc, SZValidatorUtil.isValidString(discountDesc));
        viewHolder.setText(R.id.txtDiscountDesc, discountDesc);

        // The forever mark is gone unless isForever.
        setVisibleWithGone(viewHolder, R.id.txtSpecial, item.isForever());
    }
}
