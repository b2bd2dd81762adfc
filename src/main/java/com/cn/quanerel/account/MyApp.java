/*
 * Application that holds the current account book, the app's API service and the refresh of user
 * and VIP info. The current book is kept as Gson JSON in a local XML store and cached in memory
 * after the first read. getCommonRequest builds CommonRequest from the shared Retrofit for
 * Const.URL_SERVICE with the token interceptor, and the refresh methods send their requests
 * through it. Each refresh does nothing while no user is logged in, and user replies are stored
 * through saveUserInfo. The handler is created in onCreate, so updateVipInfo needs onCreate to
 * have run.
 */
package com.cn.quanerel.account;

import android.os.Handler;
import android.os.Looper;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.Const;
import com.cn.quanerel.account.common.request.CommonRequest;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.ad.ADApp;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.loginplugin.common.socialized.ThirdPlatform;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Retrofit;

/**
 * 记账App的Application：
 * 1，当前账本（保存在本地，重启后仍然有效）
 * 2，App接口服务CommonRequest（请求头带上登录用户的token）
 * 3，用户信息、会员信息的刷新
 */
public class MyApp extends ADApp {
    // 当前账本的本地存储
    private static final String ACCOUNT_BOOK_XML = "account_book";
    private static final String ACCOUNT_BOOK_KEY = "account_book_info";
    // 用户信息存储中"已同步"的标记，SZUtil.setSynchronizationUserInfo写入
    private static final String SYNCHRONIZATION_KEY = "synchronization";

    /**
     * In-memory copy of the stored book, null until a book has been loaded or set; while it stays
     * null, each getAccountBookInfo call reads the store again.
     */
    private AccountBookInfo accountBookInfo;
    /**
     * The Retrofit that commonRequest was created from, kept so getCommonRequest can tell by
     * identity when the manager hands back a different one.
     */
    private Retrofit commonRetrofit;
    private CommonRequest commonRequest;
    /**
     * Bound to the main looper, so the delayed VIP refresh starts on the main thread.
     */
    private Handler handler;

    /**
     * Casts the shared SZApp.INSTANCE, so it works only when the running Application is a MyApp.
     */
    public static MyApp getInstance() {
        return (MyApp) SZApp.INSTANCE;
    }

