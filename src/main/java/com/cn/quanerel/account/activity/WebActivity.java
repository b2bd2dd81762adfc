/*
 * Configures the shared web screen to take its title from the loaded page, hide the load bar and
 * skip caching, and exposes a JSClient to page scripts.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.JSClient;

public class WebActivity extends SZBaseWebActivity {

	@Override
	public boolean isChangeTitleWithUrl() {
		return true;
	}

	@Override
	public boolean isShowLoadBarMode() {
		return false;
	}

	@Override
	public boolean isOpenCacheMode() {
		return false;
	}

	@Override
	public int getBackImgLeft() {
		return R.mipmap.ic_back;
	}

	@Override
	public void onChildViewCreatedPre() {
		setWhiteStatusBarDarkText();
		// Page JavaScript reaches the client as window.XMService. WebView injects such interfaces
		// on the next page load, so this must run before the page that uses it is loaded.
		webView.addJavascriptInterface(new JSClient(WebActivity.this), "XMService");
	}


}
