/*
 * Models one bill entry, with its amount, record time, category, note, images, owner and book, and
 * turns those raw values into display text. Methods based on the category read entryTypeData, and
 * methods based on the book read bookData, so those objects must be set before the methods run.
 * The record time is converted to a Date once and cached, and every date helper goes through that
 * cache. Identity is the entryId alone, so lists and sets treat two copies of the same bill as
 * one.
 */
package com.cn.quanerel.account.bean;

import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 账单信息
 */

public class AccountInfo implements Serializable {
    private String entryId;//  "entry_id"
    /**
     * Source for getEntryBookId, getEntryBookName and getEntryBookOwnerId. The separate
     * accountBookInfo field is used only by its own getter and setter.
     */
    private AccountBookInfo bookData;//  "book_data": "{}",
    private String entryUserId;//  "entry_user_id"
    private String entryAmount;//  "entry_amount": 0,
    /**
     * Milliseconds since the epoch, as passed to new Date(long) in getDate.
     */
    private long entryRecordTime;//  "entry_record_time", timestamp
    private String entryType;//  "entry_type": "EXPEND",
    private ClassificationInfo entryTypeData;//  "entry_type_data": "{}",
    private String entryNote;//  "entry_note"
    private String entryImageList;//  "entry_image_list": "[]",
    private SZUserInfo.UserDo ownerData;//  "owner_data": "{}",
    private AccountBookInfo accountBookInfo;
    private StatisticDataInfo statisticDataInfo;// 分隔栏
    /**
     * Built lazily from entryRecordTime. setEntryRecordTime does not clear it, so once getDate has
     * run, a later time change is not seen unless setRecordDate replaces the Date.
     */
    private Date recordDate;
    private boolean entryBookIsMemberOperation; // 账单所属账本是否允许成员操作

    public boolean isEntryBookIsMemberOperation() {
        return entryBookIsMemberOperation;
    }

    public void setEntryBookIsMemberOperation(boolean entryBookIsMemberOperation) {
        this.entryBookIsMemberOperation = entryBookIsMemberOperation;
    }

    public AccountInfo() {
    }

    public String getEntryId() {
        return entryId;
    }



    public void setEntryId(String id) {
        this.entryId = id;
    }

    public AccountBookInfo getBookData() {
        return bookData;
    }

    /**
     * Compares the category's etType with "EXPEND", not the entryType field, and requires
     * entryTypeData to be set.
     */
    public boolean isCostType() {
        return "EXPEND".equals(entryTypeData.getEtType());
    }

    public String getEntryAmount() {
        return entryAmount;
    }

