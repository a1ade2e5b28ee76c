/*
 * Holds one banner entry: a title, an image URL, a web link URL and an optional ready-made
 * drawable. The values are set through the full constructor or individually through the setters
 * after the empty constructor.
 */
package com.yq008.shunshun.ui.banner;

import android.graphics.drawable.Drawable;

public class BannerBean implements Comparable<BannerBean> {
    private String title;
    private String img_url;
    private String web_Url;
    private Drawable ImageDrawable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWeb_Url() {
        return web_Url;
    }

    public void setWeb_Url(String web_Url) {
        this.web_Url = web_Url;
    }

    public Drawable getImageDrawable() {
        return ImageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        ImageDrawable = imageDrawable;
    }

    public BannerBean() {
    }

    public BannerBean(String title, String img_url, String web_Url,Drawable ImageDrawable) {
        this.title = title;
        this.img_url = img_url;
        this.web_Url = web_Url;
        this.ImageDrawable=ImageDrawable;
    }

    /**
     * Always returns 0, so every pair of banners compares equal. A stable sort such as
     * Collections.sort leaves their order unchanged.
     */
    @Override
    public int compareTo(BannerBean o) {
        return 0;
    }
}
