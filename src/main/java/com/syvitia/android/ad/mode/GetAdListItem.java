/*
 * Holds one ad entry from an ad list: creative URLs, texts, click target, media list, type codes,
 * validity times and placement identifiers. Most members are plain accessors. The only logic is
 * initBannerAdListItem, which scans media_list and stores in bannerItem the entry whose spec
 * string matches a given Google Mobile Ads AdSize. The splash theme sits in a transient field, so
 * Java serialization skips it and it comes back null after an item is written out and read again.
 */
package com.syvitia.android.ad.mode;

import java.util.List;

/**
 * 广告列表数据item
 */
public class GetAdListItem {
    /**
     * 图片地址
     */
    private String imageUrl;
    /**
     * 视频地址
     */
    private String videoUrl;
    // MP4视频地址
    private String videoUrlMp4;
    /**
     * 图片列表
     */
    private List<GetAdListItemImageItem> imageList;
    /**
     * 图文banner时用
     */
    private GetAdListItemImageItem bannerItem;
    /**
     * 图标
     */
    private String icon;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 按钮文字(button_content)
     */
    private String button_content;
    /**
     * 跳转地址(and_url)
     */
    private String and_url;
    /**
     * 媒体列表
     */
    private List<GetAdListItemImageItem> media_list;
    /**
     * 时长
     */
    private int duration;
    /**
     * 广告feature【唯一标识】
     */
    private String ad_feature;
    /**
     * 广告类型
     */
    private int type;

    /**
     * 子类型
     */
    private int sub_type;

    /**
     * 唯一码
     */
    private String poster_id;
    /**
     * 产品名
     */
    private String name;
    /**
     * 语言id
     */
    private int lang_id;
    /**
     * 语言
     */
    private String lang;
    /**
     * 分类
     */
    private String category;
    /**
     * 有效开始时间
     */
    private long effective_start_time;
    /**
     * 有效结束时间
     */
    private long effective_end_time;
    /**
     * 剩余时间
     */
    private long remaining_time;

    /**
     * 上次请求时间
     */
    private long last_req_time;

    /**
     * 开屏广告的展示时间
     */
    private int splash_show_time;
    /**
     * 上线时间
     */
    private long online_time;

    /**
     * 缩略图
     */
    private String thumb;
    /**
     * 应用广告位
     */
    private String app_ad_position;
    /**
     * 游戏ID
     */
    private String game_id;
    /**
     * 游戏广告位
     */
    private String game_ad_position;
    /**
     * CP自定义广告位
     */
    private String game_cp_ad_position;

    /**
     * 开屏主题，不参与序列化
     */
    private transient SplashTheme mSplashTheme;
    /**
     * 广告位id
     */
    private int unitId;

    /**
     * 根据广告尺寸从媒体列表中选出对应的banner素材
     *
     * @param adSize
     */
    public void initBannerAdListItem(com.google.android.gms.ads.AdSize adSize) {
        // media_list must be non-null, since the for-each loop dereferences it. An empty list, or
        // one with no matching spec, leaves bannerItem holding whatever it held before, possibly
        // null.
        for (GetAdListItemImageItem item : getMedia_list()) {
            // Each of the six known specs maps to exactly one AdSize constant, compared with ==,
            // so only the library's shared constant instances match and an equivalent AdSize built
            // elsewhere selects nothing. Specs outside these six are skipped.
            if ("300x250".equals(item.getSpec())) {
                if (adSize == com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE) {
                    // A later match overwrites an earlier one, so with two 300x250 entries and
                    // MEDIUM_RECTANGLE the last is kept. With specs 300x250 and 320x50 and
                    // AdSize.BANNER, the 320x50 entry is chosen.
                    setBannerItem(item);
                }
            } else if ("320x100".equals(item.getSpec())) {
                if (adSize == com.google.android.gms.ads.AdSize.LARGE_BANNER) {
                    setBannerItem(item);
                }
            } else if ("320x50".equals(item.getSpec())) {
                if (adSize == com.google.android.gms.ads.AdSize.BANNER) {
                    setBannerItem(item);
                }
            } else if ("468x60".equals(item.getSpec())) {
                if (adSize == com.google.android.gms.ads.AdSize.FULL_BANNER) {
                    setBannerItem(item);
                }
            } else if ("728x90".equals(item.getSpec())) {
                if (adSize == com.google.android.gms.ads.AdSize.LEADERBOARD) {
                    setBannerItem(item);
                }
            } else if ("160x600".equals(item.getSpec())) {
                if (adSize == com.google.android.gms.ads.AdSize.WIDE_SKYSCRAPER) {
                    setBannerItem(item);
                }
            }
        }
    }

