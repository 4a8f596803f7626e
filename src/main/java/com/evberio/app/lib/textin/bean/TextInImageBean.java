/*
 * Holds one corrected-image entry from the service's response. Field names keep the underscored
 * key spelling of the response. TextInHelper reads only image, the Base64 picture it decodes, and
 * position, the eight corner coordinates it hands to the listener. The angle and cropped sizes are
 * carried but not read there.
 */
package com.evberio.app.lib.textin.bean;

public class TextInImageBean {
    /**
     *  当前图片的旋转角度
     */
    private int angle;
    /**
     *  当前图片的裁剪图像高度
     */
    private int cropped_height;
    /**
     *  当前图片的裁剪图像宽度
     */
    private int cropped_width;
    /**
     *  矫正完成的图像，base64字符串
     */
    private String image;
    /**
     *  [0,1,2,3,4,5,6,7] 表示文件的左上角、右上角、右下角、左下角四个点  在原图中的坐标，
     *  按照先x后y的顺序分别为左上角图片的x坐标，左上角图片的y坐标，右上角图片的x坐标等。
     */
    private int[] position;

    public int getAngle() {
        return angle;
    }

    public int getCropped_height() {
        return cropped_height;
    }

    public int getCropped_width() {
        return cropped_width;
    }

    public String getImage() {
        return image;
    }

    public int[] getPosition() {
        return position;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setCropped_height(int cropped_height) {
        this.cropped_height = cropped_height;
    }

    public void setCropped_width(int cropped_width) {
        this.cropped_width = cropped_width;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }
}
