package com.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files shipped with the app.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * The text of an asset file in the given charset; null when it cannot be read.
     */
    public static String readAssetToString(String assetName, String charsetName) {
        try (InputStream in = Utils.getApp().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName);
        } catch (IOException e) {
            return null;
        }
    }
}
