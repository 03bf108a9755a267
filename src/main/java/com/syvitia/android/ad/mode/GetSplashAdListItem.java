package com.syvitia.android.ad.mode;

import java.util.List;

/**
 * Splash ads with the domain their media paths are under.
 */
public class GetSplashAdListItem {
    private String domain;
    private List<GetAdListItem> adList;

    public String getDomain() {
        return domain;
    }

    public List<GetAdListItem> getAdList() {
        return adList;
    }
}
