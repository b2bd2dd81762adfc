/*
 * Holds one page of results of any type together with the total page count for the query. Both
 * stay unset (0 and null) until assigned.
 */
package com.cn.quanerel.common;

import java.io.Serializable;
import java.util.List;

public class PageInfo<T> implements Serializable {

    private int recordsTotalPage;
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public int getRecordsTotalPage() {
        return recordsTotalPage;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setRecordsTotalPage(int recordsTotalPage) {
        this.recordsTotalPage = recordsTotalPage;
    }

}
