package com.fenmevel.core.listener;

/**
 * 关闭窗口监听器
 */
public interface ICloseListener {
    /**
     * 关闭窗口
     */
    void close();
}
