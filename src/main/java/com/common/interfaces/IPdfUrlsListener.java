/*
 * Callback for one saved PDF address, besides inherited onResult.
 */
package com.common.interfaces;

public abstract class IPdfUrlsListener extends IResultUrlsListener{
    /**
     * 返回保存的pdf文件的地址
     */
    public abstract void onPdfUrl(String pdfUrl);

}
