/*
 * Stores a paper type code and a custom width, and converts between standard type codes and their
 * fixed widths. getRealPaperWidth maps the type to a width, then passes it through
 * NoteUtils.toPrinterUnits and scaleToPrinterWidth. setRealPaperType does the reverse lookup, so
 * for example a width of 21 sets A4.
 */
package com.evberio.app.ui.note.bean;

import com.evberio.app.ui.note.utils.NoteUtils;

public class UploadPaperBean {

    private int paperWidth;
    private int paperType;

    /**
     * The codes are not in size order: B5 is 4 and A3 is 5, after CUSTOM at 3.
     */
    public interface PAPER_TYPE {
        int A6 = 0;
        int A5 = 1;
        int A4 = 2;
        int CUSTOM = 3;
        int B5 = 4;
        int A3 = 5;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public int getRealPaperWidth() {
        return NoteUtils.scaleToPrinterWidth(NoteUtils.toPrinterUnits(toPrinterPaperWidth()));
    }

    // Fixed width for each standard paper type; custom paper uses paperWidth
    private int toPrinterPaperWidth() {
        // Any code without a case, not just CUSTOM, falls back to paperWidth.
        switch (paperType) {
            case PAPER_TYPE.A6:
                return 11;
            case PAPER_TYPE.A5:
                return 15;
            case PAPER_TYPE.A4:
                return 21;
            case PAPER_TYPE.B5:
                return 18;
            case PAPER_TYPE.A3:
                return 42;
            default:
                return paperWidth;
        }
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    /**
     * Only sets the type: any width outside the five fixed values becomes CUSTOM, and paperWidth
     * is left unchanged, so a custom width must also be stored with setPaperWidth.
     */
    public void setRealPaperType(int paperWidth) {
        switch (paperWidth) {
            case 11:
                setPaperType(PAPER_TYPE.A6);
                break;
            case 15:
                setPaperType(PAPER_TYPE.A5);
                break;
            case 21:
                setPaperType(PAPER_TYPE.A4);
                break;
            case 18:
                setPaperType(PAPER_TYPE.B5);
                break;
            case 42:
                setPaperType(PAPER_TYPE.A3);
                break;
            default:
                setPaperType(PAPER_TYPE.CUSTOM);
                break;
        }
    }
}