    /**
     * A non-numeric amount such as "12a" prints the stack trace and yields 0 instead of throwing.
     */
    public double getMoney() {
        double moneyValue = 0;
        try {
            moneyValue = Double.parseDouble(entryAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return moneyValue;
    }

    /**
     * 带格式化的金额
     */
    public String getEntryAmountShow() {
        // Unlike getMoney, this has no catch, so a non-numeric amount throws
        // NumberFormatException.
        return Util.toMoneyString(Double.parseDouble(entryAmount));
    }

    /**
     * 记录日期加星期
     */
    public String getRecordTimeShow() {
        // Today and yesterday must be tested before this year, since those dates also fall in the
        // current year. Older dates get the full year-month-day form, and every branch appends the
        // weekday.
        if (DateUtil.isToday(getDate())) {
            return "今天" + " " + DateUtil.getWeek(getDate());
        }
        if (DateUtil.isYesterday(getDate())) {
            return "昨天" + " " + DateUtil.getWeek(getDate());
        }
        if (DateUtil.isThisYear(getDate())) {
            return DateUtil.getDateWithMonthToString(getDate()) + " " + DateUtil.getWeek(getDate());
        }
        return DateUtil.getDateWithYearMonthDateToString(getDate()) + " " + DateUtil.getWeek(getDate());
    }

    public void setEntryAmount(String entryAmount) {
        this.entryAmount = entryAmount;
    }

    public Date getDate() {
        if (recordDate == null) {
            recordDate = new Date(entryRecordTime);
        }
        return recordDate;
    }

    public void setRecordDate(Date date) {
        this.recordDate = date;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getEntryTypeName() {
        return entryTypeData.getEtName();
    }

    /**
     * 美食-吃饭
     */
    public String getEntryTypeNameShow() {
        // With category "美食" and note "吃饭" this returns "美食 - 吃饭". With a note that fails
        // isValidString, only the category name is returned.
        String remark = null;
        if (SZValidatorUtil.isValidString(entryNote))
            remark = " - " + entryNote;
        if (SZValidatorUtil.isValidString(remark))
            return entryTypeData.getEtName() + remark;
        return entryTypeData.getEtName();
    }

    public ClassificationInfo getEntryTypeData() {
        return entryTypeData;
    }

    public String getEntryTypeImageUrl() {
        return entryTypeData.getEtImageUrl();
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getEntryNote() {
        return entryNote;
    }

    /**
     * Alias of getEntryNote; both return the same field.
     */
    public String getRemark() {
        return entryNote;
    }

    public void setEntryNote(String entryNote) {
        this.entryNote = entryNote;
    }

    public long getEntryRecordTime() {
        return entryRecordTime;
    }

    public void setEntryRecordTime(long entryRecordTime) {
        this.entryRecordTime = entryRecordTime;
    }

    public AccountBookInfo getAccountBookInfo() {
        return accountBookInfo;
    }

    public void setAccountBookInfo(AccountBookInfo accountBook_info) {
        this.accountBookInfo = accountBook_info;
    }

    public StatisticDataInfo getStatisticDataInfo() {
        return statisticDataInfo;
    }

    public void setStatisticDataInfo(StatisticDataInfo statisticDataInfo) {
        this.statisticDataInfo = statisticDataInfo;
    }

    /**
     * getOwner/setOwner and getEntryUserId/setEntryUserId all share entryUserId.
     */
    public String getOwner() {
        return entryUserId;
    }

    public String getEntryUserId() {
        return entryUserId;
    }

    public void setEntryUserId(String owner) {
        this.entryUserId = owner;
    }

    public void setOwner(String owner) {
        this.entryUserId = owner;
    }

    public SZUserInfo.UserDo getOwnerData() {
        return ownerData;
    }

    /**
     * 录入者昵称
     */
    public String getUserNickName() {
        // Requires ownerData to be set.
        return ownerData.getConsumerNickName();
    }



    /**
     * Parses the JSON text again on every call into a new list. An invalid string gives null
     * rather than an empty list. Malformed JSON also gives null, after printing the stack trace.
     */
    public List<PictureInfo> getEntryImageList() {
        try {
            if(SZValidatorUtil.isValidString(entryImageList)){
                Gson gson = new Gson();
                List<PictureInfo> picList=gson.fromJson(entryImageList, new TypeToken<List<PictureInfo>>(){}.getType());
                return picList;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Two bills are equal when their entryIds are equal, or when both ids are null. hashCode is
     * derived from entryId to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountInfo)){
            return false;
        }
        AccountInfo accountInfo = (AccountInfo)obj;
        return entryId != null ? entryId.equals(accountInfo.entryId) : accountInfo.entryId == null;
    }

    @Override
    public int hashCode() {
        return entryId != null ? entryId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Calls getRecordTimeShow, so printing an entry also builds and caches recordDate.
        return "AccountInfo{" +
                "entryAmount='" + entryAmount + '\'' +
                ", recordDate ='" + getRecordTimeShow() + '\'' +
                '}';

    }

    /**
     * 获取账单所属账本id
     */
    public String getEntryBookId() {
        // Requires bookData to be set, as do the two helpers below.
        return bookData.getBookId();
    }

    /**
     * 获取账单所属账本名称
     */
    public String getEntryBookName() {
        return bookData.getBookName();
    }

    /**
     * 获取账单所属账本拥有者id
     */
    public String getEntryBookOwnerId() {
        return bookData.getBookOwnerId();
    }
}
