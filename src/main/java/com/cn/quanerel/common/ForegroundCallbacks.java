/*
 * Tracks whether the app is in the foreground and tells registered listeners when it switches.
 * init registers one shared instance with the Application's lifecycle callbacks. From then on,
 * onActivityResumed marks the app foreground at once. onActivityPaused waits 100 ms and asks
 * SZUtil whether the app is still in front; if not, it notifies listeners and schedules a check
 * that clears the foreground flag after CHECK_DELAY. The paused, foreground and check fields are
 * shared by both paths, and app-init mode can swallow the first resume.
 */
package com.cn.quanerel.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.cn.quanerel.util.SZUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    private static ForegroundCallbacks instance;
    private boolean foreground = false, paused = true;
    private Handler handler = new Handler();
    /**
     * A CopyOnWriteArrayList lets a listener add or remove listeners while it is being notified,
     * without a ConcurrentModificationException.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;

    /**
     * Returns null until one of the init methods has run.
     */
    public static ForegroundCallbacks get() {
        return instance;
    }

    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            // Only the first call registers; later calls return the existing instance and ignore
            // the Application passed in.
            application.registerActivityLifecycleCallbacks(instance = new ForegroundCallbacks());
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isBackground() {
        return !foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    private boolean isFirstInit = true;
    private boolean isUseAppInitMode = true;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 判断程序前后台状态
                if (!SZUtil.isAppForeground(activity)) {
                    paused = true;

                    if (check != null)
                        handler.removeCallbacks(check);

                    // Replaces any pending check so that only the latest pause can clear the flag,
                    // and a resume within CHECK_DELAY cancels it. Listeners hear
                    // onBecameBackground at once, but isForeground stays true until the delay
                    // ends. With the default 60 000 ms, that is one minute after the app leaves
                    // view.
                    handler.postDelayed(check = new Runnable() {
                        @Override
                        public void run() {
                            if (foreground && paused) {
                                foreground = false;
                            }
                        }
                    }, CHECK_DELAY);
                    // 通知后台
                    for (Listener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception e) {
                            SZUtil.log("切换到后台异常：" + e.getMessage());
                        }
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground) {
            // 应用初始化模式下首次进入前台不通知
            if (isUseAppInitMode && isFirstInit) {
                isFirstInit = false;
                return;
            }
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    SZUtil.log("切换前台异常：" + e.getMessage());
                }
            }
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public ForegroundCallbacks setAppInitMode(boolean isUseAppInitMode) {
        this.isUseAppInitMode = isUseAppInitMode;
        return instance;
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public void addListenerOnly(Listener listener) {
        // Drops every existing listener first, so the given one becomes the only receiver.
        listeners.clear();
        addListener(listener);
    }

    /**
     * A static, non-final value. init(Application, long) overwrites it even when the instance
     * already exists, so the last value given applies to later pauses.
     */
    private static long CHECK_DELAY = 1000 * 60;

    public static ForegroundCallbacks init(Application application, long intervalMillis) {
        CHECK_DELAY = intervalMillis;
        if (instance == null) {
            application.registerActivityLifecycleCallbacks(instance = new ForegroundCallbacks());
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle args) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
