/*
 * Binds deleted account entries in a recycle-bin list, and taps on each row's restore and delete
 * buttons reach the adapter's child-click listener. A row with action logs shows a title with its
 * deletion description over a bottom-rounded body; otherwise the body uses the all-round
 * background. Images, type icon, date, owner nickname and a signed, coloured amount fill the rest
 * of the row.
 */
package com.cn.quanerel.account.adp;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountRecycleBinInfo;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;

public class AccountRecycleBinAdp extends SZBaseAdp<AccountRecycleBinInfo> {

    public AccountRecycleBinAdp(BaseActivity context, @Nullable List<AccountRecycleBinInfo> data) {
        super(context, R.layout.adp_account_recycle_bin, data);
        // Registering these ids is what sends taps on the two buttons to the child-click listener
        // rather than to the row click.
        addChildClickViewIds(R.id.txtReturn, R.id.txtDel);
    }

    @Override
    public void convertView(BaseViewHolder helper, AccountRecycleBinInfo item) {
        // The title row and its description are set only when the action log list passes
        // SZValidatorUtil.isValidList.
        if (SZValidatorUtil.isValidList(item.getEntryActionLogList())) {
            setVisibleWithGone(helper, R.id.rltAccountTitle, true);
            helper.setText(R.id.txtDelDesc, item.getDelDesc());
            helper.setBackgroundResource(R.id.rltAccountContent, R.drawable.bg_account_bottom);
        } else {
            setVisibleWithGone(helper, R.id.rltAccountTitle, false);
            helper.setBackgroundResource(R.id.rltAccountContent, R.drawable.bg_account_all);
        }
        // Entry type data and owner data are dereferenced without null checks, so each item needs
        // both.
        getImageLoader().load((ImageView) helper.getView(R.id.imgType), item.getEntryTypeData().getEtImageUrl());
        if (SZValidatorUtil.isValidList(item.getEntryImageList())) {
            setVisibleWithGone(helper, R.id.imgAccount, true);
            setVisibleWithGone(helper, R.id.txtImgCount, true);
            getImageLoader().load((ImageView) helper.getView(R.id.imgAccount), item.getEntryImageList().get(0).getCompressUrl());
            helper.setText(R.id.txtImgCount, "共" + item.getEntryImageList().size() + "张");
        } else {
            setVisibleWithGone(helper, R.id.txtImgCount, false);
            setVisibleWithGone(helper, R.id.imgAccount, false);
        }
        helper.setText(R.id.txtDate, item.getRecordTimeShow());
        helper.setText(R.id.txtType, item.getEntryTypeNameShow());
        helper.setText(R.id.txtNickname, item.getOwnerData().getConsumerNickName());
        // Only an entry type of EXPEND gets dark text and a minus; any other type, including null,
        // shows a plus in the primary colour.
        if ("EXPEND".equals(item.getEntryTypeData().getEtType())) {
            helper.setTextColor(R.id.txtMoney, getAdpContext().getResources().getColor(R.color.txtColorDark));
            helper.setText(R.id.txtMoney, "-" + item.getEntryAmountShow());
        } else {
            helper.setTextColor(R.id.txtMoney, getAdpContext().getResources().getColor(R.color.colorPrimary));
            helper.setText(R.id.txtMoney, "+" + item.getEntryAmountShow());
        }
    }
}
