/*
 * Shares web pages and images to QQ or QQ Zone through the Tencent SDK, using one lazily created
 * instance per process. getInstance builds the Tencent client once from ThirdPlatform.QQ_APPID and
 * the application context. Each share method first checks that the QQ app is installed; if it is
 * missing, the method shows a warning toast and returns false, otherwise it fills a Bundle and
 * calls shareToQQ. The four methods differ only in the req_type, cflag and content keys they send.
 * A true result means the request was handed to the SDK, not that the share finished, because the
 * listeners only log outcomes or ignore them.
 */
package com.cn.quanerel.loginplugin.common.socialized;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareQQ {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ShareQQ instance;
    private Tencent mTencent;

    private String qqPackage = "com.tencent.mobileqq";

    /**
     * Throws IllegalArgumentException when the id is null, so ThirdPlatform.QQ_APPID must be set
     * before the first getInstance call; the failed call leaves instance null, and a later call
     * tries again.
     */
    private ShareQQ(Context context) {
        String appId = ThirdPlatform.QQ_APPID;
        if (appId == null) {
            throw new IllegalArgumentException("appId not init...");
        }
        mTencent = Tencent.createInstance(appId, context);
    }

    /**
     * Always passes the application context, so the singleton never holds a caller's activity;
     * activities are supplied per share call instead.
     */
    public static ShareQQ getInstance() {
        if (instance == null) {
            instance = new ShareQQ(SZApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * 分享web页到QQ
     */
    public boolean shareQQ(Activity activity, String title, String summary, String goUrl, String imgUrl) {
        // A missing QQ app returns here before any Bundle is built or SDK call is made.
        if (!SZUtil.isAppInstalled(qqPackage)) {
            SZToast.warning("QQ客户端未安装");
            return false;
        }
        Bundle params = new Bundle();
        // Title and summary pass through ThirdUtil.getShareString, while the target and image URLs
        // are sent unchanged.
        params.putString("title", ThirdUtil.getShareString(title));
        params.putString("summary", ThirdUtil.getShareString(summary));
        params.putString("targetUrl", goUrl);
        params.putString("appName", activity.getString(R.string.app_name_cn));
        params.putString("imageUrl", imgUrl);
        // Same req_type as shareQZone; the two web shares differ only by cflag, 2 here and 1
        // there.
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);
        // Only completion and errors are logged; cancel and warning do nothing, so no outcome ever
        // reaches the caller.
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                SZUtil.log("QQ分享成功：" + o);
            }

            @Override
            public void onError(UiError uiError) {
                SZUtil.log("QQ分享出错：" + uiError);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
        return true;
    }

    /**
     * 分享图片至QQ
     */
    public boolean shareQQImg(Activity activity, String imgUrl) {
        if (!SZUtil.isAppInstalled(qqPackage)) {
            SZToast.warning("QQ客户端未安装");
            return false;
        }
        // Sends only the image under imageLocalUrl plus the app name, with no title, summary or
        // target URL, unlike the imageUrl key used by the web share.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", activity.getString(R.string.app_name_cn));
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                SZUtil.log("QQ分享完成：" + o);
            }

            @Override
            public void onError(UiError uiError) {
                SZUtil.log("QQ分享出错：" + uiError);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
        return true;
    }

    /**
     * 分享web页到QQ空间
     */
    public boolean shareQZone(Activity activity, String title, String summary, String goUrl, String imgUrl) {
        if (!SZUtil.isAppInstalled(qqPackage)) {
            SZToast.warning("QQ客户端未安装");
            return false;
        }
        Bundle params = new Bundle();
        params.putString("title", ThirdUtil.getShareString(title));
        params.putString("targetUrl", goUrl);
        params.putString("summary", ThirdUtil.getShareString(summary));
        params.putString("imageUrl", imgUrl);
        params.putString("appName", activity.getString(R.string.app_name_cn));
        params.putInt("req_type", 1);
        // Setting cflag to 1 instead of 2 is the only request field that separates this QQ Zone
        // web share from shareQQ.
        params.putInt("cflag", 1);
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                SZUtil.log("QQ空间分享完成：" + o);
            }

            @Override
            public void onError(UiError uiError) {
                SZUtil.log("QQ空间分享出错：" + uiError);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
        return true;
    }

    /**
     * 分享图片至QQ空间
     */
    public boolean shareQZoneImg(Activity activity, String imgUrls) {
        if (!SZUtil.isAppInstalled(qqPackage)) {
            SZToast.warning("QQ客户端未安装");
            return false;
        }
        // Identical to the shareQQImg Bundle except that cflag is 1.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgUrls);
        params.putString("appName", activity.getString(R.string.app_name_cn));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                SZUtil.log("QQ空间分享完成：" + o);
            }

            @Override
            public void onError(UiError uiError) {
                SZUtil.log("QQ空间分享出错：" + uiError);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
        return true;
    }

}
