/*
 * Models a list of templates, each with a picture amount and a list of entries that hold points
 * and polygons as raw strings. No parsing or validation happens here, and every field stays null
 * or zero until set.
 */
package com.evberio.puzzle.bean;

import java.util.List;

public class TemplateDataEntity {

    private List<TemplateBean> template;

    public List<TemplateBean> getTemplate() {
        return template;
    }

    public void setTemplate(List<TemplateBean> template) {
        this.template = template;
    }

    /**
     * pictureAmount is stored apart from templateData, and nothing here checks that it matches any
     * list size.
     */
    public static class TemplateBean {
        private int pictureAmount;
        private List<TemplateDataBean> templateData;

        public int getPictureAmount() {
            return pictureAmount;
        }

        public void setPictureAmount(int pictureAmount) {
            this.pictureAmount = pictureAmount;
        }

        public List<TemplateDataBean> getTemplateData() {
            return templateData;
        }

        public void setTemplateData(List<TemplateDataBean> templateData) {
            this.templateData = templateData;
        }
    }

    public static class TemplateDataBean {
        /**
         * Both are kept as unparsed strings, and this class does not interpret their format.
         */
        private String points;
        private String polygons;

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getPolygons() {
            return polygons;
        }

        public void setPolygons(String polygons) {
            this.polygons = polygons;
        }

    }
}
