/*
 * Binds member rows that show each member's add, edit and delete permissions and, for the book
 * owner, offer controls to change them. Each row compares three ids: the row's member, the
 * signed-in user from UserManager, and the book owner. The control and button areas appear only
 * when the signed-in user is the owner, and never on the owner's own row. Taps on kick, edit and
 * the control area are child clicks handled by the host.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.userinfo.common.UserManager;

import java.util.List;

public class MemberWithPowerAdp extends SZBaseAdp<MemberInfo> {

    private String accountBookOwnerId;
    private Drawable drawableOn;
    private Drawable drawableOff;

    public MemberWithPowerAdp(Context context, List<MemberInfo> data, String accountBookOwnerId) {
        super(context, R.layout.adp_member_with_power, data);
        this.accountBookOwnerId = accountBookOwnerId;
        addChildClickViewIds(R.id.btnKick, R.id.btnEdit, R.id.lltCtrl);
        // The two permission icons are loaded once and given bounds here. setCompoundDrawables,
        // unlike setCompoundDrawablesWithIntrinsicBounds, draws a drawable at its current bounds,
        // and empty bounds show nothing.
        drawableOn = context.getResources().getDrawable(R.mipmap.member_icon_permission_on);
        drawableOff = context.getResources().getDrawable(R.mipmap.member_icon_permission_off);
        drawableOn.setBounds(0,0,drawableOn.getIntrinsicWidth(),drawableOn.getIntrinsicHeight());
        drawableOff.setBounds(0,0,drawableOff.getIntrinsicWidth(),drawableOff.getIntrinsicHeight());
    }

    @Override
    public void convertView(BaseViewHolder helper, MemberInfo item) {
        // Tags the signed-in user's own row. This needs UserManager to hold a user with a non-null
        // id.
        String s = item.getConsumerId().equals(UserManager.getInstance().getUserInfo().getId())?(item.getConsumerNickName()+"（自己）"):item.getConsumerNickName();
        helper.setText(R.id.txtName,s);

        loadImg(helper, R.id.imgAvatar,item.getConsumerAvatarUrl());

        if (item.getConsumerId().equals(accountBookOwnerId)) {
            helper.setText(R.id.txtRole,"账本主");
            helper.setTextColor(R.id.txtRole,Color.parseColor("#FDD228"));
        } else {
            helper.setText(R.id.txtRole,"成员");
            helper.setTextColor(R.id.txtRole,Color.parseColor("#FFFFFF"));
        }

        // Cases: viewer is the owner and the row is someone else, controls shown; viewer is the
        // owner and the row is their own, hidden; viewer is not the owner, hidden.
        if (UserManager.getInstance().getUserInfo().getId().equals(accountBookOwnerId)) {
            if (item.getConsumerId().equals(UserManager.getInstance().getUserInfo().getId())) {
                helper.setGone(R.id.lltCtrl,true);
                helper.setGone(R.id.lltBtn,true);
            } else {
                helper.setGone(R.id.lltCtrl,false);
                helper.setGone(R.id.lltBtn,false);
            }
        } else {
            helper.setGone(R.id.lltCtrl,true);
            helper.setGone(R.id.lltBtn,true);
        }

        // Whoever is viewing, the owner's row never shows permission controls.
        if (item.getConsumerId().equals(accountBookOwnerId)) {
            helper.setGone(R.id.lltCtrl,true);
            helper.setGone(R.id.lltBtn,true);
        }

        TextView txtAdd = helper.getView(R.id.txtAdd);
        TextView txtEdit = helper.getView(R.id.txtEdit);
        TextView txtDel = helper.getView(R.id.txtDel);

        // Each permission flag picks both the icon and the text color, so the two always agree.
        // Both are set on every bind, so recycled rows never keep an old state.
        txtAdd.setCompoundDrawables(item.isAddition()?drawableOn:drawableOff,null,null,null);
        txtEdit.setCompoundDrawables(item.isEditable()?drawableOn:drawableOff,null,null,null);
        txtDel.setCompoundDrawables(item.isDeletable()?drawableOn:drawableOff,null,null,null);

        txtAdd.setTextColor(item.isAddition()?Color.parseColor("#5D6CF5"):Color.parseColor("#B0B0B0"));
        txtEdit.setTextColor(item.isEditable()?Color.parseColor("#5D6CF5"):Color.parseColor("#B0B0B0"));
        txtDel.setTextColor(item.isDeletable()?Color.parseColor("#5D6CF5"):Color.parseColor("#B0B0B0"));
    }
}
