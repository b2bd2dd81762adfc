/*
 * Shows a QR code and invitation text for the current account book and lets the user send the same
 * invitation through a bottom share menu. The share link is built once in onChildViewCreated from
 * the book id and the app id. The QR image and every share target reuse that url field. The menu
 * is created on first use and kept for later taps.
 */
package com.cn.quanerel.account.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import java.util.ArrayList;
import java.util.List;

public class ShareAccountBookActivity extends BaseActivity implements View.OnClickListener {

	private AccountBookInfo accountBook;
	private ImageView imgQR;
	private TextView txtShareContent;
	private Bitmap bitmap;
	private String url;

	@Override
	public int onGetChildView() {
		return R.layout.activity_share_account_book;
	}

	@Override
	public void onBindChildListeners() {
		setTxtTitleRight(R.string.txt_share, this);
	}

	@Override
	public void onBindChildViews() {
		imgQR = findViewById(R.id.imgQR);
		txtShareContent = findViewById(R.id.txtShareContent);
	}

	@Override
	public void onChildViewCreated() {
		showBackImgLeft();
		accountBook = getAccountBookInfo();
		// Without a book there is nothing to share, so the screen closes before reading any book
		// fields or building the link.
		if (accountBook == null) {
			finish();
			return;
		}
		setTitleTxt(accountBook.getBookName());
		txtShareContent.setText(getString(R.string.txt_share_account_book_desc, UserManager.getInstance().getUserInfo().getNickname(), accountBook.getBookName()));
		url = "https://share.example/share.html?bookId=" + accountBook.getBookId() + "&applicationId=" + MyApp.getInstance().getSZAppId() + "#/BookShare";
		// The QR bitmap is square and sized to imgQR's current width in pixels, so the view's
		// width must already be measured at this point.
		bitmap = QRCodeEncoder.syncEncodeQRCode(url, imgQR.getWidth());
		imgQR.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		// A title-right tap opens the share menu; a tap on txtUseHint opens the help screen.
		switch (v.getId()) {
			case R.id.txtUseHint:
				startActivity(HelpActivity.class);
				break;
			case R.id.txtTitleRight:
				showShare();
				break;
		}
	}

	private BottomCtrlPop bottomCtrlPop;

	private void showShare() {
		// The menu and its desc text are built only once, so desc keeps the nickname and book name
		// read at first opening.
		if (bottomCtrlPop == null) {
			List<CtrlItem> list = new ArrayList<>();
			list.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
			list.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
			list.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
			list.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));
			final String desc = getString(R.string.txt_share_account_book_desc, UserManager.getInstance().getUserInfo().getNickname(), accountBook.getBookName());
			bottomCtrlPop = new BottomCtrlPop(this, list, new FilterPop.OnItemClickListener() {
				@Override
				public void onItemChecked(int position, CtrlItem ctrlItem) {
					// Each item's value holds the string resource id of its own label, so parsing
					// it back to int lets the switch match the same R.string ids used to build the
					// list. For example, the item built from R.string.qqzone routes to shareQZone.
					switch (Integer.parseInt(ctrlItem.getValue())) {
						case R.string.wechat_friend:
							// The ShareWeChat targets get a thumbnail made from the app icon,
							// while the ShareQQ targets get a hosted image address instead.
							ShareWeChat.getInstance().shareFriend("账本邀请", desc, url, Util.createBitmapThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
							break;
						case R.string.wechat_circle:
							ShareWeChat.getInstance().shareCircle("账本邀请", desc, url, Util.createBitmapThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
							break;
						case R.string.qq_friend:
							ShareQQ.getInstance().shareQQ(getActivity(), "账本邀请", desc, url, "https://cdn.example/upload/20200301/61002c6c19694105790f26746f9962dc.png");
							break;
						case R.string.qqzone:
							ShareQQ.getInstance().shareQZone(getActivity(), "账本邀请", desc, url, "https://cdn.example/upload/20200301/61002c6c19694105790f26746f9962dc.png");
							break;
					}
				}
			}, getString(R.string.txt_share_book));
		}
		bottomCtrlPop.showOnAnchorFromBottom(getBaseView());
	}

	@Override
	public void onReloadData(boolean isNetAviliable) {

	}

	@Override
	public long getDelayTimeOnLoadChildView() {
		return 100;
	}
}
