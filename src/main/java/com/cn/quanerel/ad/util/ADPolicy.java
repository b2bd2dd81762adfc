/*
 * Reads a JSON priority list of ad platforms from preferences and reports which platform to try,
 * through OnADLoadListener callbacks. loadADPolicy must run first, because it parses the list and
 * dispatches the first platform. After that, each fetchNextPlatformAd call pops and dispatches the
 * next entry. onLoadData is the fallback whenever no list exists, parsing fails, the list is used
 * up or an entry's tag is not recognised.
 */
package com.cn.quanerel.ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.cn.quanerel.ad.bean.ADPlatform;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Describe: 加载广告的策略（优先级）
 */
public class ADPolicy {
    private String adType;
    /**
     * Null until loadADPolicy parses it. It shrinks by one entry on each dispatch, so it acts as a
     * queue of the fallbacks still left.
     */
    private List<ADPlatform> adPlatformList;
    private OnADLoadListener onADLoadListener;
    private Context context;

    public ADPolicy(Context context,String adType,OnADLoadListener onADLoadListener){
        this.context = context;
        this.onADLoadListener = onADLoadListener;
        this.adType = adType;
    }

    //加载广告服务
    public void loadADPolicy() {
        // One preference file holds a separate JSON policy array for each ad type.
        SZXmlUtil szXmlUtil = new SZXmlUtil(context, ADConst.AD_LOAD_POLICY);
        String adPolicy;
        //开屏广告按开屏广告的属性属性来
        if ("LAUNCH_AD".equalsIgnoreCase(adType)) {
            adPolicy = szXmlUtil.getString(ADConst.AD_LOAD_SPLASH_POLICY);
        } else {
            adPolicy = szXmlUtil.getString(ADConst.AD_LOAD_NATIVE_POLICY);
        }
        //信息流广告的请求策略可以从开屏广告的策略来，这样的话可以一个开关管理
        if (("[]".equals(adPolicy) || TextUtils.isEmpty(adPolicy)) && "INFORMATION_FLOW".equals(adType)) {
            adPolicy = szXmlUtil.getString(ADConst.AD_LOAD_SPLASH_POLICY);
        }
        if (!TextUtils.isEmpty(adPolicy) && !"[]".equals(adPolicy)) {
            //把广告策略转换成平台
            try {
                // Malformed JSON throws into the catch block, which reports onLoadData instead of
                // any platform.
                adPlatformList = new Gson().fromJson(adPolicy,
                        new TypeToken<List<ADPlatform>>() {
                        }.getType());
                onFetchAdSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                if (onADLoadListener != null) {
                    onADLoadListener.onLoadData();
                }
            }
        } else {
            if (onADLoadListener != null) {
                onADLoadListener.onLoadData();
            }
        }
    }
    /**
     * Call this after a platform fails. For example, with [GDT, TT]: loadADPolicy triggers
     * onLoadGDTAD, the next call triggers onLoadTTAD, and a further call finds the list empty and
     * triggers onLoadData. Unlike onFetchAdSuccess, it does not check isAdIsOpen.
     */
    public void fetchNextPlatformAd() {
        if (adPlatformList != null && adPlatformList.size() > 0) {
            fetchPlatformAd(ADConst.LOAD_AD_INDEX);
        } else {
            if (onADLoadListener != null) {
                onADLoadListener.onLoadData();
            }
        }
    }

    private void onFetchAdSuccess() {
        if (adPlatformList != null && adPlatformList.size() > 0) {
            try {
                // Only the first entry's open flag is checked. If that flag is off, the whole
                // policy is skipped in favour of onLoadData.
                if (adPlatformList.get(ADConst.LOAD_AD_INDEX).isAdIsOpen()) {
                    //根据平台指定相关服务
                    fetchPlatformAd(ADConst.LOAD_AD_INDEX);
                } else {
                    if (onADLoadListener != null) {
                        onADLoadListener.onLoadData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (onADLoadListener != null) {
                    onADLoadListener.onLoadData();
                }
            }
        } else {
            if (onADLoadListener != null) {
                onADLoadListener.onLoadData();
            }
        }
    }
    //获取平台广告
    private void fetchPlatformAd(int position) {
        try {
            ADPlatform adPlatform = adPlatformList.get(position);
            // The entry is removed before dispatch so that the next fetchNextPlatformAd sees the
            // following platform. A null entry is still consumed, but no callback runs for it.
            adPlatformList.remove(position);
            if (adPlatform == null) {
                return;
            }
            switch (adPlatform.getAdSupportType()) {
                case ADConst.AD_PLATFORM_GDT:
                    if (onADLoadListener != null) {
                        onADLoadListener.onLoadGDTAD();
                    }
                    break;
                case ADConst.AD_PLATFORM_TT:
                    if (onADLoadListener != null) {
                        onADLoadListener.onLoadTTAD();
                    }
                    break;
                default:
                    if (onADLoadListener != null) {
                        onADLoadListener.onLoadData();
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception here is only printed, and no listener method is called.
            e.printStackTrace();
        }
    }

    public OnADLoadListener getOnADLoadListener() {
        return onADLoadListener;
    }
    public void setOnADLoadListener(OnADLoadListener onADLoadListener) {
        this.onADLoadListener = onADLoadListener;
    }

    /**
     * For each successful dispatch, exactly one of these methods is called; onLoadData means that
     * no listed platform applies.
     */
    public interface OnADLoadListener {
       void onLoadGDTAD();
       void onLoadTTAD();
       void onLoadData();
    }
}
