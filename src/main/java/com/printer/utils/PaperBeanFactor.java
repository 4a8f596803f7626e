/*
 * Supplies fixed paper-size tables, with one static method per printer model. Every method builds
 * new PaperBean objects on each call, so a caller can change what it gets without affecting later
 * calls. Roll-paper entries take their labels from string resources, and some of them carry
 * PaperMaterialBean arrays from getPaperMaterials. Sheet entries use literal labels and pixel
 * sizes. A few methods reuse others: p83Papers returns p82Papers, and getPaperLengthMm reads
 * getA4Paper. logA4SizeCalculation only logs the arithmetic that turns millimetres and a scale
 * factor into a pixel width and height.
 */
package com.printer.utils;

import android.util.Log;

import com.core.util.StringUtils;
import com.printer.PrinterConstants;
import com.printer.R;
import com.printer.bean.PaperBean;
import com.printer.bean.PaperMaterialBean;

/**
 * 纸张类型工具
 */
public class PaperBeanFactor {

    /**
     * A4 comes first and is the only entry that passes true as its last argument. Its 2478 x 3504
     * pair is what logA4SizeCalculation produces for 210 x 297 mm at realPoint 11.8 with a margin
     * of 0.
     */
    public static PaperBean[] p81Papers() {
        PaperBean paperBean1 = new PaperBean(3, "A4",
                2478,
                3504,
                "（" + 210 + "mm）", 210, 297, 0, true);
        PaperBean paperBean2 = new PaperBean(4, "A5",
                1746,
                2478,
                "（" + 148 + "mm）", 148, 210, 0, false);
        return new PaperBean[]{
                paperBean1,
                paperBean2
        };
    }

    /**
     * A4、A5纸张
     */
    public static PaperBean[] t81Papers() {
        // Same values as p81Papers; each method still builds its own objects.
        PaperBean paperBean1 = new PaperBean(3, "A4",
                2478,
                3504,
                "（" + 210 + "mm）", 210, 297, 0, true);
        PaperBean paperBean2 = new PaperBean(4, "A5",
                1746,
                2478,
                "（" + 148 + "mm）", 148, 210, 0, false);
        return new PaperBean[]{
                paperBean1,
                paperBean2
        };
    }

    /**
     * The 80 mm entry is listed first, but the 57 mm entry is the one that passes true. Both share
     * 1392 as the second pixel size and 118 as the millimetre height.
     */
    public static PaperBean[] a01Papers() {
        PaperBean paperBean1 = new PaperBean(1, "80mm", 864, 1392, PrinterConstants.PaperWidthDescribe.DESCRIBE_80MM, 80, 118, 0, false);
        PaperBean paperBean2 = new PaperBean(0, "57mm", 576, 1392, PrinterConstants.PaperWidthDescribe.DESCRIBE_57MM, 57, 118, 0, true);
        return new PaperBean[]{paperBean1, paperBean2};
    }

    public static PaperBean[] cp04Papers() {
        // Entries are ordered 4, 3, then 2 inch, and the first one passes true. Each entry calls
        // getPaperMaterials separately, so the three papers get separate material arrays and
        // objects. The PaperBean returned by the chained addSupportPaperMaterials is the one
        // stored. Height and millimetre height are 0 for these roll widths.
        PaperBean paperBean2 = new PaperBean(2, StringUtils.getString(R.string.inch_4), 1228, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_110MM, 110, 0, 0, true).addSupportPaperMaterials(getPaperMaterials());
        PaperBean paperBean1 = new PaperBean(1, StringUtils.getString(R.string.inch_3), 860, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_80MM, 80, 0, 0, false).addSupportPaperMaterials(getPaperMaterials());
        PaperBean paperBean = new PaperBean(0, StringUtils.getString(R.string.inch_2), 554, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_53MM, 53, 0, 0, false).addSupportPaperMaterials(getPaperMaterials());
        return new PaperBean[]{paperBean2, paperBean1, paperBean};
    }

