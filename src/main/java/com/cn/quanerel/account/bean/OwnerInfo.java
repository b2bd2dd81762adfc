/*
 * Holds an owner's avatar URL, id and nickname as read-only values: there are only getters, so the
 * fields stay null unless filled directly, such as by deserialization.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;

public class OwnerInfo implements Serializable {

    private String consumerAvatarUrl; // 拥有者的头像
    private String consumerId; // 拥有者的ID
    private String consumerNickName; // 拥有者的昵称

    public String getConsumerAvatarUrl() {
        return consumerAvatarUrl;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getConsumerNickName() {
        return consumerNickName;
    }

    @Override
    public String toString() {
        return "OwnerInfo{" +
                "consumerAvatarUrl='" + consumerAvatarUrl + '\'' +
                ", consumerId='" + consumerId + '\'' +
                ", consumerNickName='" + consumerNickName + '\'' +
                '}';
    }
}
