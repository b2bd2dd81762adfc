/*
 * Message list adapter built on the base constructor that also takes an empty-view type and the
 * no-record image. Binding sets nothing, so each row shows its layout as defined.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.MessageInfo;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class MessageAdp extends SZBaseAdp<MessageInfo> {
    public MessageAdp(final Context context, @Nullable List<MessageInfo> data, int emptyType) {
        super(context,R.layout.adp_message, data, emptyType, R.mipmap.ic_no_record);
    }

    @Override
    public void convertView(BaseViewHolder helper, final MessageInfo item) {

    }
}
