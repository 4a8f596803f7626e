/*
 * Turns function-set entries into home-screen tool items that each carry a code, an icon resource
 * and a label already resolved to a string. There is one factory per printer family, A4 and
 * pocket, and each knows only its own code constants. A factory matches the entry's code, builds
 * the item with a fixed icon and label, and then copies the entry's new flag. Null input or an
 * unknown code gives null, so callers must skip nulls. Some codes get icon 0 and an empty label;
 * the A4 home fragment takes IMAGE_A4 and DOCUMENT_A4 out of its grid and shows them as separate
 * cards.
 */
package com.evberio.app.ui.main.bean;

import androidx.annotation.Nullable;

import com.core.util.StringUtils;
import com.evberio.app.R;

/**
 * @Description:A4/袖珍打印机功能数据
 */
public class ToolBean {
    //A4功能 code
    public interface ToolCode_A4 {
        /**
         * The codes matched by createA4 and by the A4 fragment's click switch. A String switch
         * compares with equals, so a code must match exactly, including case.
         */
        String REMOVE_HAND_WRITING_A4 = "write_off_a4";//去除手写笔记
        String SCAN_DOCUMENT = "document_scanning_a4";//文档扫描
        String WEB_A4 = "webpage_printing_a4";//网页打印
        String IMAGE_A4 = "image_printing_a4";//图片打印
        String DOCUMENT_A4 = "document_print_a4";//文档打印
        String TEMPLATE_A4 = "creative_template_a4";//创意模版
        String BRIEF_STROKES_A4 = "simple_drawing_a4";//简笔笔触
        String IDENTITY_CARD_A4 = "idcard_print_a4";//证件打印
    }

    //袖珍功能code
    public interface ToolCode_Pocket {
        /**
         * The codes matched by createPocket; none of them appears in createA4, so a pocket code
         * passed to createA4 gives null.
         */
        String TEXT_POCKET = "image_text_edit_koudai";//图文编辑
        String DOCUMENT_POCKET = "document_print_koudai";//文档打印
        String PIC_POCKET = "image_print_koudai";//图片打印
        String WEB_POCKET = "webpage_printing_koudai";//网页打印
        String LABEL_POCKET = "label_printing_koudai";//标签打印
        String QR_CODE_POCKET = "qrcode_koudai";//二维码
        String BANNER_POCKET = "large_banner_koudai";//横幅打印
        String BRIEF_STROKES_POCKET = "simple_drawing_koudai";//简笔笔触
        String TEMPLATE_POCKET = "creative_template_koudai";//创意模板
    }

    /**
     * One of the ToolCode_A4 or ToolCode_Pocket values, used by click handlers to route the tap.
     */
    private String code;
    /**
     * Image resource id, or 0 when the factory assigns no icon.
     */
    private int iconRes;
    /**
     * The label is resolved once at creation, so it keeps the language that was active at that
     * moment.
     */
    private String text;
    private boolean isNew;//是否标志为新功能

    /**
     * isNew starts false here; the factories set it afterwards from the source entry.
     */
    public ToolBean(String code, int iconRes, String text) {
        this.code = code;
        this.iconRes = iconRes;
        this.text = text;
    }

