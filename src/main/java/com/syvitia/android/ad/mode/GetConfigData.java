package com.syvitia.android.ad.mode;

import java.util.HashMap;
import java.util.List;

/**
 * Ad position config: the media domain, report switches, positions and backup ads keyed by ad type.
 */
public class GetConfigData {
    private String domain;
    private int is_report;
    private List<Integer> report_showad_rule;
    private List<GetConfigListItemServer> adList;
    private HashMap<String, List<GetAdListItem>> backuplist;

    public String getDomain() {
        return domain;
    }

    public int getIs_report() {
        return is_report;
    }

    public List<Integer> getReport_showad_rule() {
        return report_showad_rule;
    }

    public List<GetConfigListItemServer> getAdList() {
        return adList;
    }

    public HashMap<String, List<GetAdListItem>> getBackuplist() {
        return backuplist;
    }
}
