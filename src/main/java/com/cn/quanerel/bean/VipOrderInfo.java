/*
 * Holds one order record: the ids of the application, consumer, device and order, a name and
 * subject, a price, a payment type and paid or refunded flags. It has no setters and no
 * constructor with arguments, so every field keeps its Java default (null, 0.0, false) unless it
 * is filled through reflection or Java serialization. toString prints all ten fields for logging.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class VipOrderInfo implements Serializable {
    private String poApplicationId; // 应用id
    private String poConsumerId; // 消费者ID
    private String poDeviceId; // 设备id
    private String poName; // 支付名称
    private String poSubject; // 支付主题
    /**
     * A double, unlike the string prices in VipPriceInfo, so any arithmetic or comparison follows
     * floating-point rules.
     */
    private double poPrice; // 价格
    private String poType; // 支付类型 ：ALIPAY - [ALIPAY,WXPAY_APP]
    private String poId;
    private boolean poIsPay; // 是否支付
    private boolean poIsRefund; // 是否退款

    public String getPoApplicationId() {
        return poApplicationId;
    }

    public String getPoConsumerId() {
        return poConsumerId;
    }

    public String getPoDeviceId() {
        return poDeviceId;
    }

    public String getPoId() {
        return poId;
    }

    public String getPoName() {
        return poName;
    }

    public double getPoPrice() {
        return poPrice;
    }

    public String getPoSubject() {
        return poSubject;
    }

    public String getPoType() {
        return poType;
    }

    /**
     * Reads as whether payment went through. A record that was never filled also reports false
     * here.
     */
    public boolean isPoIsPay() {
        return poIsPay;
    }

    public boolean isPoIsRefund() {
        return poIsRefund;
    }

    @Override
    public String toString() {
        return "VipOrderInfo{" +
                "poApplicationId='" + poApplicationId + '\'' +
                ", poConsumerId='" + poConsumerId + '\'' +
                ", poDeviceId='" + poDeviceId + '\'' +
                ", poName='" + poName + '\'' +
                ", poSubject='" + poSubject + '\'' +
                ", poPrice=" + poPrice +
                ", poType='" + poType + '\'' +
                ", poId='" + poId + '\'' +
                ", poIsPay=" + poIsPay +
                ", poIsRefund=" + poIsRefund +
                '}';
    }
}
