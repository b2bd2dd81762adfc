/*
 * An abstract base activity that shows one web page in a WebView and reports its loading state.
 * onBindChildViews finds the WebView and progress bar, which must happen before onChildViewCreated
 * reads the URL extra, configures the WebView and loads the page (or finishes the activity if the
 * URL is invalid). Subclasses set caching, the progress display style and whether the title
 * follows the page through three abstract flags. A WebViewClient records certain main-frame
 * network errors in isError, and onPageFinished reads that flag to show the error or the content
 * view. Non-http/ftp links go to other apps through intents, and back navigation walks WebView
 * history first.
 */
package com.cn.quanerel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.net.URISyntaxException;

public abstract class SZBaseWebActivity extends SZBaseActivity implements SZInterfaceActivity {
    /**
     * Set only by onReceivedError for main-frame timeout, connect or host-lookup failures, then
     * read and cleared in onPageFinished, so one failure affects only the load it happened in.
     */
    private boolean isError;
    /**
     * Taken from the launch intent in onChildViewCreated; it only decides whether the page is
     * loaded or the activity finishes.
     */
    private String url;
    public ProgressBar webVBar;
    public WebSettings webSettings;
    public WebView webView;

    /**
     * 支持JavaScript、混合内容、DOM Storage、缓存等WebView设置
     */
    private void initWebSetting() {
        // Writes through webSettings, so it must run after initWebViewSetting has fetched the
        // settings from webView; called earlier, webSettings would still be null.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Https页面可加载Http图片等内容，不加载Http脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 支持DOM Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // A wide viewport together with overview mode makes the page honor its viewport meta tag
        // and zoom out until its full width fits the screen.
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true); // 视图显示全

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        // Pins text zoom at 100 percent, so page text keeps the size the page itself specifies.
        webSettings.setTextZoom(100);
        webSettings.setAllowFileAccess(true);  // 允许访问文件

        // The subclass picks the policy: LOAD_DEFAULT reuses valid cached resources, while
        // LOAD_NO_CACHE fetches everything from the network on each load.
        if (isOpenCacheMode()) {
            // 使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    private void initWebViewSetting() {
        // In bar mode the native ProgressBar is not used, so its range is set only when it will
        // show the WebView's 0 to 100 progress values directly.
        if (!isShowLoadBarMode()) {
            webVBar.setMax(100);
        }

        // 处理加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // In bar mode the transparent bar is requested on every progress event, not just
                // the first one; it is closed once progress reaches 100.
                if (isShowLoadBarMode()) {
                    showBarTransparentStyle();
                } else {
                    webVBar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
                    webVBar.setProgress(newProgress);    // 设置进度值
                }

                // Progress 100 marks completion; each report at that level hides the bar or
                // indicator again.
                if (newProgress >= 100) {
                    if (isShowLoadBarMode()) {
                        closeBar();
                    } else {
                        webVBar.setVisibility(View.GONE); // 加载完网页进度条消失
                    }
                }
            }
        });

        //主要辅助WebView处理各种通知、请求事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // isError holds only what onReceivedError saw during this load, so a single page
                // load shows either the error view or the content, never both.
                if (isError) {
                    isShowError(true);
                } else {
                    isShowContent(true);
                    if (isChangeTitleWithUrl()) {
                        setTitleTxt(view.getTitle());
                    }
                }
                // Reset so the next load starts clean: a timeout followed by a successful reload
                // shows the error view first and the content on the second finish.
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                int errorType = error.getErrorCode();
                // Only these three main-frame failures switch to the error view; a failing image
                // or script, or any other error code, is only logged below.
                if (request.isForMainFrame()
                        && (errorType == WebViewClient.ERROR_TIMEOUT
                        || errorType == WebViewClient.ERROR_CONNECT
                        || errorType == WebViewClient.ERROR_HOST_LOOKUP)) {
                    isError = true;
                }

                // Kept in its own try so that a failure while building this message does not stop
                // the error code and description from being logged.
                try {
                    SZUtil.logError("errorUrl:" + request.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SZUtil.logError("errorCode:" + error.getErrorCode());
                SZUtil.logError("errorDesc:" + error.getDescription());
            }

            // 重写WebView的SSLError
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // isProceedSslError returns false by default, so a load with a certificate error
                // is cancelled unless a subclass overrides the hook.
                if (isProceedSslError()) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (shouldOverrideUrlLoadingByApp(url)) {
                    return true;
                } else {
                    if (!url.equals(webView.getUrl())) {
                        // 重新加载
                        webView.loadUrl(url);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        // Must come before initWebSetting, which configures the WebView through this field.
        webSettings = webView.getSettings();
        initWebSetting();

        // 透明背景
        webView.setBackgroundColor(0);
    }

    /**
     * 非http、https、ftp链接交由其他App处理
     *
     * @param url
     * @return
     */
    private boolean shouldOverrideUrlLoadingByApp(String url) {
        SZUtil.logError("url:" + url);
        // Any URL that does not begin with "http" or "ftp" (https also begins with http) counts as
        // an app link; for example, a tel: link goes to the intent path and returns true.
        if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))) {
            Intent intent;
            try {
                // URI_INTENT_SCHEME also parses intent: URIs with their extras. A malformed URI
                // returns false, and the WebView then handles the URL itself.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }

            // The BROWSABLE category plus cleared component and selector mean the intent can
            // resolve only by implicit matching against activities that accept browsable links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                // When no app handles the intent, the exception is printed and true is still
                // returned, so the WebView never tries to load the scheme.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Hook for subclasses; the false result here makes onReceivedSslError cancel the request.
     */
    public boolean isProceedSslError() {
        return false;
    }

    public abstract boolean isOpenCacheMode();

    public abstract boolean isShowLoadBarMode();

    public abstract boolean isChangeTitleWithUrl();

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBindChildListeners() {
        // The left title text closes the whole page at once, while the left image behaves like the
        // back key and walks page history first.
        getTxtTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getImgLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBindChildViews() {
        webView = findViewById(R.id.webView);
        webVBar = findViewById(R.id.webVBar);
    }

    @Override
    public void onChildViewCreated() {
        // Runs before the title setup and loading, so subclasses can prepare state before the URL
        // is read.
        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());
        setTxtTitleLeft(R.string.txt_close);

        url = getStringExtra();
        // With an invalid URL the WebView is never configured and the activity just finishes.
        if (SZValidatorUtil.isValidString(url)) {
            initWebViewSetting();
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stopLoading halts network activity before destroy releases the WebView; the null check
        // skips both steps if webView was never set.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_base_web;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's own processing along with the activity; onResume undoes this.
        if (webView != null) {
            // 暂停webView
            webView.onPause();
        }
    }

    /**
     * isRefresh is ignored, so every reload request re-fetches the current page the same way.
     */
    @Override
    public void onReloadData(boolean isRefresh) {
        // 重新加载（刷新）
        webView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
