/*
 * Collects shared keys and limits: the application id key, error-field names, SharedPreferences
 * names, a request timeout, membership and payment codes, permission-prompt intervals, paging
 * sizes and analytics event names. The intervals are in milliseconds. 24 * 3600 * 1000 is 86 400
 * 000, one day. The splash interval, 2 * 24 * 3600 * 1000, is 172 800 000, two days. Both products
 * are computed in int arithmetic and still fit within int range before widening to long.
 */
package com.cn.quanerel.common;

public class SZConst {
    // 应用 ID 的键
    public static final String SZ_APPID = "SZ_APPID";

    public static final String ERROR_ID = "errorId";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";

    // SharedPreferences 存储用户信息
    public static final String USER_INFO_SZ = "sz_user_info";
    // SharedPreferences 存储VIP购买的方案
    public static final String VIP_INFO = "vip_info";
    // SharedPreferences 存储VIP已购买方案
    public static final String VIP_BOUGHT = "vip_bought";

    // 请求超时
    public static final int TIME_OUT = 12 * 1000;

    // 设备标签类型：CUSTOMER_ID
    public static final String ALIAS_TYPE = "CUSTOMER_ID";

    // 会员类型
    public static final String GOLD_VIP_TYPE = "GOLD_MEMBER";
    /**
     * Same value as GOLD_VIP_TYPE, so either constant matches the gold code that VipPrivilegeInfo
     * checks for.
     */
    public static final String GOLD_MEMBER = "GOLD_MEMBER";
    public static final String SILVER_VIP_TYPE = "SILVER_MEMBER";
    /**
     * VipPriceInfo.hasAliPay and hasWechatPay compare pay-type entries to these two with
     * case-sensitive equals, so incoming values must match exactly.
     */
    public static final String ALIPAY = "ALIPAY";
    public static final String WXPAY = "WXPAY_APP";

    public static final String SETTING = "setting";

    // 第一次请求权限的时间间隔
    public static final long FIRST_TIME_REQUEST_PERMISSION_INTERVAL = 24 * 3600 * 1000;

    // 欢迎页面请求权限的时间间隔
    public static final long REQUEST_PERMISSION_IN_SPLASH_INTERVAL = 2 * 24 * 3600 * 1000;


    /**
     * Flags are the strings "1" and "0" rather than booleans, so compare them with equals.
     */
    public static final String YES = "1"; // 是
    public static final String NO = "0"; // 否

    // 默认分页查询
    public static final int LIMIT = 30;
    // 默认最多查询
    public static final int LIMIT_MAX = 300;

    public static final String PLATFORM_LOCAL = "local";


    public static final String FIRST_LOAD_1 = "first_load_1";

    public static final String BUCKET = "BUCKET";
    public static final String ENDPOINT = "ENDPOINT";

    public static final String API_SERVICE_ERROR_EVENT_ID = "api_service_error";

    // 挽留会员弹窗
    public static final String EVENT_RETENTION_VIP_SHOW = "retention_vip_show";
    /**
     * Show and click events come in pairs for each entry point, while the native-ad close event
     * below has only a show variant.
     */
    public static final String EVENT_CLICK_RETENTION_VIP = "click_retention_vip";
    // 查看购买会员页面
    public static final String EVENT_BUY_VIP_PAGE_SHOW = "buy_vip_page_show";
    // 点击会员方案
    public static final String EVENT_CLICK_VIP_SKU = "click_vip_sku";

    // ===会员Banner===
    public static final String EVENT_VIP_SHOW_BANNER = "vip_show_banner";
    public static final String EVENT_VIP_CLICK_BANNER = "vip_click_banner";
    // ===首页图标===
    public static final String EVENT_VIP_SHOW_HOME_GIF = "vip_show_home_gif";
    public static final String EVENT_VIP_CLICK_HOME_GIF = "vip_click_home_gif";
    // ===其他入口===
    public static final String EVENT_VIP_SHOW_OTHER = "vip_show_other";
    public static final String EVENT_VIP_CLICK_OTHER = "vip_click_other";

    // ===图片添加===
    public static final String EVENT_VIP_SHOW_IMG_ADD = "vip_show_img_add";
    public static final String EVENT_VIP_CLICK_IMG_ADD = "vip_click_img_add";

    /**
     * Two further display events that have no paired click constant.
     */
    public static final String EVENT_VIP_SHOW_IN_ONCE = "vip_show_in_once";
    public static final String EVENT_VIP_SHOW_IN_NONE = "vip_show_in_none";

    // 插屏广告关闭按钮
    public static final String EVENT_VIP_SHOW_CLOSE_INTERACTION_AD = "vip_show_close_interaction_ad";
    public static final String EVENT_VIP_CLICK_CLOSE_INTERACTION_AD = "vip_click_close_interaction_ad";
    // 原生广告关闭按钮
    public static final String EVENT_VIP_SHOW_CLOSE_NATIVE_AD = "vip_show_close_native_ad";

    // 视频任务
    public static final String EVENT_CLICK_BANNER_VIDEO_TASK = "click_banner_video_task";
    public static final String EVENT_SHOW_VIDEO_TASK = "show_video_task";
    public static final String EVENT_EXECUTE_VIDEO_TASK = "event_execute_video_task";
    public static final String EVENT_VIDEO_TASK_CLICK_CLOSE_INTERACTION_AD = "video_click_close_interaction_ad";
}
