package com.syvitia.weather.core.dao.model;

/**
 * A row of BANNER_INFO_AD: a banner of /sys/banner.
 */
public class BannerInfoAd {
    private Long id;
    private Integer type;
    private String title;
    private String content;
    private String image;
    private String url;
    private Integer jump_type;
    private Integer isClose;

    public BannerInfoAd() {
    }

    public BannerInfoAd(Long id, Integer type, String title, String content, String image, String url,
                        Integer jump_type, Integer isClose) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.image = image;
        this.url = url;
        this.jump_type = jump_type;
        this.isClose = isClose;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getJump_type() {
        return jump_type;
    }

    public void setJump_type(Integer jump_type) {
        this.jump_type = jump_type;
    }

    public Integer getIsClose() {
        return isClose;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
    }
}
