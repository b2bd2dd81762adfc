/*
 * Pairs a date label with its StatisticDataInfo and an isIncome flag. The item stores the given
 * StatisticDataInfo reference itself, so later add or del calls on that object show through
 * getStatisticDataInfo.
 */
package com.cn.quanerel.account.bean;

public class TurnOverChartItem {

    private String date;
    private StatisticDataInfo statisticDataInfo;
    private boolean isIncome;

    public TurnOverChartItem(String date, StatisticDataInfo statisticDataInfo, boolean isIncome) {
        this.date = date;
        this.statisticDataInfo = statisticDataInfo;
        this.isIncome = isIncome;
    }

    public String getDate() {
        return date;
    }

    public StatisticDataInfo getStatisticDataInfo() {
        return statisticDataInfo;
    }

    public boolean isIncome() {
        return isIncome;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIncome(boolean income) {
        isIncome = income;
    }

    public void setStatisticDataInfo(StatisticDataInfo statisticDataInfo) {
        this.statisticDataInfo = statisticDataInfo;
    }
}
