/*
 * Carries the filters for a record search or statistics query: a date range, a book, a statistic
 * type, chosen classifications and chosen members. The raw strings are stored as given, and the
 * getters turn them into query values: formatted range bounds, a fallback book id, a default type
 * of WHOLE, and maps keyed entryMode[i] and recordMemberIds[i]. The entry-mode map is built once
 * from the classification list and the type and then cached, but the member map is rebuilt on
 * every call. Set the list and the type before the first request for entry modes.
 */
package com.cn.quanerel.account.bean;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCondition implements Serializable {

    private String beginTime; // 开始日期
    private String endTime; // 结束日期

    private Map<String, String> entryModeTypeMap; // 类别ID列表

    private String entryType; // 类型

    private String bookId; // 账本ID

    private List<ClassificationInfo> classificationInfoList; // 类型列表

    private List<MemberInfo> memberInfoList; // 成员信息

    private String type; // 统计类型："WHOLE"、"EXPEND"、"INCOME"

    /**
     * 获取开始日期
     */
    public String getBeginTime() {
        return beginTime;
    }

    public String getBeginTimeSearch() {
        // Parses beginTime with Util.getTimeData, passes the result to SZDateUtil.getOneDateBegin
        // and formats it with getDataDateAll; beginTime must be set and in the format getTimeData
        // reads.
        return SZDateUtil.getDataDateAll(SZDateUtil.getOneDateBegin(Util.getTimeData(beginTime)));
    }

    public String getBookId() {
        // A null bookId means the current book from the MyApp singleton, so setBookId(null)
        // restores that default; it throws NullPointerException if the app has no account book
        // info.
        return bookId == null ? MyApp.getInstance().getAccountBookInfo().getBookId() : bookId;
    }

    public List<ClassificationInfo> getClassificationInfoList() {
        return classificationInfoList;
    }

    /**
     * 获取结束日期
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 第二天零点为结束时间
     */
    public String getEndTimeAfterDay() {
        // Parses endTime, moves it forward one day with Util.getAfterDate and formats it back, so
        // an end day D gives the string for D+1.
        return Util.getTimeData(Util.getAfterDate(Util.getTimeData(endTime), 1));
    }

    /**
     * 搜索中的时间
     */
    public String getEndTimeSearch() {
        return SZDateUtil.getDataDateAll(SZDateUtil.getOneDateEnd(Util.getTimeData(endTime)));
    }

    /**
     * 获取类别ID列表
     */
    public Map<String, String> getEntryModeTypeMap() {
        // The map is built only while the field is null; once it is cached, later calls to
        // setClassificationInfoList or setType have no effect until setEntryModeTypeMap(null).
        if (entryModeTypeMap == null) {
            entryModeTypeMap = new HashMap<>();
            // 数据解析
            if (SZValidatorUtil.isValidList(classificationInfoList)) {
                for (int i = 0; i < classificationInfoList.size(); i++) {
                    // Only EXPEND and INCOME add keys, and both do it the same way; with WHOLE or
                    // a null type the map stays empty, and that empty map is cached. Example: type
                    // EXPEND with two classifications gives entryMode[0] and entryMode[1], holding
                    // their etIds.
                    if ("EXPEND".equals(type)) {
                        String etId = classificationInfoList.get(i).getEtId();
                        entryModeTypeMap.put("entryMode[" + i + "]", etId);
                    } else if ("INCOME".equals(type)) {
                        String etId = classificationInfoList.get(i).getEtId();
                        entryModeTypeMap.put("entryMode[" + i + "]", etId);
                    }
                }
            }
        }
        return entryModeTypeMap;
    }

    public String getEntryType() {
        return entryType;
    }

    /**
     * 获取成员ID列表
     */
    public Map<String, String> getMemberIds() {
        // A new map on every call, so it always matches the current list; it is empty when
        // isValidList rejects the list.
        Map<String, String> map = new HashMap<>();
        // 数据解析
        if (SZValidatorUtil.isValidList(memberInfoList)) {
            for (int i = 0; i < memberInfoList.size(); i++) {
                String consumerId = memberInfoList.get(i).getConsumerId();
                map.put("recordMemberIds[" + i + "]", consumerId);
            }
        }
        return map;
    }

    public List<MemberInfo> getMemberInfoList() {
        return memberInfoList;
    }

    /**
     * 获取统计类型，为空时默认为"WHOLE"
     */
    public String getType() {
        return type == null ? "WHOLE" : type;
    }

    /**
     * 是否需要查询全部的类型
     */
    public boolean isSearchAllType() {
        // Tests the raw field, so null counts as all types, which agrees with the WHOLE default in
        // getType.
        return type == null || "WHOLE".equals(type);
    }

    /**
     * 判断是否是查询的月的数据
     */
    public boolean isSearchMonthMode() {
        // The test is strictly greater than 45 days: a 31-day range stays in day mode, a 60-day
        // range switches to month mode, and exactly 45 days stays in day mode.
        if (DateUtil.getDayDistance(
                DateUtil.getSimpleYearMonthDateTime(beginTime),
                DateUtil.getSimpleYearMonthDateTime(endTime)) > 45) {
            return true;
        }

        return false;
    }

    /**
     * 判断开始结束时间是否都是一个月里的数据
     */
    public boolean isSearchSameMonth() {
        // A missing bound, an unparsable bound and two different months all return false.
        if (beginTime == null || endTime == null) {
            return false;
        }
        try {
            Date beginDate = DateUtil.sfSimpleYearMonthDate.parse(beginTime);
            Date endDate = DateUtil.sfSimpleYearMonthDate.parse(endTime);
            return DateUtil.isSameMonth(beginDate, endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setClassificationInfoList(List<ClassificationInfo> classificationInfoList) {
        this.classificationInfoList = classificationInfoList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEntryModeTypeMap(Map<String, String> entryModeTypeMap) {
        this.entryModeTypeMap = entryModeTypeMap;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setMemberInfoList(List<MemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // memberInfoList is left out, and the classification list prints under the label
        // typeInfoList.
        return "SearchCondition{" +
                "beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", entryModeTypeMap=" + entryModeTypeMap +
                ", entryType='" + entryType + '\'' +
                ", bookId='" + bookId + '\'' +
                ", typeInfoList=" + classificationInfoList +
                ", type='" + type + '\'' +
                '}';
    }
}
