package com.cn.quanerel.account.presenters.interfaceview;

/**
 * Marker interface with no methods; view interfaces extend it so presenters can hold any view
 * through one common type.
 */
public interface MvpView {
    // 基础的Mvp View接口
}
