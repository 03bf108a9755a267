package com.syvitia.libs.statistics.db;

import java.io.FilenameFilter;

public final class CacheFileFilters {
    /** Event cache files of older versions: "eventcache" + version, ".temp" while being written. */
    public static final FilenameFilter CACHE_FILES = (dir, name) -> name.startsWith(EventUploadManager.CACHE_PREFIX);

    private CacheFileFilters() {
    }
}
