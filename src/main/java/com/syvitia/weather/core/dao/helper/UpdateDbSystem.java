package com.syvitia.weather.core.dao.helper;

/**
 * The schema steps of link_sys.db: SQL[i] takes a database from version i + 1 to i + 2.
 */
public class UpdateDbSystem {
    public static final String[] SQL = {
            // 2: the queue of events waiting to be reported
            "CREATE TABLE IF NOT EXISTS \"REPORT_EVENT_INFO\" (\"REPORT_ID\" INTEGER PRIMARY KEY ,"
                    + "\"EVENT_CONTENT\" TEXT,\"REPORT_STATE\" INTEGER);",
            // 3: the banners of /sys/banner
            "CREATE TABLE IF NOT EXISTS \"BANNER_INFO_AD\" (\"ID\" INTEGER PRIMARY KEY ,\"TYPE\" INTEGER,"
                    + "\"TITLE\" TEXT,\"CONTENT\" TEXT,\"IMAGE\" TEXT,\"URL\" TEXT,\"JUMP_TYPE\" INTEGER,\"IS_CLOSE\" INTEGER);",
    };
}
