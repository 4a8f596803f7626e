/*
 * Static helpers that move eight corner coordinates between two image sizes. The corners are x,y
 * pairs for top-left, top-right, bottom-right and bottom-left. scalePoints turns the int array
 * into four rescaled Points, and pointsToArray flattens them back in the same order; TextInHelper
 * chains the two.
 */
package com.evberio.app.lib.textin;

import android.graphics.Point;

public class TextInUtils {

    public static Point[] scalePoints(int originWidth, int originHeight, int[] coords, int newWidth, int newHeight) {
        float widthRatio = newWidth * 1.0f / originWidth;
        float heightRatio = newHeight * 1.0f / originHeight;
        // Float ratios with truncating casts, so x = 1000 at ratio 0.9 gives 900.
        Point topLeft = new Point((int) (coords[0] * widthRatio), (int) (coords[1] * heightRatio));
        Point topRight = new Point((int) (coords[2] * widthRatio), (int) (coords[3] * heightRatio));
        Point bottomRight = new Point((int) (coords[4] * widthRatio), (int) (coords[5] * heightRatio));
        Point bottomLeft = new Point((int) (coords[6] * widthRatio), (int) (coords[7] * heightRatio));
        return new Point[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    public static int[] pointsToArray(Point[] points) {
        int[] result = new int[8];
        result[0] = points[0].x;
        result[1] = points[0].y;
        result[2] = points[1].x;
        result[3] = points[1].y;
        result[4] = points[2].x;
        result[5] = points[2].y;
        result[6] = points[3].x;
        result[7] = points[3].y;
        return result;
    }
}
