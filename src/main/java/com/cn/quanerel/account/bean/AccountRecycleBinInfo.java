/*
 * Represents a bill held in the recycle bin: its amount, note, category, book, owner, images and
 * the log of actions taken on it. Display helpers turn these values into text for a list row. The
 * deletion line comes from the last entry of the action log. The record date and the deletion date
 * are each converted to a Date once and cached in their own field.
 */
package com.cn.quanerel.account.bean;

import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 账单回收站账号实体
 */

public class AccountRecycleBinInfo implements Serializable {
    private AccountBookInfo bookData;//": "{账本数据}",
    private List<AccountOperationRecordInfo> entryActionLogList;//": [],// 操作记录
    private boolean entryIsDeleted;//": true,// 是否已经被删除
    private String entryAmount;//": 7,// 金额
    private String entryNote;//": "回收站数据",// 摘要
    /**
     * Milliseconds since the epoch, turned into dateRecord by getDate.
     */
    private long entryRecordTime;
    private String entryId;// 账单id
    private String entryType;//": "INCOME",
    private ClassificationInfo entryTypeData;//": "{分类数据}",// 分类
    private OwnerInfo ownerData;//": "{}",// 拥有者信息,
    private String entryImageList;

    private Date dateRecord;
    /**
     * Caches the deletion Date built by getDelDate.
     */
    private Date dateDel;

    private Date getDate() {
        if (dateRecord == null) {
            dateRecord = new Date();
            dateRecord.setTime(entryRecordTime);
        }
        return dateRecord;
    }

    /**
     * Only the time from the first call is used. Later calls return the cached Date even when
     * passed a different time.
     */
    private Date getDelDate(long time) {
        if (dateDel == null) {
            dateDel = new Date();
            dateDel.setTime(time);
        }
        return dateDel;
    }

    /**
     * 记录日期，今天、昨天时带星期
     */
    public String getRecordTimeShow() {
        // Same branch order as AccountInfo, but only today and yesterday carry the weekday. Dates
        // from this year and older dates show just the date.
        if (SZDateUtil.isToday(getDate())) {
            return "今天 " + SZDateUtil.getWeekShow(getDate());
        }
        if (SZDateUtil.isYesterday(getDate())) {
            return "昨天 " + SZDateUtil.getWeekShow(getDate());
        }
        if (SZDateUtil.isThisYear(getDate())) {
            return SZDateUtil.getMonthDayDate(getDate());
        }
        return SZDateUtil.getShowYearMonthDate(getDate());
    }

    /**
     * Same checks as getRecordTimeShow but with no weekday, so a date from today shows only "今天".
     */
    private String getDelTimeShow(Date recordDate){
        if (SZDateUtil.isToday(recordDate)) {
            return "今天" ;
        }
        if (SZDateUtil.isYesterday(recordDate)) {
            return "昨天";
        }
        if (SZDateUtil.isThisYear(recordDate)) {
            return SZDateUtil.getMonthDayDate(recordDate);
        }
        return SZDateUtil.getShowYearMonthDate(recordDate);
    }

    /**
     * 美食-吃饭
     */
    public String getEntryTypeNameShow() {
        return SZValidatorUtil.isValidString(getEntryNote()) ? entryTypeData.getEtName() + " - " + getEntryNote() : entryTypeData.getEtName();
    }

    /**
     * 账单删除记录，最后一条数据显示在 item 中
     */
    public String getDelDesc() {
        // Takes the last log entry, whatever its balAction is. For a log of ADDED then DELETED, it
        // uses the DELETED record's time and operator. A list that fails isValidList gives an
        // empty string.
        StringBuffer sb = new StringBuffer();
        if (SZValidatorUtil.isValidList(entryActionLogList)) {
            AccountOperationRecordInfo delInfo = entryActionLogList.get(entryActionLogList.size() - 1);
            sb.append(getDelTimeShow(getDelDate(delInfo.getBalCreateTime())));
            sb.append(" ");
            sb.append(delInfo.getBalConsumerName());
            sb.append(" 删除了账单记录");
        }
        return sb.toString();
    }

    /**
     * 带格式化的金额
     */
    public String getEntryAmountShow() {
        // A non-numeric amount throws NumberFormatException here.
        return Util.toMoneyString(Double.parseDouble(entryAmount));
    }

    public AccountBookInfo getBookData() {
        return bookData;
    }

    public List<AccountOperationRecordInfo> getEntryActionLogList() {
        return entryActionLogList;
    }

    public boolean isEntryIsDeleted() {
        return entryIsDeleted;
    }

    public String getEntryAmount() {
        return entryAmount;
    }

    public String getEntryNote() {
        return entryNote;
    }

    public String getEntryId() {
        return entryId;
    }


    public String getEntryType() {
        return entryType;
    }

    public ClassificationInfo getEntryTypeData() {
        return entryTypeData;
    }



    /**
     * Unlike AccountInfo.getEntryImageList, this has no catch, so malformed JSON makes Gson throw
     * out of this method. An invalid string gives null.
     */
    public List<PictureInfo> getEntryImageList() {
        if(SZValidatorUtil.isValidString(entryImageList)){
            Gson gson = new Gson();
            List<PictureInfo> picList=gson.fromJson(entryImageList, new TypeToken<List<PictureInfo>>(){}.getType());
            return picList;
        }
        return null;
    }


    public OwnerInfo getOwnerData() {
        return ownerData;
    }

    @Override
    public String toString() {
        return "AccountRecycleBinInfo{" +
                "bookData=" + bookData +
                ", entryActionLogList=" + entryActionLogList +
                ", entryIsDeleted=" + entryIsDeleted +
                ", entryAmount='" + entryAmount + '\'' +
                ", entryNote='" + entryNote + '\'' +
                ", entryId='" + entryId + '\'' +
                ", entryType='" + entryType + '\'' +
                ", entryTypeData=" + entryTypeData +
                ", entryImageList='" + entryImageList + '\'' +
                ", ownerData=" + ownerData +
                '}';
    }

}
