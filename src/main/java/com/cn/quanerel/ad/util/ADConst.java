/*
 * Holds the string keys and numeric codes shared by the ad code. These cover the preference keys
 * under which per-type load-priority policies are stored, analytics event ids, error codes and
 * platform identifiers. ADPolicy uses AD_LOAD_POLICY as its preference file name and reads the
 * splash or native policy key inside it. Because the class extends SZConst, the inherited
 * constants are also reachable through ADConst.
 */
package com.cn.quanerel.ad.util;

import com.cn.quanerel.common.SZConst;

/**
 * Describe: 广告常量
 */
public class ADConst extends SZConst{
    //加载广告策略的key
    public static final String AD_LOAD_POLICY = "ad_load_policy";
    //加载自营广告策略的key
    public static final String AD_LOAD_SELF_BANNER_POLICY = "ad_load_self_banner_policy";
    //加载自营浮动广告策略的key
    public static final String AD_LOAD_SELF_FLOAT_POLICY = "ad_load_self_float_policy";
    //加载Banner广告策略的key
    public static final String AD_LOAD_BANNER_POLICY = "ad_load_banner_policy";
    //加载插屏广告策略的key
    public static final String AD_LOAD_INTERACTION_POLICY = "ad_load_interaction_policy";
    //加载NATIVE广告策略的key
    public static final String AD_LOAD_NATIVE_POLICY = "ad_load_native_policy";
    //加载开屏广告策略的key
    public static final String AD_LOAD_SPLASH_POLICY = "ad_load_splash_policy";
    //用户点击跳过广告的事件id
    public static final String AD_CLICK_SKIP_EVENT_ID = "click_skip";
    //开屏广告曝光事件id
    public static final String AD_SPLASH_EXPOSURE_EVENT_ID = "ad_splash_exposure";
    //开屏广告显示时间
    public static final String AD_SPLASH_SHOW_TIME = "show_time";
    //开屏广告
    public static final String TAG_SPLASH = "splash";
    //插屏广告显示时间
    public static final String AD_INTERACTION_SHOW_TIME = "ad_interaction_show_time";
    //第三方平台错误信息
    public static final String AD_THIRD_PLATFORM_ERROR_EVENT_ID = "ad_third_platform_error_info";
    //本地错误信息
    public static final String AD_LOCAL_ERROR_EVENT_ID = "ad_service_error_info";
    //请求广告的事件id
    public static final String AD_SERVICE_API_REQUEST_EVENT_ID = "ad_service_api_request";
    //VIP点击关闭原生广告
    public static final String VIP_CLICK_CLOSE_NATIVE_AD = "vip_click_close_native_ad";
    //读取本地数据
    public static final String AD_READ_LOCAL_EVENT_ID = "ad_read_local";

    //广告请求错误
    public static int AD_ERROR = 40001;
    //视频素材错误
    public static int VIDEO_ERROR = 40002;
    //渲染广告失败
    public static int RENDER_FAIL = 40003;
    //加载失败
    public static int LOAD_ERROR = -2;

    //角
    public static int JIAO = 10;
    //元
    public static int YUAN = 100;
    //请求超时
    public static final int TIME_OUT = 5000;
    /**
     * ADPolicy always reads and removes the list element at this index, so the policy list is
     * consumed from the head, one platform per attempt.
     */
    public static final int LOAD_AD_INDEX = 0;
    /**
     * Platform tags are matched against ADPlatform.getAdSupportType() in ADPolicy.fetchPlatformAd.
     */
    public static final String AD_PLATFORM_KEY = "ad_platform";
    /**
     * Only this value and AD_PLATFORM_TT have their own switch case there; any other tag goes to
     * the default branch.
     */
    public static final String AD_PLATFORM_GDT = "GDT";
    public static final String AD_PLATFORM_TT = "TOUTIAO";
    /**
     * This tag has no case of its own in ADPolicy's switch. An entry with it therefore triggers
     * onLoadData, like any unknown tag.
     */
    public static final String AD_PLATFORM_LOCAL = "local";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";
    public static final String YLH_PLATFORM = "408";
}
