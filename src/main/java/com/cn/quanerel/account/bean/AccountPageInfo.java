/*
 * Carries one page of bill data: the total page count plus a payload holding the daily statistics
 * and the bill entries for that page.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账单分页数据 AccountPageInfo
 */
public class AccountPageInfo implements Serializable{

    private int recordsTotalPage;  // 总页数
    private AccountPageData data;// 数据
    /**
     * A non-static inner class, so each AccountPageData is tied to an enclosing AccountPageInfo.
     * Code that creates one needs an outer instance.
     */
    public class AccountPageData implements Serializable{
        private List<StatisticDataInfo> dayIAE; // 统计数据
        private List<AccountInfo> entryList; // 账单数据

        public List<StatisticDataInfo> getDayIAE() {
            return dayIAE;
        }

        public List<AccountInfo> getEntryList() {
            return entryList;
        }

        public void setDayIAE(List<StatisticDataInfo> dayIAE) {
            this.dayIAE = dayIAE;
        }

        public void setEntryList(List<AccountInfo> entryList) {
            this.entryList = entryList;
        }
    }

    public int getRecordsTotalPage() {
        return recordsTotalPage;
    }

    public AccountPageData getData() {
        return data;
    }

    public void setRecordsTotalPage(int recordsTotalPage) {
        this.recordsTotalPage = recordsTotalPage;
    }

    public void setData(AccountPageData data) {
        this.data = data;
    }



}
