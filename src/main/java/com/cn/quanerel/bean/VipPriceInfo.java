/*
 * Describes one purchasable membership price plan and answers display questions about it. String
 * fields hold ids, prices and mode codes. The predicates compare those codes case-insensitively
 * against fixed literals, or scan the pay-type array for the SZConst payment constants. Extra
 * display data arrives as a JSON string: getExtendedData parses it with Gson on first use and
 * caches the result in extendVipInfo, and getNotes, getDiscountDesc, hasDeleteLine and isForever
 * all read through it, returning null or false when nothing was parsed. isCheck is a mutable
 * selection flag kept apart from the plan data.
 */
package com.cn.quanerel.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;

import static com.cn.quanerel.common.SZConst.ALIPAY;
import static com.cn.quanerel.common.SZConst.WXPAY;

public class VipPriceInfo implements Serializable {
    private String fpApplicationId; // 应用 id
    private String fpId; // 价格 id
    /**
     * Prices are kept as strings, so callers must parse them before doing arithmetic; an unset
     * price stays null.
     */
    private String fpPrice; // 价格
    private String fpName; // 名称
    private String fpSubject; // 主题
    private String fpTag; // tag，SILVER_MEMBER（白银会员），GOLD_MEMBER（黄金会员）
    private String fpOriginalPrice; // 原价
    private String fpRealOriginalPrice; // 原来的价格
    private String[] fpPayType; // 支付类型可以多个 ALIPAY,WXPAY_APP
    private String fpMode; // RETENTION_SALE - 挽留；discount - 特价
    private String fpBuyLimit; // 购买限制方式 ONLY_ONE 只能购买一次
    private String fpExtendedData; // 附加数据
    private boolean fpIsSubscription;
    private boolean isCheck;
    private ExtendVipInfo extendVipInfo;

    // 是否仅可购买一次
    public boolean isBuyLimit() {
        // Calling equalsIgnoreCase on the literal tolerates null, so a null fpBuyLimit or any
        // other code simply yields false.
        return "ONLY_ONE".equalsIgnoreCase(fpBuyLimit);
    }

    // 获取贴心脚注提示
    public String getNotes() {
        // Each delegating getter calls getExtendedData twice. After a successful parse the second
        // call is served from the cache, but while the result is null both calls run Gson again.
        if (getExtendedData() != null)
            return getExtendedData().getNotes();
        return null;
    }

    public String getDiscountDesc() {
        if (getExtendedData() != null)
            return getExtendedData().getDiscountDesc();
        return null;
    }

    public boolean hasDeleteLine() {
        if (getExtendedData() != null)
            return getExtendedData().hasDeleteLine();
        return false;
    }

    public boolean isForever() {
        if (getExtendedData() != null)
            return getExtendedData().isForever();
        return false;
    }

    // 附加数据按 JSON 懒解析并缓存
    public ExtendVipInfo getExtendedData() {
        // Gson returns null for a null JSON string, which leaves the cache empty so this check
        // repeats on every call. Malformed JSON makes Gson throw, and the exception propagates out
        // of this method and every getter that delegates here.
        if (extendVipInfo == null)
            extendVipInfo = new Gson().fromJson(fpExtendedData, ExtendVipInfo.class);
        return extendVipInfo;
    }

    // 是否为VIP挽留售卖方案
    public boolean isRetention() {
        return "RETENTION_SALE".equalsIgnoreCase(fpMode);
    }

    // 是否为VIP特价方案
    public boolean isSpecialPrice() {
        // Matches the lower-case mode code. Because case is ignored, DISCOUNT or Discount match as
        // well.
        return "discount".equalsIgnoreCase(fpMode);
    }

    // 是否为VIP自动续费
    public boolean isSubscription() {
        return fpIsSubscription;
    }

    public String getFpApplicationId() {
        return fpApplicationId;
    }

    public String getFpExtendedData() {
        return fpExtendedData;
    }

    public String getFpId() {
        return fpId;
    }

    public String getFpMode() {
        return fpMode;
    }

    public String getFpName() {
        return fpName;
    }

    public String getFpOriginalPrice() {
        return fpOriginalPrice;
    }

    public String[] getFpPayType() {
        return fpPayType;
    }

    public String getFpPrice() {
        return fpPrice;
    }

    public String getFpRealOriginalPrice() {
        return fpRealOriginalPrice;
    }

    public String getFpSubject() {
        return fpSubject;
    }

    public String getFpTag() {
        return fpTag;
    }

    public void setFpApplicationId(String fpApplicationId) {
        this.fpApplicationId = fpApplicationId;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public void setFpName(String fpName) {
        this.fpName = fpName;
    }

    public void setFpOriginalPrice(String fpOriginalPrice) {
        this.fpOriginalPrice = fpOriginalPrice;
    }

    public void setFpPrice(String fpPrice) {
        this.fpPrice = fpPrice;
    }

    public void setFpSubject(String fpSubject) {
        this.fpSubject = fpSubject;
    }

    public void setFpTag(String fpTag) {
        this.fpTag = fpTag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean hasAliPay() {
        if (fpPayType != null)
            for (String type : fpPayType) {
                // An exact, case-sensitive match against SZConst.ALIPAY, unlike the mode checks
                // above. A null array or null entries give false.
                if (ALIPAY.equals(type))
                    return true;
            }
        return false;
    }

    public boolean hasWechatPay() {
        if (fpPayType != null)
            for (String type : fpPayType) {
                if (WXPAY.equals(type))
                    return true;
            }
        return false;
    }

    /**
     * Shape of the parsed extendedData JSON. Field names must match the JSON keys for Gson to fill
     * them, and a missing key leaves null or false.
     */
    public class ExtendVipInfo implements Serializable {
        //"extendedData": {"discountDesc":"","notes":"","isForever": true, "hasDeleteLine": false},
        private String discountDesc;
        private String notes;
        private boolean isForever;
        private boolean hasDeleteLine;

        public String getDiscountDesc() {
            return discountDesc;
        }

        public String getNotes() {
            return notes;
        }

        public boolean hasDeleteLine() {
            return hasDeleteLine;
        }

        public boolean isForever() {
            return isForever;
        }
    }

    @Override
    public String toString() {
        // Leaves out fpMode, fpBuyLimit, fpIsSubscription and the cached extendVipInfo, so logged
        // output does not show them.
        return "VipPriceInfo{" +
                "fpApplicationId='" + fpApplicationId + '\'' +
                ", fpId='" + fpId + '\'' +
                ", fpPrice='" + fpPrice + '\'' +
                ", fpName='" + fpName + '\'' +
                ", fpSubject='" + fpSubject + '\'' +
                ", fpTag='" + fpTag + '\'' +
                ", fpOriginalPrice='" + fpOriginalPrice + '\'' +
                ", fpRealOriginalPrice='" + fpRealOriginalPrice + '\'' +
                ", fpPayType=" + Arrays.toString(fpPayType) +
                ", fpExtendedData='" + fpExtendedData + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