    /**
     * Maps one A4 entry to a tool. For example, "webpage_printing_a4" gives WEB_A4 with the
     * web-page icon and the print_web label, while "qrcode_koudai" falls to default and returns
     * null. If getCode() returns null, the String switch throws NullPointerException rather than
     * returning null.
     */
    @Nullable
    public static ToolBean createA4(FunctionSetBean bean) {
        if (null == bean) return null;
        ToolBean toolBean;
        switch (bean.getCode()) {//国际化
            case ToolCode_A4.REMOVE_HAND_WRITING_A4:
                toolBean = new ToolBean(ToolCode_A4.REMOVE_HAND_WRITING_A4, R.mipmap.study_remove_handwriting, StringUtils.getString(R.string.remove_hand_writing));
                break;
            case ToolCode_A4.SCAN_DOCUMENT:
                toolBean = new ToolBean(ToolCode_A4.SCAN_DOCUMENT, R.mipmap.study_scan_document, StringUtils.getString(R.string.scan_document));
                break;
            case ToolCode_A4.WEB_A4:
                toolBean = new ToolBean(ToolCode_A4.WEB_A4, R.mipmap.study_web_page_printing, StringUtils.getString(R.string.print_web));
                break;
            case ToolCode_A4.IMAGE_A4:
                // Image and document printing get no icon or label because A4PrintHomeFragment
                // removes them from the grid and shows its own cards for them.
                toolBean = new ToolBean(ToolCode_A4.IMAGE_A4, 0, "");
                break;
            case ToolCode_A4.DOCUMENT_A4:
                toolBean = new ToolBean(ToolCode_A4.DOCUMENT_A4, 0, "");
                break;
            case ToolCode_A4.TEMPLATE_A4:
                toolBean = new ToolBean(ToolCode_A4.TEMPLATE_A4, R.mipmap.study_creative_template_small, StringUtils.getString(R.string.creative_template));
                break;
            case ToolCode_A4.BRIEF_STROKES_A4:
                toolBean = new ToolBean(ToolCode_A4.BRIEF_STROKES_A4, R.mipmap.study_brief_strokes, StringUtils.getString(R.string.brief_strokes));
                break;
            case ToolCode_A4.IDENTITY_CARD_A4:
                toolBean = new ToolBean(ToolCode_A4.IDENTITY_CARD_A4, R.mipmap.study_certificate_printing, StringUtils.getString(R.string.identity_card_print));
                break;
            default:
                toolBean = null;
                break;
        }
        // The new flag is copied only for recognised codes; an unmatched entry is dropped along
        // with its flag.
        if (null != toolBean) toolBean.setNew(bean.isNew());
        return toolBean;
    }

    /**
     * Follows the same pattern as createA4 for pocket codes. Web printing and brief strokes reuse
     * the A4 icons and labels but keep their own pocket codes.
     */
    @Nullable
    public static ToolBean createPocket(FunctionSetBean bean) {
        if (null == bean) return null;
        ToolBean toolBean;
        switch (bean.getCode()) {
            case ToolCode_Pocket.DOCUMENT_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.DOCUMENT_POCKET, R.mipmap.study_documents_printing, StringUtils.getString(R.string.print_document));
                break;
            case ToolCode_Pocket.TEXT_POCKET:
                // Created with icon 0 and an empty label, so getIconRes returns 0 and getText
                // returns "".
                toolBean = new ToolBean(ToolCode_Pocket.TEXT_POCKET, 0, "");
                break;
            case ToolCode_Pocket.PIC_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.PIC_POCKET, R.mipmap.study_drawings_printing, StringUtils.getString(R.string.tools_edit_print_image));
                break;
            case ToolCode_Pocket.BANNER_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.BANNER_POCKET, R.mipmap.study_banner, StringUtils.getString(R.string.banner));
                break;
            case ToolCode_Pocket.QR_CODE_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.QR_CODE_POCKET, R.mipmap.study_qr_code, StringUtils.getString(R.string.qr_code));
                break;
            case ToolCode_Pocket.WEB_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.WEB_POCKET, R.mipmap.study_web_page_printing, StringUtils.getString(R.string.print_web));
                break;
            case ToolCode_Pocket.LABEL_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.LABEL_POCKET, R.mipmap.study_qr_label, StringUtils.getString(R.string.label_print));
                break;
            case ToolCode_Pocket.BRIEF_STROKES_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.BRIEF_STROKES_POCKET, R.mipmap.study_brief_strokes, StringUtils.getString(R.string.brief_strokes));
                break;
            case ToolCode_Pocket.TEMPLATE_POCKET:
                toolBean = new ToolBean(ToolCode_Pocket.TEMPLATE_POCKET, 0, "");
                break;
            default:
                toolBean = null;
                break;
        }
        if (null != toolBean) toolBean.setNew(bean.isNew());
        return toolBean;
    }

    public String getCode() {
        return code;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Called by both factories after construction.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
