package com.cn.quanerel;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.cn.quanerel.activity.SZSplashActivity;
import com.cn.quanerel.common.SZConst;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 框架Application：
 * 1，静态INSTANCE在onCreate中赋值
 * 2，通过ActivityLifecycleCallbacks维护Activity栈（创建入栈，销毁出栈）
 * 3，同意隐私政策后调用init()完成统计SDK的正式初始化
 * 4，应用标识：SZ应用ID（manifest meta-data SZ_APPID）、华为应用ID、用户token
 * The app supplies the user and VIP refresh hooks, which need its own request service.
 */
public abstract class SZApp extends Application {
    /**
     * Null until onCreate has run. It is set before SZManager.init, so code started from there can
     * already use getInstance().
     */
    public static SZApp INSTANCE;

    // 华为应用市场应用ID的meta-data键，值的格式为"appid=xxxx"
    private static final String HUAWEI_APPID_KEY = "com.huawei.hms.client.appid";

    /**
     * Activities in creation order: the first is the bottom (the main screen once the splash is
     * gone), the last the top.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public static SZApp getInstance() {
        return INSTANCE;
    }

    /**
     * Only reads the analytics keys and pre-initialises; the full SDK start waits for init(),
     * after the user has agreed to the privacy policy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // Registered in onCreate, before any activity exists, so every activity enters the stack
        // on creation and leaves it on destroy.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
        SZManager.getInstance().init(this, isDebug());
    }

    /**
     * 同意隐私政策后调用：统计SDK正式初始化
     */
    public void init() {
        SZManager.getInstance().initUMConfig();
    }

    /**
     * 刷新用户信息（应用自己的接口）
     */
    public abstract void updateUserInfo();

    /**
     * 同步用户信息到服务器（应用自己的接口）
     */
    public abstract void synchronizationUserInfo();

    /**
     * 延迟delayMillis毫秒后刷新会员信息，给服务器处理支付或任务的时间
     */
    public abstract void updateVipInfo(int delayMillis);

    /**
     * Debug mode follows the build: a debuggable package is in debug mode.
     */
    public boolean isDebug() {
        // The flag comes from the manifest's debuggable setting, so a build without it is not in
        // debug mode.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getSZAppId() {
        return SZUtil.getAppMetaDataString(this, SZConst.SZ_APPID);
    }

    /**
     * null when the manifest carries no Huawei app id.
     */
    public String getHuaWeiAppId() {
        String value = SZUtil.getAppMetaDataString(this, HUAWEI_APPID_KEY);
        // A value without the appid= prefix is returned as it is.
        if (value != null && value.startsWith("appid=")) {
            value = value.substring("appid=".length());
        }
        return value;
    }

    /**
     * The logged-in user's token, null when nobody is logged in.
     */
    public String getUserToken() {
        return UserManager.getInstance().getToken();
    }

    /**
     * 服务错误时显示的图片
     */
    public int getServiceErrorImgResId() {
        return R.mipmap.ic_data_error;
    }

    private synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes the activity off the stack without finishing it.
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Returns null when no activity is on the stack.
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * A copy, bottom first; finishing activities while walking it is safe.
     */
    public synchronized List<Activity> getStackActivity() {
        return new ArrayList<>(activityStack);
    }

    /**
     * Whether an activity of this class is on the stack and not finishing.
     */
    public synchronized boolean isAliveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match: a subclass of cls does not count, unlike the instanceof in
            // finishSplashActivity.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭并移除该类的所有Activity
     */
    public synchronized void removeActivities(Class<?> cls) {
        // Walks a copy so entries can be removed from the stack during the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭并移除除这些类以外的所有Activity
     */
    public synchronized void removeActivitiesExcept(Class<?>... classes) {
        List<Class<?>> keep = Arrays.asList(classes);
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!keep.contains(activity.getClass())) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭主页（栈底）以外的所有Activity
     */
    public synchronized void removeAllActivityWithoutMain() {
        // Goes from the top down to index 1, so the indices still ahead stay valid; index 0, the
        // bottom, is kept. The later onActivityDestroyed finds each activity already gone and
        // removes nothing.
        for (int i = activityStack.size() - 1; i > 0; i--) {
            activityStack.remove(i).finish();
        }
    }

    /**
     * 关闭仍在栈中的闪屏页
     */
    public synchronized void finishSplashActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // instanceof, so subclasses of SZSplashActivity are closed too.
            if (activity instanceof SZSplashActivity) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭并移除所有Activity（退出应用）
     */
    public synchronized void removeAndFinishAllActivity() {
        // finish only asks each activity to end. The stack is cleared at once, so the destroy
        // callbacks that follow find nothing to remove.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
