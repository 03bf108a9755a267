/*
 * Request body for ad calls: a mutable holder of game and app placement identifiers, data about
 * the shown ad, and revenue-report fields. Values are filled through setters and read back through
 * getters with no checks or derived values. Every field except uuid starts at Java's default
 * (null, 0 or 0L), while uuid starts as an empty string. The ad_position field is reachable
 * through two accessor pairs, getAd_unitid/setAd_unitid and getAd_position/setAd_position, so a
 * write through either pair is seen by both.
 */
package com.syvitia.android.ad.mode;

/**
 * 广告请求body
 */
public class AdBodyParam {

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
     * 应用广告位
     */
    private String app_ad_position;
    /**
     * 广告应用ID
     */
    private String ad_app_id;
    /**
     * 设备唯一码
     */
    private String uuid = "";

    // 广告数据开始
    /**
     * 广告位号
     */
    private String ad_id;
    /**
     * 样式
     */
    private int ad_type;
    /**
     * 广告名
     */
    private String ad_name;
    /**
     * 广告来源
     */
    private String source;
    /**
     * 广告位序号
     */
    private int ad_position;
    /**
     * 广告展示时长
     */
    private long show_length;
    /**
     * 广告时间戳
     */
    private long timestamp;
    /**
     * 广告唯一标识
     */
    private String code;
    /**
     * 广告位名称
     */
    private String pos_name;
    /**
     * 广告特征码
     */
    private String ad_feature;
    /**
     * 应用特征码
     */
    private String app_feature;
    /**
     * 广告网络名称
     */
    private String ad_network;
    /**
     * 是否完成
     */
    private int is_finish;
    /**
     * 上线时间
     */
    private long online_time;
    /**
     * 分类
     */
    private String category;

    // 广告数据结束

    // ----------------------广告收益上报参数----------------------------
    /**
     * 场景事件名
     */
    public String event;
    /**
     * 收益值
     */
    private String paid_value;
    /**
     * 货币代码
     */
    private String currency;
    /**
     * 收益精度
     */
    private String precision;
    // ----------------------广告收益上报参数----------------------------

    public String getGame_cp_ad_position() {
        // The game-side custom placement is stored separately from game_ad_position and
        // app_ad_position; setting one never changes the others.
        return game_cp_ad_position;
    }

    public void setGame_cp_ad_position(String game_cp_ad_position) {
        this.game_cp_ad_position = game_cp_ad_position;
    }

    /**
     * event is also a public field, so it can be read or written directly without this pair; both
     * routes reach the same value.
     */
    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_app_id() {
        return ad_app_id;
    }

    public void setAd_app_id(String ad_app_id) {
        this.ad_app_id = ad_app_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Despite its name this returns ad_position, the same value as getAd_position; e.g. after
     * setAd_position(3) it returns 3.
     */
    public int getAd_unitid() {
        return ad_position;
    }

    /**
     * Writes ad_position, overwriting any value set earlier through setAd_position.
     */
    public void setAd_unitid(int ad_position) {
        this.ad_position = ad_position;
    }


    public long getShow_length() {
        return show_length;
    }

    public void setShow_length(long show_length) {
        this.show_length = show_length;
    }

    /**
     * Stored exactly as given; no clock is read here, so whoever builds the body must set the
     * timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPos_name() {
        return pos_name;
    }

    public void setPos_name(String pos_name) {
        this.pos_name = pos_name;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getAd_feature() {
        return ad_feature;
    }

    public void setAd_feature(String ad_feature) {
        this.ad_feature = ad_feature;
    }


    /**
     * Returns an empty string, not null, until setUuid is called.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Accepts any value, including null, with no check, and replaces the empty-string default.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public String getApp_feature() {
        return app_feature;
    }

    public void setApp_feature(String app_feature) {
        this.app_feature = app_feature;
    }


    /**
     * paid_value, currency and precision are all kept as strings, so nothing here parses or rounds
     * the revenue.
     */
    public String getPaid_value() {
        return paid_value;
    }

    public void setPaid_value(String paid_value) {
        this.paid_value = paid_value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getAd_network() {
        return ad_network;
    }

    public void setAd_network(String ad_network) {
        this.ad_network = ad_network;
    }


    /**
     * Shares its field with getAd_unitid, so both getters always return the same number.
     */
    public int getAd_position() {
        return ad_position;
    }

    public void setAd_position(int ad_position) {
        this.ad_position = ad_position;
    }

    /**
     * An int flag rather than a boolean; whatever number is set is stored and returned unchanged.
     */
    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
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
}
