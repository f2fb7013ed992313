package com.plugin.sdk.persenter;

import java.util.HashMap;

/**
 * Unlike the other presenters, reporting takes no view to notify.
 */
public interface DataLogPresenter {

    /**
     * 数据上传
     *
     * @param group   组别
     * @param content 上报内容
     */
    void loadReport(String group, HashMap<String, String> content);

}
