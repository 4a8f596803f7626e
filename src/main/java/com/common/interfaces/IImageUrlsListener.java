/*
 * Callback for a list of saved image addresses, besides inherited onResult.
 */
package com.common.interfaces;

import java.util.List;

public abstract class IImageUrlsListener extends IResultUrlsListener {
    /**
     * 返回保存的图片的地址数组
     */
    public abstract void onImageUrls(List<String> imageUrls);
}
