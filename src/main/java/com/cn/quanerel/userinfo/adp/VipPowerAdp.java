/*
 * Binds each privilege cell from a VipPowerInfo, setting its icon and name on every bind.
 */
package com.cn.quanerel.userinfo.adp;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.userinfo.bean.VipPowerInfo;

import java.util.List;

/**
 * The grid of VIP privileges: each with its icon and name.
 */
public class VipPowerAdp extends SZBaseAdp<VipPowerInfo> {

    public VipPowerAdp(Context context, List<VipPowerInfo> data) {
        super(context, R.layout.adp_vip_power, data, false, 0, 0);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, VipPowerInfo item) {
        // getPowerIcon is used as an image resource id, so it must name a drawable or mipmap in
        // the app.
        viewHolder.setImageResource(R.id.imgPower, item.getPowerIcon());
        viewHolder.setText(R.id.txtPowerName, item.getPowerName());
    }
}
