/*
 * Sends WeChat requests through one lazily created IWXAPI: web links, mini-program cards, images
 * and text to chats or Moments, plus opening mini programs and customer-service chats. getInstance
 * builds the api from the application context and ThirdPlatform.WE_CHAT_APPID and registers the
 * app before any request is sent. Every share and open method checks that WeChat is installed,
 * directly or through openCompanyService; if it is missing, the method warns and returns false,
 * otherwise it builds a request and passes it to api.sendReq. On success paths the methods return
 * true whatever sendReq reports, except shareFriend(String), which returns sendReq's own value.
 */
package com.cn.quanerel.loginplugin.common.socialized;

import android.content.Context;
import android.graphics.Bitmap;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWeChat {

    private static ShareWeChat weiXinShare;
    private IWXAPI api;

    private String weiXinPackage = "com.tencent.mm";

    /**
     * Throws when WE_CHAT_APPID is null, leaving weiXinShare null so a later getInstance tries
     * again; registerApp runs only here, once per instance, so every later sendReq goes through a
     * registered api.
     */
    private ShareWeChat(Context context) {
        String appId = ThirdPlatform.WE_CHAT_APPID;
        if (appId == null) {
            throw new IllegalArgumentException("appId not init...");
        }
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(ThirdPlatform.WE_CHAT_APPID);
    }

    /**
     * Example: type "webpage" at millisecond 123 gives "webpage123", and a null type gives just
     * "123"; two requests of the same type in the same millisecond get equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static ShareWeChat getInstance() {
        if (weiXinShare == null) {
            weiXinShare = new ShareWeChat(SZApp.getInstance().getApplicationContext());
        }
        return weiXinShare;
    }

    /**
     * 打开企业微信客服会话
     *
     * @param companyId    企业ID
     * @param customerUrl  客服链接
     */
    public boolean openCompanyService(String companyId, String customerUrl) {
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        // The client's supported API level is compared with a fixed minimum; older clients get a
        // long warning and false, and no request is sent.
        int WXSDKSupport = api.getWXAppSupportAPI();
        if (WXSDKSupport >= 671090490) {
            // 打开企业微信客服会话
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = companyId;
            req.url = customerUrl;
            api.sendReq(req);
        } else {
            SZToast.warningLong("当前版本微信不支持！");
            return false;
        }
        return true;
    }

    /**
     * 打开微信小程序
     *
     * @param userName 原始ID
     * @param path     页面路径
     */
    public boolean openMiniProgram(String userName, String path) {
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        // The mini-program type is always the release build.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;   // 拉起小程序页面的路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);
        return true;
    }

    /**
     * 客服
     */
    public boolean openVipService() {
        // Delegates with a fixed company id and service link, so its result and warnings are
        // exactly those of openCompanyService.
        return openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
    }


    /**
     * 分享网页链接至微信朋友圈
     */
    public boolean shareCircle(String title, String description, String url, Bitmap bitmap) {
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = ThirdUtil.getShareString(title);
        msg.description = ThirdUtil.getShareString(description);
        // The thumbnail flag is true for both web-link shares but false in shareMiniProgram.
        byte[] thumbBytes = SZUtil.bmpToByteArray(bitmap, true);
        msg.thumbData = thumbBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneTimeline posts to Moments; the four-argument shareFriend builds the same message
        // but uses WXSceneSession for a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        return true;
    }

    /**
     * 分享网页链接至微信好友
     */
    public boolean shareFriend(String title, String description, String url, Bitmap bitmap) {
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = ThirdUtil.getShareString(title);
        msg.description = ThirdUtil.getShareString(description);
        byte[] thumbBytes = SZUtil.bmpToByteArray(bitmap, true);
        msg.thumbData = thumbBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        return true;
    }

    /**
     * 分享小程序
     *
     * @param userName    小程序原始ID
     * @param path        小程序页面路径
     */
    public boolean shareMiniProgram(String title, String description, String url, String userName, String path, Bitmap bitmap) {
        // Unlike the web shares, title and description are sent as given without
        // ThirdUtil.getShareString, and url goes on the mini-program object as webpageUrl
        // alongside userName and path.
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        WXMiniProgramObject mp = new WXMiniProgramObject();
        mp.webpageUrl = url;
        mp.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        mp.userName = userName;
        mp.path = path;
        WXMediaMessage msg = new WXMediaMessage(mp);
        msg.title = title;
        msg.description = description;
        byte[] thumbBytes = SZUtil.bmpToByteArray(bitmap, false);
        msg.thumbData = thumbBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        return true;
    }

    /**
     * 分享图片至微信朋友圈
     */
    public boolean shareCircle(Bitmap bitmap) {
        // Overload selected by parameter list: a lone Bitmap shares the image itself with no title
        // or thumbnail, while the four-argument shareCircle shares a link.
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgObj");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        return true;
    }

    /**
     * 分享文字至微信好友
     */
    public boolean shareFriend(String description) {
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        // This "text" share is sent as a text object carrying the description.
        WXTextObject textObj = new WXTextObject();
        textObj.text = ThirdUtil.getShareString(description);
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = ThirdUtil.getShareString(description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // This is the only method that returns sendReq's value, so a false result here can come
        // from sendReq as well as from a missing app.
        return api.sendReq(req);
    }

    /**
     * 分享图片至微信好友
     */
    public boolean shareFriend(Bitmap bitmap) {
        if (!SZUtil.isAppInstalled(weiXinPackage)) {
            SZToast.warning("未安装微信客户端！");
            return false;
        }
        // Same request as shareCircle(Bitmap) except that the scene is a chat instead of Moments.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgObj");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        return true;
    }
}
