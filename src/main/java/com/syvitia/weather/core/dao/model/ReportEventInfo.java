package com.syvitia.weather.core.dao.model;

/**
 * A row of REPORT_EVENT_INFO: an event body waiting to be sent. reportState 0: to resend,
 * 1: being sent, 2: delayed report, 3: short delayed report.
 */
public class ReportEventInfo {
    private Long reportId;
    private String eventContent;
    private Integer reportState;

    public ReportEventInfo() {
    }

    public ReportEventInfo(Long reportId, String eventContent, Integer reportState) {
        this.reportId = reportId;
        this.eventContent = eventContent;
        this.reportState = reportState;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public Integer getReportState() {
        return reportState;
    }

    public void setReportState(Integer reportState) {
        this.reportState = reportState;
    }
}
