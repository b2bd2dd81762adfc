package com.cn.quanerel.account.presenters.interfaceview;

import com.cn.quanerel.account.bean.ClassificationInfo;

import java.util.List;

/**
 * 添加账目的View接口
 */
public interface AddAccountPView extends MvpView {

    // 显示日期选择器
    void showDatePicker();

    // 确认添加
    void onConfirm();

    // 获取入账类型列表成功
    void onGetTypeListSuccess(List<ClassificationInfo>incomeList ,List<ClassificationInfo>outList);

    // 获取入账类型列表失败
    void onGetTypeListError(int errorCode,String errMsg);
}
