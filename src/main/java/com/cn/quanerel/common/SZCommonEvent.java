/*
 * Carries an event code plus up to two payloads of one type, for broadcasting account changes such
 * as login, logout or profile edits. The codes are consecutive, so each is distinct. Constructors
 * that take fewer payloads leave the rest null.
 */
package com.cn.quanerel.common;

public class SZCommonEvent<T> {
    // 登入
    public static final int LOGIN_EVENT = 0x9001;
    // 登出
    public static final int LOGOUT_EVENT = 0x9002;
    // 改昵称
    public static final int MODIFY_NICKNAME_EVENT = 0x9003;
    // 改头像
    public static final int MODIFY_AVATAR_EVENT = 0x9004;
    // 改资料
    public static final int MODIFY_USER_INFO_EVENT = 0x9005;
    // 绑定手机
    public static final int BIND_PHONE_EVENT = 0x9006;
    // 绑定微信
    public static final int BIND_WECHAT_EVENT = 0x9007;

    private int event;
    private T avObject;
    private T avObject2;

    public SZCommonEvent(int event) {
        this.event = event;
    }

    public SZCommonEvent(int event, T avObject) {
        this.event = event;
        this.avObject = avObject;
    }

    public SZCommonEvent(int event, T avObject, T avObject2) {
        this.event = event;
        this.avObject = avObject;
        this.avObject2 = avObject2;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Declares its own type parameter, which shadows the class's T. The cast is therefore
     * unchecked and decided by the caller's target type, and a mismatch throws ClassCastException
     * at the caller's assignment.
     */
    public <T> T getObject() {
        return (T) avObject;
    }

    public T getObject2() {
        return avObject2;
    }

    public void setObject(T object) {
        avObject = object;
    }

    public void setObject2(T object2) {
        avObject2 = object2;
    }

    @Override
    public String toString() {
        return "SZCommonEvent{" +
                "event=" + event +
                ", avObject=" + avObject +
                ", avObject2=" + avObject2 +
                '}';
    }
}
