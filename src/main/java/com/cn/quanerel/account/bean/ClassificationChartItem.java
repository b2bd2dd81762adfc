/*
 * Holds one category slice of a chart: the category type, its total money and a list of remark
 * items for that category.
 */
package com.cn.quanerel.account.bean;

import java.util.List;

/**
 * 分类图表统计
 */
public class ClassificationChartItem {
    private String type;//": "food",
    private double money;//": 32591.16
    /**
     * Set separately from type and money, and stays null until
     * setClassificationChartRemarkItemList is called.
     */
    private List<ClassificationChartRemarkItem> classificationChartRemarkItemList;

    public List<ClassificationChartRemarkItem> getClassificationChartRemarkItemList() {
        return classificationChartRemarkItemList;
    }

    public void setClassificationChartRemarkItemList(List<ClassificationChartRemarkItem> classificationChartRemarkItemList) {
        this.classificationChartRemarkItemList = classificationChartRemarkItemList;
    }

    public String getType() {
        return type;
    }

    public double getMoney() {
        return money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
