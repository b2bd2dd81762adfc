/*
 * Accumulates one period's income and expense and keeps balance equal to income minus expense. The
 * add and del methods change one total through SZArithUtil and then recompute balance. The plain
 * setters and the three-argument constructor write fields directly and leave balance as it was.
 * The date string is read two ways: getDateDate parses it as a full date, and getMonthDate parses
 * it as a year-month with a first day appended.
 */
package com.cn.quanerel.account.bean;

import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * 统计数据(一般用于一个月的)
 */
public class StatisticDataInfo implements Serializable {

    private double balance;//余额
    private String date;//日期
    private double expend;//支出
    private double income;//收入

    public StatisticDataInfo() {
    }

    public void addCost(double cost) {
        // Example: with income 100 and expend 30, addCost(20) gives expend 50 and balance 50.
        this.expend = SZArithUtil.add(cost, this.expend);
        this.balance = SZArithUtil.sub(this.income, this.expend);
    }

    public void addIncome(double income) {
        this.income = SZArithUtil.add(income, this.income);
        this.balance = SZArithUtil.sub(this.income, this.expend);
    }

    public void delCost(double cost) {
        // No floor is applied, so removing more than was added makes expend negative and raises
        // balance above income.
        this.expend = SZArithUtil.sub(this.expend, cost);
        this.balance = SZArithUtil.sub(this.income, this.expend);
    }

    public void delIncome(double income) {
        this.income = SZArithUtil.sub(this.income, income);
        this.balance = SZArithUtil.sub(this.income, this.expend);
    }

    public double getBalance() {
        return this.balance;
    }

    public String getDate() {
        return this.date;
    }

    public Date getDateDate() {
        try {
            return SZDateUtil.sfSimpleYearMonthDate.parse(this.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDateString() {
        return this.date;
    }

    public double getExpend() {
        return this.expend;
    }

    public double getIncome() {
        return this.income;
    }

    public Date getMonthDate() {
        try {
            // Appending -01 means date must be a year-month string here; any failure, a null date
            // included, returns null.
            return DateUtil.sfSimpleYearMonthDate.parse(this.date + "-01");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    /**
     * Leaves balance at 0; call an add or del method, or setBalance, to fill it.
     */
    public StatisticDataInfo(String date, double expend, double income) {
        this.date = date;
        this.expend = expend;
        this.income = income;
    }
}
