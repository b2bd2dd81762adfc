/*
 * Serializable result of a limit check. It carries remaining, limit and existing counts, a limit
 * flag, and a payload of generic type T in fresh. It is read-only, and toString includes the
 * payload through the payload's own toString.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class LimitRecordResult<T> implements Serializable {

    private int remainCount;
    private int limitCount;
    private int existsCount;

    private boolean isLimit;
    /**
     * Java serialization of the result succeeds only if the runtime payload is Serializable too;
     * otherwise it throws NotSerializableException.
     */
    private T fresh;

    public int getExistsCount() {
        return existsCount;
    }

    public T getFresh() {
        return fresh;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public boolean isLimit() {
        return isLimit;
    }

    @Override
    public String toString() {
        return "LimitRecordResult{" +
                "remainCount=" + remainCount +
                ", limitCount=" + limitCount +
                ", existsCount=" + existsCount +
                ", isLimit=" + isLimit +
                ", fresh=" + fresh +
                '}';
    }
}
