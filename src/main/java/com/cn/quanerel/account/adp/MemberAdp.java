/*
 * Binds rows for a selectable member list: the nickname, marked as book owner when the member's
 * consumer id equals accountBookOwnerId, the avatar, a role label with its color, and a checked or
 * unchecked icon from the item's check flag. The adapter only reads the check flag; changing it
 * and refreshing the list are left to the caller.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class MemberAdp extends SZBaseAdp<MemberInfo> {
    private ImageLoader imageLoader;
    private String accountBookOwnerId;

    public MemberAdp(Context context, @Nullable List<MemberInfo> data, String accountBookOwnerId) {
        super(R.layout.adp_member, data);
        imageLoader = new ImageLoader(context);
        this.accountBookOwnerId = accountBookOwnerId;
    }

    @Override
    public void convertView(BaseViewHolder helper, MemberInfo item) {
        // getConsumerId() must not be null because equals is called on it. A null
        // accountBookOwnerId just marks nobody as owner.
        String s = item.getConsumerId().equals(accountBookOwnerId)?(item.getConsumerNickName()+"（账本主）"):item.getConsumerNickName();
        helper.setText(R.id.txtName,s);

        ImageView imgAvatar = helper.getView(R.id.imgAvatar);
        imageLoader.load(imgAvatar,item.getConsumerAvatarUrl(), R.mipmap.ic_default_avatar);

        if (item.getConsumerId().equals(accountBookOwnerId)) {
            helper.setText(R.id.txtRole,"账本主");
            helper.setTextColor(R.id.txtRole,Color.parseColor("#FDD228"));
        } else {
            helper.setText(R.id.txtRole,"成员");
            helper.setTextColor(R.id.txtRole,Color.parseColor("#FFFFFF"));
        }

        // Set on every bind, so a recycled row always reflects this item's check flag.
        helper.setImageResource(R.id.imgCheck,item.isCheck()?R.mipmap.member_icon_permission_popup_on:R.mipmap.member_icon_permission_popup_off);
    }
}
