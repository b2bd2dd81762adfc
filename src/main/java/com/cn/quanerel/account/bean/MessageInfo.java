package com.cn.quanerel.account.bean;

/**
 * 我的-消息Info
 */
public class MessageInfo {

}
