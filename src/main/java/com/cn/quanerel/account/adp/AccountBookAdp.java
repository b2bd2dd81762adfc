/*
 * Binds account book entries to cards, filling in the cover colour, book name, owner, member count
 * and owner avatar.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.util.SZImageLoader;
import com.zhaoxing.view.altero.SharpRelativeLayout;

import java.util.List;

public class AccountBookAdp extends SZBaseAdp<AccountBookInfo> {

    private SZImageLoader imageLoader;

    public AccountBookAdp(Context context, @Nullable List<AccountBookInfo> data) {
        super(context, R.layout.adp_account_book, data);
        imageLoader = new SZImageLoader(context);
    }

    /**
     * The cover string goes through Color.parseColor, so it must be in a form that method accepts,
     * such as #RRGGBB; anything else throws IllegalArgumentException during binding.
     */
    @Override
    public void convertView(BaseViewHolder helper, AccountBookInfo item) {
        ((SharpRelativeLayout) helper.getView(R.id.rcRelativeLayout)).getRenderProxy().setBackgroundColor(Color.parseColor(item.getBookCoverImageShow()));
        helper.setText(R.id.txtAccountBookName, item.getBookName());
        helper.setText(R.id.txtOwnerName, item.getBookOwnerName());
        // The member count is wrapped in full-width brackets; for example, 5 gives （成员5人）.
        helper.setText(R.id.txtMemberCount, "（成员" + item.getBookMemberNumber() + "人）");
        imageLoader.load((ImageView) helper.getView(R.id.imgAvatar), item.getBookUserAvatarUrl(), 0);
    }
}
