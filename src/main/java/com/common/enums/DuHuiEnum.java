/*
 * Groups option enums whose constants carry fixed string codes, read through getCode, for page
 * size, page orientation, and PPT and Excel layout; TYPE alone has no code. Codes are set only in
 * each constructor and have no setters.
 */
package com.common.enums;

public class DuHuiEnum {
    public enum TYPE {
        IMAGE, PDF
    }

    public enum PageSize {
        /**
         * Codes are not consecutive (A4 is "2", A5 "3", B5 "5"), so convert with getCode rather
         * than ordinal().
         */
        A4("2"), A5("3"), B5("5"), LETTER("6"), LEGAL("7");
        private String code;

        PageSize(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum PageOrientation {
        /**
         * PORTRAIT is "0" here and in ExcelDirection but "2" in PPTDirection, so the same constant
         * name maps to different codes per enum.
         */
        PORTRAIT("0"), LANDSCAPE("1"); // 纵横布局
        private String code;

        PageOrientation(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum PPTPutType {
        /**
         * Code and name stop matching from PUT_TYPE_6 on: PUT_TYPE_6 has code "5" and name "6",
         * PUT_TYPE_9 has code "6" and name "9". PUT_TYPE_DEFAULT and PUT_TYPE_1 share name "1" but
         * differ in code.
         */
        PUT_TYPE_DEFAULT("0", "1"), PUT_TYPE_1("1", "1"), PUT_TYPE_2("2", "2"), PUT_TYPE_4("4", "4"), PUT_TYPE_6("5", "6"), PUT_TYPE_9("6", "9");
        private String code;
        private String name;

        PPTPutType(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    public enum PPTDirection {
        DEFAULT("0"), LANDSCAPE("1"), PORTRAIT("2");
        private String code;

        PPTDirection(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum PPTLayout {
        /**
         * HORIZONTAL is declared second but has code "0", so ordinal and code disagree for both
         * constants.
         */
        VERTICAL("1"), HORIZONTAL("0");
        private String code;

        PPTLayout(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum ExcelDirection {
        PORTRAIT("0"), LANDSCAPE("1");
        private String code;

        ExcelDirection(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
