package com.syvitia.android.ad.mode;

/**
 * One media entry of an ad: type 1 image, 2 video; spec is the banner size such as "320x50".
 */
public class GetAdListItemImageItem {
    private String url;
    private int type;
    private int duration;
    private String video_path;
    private String thumb;
    private String spec;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSpec() {
        return spec;
    }
}
