/*
 * Records one action taken on a bill: who did it, when, what kind of action, and the amount before
 * and after. getDesc turns a record into a single line made of the time, the operator's name and a
 * description of the action.
 */
package com.cn.quanerel.account.bean;

import com.cn.quanerel.account.common.Const;
import com.cn.quanerel.util.SZArithUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 账单操作记录
 */

public class AccountOperationRecordInfo implements Serializable{
    private double balNewAmount;// 新的金额
    private String balConsumerName;// 操作者名称
    private String balConsumerId;// 操作者id
    private double balOriginalAmount;// 原来的金额
    private String balAction;// ADDED / EDITED / DELETED / RECOVERED
    private long balCreateTime;// 操作时间戳

    /**
     * Formats the timestamp with Const.sdfShow and picks the text by balAction. An action outside
     * the four cases leaves the text empty, which gives "time name " with a trailing space.
     */
    public String getDesc(){
        String time = Const.sdfShow.format(new Date(getBalCreateTime()));
        String name = getBalConsumerName();
        String desc = "";
        switch (balAction){
            case "ADDED":
                desc = "添加了账单";
                break;
            case "EDITED":
                // Compares the two doubles exactly. An original of 10 and a new amount of 12
                // produce the from/to wording with both amounts, while equal amounts produce the
                // plain edit wording.
                boolean hasDifferent = balNewAmount != balOriginalAmount;
                if(hasDifferent){
                    desc = "修改了账单，由" + SZArithUtil.toMoneyString(balOriginalAmount) + "元" + "修改为"+ SZArithUtil.toMoneyString(balNewAmount)+"元";
                }else {
                    desc = "修改了账单";
                }

                break;
            case "DELETED":
                desc = "删除了账单";
                break;
            case "RECOVERED":
                desc = "还原了账单";
                break;
        }
        return time + " " + name + " " + desc;
    }

    public double getBalNewAmount() {
        return balNewAmount;
    }


    public String getBalConsumerName() {
        return balConsumerName;
    }



    public String getBalConsumerId() {
        return balConsumerId;
    }



    public double getBalOriginalAmount() {
        return balOriginalAmount;
    }



    public String getBalAction() {
        return balAction;
    }



    public long getBalCreateTime() {
        return balCreateTime;
    }


    @Override
    public String toString() {
        return "AccountOperationRecordInfo{" +
                "balNewAmount='" + balNewAmount + '\'' +
                ", balConsumerName='" + balConsumerName + '\'' +
                ", balConsumerId='" + balConsumerId + '\'' +
                ", balOriginalAmount='" + balOriginalAmount + '\'' +
                ", balAction='" + balAction + '\'' +
                ", balCreateTime=" + balCreateTime +
                '}';
    }


}
