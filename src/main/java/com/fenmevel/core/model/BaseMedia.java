/*
 * Report settings for one media channel, readable through getters. report_out_day is the only
 * field with a setter. PackageDetailBean's per-media types extend it, and customreport holds
 * CustomreportItem entries.
 */
package com.fenmevel.core.model;

import java.util.List;

public class BaseMedia {
    private String reporttype;//上报类型
    private int reportmoneytype;
    private long reportfixed;
    private List<CustomreportItem> customreport;
    private int report_out_day;//渠道上报日志保留最多天数


    public String getReporttype() {
        return reporttype;
    }

    public int getReportmoneytype() {
        return reportmoneytype;
    }

    public long getReportfixed() {
        return reportfixed;
    }

    public List<CustomreportItem> getCustomreport() {
        return customreport;
    }

    public int getReport_out_day() {
        return report_out_day;
    }

    public void setReport_out_day(int report_out_day) {
        this.report_out_day = report_out_day;
    }
}
