/*
 * Data for one slice of a category chart, built per category by PieChartFragment. Only name, money
 * and mode have getters; mode carries the category id.
 */
package com.cn.quanerel.account.bean;

/**
 * 分类图表中的一项（一个扇区）：分类名称、金额、收支类型及分类ID
 */
public class ClassificationChartRemarkItem {
    private String name;//分类名称
    private double money;//该分类的总金额
    private String type;//收支类型："EXPEND"、"INCOME"
    private String mode;//分类ID，决定扇区颜色

    public ClassificationChartRemarkItem(String name, double money, String type, String mode) {
        this.name = name;
        this.money = money;
        this.type = type;
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }
}