    /**
     * 3英寸纸张
     */
    public static PaperBean[] mp3Papers() {
        // Uses the four-argument constructor, so no millimetre sizes, eighth argument or final
        // flag are passed. Their values are left to that constructor.
        PaperBean paperBean = new PaperBean(1, StringUtils.getString(R.string.inch_3), 864, PrinterConstants.PaperWidthDescribe.DESCRIBE_80MM);
        return new PaperBean[]{paperBean};
    }

    public static PaperBean[] tp1YPapers() {
        // tp1YPapers and tp1Papers share the same id, label and 58 mm description. They differ
        // only in pixel width: 384 here and 576 in tp1Papers.
        PaperBean paperBean = new PaperBean(0, StringUtils.getString(R.string.inch_2), 384, PrinterConstants.PaperWidthDescribe.DESCRIBE_58MM);
        return new PaperBean[]{paperBean};
    }

    public static PaperBean[] tp1Papers() {
        PaperBean paperBean = new PaperBean(0, StringUtils.getString(R.string.inch_2), 576, PrinterConstants.PaperWidthDescribe.DESCRIBE_58MM);
        return new PaperBean[]{paperBean};
    }

    /**
     * Builds three materials with ids 0 to 2, and only the normal thermal entry passes true. Each
     * call returns a new array with new objects. In this file only cp04Papers uses it, once per
     * paper.
     */
    private static PaperMaterialBean[] getPaperMaterials() {
        PaperMaterialBean materialBean1 = new PaperMaterialBean(0, R.string.normal_thermal, true);
        PaperMaterialBean materialBean2 = new PaperMaterialBean(1, R.string.transparent_thermal, false);
        PaperMaterialBean materialBean3 = new PaperMaterialBean(2, R.string.paste_thermal, false);
        return new PaperMaterialBean[]{materialBean1, materialBean2, materialBean3};
    }

