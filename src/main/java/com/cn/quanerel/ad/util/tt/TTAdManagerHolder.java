/*
 * Holds static state for starting the ad SDK once per process and reports the outcome to a
 * listener on the main thread. init builds the SDK config, including a privacy controller whose
 * answers are worked out lazily and cached in the static Boolean fields, then calls TTAdSdk.init
 * and TTAdSdk.start. The start callbacks clear isBeginInit and set isInitSuccess. getInstance runs
 * init with defaults from SZManager and ADManager when the SDK is not ready, then returns the
 * manager without waiting for the start callback.
 */
package com.cn.quanerel.ad.util.tt;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.ADApp;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.util.SZUtil;

public class TTAdManagerHolder {
	public static boolean isInitSuccess = false;
	/**
	 * Set while a start is pending so that repeated init calls return early; both the success and
	 * fail callbacks clear it.
	 */
	public static boolean isBeginInit = false;
	public static boolean isGMAd = false;
	/**
	 * Null means not asked yet; the controller methods fill these on the first query, and init
	 * resets them so each new start checks again.
	 */
	public static Boolean isCanUsePrivacy;
	public static Boolean isCanUsePhoneState;
	public static Boolean isCanUseLocation;

	public static TTAdManager getInstance() {
		if (!TTAdSdk.isSdkReady()) {
			init(SZManager.getInstance().getContext(), SZManager.getInstance().isDebugMode(), ADManager.getInstance().getOnAdInitDoneListener(),isGMAd);
		}

		return TTAdSdk.getAdManager();
	}

	public static void init(Context context, boolean isDebug, final ADManager.OnAdInitDoneListener onAdInitDoneListener,boolean isGMAd) {
		// A second init while a start is pending is ignored, and its listener is never called.
		if (isBeginInit) {
			return;
		}
		// If the SDK already reports success, only the flag is updated and the listener is not
		// called.
		if (TTAdSdk.isInitSuccess()) {
			isInitSuccess = true;
			SZUtil.logError("==========已经初始化成功，无需初始化=========");
			return;
		}
		isInitSuccess = false;
		TTAdManagerHolder.isGMAd = isGMAd;
		isCanUsePhoneState = null;
		isCanUsePrivacy = null;
		isCanUseLocation = null;
		isBeginInit = true;
		TTAdConfig.Builder builder = new TTAdConfig.Builder().customController(new TTCustomController() {
			// alist, isCanUseAndroidId and isCanUseWifiState share one cached value, which is true
			// only when ADUtil says this is not the first day of ad use.
			@Override
			public boolean alist() {
				if (isCanUsePrivacy == null) {
					isCanUsePrivacy = !ADUtil.isFirstDayUseAd();
				}
				return isCanUsePrivacy;
			}

			@Override
			public boolean isCanUseAndroidId() {
				if (isCanUsePrivacy == null) {
					isCanUsePrivacy = !ADUtil.isFirstDayUseAd();
				}
				return isCanUsePrivacy;
			}

			// Location and phone state follow whether ADUtil reports the matching runtime
			// permission as usable.
			@Override
			public boolean isCanUseLocation() {
				if (isCanUseLocation == null) {
					isCanUseLocation = ADUtil.isCanUsePermission(Manifest.permission.ACCESS_FINE_LOCATION);
				}
				return isCanUseLocation;
			}

			@Override
			public boolean isCanUsePhoneState() {
				if (isCanUsePhoneState == null) {
					isCanUsePhoneState = ADUtil.isCanUsePermission(Manifest.permission.READ_PHONE_STATE);
				}
				return isCanUsePhoneState;
			}

			@Override
			public boolean isCanUseWifiState() {
				if (isCanUsePrivacy == null) {
					isCanUsePrivacy = !ADUtil.isFirstDayUseAd();
				}
				return isCanUsePrivacy;
			}
		}).appId(ADApp.getInstance().getTTAppId()).appName(ADApp.getInstance().getADPlatformAppName()).useMediation(isGMAd).directDownloadNetworkType().allowShowNotify(true).debug(isDebug).supportMultiProcess(true);
		SZUtil.logError("穿山甲版本号："+TTAdSdk.getAdManager().getSDKVersion());
		// init only registers the config; start begins startup and reports the result through the
		// callback below.
		TTAdSdk.init(context, builder.build());
		TTAdSdk.start(new TTAdSdk.Callback() {
			@Override
			public void success() {
				isBeginInit = false;
				isInitSuccess = true;
				if (onAdInitDoneListener != null) {
					try {
						// The listener is posted to the main looper; if posting throws, it is
						// called directly with false, even on the success path.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								onAdInitDoneListener.onTTAdInitDone(true);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						onAdInitDoneListener.onTTAdInitDone(false);
					}
				}
				SZUtil.logError("穿山甲初始化成功: " + TTAdSdk.isInitSuccess());
			}

			@Override
			public void fail(int code, String msg) {
				// Clearing the flag on failure lets a later init try again.
				isBeginInit = false;
				isInitSuccess = false;
				if (onAdInitDoneListener != null) {
					try {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								onAdInitDoneListener.onTTAdInitDone(false);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						onAdInitDoneListener.onTTAdInitDone(false);
					}

				}
				SZUtil.logError("穿山甲初始化失败:  code = " + code + " msg = " + msg);
			}
		});
	}

	public static boolean isInitSuccess() {
		return isInitSuccess;
	}
}
