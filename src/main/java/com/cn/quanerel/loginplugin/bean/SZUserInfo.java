/*
 * Holds a logged-in user's profile and session token as two serializable inner objects and exposes
 * them through flat getters and setters. Each flat setter creates its inner object on first use,
 * so a fresh instance can be filled field by field without calling setUserConsumerDo or
 * setUserConsumerTokenDo first. Each flat getter returns null, or -1 for the two timestamps, while
 * its inner object is absent, so callers can read an empty instance without a null check. The
 * token is kept apart from the profile, so setting one never touches the other.
 */
package com.cn.quanerel.loginplugin.bean;

import java.io.Serializable;

public class SZUserInfo implements Serializable {

    /**
     * Profile part, null until setUserConsumerDo or any profile setter runs; every profile getter
     * checks it before reading through it.
     */
    private UserDo userConsumerDo;

    /**
     * Non-static inner class, so each UserDo is tied to an enclosing SZUserInfo and building one
     * from outside needs an outer instance (outer.new UserDo()). Serializing a UserDo also writes
     * that enclosing object, because the inner class keeps a reference to it.
     */
    public class UserDo implements Serializable {
        public String consumerAvatarUrl;
        public String consumerId;
        public String consumerNickName;
        /**
         * Stored as a plain long with no unit set here; the outer getters use -1 only for a
         * missing profile, so an unset time comes back as the default 0.
         */
        public long consumerCreateTime;
        public long consumerUpdateTime;
        public String consumerPhone;

        public String getConsumerApplicationId() {
            return consumerApplicationId;
        }

        public void setConsumerApplicationId(String consumerApplicationId) {
            this.consumerApplicationId = consumerApplicationId;
        }

        /**
         * Declared after its accessors but printed in toString like the other profile fields.
         */
        public String consumerApplicationId;

        public String getConsumerAvatarUrl() {
            return consumerAvatarUrl;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public String getConsumerNickName() {
            return consumerNickName;
        }

        public long getConsumerCreateTime() {
            return consumerCreateTime;
        }

        public long getConsumerUpdateTime() {
            return consumerUpdateTime;
        }

        public String getConsumerPhone() {
            return consumerPhone;
        }

        public void setConsumerAvatarUrl(String consumerAvatarUrl) {
            this.consumerAvatarUrl = consumerAvatarUrl;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public void setConsumerNickName(String consumerNickName) {
            this.consumerNickName = consumerNickName;
        }

        public void setConsumerCreateTime(long consumerCreateTime) {
            this.consumerCreateTime = consumerCreateTime;
        }

        public void setConsumerUpdateTime(long consumerUpdateTime) {
            this.consumerUpdateTime = consumerUpdateTime;
        }

        public void setConsumerPhone(String consumerPhone) {
            this.consumerPhone = consumerPhone;
        }

        @Override
        public String toString() {
            return "UserDo{" +
                    "consumerAvatarUrl='" + consumerAvatarUrl + '\'' +
                    ", consumerId='" + consumerId + '\'' +
                    ", consumerNickName='" + consumerNickName + '\'' +
                    ", consumerCreateTime=" + consumerCreateTime +
                    ", consumerUpdateTime=" + consumerUpdateTime +
                    ", consumerPhone='" + consumerPhone + '\'' +
                    ", consumerApplicationId='" + consumerApplicationId + '\'' +
                    '}';
        }
    }

    /**
     * Token part, null until setUserConsumerTokenDo or setToken runs; getToken checks it the same
     * way the profile getters check userConsumerDo.
     */
    private UserTokenDo userConsumerTokenDo;

    public class UserTokenDo implements Serializable {
        /**
         * Private, but SZUserInfo reads and writes it directly in getToken and setToken, which
         * Java allows between an outer class and its inner class; UserTokenDo has no accessors of
         * its own.
         */
        private String uctId;

        @Override
        public String toString() {
            return "UserTokenDo{" +
                    "uctId='" + uctId + '\'' +
                    '}';
        }
    }

    /**
     * Replaces the whole profile object, null included; after passing null the getters fall back
     * to null or -1, and the next flat setter builds a new empty UserDo.
     */
    public void setUserConsumerDo(UserDo userConsumerDo) {
        this.userConsumerDo = userConsumerDo;
    }

    public void setUserConsumerTokenDo(UserTokenDo userConsumerTokenDo) {
        this.userConsumerTokenDo = userConsumerTokenDo;
    }

    public String getAvatar() {
        if (userConsumerDo == null) {
            return null;
        }
        return userConsumerDo.getConsumerAvatarUrl();
    }

    public String getId() {
        if (userConsumerDo == null) {
            return null;
        }
        return userConsumerDo.getConsumerId();
    }

    public String getAppId() {
        if (userConsumerDo == null) {
            return null;
        }
        return userConsumerDo.getConsumerApplicationId();
    }

    public String getNickname() {
        if (userConsumerDo == null) {
            return null;
        }
        return userConsumerDo.getConsumerNickName();
    }

    public String getPhone() {
        if (userConsumerDo == null) {
            return null;
        }
        return userConsumerDo.getConsumerPhone();
    }

    /**
     * Returns null both when no token object exists and when one exists but its id was never set.
     */
    public String getToken() {
        if (userConsumerTokenDo == null) {
            return null;
        }
        return userConsumerTokenDo.uctId;
    }

    /**
     * -1 means no profile object at all; once the object exists, an unset time returns 0. Example:
     * after only setId("a") on a fresh instance, this returns 0, not -1.
     */
    public long getUserCreateTime() {
        if (userConsumerDo == null) {
            return -1;
        }
        return userConsumerDo.getConsumerCreateTime();
    }

    public long getUserUpdateTime() {
        if (userConsumerDo == null) {
            return -1;
        }
        return userConsumerDo.getConsumerUpdateTime();
    }

    /**
     * Lazy creation here and in the other profile setters means setId followed by setNickname on a
     * fresh instance fills one shared UserDo, not two.
     */
    public void setId(String id) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerId(id);
    }

    public void setAppId(String appid) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerApplicationId(appid);
    }

    public void setNickname(String nickname) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerNickName(nickname);
    }

    public void setPhone(String phone) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerPhone(phone);
    }

    public void setAvatar(String avatar) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerAvatarUrl(avatar);
    }

    public void setUserCreateTime(long userCreateTime) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerCreateTime(userCreateTime);
    }

    public void setUserUpdateTime(long userUpdateTime) {
        if (userConsumerDo == null) {
            userConsumerDo = new UserDo();
        }
        userConsumerDo.setConsumerUpdateTime(userUpdateTime);
    }


    /**
     * Same lazy creation for the token object; passing null keeps the object but clears its id, so
     * getToken then returns null.
     */
    public void setToken(String token) {
        if (userConsumerTokenDo == null) {
            userConsumerTokenDo = new UserTokenDo();
        }
        userConsumerTokenDo.uctId = token;
    }

    /**
     * Each inner object prints through its own toString, and a missing one prints as "null".
     */
    @Override
    public String toString() {
        return "SZUserInfo{" +
                "userConsumerDo=" + userConsumerDo +
                ", userConsumerTokenDo=" + userConsumerTokenDo +
                '}';
    }
}