    /**
     * Letter or A4纸张
     */
    public static PaperBean[] p83cPapers() {
        // Letter comes first and A4 passes true. Both pass 3 as the eighth argument. Wherever that
        // argument is 3 in this file, the description gives both sides in millimetres. Where it is
        // 0 or 4, the description gives only the width.
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                1678,
                2167,
                "（216*279mm）", 216, 279, 3, false);
        PaperBean paperBean2 = new PaperBean(3, "A4",
                1634,
                2310,
                "（210*297mm）", 210, 297, 3, true);
        return new PaperBean[]{
                paperBean1,
                paperBean2
        };
    }

    /**
     * A4、A5、B5、Letter、Legal 纸张集合
     */
    public static PaperBean[] getAllPapers() {
        // Returns ten entries in a fixed order: two sheets with eighth argument 3, then five
        // sheets with 0, then three roll widths. The ids 6 (Letter) and 3 (A4) each appear twice,
        // differing in eighth argument and pixel size, so a lookup by id alone matches two
        // entries. For example, Letter is 1641 x 2119 with 3 and 1678 x 2167 with 0. The only
        // entry passing true is the Letter sheet with eighth argument 0.
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                1641,
                2119,
                "（216*279mm）", 216, 279, 3, false);

        PaperBean paperBean_dz1 = new PaperBean(3, "A4",
                1589,
                2248,
                "（210*297mm）", 210, 297, 3, false);

        PaperBean paperBean2 = new PaperBean(6, "Letter",
                1678,
                2167,
                "（216mm）", 216, 279, 0, true);

        PaperBean paperBean3_1 = new PaperBean(7, "Legal",
                1689,
                2783,
                "（216mm）", 216, 356, 0, false);
        PaperBean paperBean3 = new PaperBean(3, "A4",
                1634,
                2310,
                "（210mm）", 210, 297, 0, false);

        PaperBean paperBean4 = new PaperBean(5, "B5",
                1362,
                1934,
                "（176mm）", 176, 250, 0, false);
        PaperBean paperBean5 = new PaperBean(4, "A5",
                1138,
                1614,
                "（148mm）", 148, 210, 0, false);

        // For the same inch labels, these roll widths (832, 576, 384) are smaller than those in
        // tp4Papers (1228, 864, 576). Their height and millimetre height are both 0.
        PaperBean paperBean6 = new PaperBean(2, StringUtils.getString(R.string.inch_4), 832, 0, "（110mm）", 110, 0, 0, false);
        PaperBean paperBean7 = new PaperBean(1, StringUtils.getString(R.string.inch_3), 576, 0, "（80mm）", 80, 0, 0, false);
        PaperBean paperBean8 = new PaperBean(0, StringUtils.getString(R.string.inch_2), 384, 0, "（53mm）", 53, 0, 0, false);
        return new PaperBean[]{
                paperBean1,
                paperBean_dz1,
                paperBean2,
                paperBean3_1,
                paperBean3,
                paperBean4,
                paperBean5,
                paperBean6,
                paperBean7,
                paperBean8};
    }

    /**
     * A4、A5、B5、Letter、Legal 纸张集合
     */
    public static PaperBean[] d81Papers() {
        // Sizes here are about 1.5 times those in getAllPapers (864 vs 576, 576 vs 384), with
        // the same order, labels and true entry.
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                2466,
                3185,
                "（216*279mm）", 216, 279, 3, false);

        PaperBean paperBean_dz1 = new PaperBean(3, "A4",
                2394,
                3386,
                "（210*297mm）", 210, 297, 3, false);

        PaperBean paperBean2 = new PaperBean(6, "Letter",
                2466,
                3185,
                "（216mm）", 216, 279, 0, true);

        PaperBean paperBean3_1 = new PaperBean(7, "Legal",
                2489,
                4102,
                "（216mm）", 216, 356, 0, false);
        PaperBean paperBean3 = new PaperBean(3, "A4",
                2411,
                3410,
                "（210mm）", 210, 297, 0, false);

        PaperBean paperBean4 = new PaperBean(5, "B5",
                2010,
                2855,
                "（176mm）", 176, 250, 0, false);
        PaperBean paperBean5 = new PaperBean(4, "A5",
                1679,
                2383,
                "（148mm）", 148, 210, 0, false);

        // These roll widths (1228, 864, 576) are the same as those in tp4Papers. The 2-inch entry
        // here is still described as 53 mm.
        PaperBean paperBean6 = new PaperBean(2, StringUtils.getString(R.string.inch_4), 1228, 0, "（110mm）", 110, 0, 0, false);
        PaperBean paperBean7 = new PaperBean(1, StringUtils.getString(R.string.inch_3), 864, 0, "（80mm）", 80, 0, 0, false);
        PaperBean paperBean8 = new PaperBean(0, StringUtils.getString(R.string.inch_2), 576, 0, "（53mm）", 53, 0, 0, false);

        return new PaperBean[]{
                paperBean1,
                paperBean_dz1,
                paperBean2,
                paperBean3_1,
                paperBean3,
                paperBean4,
                paperBean5,
                paperBean6,
                paperBean7,
                paperBean8};
    }

    /**
     * Same values as p83cPapers.
     */
    public static PaperBean[] pb821Papers() {
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                1678,
                2167,
                "（216*279mm）", 216, 279, 3, false);
        PaperBean paperBean2 = new PaperBean(3, "A4",
                1634,
                2310,
                "（210*297mm）", 210, 297, 3, true);
        return new PaperBean[]{
                paperBean1,
                paperBean2
        };
    }

    /**
     * Builds three Letter/A4 pairs, with eighth argument 0, then 3, then 4. Pixel sizes are the
     * same in every pair. Letter passes true in each pair, so this array has three true entries.
     * Only the pair with 3 describes both sides, and its Letter text is written "216mm*279mm", not
     * the "216*279mm" used elsewhere.
     */
    public static PaperBean[] t82Papers() {
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                2319,
                2995,
                "（216mm）", 216, 279, 0, true);
        PaperBean paperBean2 = new PaperBean(3, "A4",
                2268,
                3219,
                "（210mm）", 210, 297, 0, false);
        PaperBean paperBean3 = new PaperBean(6, "Letter",
                2319,
                2995,
                "（216mm*279mm）", 216, 279, 3, true);
        PaperBean paperBean4 = new PaperBean(3, "A4",
                2268,
                3219,
                "（210*297mm）", 210, 297, 3, false);
        PaperBean paperBean5 = new PaperBean(6, "Letter",
                2319,
                2995,
                "（216mm）", 216, 279, 4, true);
        PaperBean paperBean6 = new PaperBean(3, "A4",
                2268,
                3219,
                "（210mm）", 210, 297, 4, false);
        return new PaperBean[]{
                paperBean1,
                paperBean2,
                paperBean3,
                paperBean4,
                paperBean5,
                paperBean6
        };
    }

    /**
     * Same values as getAllPapers, except that the A4 entry with eighth argument 0 passes true
     * instead of Letter.
     */
    public static PaperBean[] h1Papers() {
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                1641,
                2119,
                "（216*279mm）", 216, 279, 3, false);

        PaperBean paperBean_dz1 = new PaperBean(3, "A4",
                1589,
                2248,
                "（210*297mm）", 210, 297, 3, false);

        PaperBean paperBean2 = new PaperBean(6, "Letter",
                1678,
                2167,
                "（216mm）", 216, 279, 0, false);

        PaperBean paperBean3_1 = new PaperBean(7, "Legal",
                1689,
                2783,
                "（216mm）", 216, 356, 0, false);
        PaperBean paperBean3 = new PaperBean(3, "A4",
                1634,
                2310,
                "（210mm）", 210, 297, 0, true);

        PaperBean paperBean4 = new PaperBean(5, "B5",
                1362,
                1934,
                "（176mm）", 176, 250, 0, false);
        PaperBean paperBean5 = new PaperBean(4, "A5",
                1138,
                1614,
                "（148mm）", 148, 210, 0, false);

        PaperBean paperBean6 = new PaperBean(2, StringUtils.getString(R.string.inch_4), 832, 0, "（110mm）", 110, 0, 0, false);
        PaperBean paperBean7 = new PaperBean(1, StringUtils.getString(R.string.inch_3), 576, 0, "（80mm）", 80, 0, 0, false);
        PaperBean paperBean8 = new PaperBean(0, StringUtils.getString(R.string.inch_2), 384, 0, "（53mm）", 53, 0, 0, false);

        return new PaperBean[]{
                paperBean1,
                paperBean_dz1,
                paperBean2,
                paperBean3_1,
                paperBean3,
                paperBean4,
                paperBean5,
                paperBean6,
                paperBean7,
                paperBean8};
    }

    /**
     * 3&2
     */
    public static PaperBean[] tp3Papers() {
        // The 3-inch entry passes true. The 2-inch width 544 with the 53 mm description matches
        // mp2Papers. It differs from tp4Papers, which uses 576 with 58 mm.
        PaperBean paperBean1 = new PaperBean(1, StringUtils.getString(R.string.inch_3), 864, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_80MM, 80, 0, 0, true);
        PaperBean paperBean3 = new PaperBean(0, StringUtils.getString(R.string.inch_2), 544, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_53MM, 53, 0, 0, false);
        return new PaperBean[]{
                paperBean1,
                paperBean3};
    }

    /**
     * Letter、A4、A5
     */
    public static PaperBean[] p84Papers() {
        // A4 is the entry that passes true, and all three pass 0 as the eighth argument.
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                1728,
                2232,
                "（216mm）", 216, 279, 0, false);
        PaperBean paperBean2 = new PaperBean(3, "A4",
                1680,
                2376,
                "（210mm）", 210, 297, 0, true);
        PaperBean paperBean3 = new PaperBean(4, "A5",
                1184,
                1680,
                "（148mm）", 148, 210, 0, false);
        return new PaperBean[]{
                paperBean1,
                paperBean2,
                paperBean3};
    }

    /**
     * Letter、A4
     */
    public static PaperBean[] p82Papers() {
        // A4 passes true. p83Papers returns this method's result, so a change here also changes
        // what P83 gets.
        PaperBean paperBean1 = new PaperBean(6, "Letter",
                2392,
                3098,
                "（216mm）", 216, 279, 0, false);
        PaperBean paperBean2 = new PaperBean(3, "A4",
                2344,
                3311,
                "（210mm）", 210, 297, 0, true);
        return new PaperBean[]{
                paperBean1,
                paperBean2};
    }

    /**
     * 2英寸纸张
     */
    public static PaperBean[] mp2Papers() {
        // Uses the four-argument constructor, as mp3Papers does, with the same 544 width as the
        // 2-inch entry in tp3Papers.
        PaperBean paperBean3 = new PaperBean(0, StringUtils.getString(R.string.inch_2), 544, PrinterConstants.PaperWidthDescribe.DESCRIBE_53MM);
        return new PaperBean[]{
                paperBean3};
    }

    /**
     * 4、3、2英寸纸张
     */
    public static PaperBean[] tp4Papers() {
        // Uses the same ids, order and true flag as cp04Papers. It differs in three ways: the
        // 3-inch width is 864 instead of 860, the 2-inch entry is described as 58 mm, and no
        // materials are attached.
        PaperBean paperBean2 = new PaperBean(2, StringUtils.getString(R.string.inch_4), 1228, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_110MM, 110, 0, 0, true);
        PaperBean paperBean1 = new PaperBean(1, StringUtils.getString(R.string.inch_3), 864, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_80MM, 80, 0, 0, false);
        PaperBean paperBean3 = new PaperBean(0, StringUtils.getString(R.string.inch_2), 576, 0, PrinterConstants.PaperWidthDescribe.DESCRIBE_58MM, 58, 0, 0, false);
        return new PaperBean[]{paperBean2, paperBean1, paperBean3};
    }

    /**
     * Has the same pixel sizes as the A4 entry in p81Papers, but the description gives only the
     * width.
     */
    public static PaperBean[] getA4Paper() {
        PaperBean paperBean1 = new PaperBean(3, "A4",
                2478,
                3504,
                "（210mm）", 210, 297, 0, true);
        return new PaperBean[]{
                paperBean1
        };
    }

    /**
     * P83 takes the same Letter and A4 sheets as P82.
     */
    public static PaperBean[] p83Papers() {
        // Each call gets new objects, because p82Papers constructs them on every call.
        return p82Papers();
    }

    public static int getDefaultPaperLength() {
        // A fixed value that is not derived from any paper table, unlike getPaperLengthMm.
        return 0x7e;
    }

    /**
     * The length of one A4 sheet in millimetres.
     */
    public static int getPaperLengthMm() {
        // Builds the whole single-entry A4 array on each call only to read its millimetre height.
        // That value comes from the seventh constructor argument, 297, as PaperBean stores it.
        return getA4Paper()[0].getPaperHeightMm();
    }

    /**
     * Results are only written to the debug log under the tag "TAG123"; nothing is returned. With
     * a margin of 10 and otherwise the A4 inputs, width = 287 * 210 / 297 * 11.8 = 2394.6,
     * truncated to 2394. Height is then 2394 * 297 / 210 = 3385.8, truncated to 3385.
     */
    public static void logA4SizeCalculation(float realPoint, float margin, int widthMM, int heightMM) {
        float pageWidth = widthMM;
        float pageHeight = heightMM;
        // Width comes from the height left after the margin, kept at the page's aspect ratio and
        // then scaled by realPoint. For 210 x 297 mm, margin 0 and realPoint 11.8: width = 297 *
        // 210 / 297 * 11.8 = 2478, and height = 2478 * 297 / 210 = 3504.6, truncated to 3504. That
        // is the same A4 pair used in p81Papers.
        int width = (int) ((pageHeight - margin) * pageWidth / pageHeight * realPoint);
        // Height is derived from the already truncated int width, not from pageHeight, so the
        // truncation of width carries into height.
        int height = (int) (width * 1.0f * pageHeight / pageWidth);
        Log.d("TAG123", "testCalA4SizeMethod 参数 realPoint=" + realPoint + " margin=" + margin
                + " widthMM=" + widthMM + " heightMM=" + heightMM);
        Log.d("TAG123", "testCalA4SizeMethod 结果 w=" + width + " h=" + height);
    }

}