    @Override
    public void onCreate() {
        // The platform IDs are static fields set before super.onCreate(), so any use of
        // ThirdPlatform during the superclass's start-up already sees them.
        ThirdPlatform.WE_CHAT_APPID = "YOUR_WECHAT_APP_ID";
        ThirdPlatform.QQ_APPID = "YOUR_QQ_APP_ID";
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getTTAppId() {
        return "YOUR_TT_APP_ID";
    }

    @Override
    public String getADPlatformAppName() {
        return getString(R.string.app_name);
    }

    /**
     * 当前账本；第一次读取时从本地恢复，没有时为null
     */
    public synchronized AccountBookInfo getAccountBookInfo() {
        // Loads lazily: a missing or invalid stored string leaves the field null and returns null.
        if (accountBookInfo == null) {
            try {
                String bookString = new SZXmlUtil(ACCOUNT_BOOK_XML).getString(ACCOUNT_BOOK_KEY);
                if (SZValidatorUtil.isValidString(bookString)) {
                    accountBookInfo = new Gson().fromJson(bookString, AccountBookInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accountBookInfo;
    }

    /**
     * 设置当前账本，null清除（退出登录）
     */
    public synchronized void setAccountBookInfo(AccountBookInfo accountBookInfo) {
        // The store is written before the field, so a later read from the store agrees with
        // memory; passing null removes the key, and the next get then finds nothing and returns
        // null.
        SZXmlUtil xmlUtil = new SZXmlUtil(ACCOUNT_BOOK_XML);
        if (accountBookInfo == null) {
            xmlUtil.remove(ACCOUNT_BOOK_KEY);
        } else {
            xmlUtil.put(ACCOUNT_BOOK_KEY, new Gson().toJson(accountBookInfo));
        }
        this.accountBookInfo = accountBookInfo;
    }

    /**
     * App接口服务；接口地址改变（sz.base.url）后重新创建
     */
    public synchronized CommonRequest getCommonRequest() {
        // Asked for on every call; the identity test below reuses the service while the manager
        // returns the same Retrofit and recreates it when it returns a new one, for example after
        // the base URL changes.
        Retrofit retrofit = SZRetrofitManager.getInstance().getRetrofit(Const.URL_SERVICE, SZRetrofitManager.TOKEN_INTERCEPTOR);
        if (commonRequest == null || retrofit != commonRetrofit) {
            commonRequest = retrofit.create(CommonRequest.class);
            commonRetrofit = retrofit;
        }
        return commonRequest;
    }

    /**
     * 当前用户是否是当前账本的拥有者
     */
    public boolean isBookOwner() {
        SZUserInfo userInfo = UserManager.getInstance().getUserInfo();
        AccountBookInfo book = getAccountBookInfo();
        // False when there is no user, no book or no user id; otherwise the user id must equal the
        // book's owner id.
        return userInfo != null && book != null && userInfo.getId() != null
                && userInfo.getId().equals(book.getBookOwnerId());
    }

    /**
     * 账目列表是否显示记账人昵称（通用设置）
     */
    public boolean isShowAccountNickname() {
        return Util.isShowAccountNicknamne();
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void updateUserInfo() {
        // No request while logged out; errors are ignored and the cached user is left as it is.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        SZRetrofitManager.getInstance().request(getCommonRequest().getUserInfo(), null, new ResponseListener(false) {
            @Override
            public void onResponseSuccess(String res) {
                saveUserInfo(res);
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 把用户中心的用户信息同步到App，已同步过（SZUtil.setSynchronizationUserInfo(true)）时不再请求
     */
    @Override
    public void synchronizationUserInfo() {
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        // A true flag means an earlier sync was saved, so no request is sent; the flag is set only
        // after saveUserInfo returns true, so a failed or empty reply leaves it false and the next
        // call tries again.
        if (new SZXmlUtil("sz_user_info").getBoolean(SYNCHRONIZATION_KEY, false)) {
            return;
        }
        SZRetrofitManager.getInstance().request(getCommonRequest().synchronizationUserInfo(), null, new ResponseListener(false) {
            @Override
            public void onResponseSuccess(String res) {
                if (saveUserInfo(res)) {
                    SZUtil.setSynchronizationUserInfo(true);
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 延迟delayMillis毫秒后重新获取会员信息
     */
    @Override
    public void updateVipInfo(int delayMillis) {
        // The login check runs when the Runnable fires rather than when it is posted, so logging
        // out during the delay skips the request; a delay of 0 still runs later on the main
        // looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().getUserInfo() == null) {
                    return;
                }
                SZRetrofitManager.getInstance().request(getCommonRequest().getVipList(), null, new ResponseListener(false) {
                    @Override
                    public void onResponseSuccess(String res) {
                        // A list that isValidList rejects, such as an empty reply list, clears the
                        // stored VIP info instead of keeping the old one.
                        List<VipInfo> vipInfoList = new Gson().fromJson(res, new TypeToken<List<VipInfo>>() {
                        }.getType());
                        if (SZValidatorUtil.isValidList(vipInfoList)) {
                            UserManager.getInstance().setVipInfoList(vipInfoList);
                        } else {
                            UserManager.getInstance().setVipInfoList(null);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {

                    }
                });
            }
        }, delayMillis);
    }

    /**
     * 保存服务器返回的用户；答复中没有token时沿用当前的token。
     * 在请求期间已退出登录时不保存。
     */
    private boolean saveUserInfo(String res) {
        // Read again when the reply arrives; a null user here means the user logged out while the
        // request was in flight, and nothing is saved.
        SZUserInfo current = UserManager.getInstance().getUserInfo();
        if (current == null || !SZValidatorUtil.isValidString(res)) {
            return false;
        }
        SZUserInfo userInfo = new Gson().fromJson(res, SZUserInfo.class);
        if (userInfo == null) {
            return false;
        }
        // Keeping the current token when the reply has none lets the token interceptor go on
        // sending it on later requests.
        if (!SZValidatorUtil.isValidString(userInfo.getToken())) {
            userInfo.setToken(current.getToken());
        }
        UserManager.getInstance().setUserInfo(userInfo);
        return true;
    }
}
