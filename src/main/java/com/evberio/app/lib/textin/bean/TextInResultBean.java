/*
 * Result section of the response. origin_width and origin_height are passed to the listener as the
 * image size, and TextInHelper uses only the first element of image_list, so success needs a
 * non-empty list.
 */
package com.evberio.app.lib.textin.bean;

import java.util.List;

public class TextInResultBean {
    /**
     *  图片矫正结果列表
     */
    private List<TextInImageBean> image_list;
    /**
     *  原图高度
     */
    private int origin_height;
    /**
     *  原图宽度
     */
    private int origin_width;

    public List<TextInImageBean> getImage_list() {
        return image_list;
    }

    public int getOrigin_height() {
        return origin_height;
    }

    public int getOrigin_width() {
        return origin_width;
    }

    public void setImage_list(List<TextInImageBean> image_list) {
        this.image_list = image_list;
    }

    public void setOrigin_height(int origin_height) {
        this.origin_height = origin_height;
    }

    public void setOrigin_width(int origin_width) {
        this.origin_width = origin_width;
    }
}
