package com.syvitia.android.ad.mode;

import java.util.List;

/**
 * Reply of /adv/v2/list.
 */
public class GetAdList {
    private int code;
    private List<GetAdListItem> data;

    public int getCode() {
        return code;
    }

    public List<GetAdListItem> getData() {
        return data;
    }
}
