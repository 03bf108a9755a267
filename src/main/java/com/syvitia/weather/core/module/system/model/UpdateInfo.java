package com.syvitia.weather.core.module.system.model;

public class UpdateInfo {
    public Info info;

    public static class Info {
        public String content;
        /** 1: the update is forced. */
        public int force_update;
        /** Versions below this one must update. */
        public int version_under;
    }
}
