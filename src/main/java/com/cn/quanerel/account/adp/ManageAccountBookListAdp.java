/*
 * Binds account-book rows for a management list, showing each book's name and tinting its cover
 * icon with the book's color string. Taps on the delete and edit icons are registered as child
 * clicks for the host to handle.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class ManageAccountBookListAdp extends SZBaseAdp<AccountBookInfo> {
    public ManageAccountBookListAdp(Context context,@Nullable List<AccountBookInfo> data) {
        super(context,R.layout.adp_manage_account_book_list, data);
        addChildClickViewIds(R.id.imgDelete, R.id.imgEdit);
    }

    @Override
    public void convertView(BaseViewHolder helper, AccountBookInfo item) {
        helper.setText(R.id.txtBookName, item.getBookName());
        // The color string must be in a form Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException. The single enabled-state entry applies the tint
        // whenever the view is enabled.
        int[] colors = {Color.parseColor(item.getBookCoverImageShow())};
        int[][] states = {{android.R.attr.state_enabled}};
        ColorStateList colorStateList = new ColorStateList(states,colors);
        ImageView imgBook = helper.getView(R.id.imgBook);
        imgBook.setBackgroundTintList(colorStateList);
    }
}
