/*
 * Custom init loader base adding two public flags, isInitSuccess and isBeginInit, both initially
 * false.
 */
package com.cn.quanerel.ad.custom;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;

/**
 * 初始化广告
 *
 */
public abstract class SZMediationCustomInitLoader extends MediationCustomInitLoader {
    public boolean isInitSuccess = false;
    public boolean isBeginInit = false;
}