    /**
     * Null until initBannerAdListItem finds a match or setBannerItem is called.
     */
    public GetAdListItemImageItem getBannerItem() {
        return bannerItem;
    }

    public void setBannerItem(GetAdListItemImageItem bannerItem) {
        this.bannerItem = bannerItem;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * imageList and media_list are separate lists; initBannerAdListItem reads only media_list.
     */
    public List<GetAdListItemImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<GetAdListItemImageItem> imageList) {
        this.imageList = imageList;
    }

    public String getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(String poster_id) {
        this.poster_id = poster_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLang_id() {
        return lang_id;
    }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * type and sub_type are raw codes; nothing in this class maps them to meanings or checks their
     * range.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the field itself, not a copy, so changes made to the returned list are seen by this
     * item and by later initBannerAdListItem calls.
     */
    public List<GetAdListItemImageItem> getMedia_list() {
        return media_list;
    }

    /**
     * Setting a new list does not recompute bannerItem; initBannerAdListItem has to run again to
     * pick from it.
     */
    public void setMedia_list(List<GetAdListItemImageItem> media_list) {
        this.media_list = media_list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getAnd_url() {
        return and_url;
    }

    public void setAnd_url(String and_url) {
        this.and_url = and_url;
    }

    public String getAd_feature() {
        return ad_feature;
    }

    public void setAd_feature(String ad_feature) {
        this.ad_feature = ad_feature;
    }

    /**
     * Validity times are stored as raw longs; nothing here checks that start precedes end or
     * relates them to remaining_time.
     */
    public long getEffective_start_time() {
        return effective_start_time;
    }

    public void setEffective_start_time(long effective_start_time) {
        this.effective_start_time = effective_start_time;
    }

    public long getEffective_end_time() {
        return effective_end_time;
    }

    public void setEffective_end_time(long effective_end_time) {
        this.effective_end_time = effective_end_time;
    }

    public long getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(long remaining_time) {
        this.remaining_time = remaining_time;
    }

    /**
     * Only stored and returned; no code in this class updates it when a request is made.
     */
    public long getLast_req_time() {
        return last_req_time;
    }

    public void setLast_req_time(long last_req_time) {
        this.last_req_time = last_req_time;
    }

    /**
     * Backed by the transient mSplashTheme, so after Java deserialization this returns null until
     * setSplashTheme is called again.
     */
    public SplashTheme getSplashTheme() {
        return mSplashTheme;
    }

    public void setSplashTheme(SplashTheme splashTheme) {
        mSplashTheme = splashTheme;
    }

    /**
     * unitId is an int kept apart from the string placement fields, and nothing here derives one
     * from the other.
     */
    public  int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    /**
     * videoUrlMp4 is stored apart from videoUrl, and neither getter falls back to the other when
     * its own value is null.
     */
    public String getVideoUrlMp4() {
        return videoUrlMp4;
    }

    public void setVideoUrlMp4(String videoUrlMp4) {
        this.videoUrlMp4 = videoUrlMp4;
    }

    public  int getSplash_show_time() {
        return splash_show_time;
    }

    /**
     * Stored as given, with no unit conversion, so it must be set in the same unit as the code
     * that reads it.
     */
    public void setSplash_show_time(int splash_show_time) {
        this.splash_show_time = splash_show_time;
    }

    public long getOnline_time() {
        return online_time;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getApp_ad_position() {
        return app_ad_position;
    }

    public void setApp_ad_position(String app_ad_position) {
        this.app_ad_position = app_ad_position;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_ad_position() {
        return game_ad_position;
    }

    public void setGame_ad_position(String game_ad_position) {
        this.game_ad_position = game_ad_position;
    }

    /**
     * These placement identifiers share names with fields in AdBodyParam, but nothing in this
     * class copies values between the two.
     */
    public String getGame_cp_ad_position() {
        return game_cp_ad_position;
    }

    public void setGame_cp_ad_position(String game_cp_ad_position) {
        this.game_cp_ad_position = game_cp_ad_position;
    }
}
