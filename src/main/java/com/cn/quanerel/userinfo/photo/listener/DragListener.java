/*
 * Callbacks reporting when a long-press drag starts or ends, and when the delete state changes.
 */
package com.cn.quanerel.userinfo.photo.listener;

public interface DragListener {
    /**
     * 长按进入拖拽状态
     */
    void dragState(boolean isStart);

    /**
     * 删除状态，改变状态背景
     *
     * @param isDelete
     */
    void deleteState(boolean isDelete);
}
