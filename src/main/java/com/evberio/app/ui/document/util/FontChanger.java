/*
 * Walks an Aspose.Words document as a DocumentVisitor. It sets every visited font-bearing node to
 * one base size: runs, paragraph marks, field parts, footnotes, form fields and special
 * characters. It resizes shapes by a factor of baseFontSize / 10, capped by a maximum width and
 * height. reconfigure keeps the old factor as previousScale, so a later pass over an already
 * scaled document first divides out the earlier factor before applying the new one. Every overload
 * returns the base class result, so the base visitor decides whether the walk continues.
 */
package com.evberio.app.ui.document.util;

import com.aspose.words.DocumentVisitor;
import com.aspose.words.FieldEnd;
import com.aspose.words.FieldSeparator;
import com.aspose.words.FieldStart;
import com.aspose.words.Font;
import com.aspose.words.Footnote;
import com.aspose.words.FormField;
import com.aspose.words.Paragraph;
import com.aspose.words.Run;
import com.aspose.words.Shape;
import com.aspose.words.SpecialChar;

public class FontChanger extends DocumentVisitor
{
    private double baseFontSize;
    private double fontScale;
    private double previousScale;
    private double maxShapeWidth;
    private double maxShapeHeight;

    public FontChanger(double baseFontSize, double maxShapeWidth, double maxShapeHeight)
    {
        this.baseFontSize = baseFontSize;
        this.maxShapeWidth = maxShapeWidth;
        this.maxShapeHeight = maxShapeHeight;
        // Base size 10 gives factor 1.0 and 12 gives 1.2; previousScale 1.0 makes the first pass
        // treat shape sizes as unscaled.
        this.fontScale = baseFontSize / 10;
        this.previousScale = 1.0;
    }

    private void applyFontSize(com.aspose.words.Font font)
    {
        font.setSize(baseFontSize);
    }
    public void reconfigure(double baseFontSize, double maxShapeWidth, double maxShapeHeight){
        this.baseFontSize = baseFontSize;
        this.maxShapeWidth = maxShapeWidth;
        this.maxShapeHeight = maxShapeHeight;
        // Order matters: the old factor must be saved before fontScale is overwritten, or the next
        // pass would divide by the new factor.
        this.previousScale = this.fontScale;
        this.fontScale = baseFontSize / 10;
    }
    @Override
    public int visitFieldEnd(FieldEnd fieldEnd) throws Exception
    {
        applyFontSize(fieldEnd.getFont());
        return super.visitFieldEnd(fieldEnd);
    }

    @Override
    public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception
    {
        applyFontSize(fieldSeparator.getFont());
        return super.visitFieldSeparator(fieldSeparator);
    }

    @Override
    public int visitFieldStart(FieldStart fieldStart) throws Exception
    {
        applyFontSize(fieldStart.getFont());
        return super.visitFieldStart(fieldStart);
    }

    @Override
    public int visitFootnoteStart(Footnote footnote) throws Exception
    {
        applyFontSize(footnote.getFont());
        return super.visitFootnoteStart(footnote);
    }

    @Override
    public int visitFormField(FormField formField) throws Exception
    {
        applyFontSize(formField.getFont());
        return super.visitFormField(formField);
    }

    @Override
    public int visitParagraphStart(Paragraph paragraph) throws Exception
    {
        applyFontSize(paragraph.getParagraphBreakFont());
        return super.visitParagraphStart(paragraph);
    }

    @Override
    public int visitRun(Run run) throws Exception
    {
        applyFontSize(run.getFont());
        return super.visitRun(run);
    }

    @Override
    public int visitShapeStart(Shape shape) throws Exception
    {
        // Undoes the previous factor, applies the current one, then clamps. For example, previous
        // factor 1.0, base 15 (factor 1.5), a 200x100 shape, max width 240 and max height 500 give
        // 300x150 scaled, width clamped to 240, and height 150 * 240 / 300 = 120.
        double scaledWidth = shape.getWidth() / previousScale * fontScale;
        double shapeHeight = shape.getHeight() / previousScale * fontScale;
        double shapeWidth = Math.min(scaledWidth, maxShapeWidth);
        // Height shrinks in step with the width clamp to keep the aspect; the height cap after it
        // acts alone and can change the aspect.
        shapeHeight = shapeHeight * shapeWidth / scaledWidth;
        shapeHeight = Math.min(shapeHeight, maxShapeHeight);

        // Unlocking the aspect lets width and height be set independently, so setting one does not
        // resize the other.
        shape.setAspectRatioLocked(false);
        shape.setWidth(shapeWidth);
        shape.setHeight(shapeHeight);

        return super.visitShapeStart(shape);
    }

    @Override
    public int visitSpecialChar(SpecialChar specialChar) throws Exception
    {
        applyFontSize(specialChar.getFont());
        return super.visitSpecialChar(specialChar);
    }
}
