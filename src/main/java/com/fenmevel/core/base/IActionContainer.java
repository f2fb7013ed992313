package com.fenmevel.core.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * All button and type constants are negative, so none of them can equal an ActionCode value, since
 * those are all positive.
 */
public interface IActionContainer {

    /**
     * 按钮左
     */
    int LEFT_BUTTON = -1;
    /**
     * 按钮右
     */
    int RIGHT_BUTTON = -2;
    /**
     * 类型对话框
     */
    int TYPE_DIALOG = -10;
    /**
     * 类型片段
     */
    int TYPE_FRAGMENT = -11;
    /**
     * 类型活动
     */
    int TYPE_ACTIVITY = -12;
    /**
     * 类型弹出窗口
     */
    int TYPE_POPUP = -13;

    /**
     * 类型吐司
     */
    int TYPE_TOAST = -14;

    /**
     * 取容器类
     */
    String getContainerClass();

    /**
     * 允许访问
     */
    boolean allowAccess();

    /**
     * 是否显示
     */
    boolean isShowing();

    /**
     * 获取活动
     */
    Activity getActivity();

    /**
     * 获取父容器
     */
    IActionContainer getParentContainer();

    /**
     * 设置父容器
     *
     * @param parentContainer 父容器
     */
    void setParentContainer(IActionContainer parentContainer);

    /**
     * 通知数据更改
     *
     * @param actionCode 行动代码
     * @param data       数据
     */
    void notifyDataChanged(int actionCode, Object data);

    /**
     * 发送行动
     *
     * @param actionCode 行动代码
     */
    void sendAction(int actionCode, Bundle intentData);

    /**
     * 关闭
     */
    void close();

    /**
     * 获取类型
     *
     * @return int
     */
    int getType();
}
