/*
 * Serializable data holder for an active payment agreement: id, type, period type and count,
 * price, sign time, a nested fixed-price entry and an agreement number. It exposes getters only.
 * Two derived getters read through to the nested FixedPriceData and return null when that entry is
 * absent.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class ActivelyPaymentInfo implements Serializable{

    private String appaId;
    private String appaType;
    private String appaPaymentPeriodType;
    private int appaPaymentPeriod;
    private double appaPaymentPrice;
    private long appaSignTime;
    private FixedPriceData appaFixedPriceData;
    private String appaTripartiteAgreementNo;

    public FixedPriceData getAppaFixedPriceData() {
        return appaFixedPriceData;
    }

    public String getAppaId() {
        return appaId;
    }

    public int getAppaPaymentPeriod() {
        return appaPaymentPeriod;
    }

    public String getAppaPaymentPeriodType() {
        return appaPaymentPeriodType;
    }

    public double getAppaPaymentPrice() {
        return appaPaymentPrice;
    }

    public long getAppaSignTime() {
        return appaSignTime;
    }

    public String getAppaTripartiteAgreementNo() {
        return appaTripartiteAgreementNo;
    }

    public String getAppaType() {
        return appaType;
    }

    /**
     * Null-safe shortcut to the nested entry's fpName.
     */
    public String getFpName(){
        return appaFixedPriceData != null ? appaFixedPriceData.getFpName() : null;
    }

    /**
     * The member type is the nested entry's fpTag, not a field of its own. It is null when the
     * nested data is missing.
     */
    public String getMemberType(){
        return appaFixedPriceData != null ? appaFixedPriceData.getFpTag() : null;
    }

    @Override
    public String toString() {
        // appaSignTime is left out of this text.
        return "ActivelyPaymentInfo{" +
                "appaType='" + appaType + '\'' +
                ", appaPaymentPeriodType='" + appaPaymentPeriodType + '\'' +
                ", appaPaymentPeriod=" + appaPaymentPeriod +
                ", appaPaymentPrice=" + appaPaymentPrice +
                ", appaFixedPriceData=" + appaFixedPriceData +
                ", appaTripartiteAgreementNo='" + appaTripartiteAgreementNo + '\'' +
                ", appaId='" + appaId + '\'' +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * ActivelyPaymentInfo. Java serialization of a FixedPriceData therefore also writes that outer
     * object.
     */
    public class FixedPriceData implements Serializable{
        private String fpTag;
        private String fpName;

        public String getFpName() {
            return fpName;
        }

        public String getFpTag() {
            return fpTag;
        }

        @Override
        public String toString() {
            return "FixedPriceData{" +
                    "fpTag='" + fpTag + '\'' +
                    ", fpName='" + fpName + '\'' +
                    '}';
        }
    }

}
