/*
 * Print preview for template pictures that shows either an A4 or an A5 picture depending on the
 * chosen paper size. Both URLs come from the arguments set by newInstance. The picture is applied
 * once when the views are set up, and again each time the base class clears its pages.
 */
package com.evberio.app.ui.template.fragment;

import android.os.Bundle;

import com.printer.utils.PrinterUtils;
import com.evberio.app.ui.print.fragment.CommonPrintPreviewFragment;

public class TemplatePrintPreviewFragment extends CommonPrintPreviewFragment {
    private String a4Pic;
    private String a5Pic;

    public static TemplatePrintPreviewFragment newInstance(String a4Url, String a5Url) {
        Bundle bundle = new Bundle();
        bundle.putString("a4Pic", a4Url);
        bundle.putString("a5Pic", a5Url);
        TemplatePrintPreviewFragment frag = new TemplatePrintPreviewFragment();
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Both URLs are read after super.initViews and before the first applyPreviewPic, which
        // needs them.
        a4Pic = getArguments().getString("a4Pic");
        a5Pic = getArguments().getString("a5Pic");
        applyPreviewPic();
    }

    @Override
    public void clearPages() {
        super.clearPages();
        applyPreviewPic();
    }

    /**
     * 根据纸张应用预览图
     */
    private void applyPreviewPic(){
        // A5 paper selects a5Pic; every other paper size falls back to a4Pic.
        if (PrinterUtils.isA5Paper(getPrintConfig().getPaperBean().getPaperSizeType())) {
            setPicPath(a5Pic);
        } else {
            setPicPath(a4Pic);
        }
    }
}
