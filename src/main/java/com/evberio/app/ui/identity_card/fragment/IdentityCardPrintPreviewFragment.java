/*
 * Builds the A4 preview bitmap for a two-sided card print from the front and back paths given to
 * newInstance. initViews copies the paths out of the arguments. loadPicture then renders a white
 * A4 canvas, loads each photo scaled to card size, and draws the front above the back, centered
 * horizontally with equal vertical gaps. If either photo fails to load, the bitmaps made so far
 * are recycled and null is returned.
 */
package com.evberio.app.ui.identity_card.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.core.widget.imageloader.CoreImageLoader;
import com.printer.utils.PrinterUtils;
import com.evberio.app.ui.print.fragment.CommonPrintPreviewFragment;

import java.util.concurrent.ExecutionException;

public class IdentityCardPrintPreviewFragment extends CommonPrintPreviewFragment {

    private String frontPath;
    private String backPath;

    /**
     * The argument keys match the extra names IdentityCardActivity sends to the preview route.
     */
    public static IdentityCardPrintPreviewFragment newInstance(String frontPath, String backPath) {
        Bundle args = new Bundle();
        args.putString("identityCardFrontPath", frontPath);
        args.putString("identityCardBackPath", backPath);
        IdentityCardPrintPreviewFragment fragment = new IdentityCardPrintPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Bitmap loadPicture() {
        return createPreviewBitmap();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // loadPicture reads these fields, so they must be set before it runs.
        frontPath = getArguments().getString("identityCardFrontPath");
        backPath = getArguments().getString("identityCardBackPath");
    }


    /**
     * 生成A4预览图（210mm x 297mm），正反面身份证上下排列，水平居中，上下间距均分
     */
    private Bitmap createPreviewBitmap() {
        // printScale is pixels per millimetre. At 11.8 the page is 2478 x 3504, the card 1010 x
        // 637 and the gap (int)((3504 - 1274) / 3) = 743; at 8.0 they are 1680 x 2376, 684 x 432
        // and 504.
        float printScale = PrinterUtils.isLowResolution(PrinterUtils.getCurrentPrinter().getType()) ? 8.0f : 11.8f;
        int fullWidth = (int) (210.0f * printScale);
        int fullHeight = (int) (297.0f * printScale);
        int cardWidth = (int) (85.6f * printScale);
        int cardHeight = (int) (54.0f * printScale);
        int gap = (int) ((fullHeight - cardHeight * 2.0f) / 3.0f);
        Bitmap result = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);

        Bitmap loadedFront = null;
        try {
            // get() blocks until the image is decoded to fit the card size. If loading fails,
            // loadedFront stays null and no preview is returned.
            loadedFront = CoreImageLoader.getAppRequestManager().asBitmap().fitCenter().load(frontPath)
                    .skipMemoryCache(true).submit(cardWidth, cardHeight).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that the catch cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
        if (loadedFront == null) {
            result.recycle();
            return null;
        }
        Bitmap frontBitmap = PrinterUtils.fitBitmap(Gravity.CENTER, loadedFront, cardWidth, cardHeight, 0, true);

        Bitmap loadedBack = null;
        try {
            loadedBack = CoreImageLoader.getAppRequestManager().asBitmap().fitCenter().load(backPath)
                    .skipMemoryCache(true).submit(cardWidth, cardHeight).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        if (loadedBack == null) {
            frontBitmap.recycle();
            result.recycle();
            return null;
        }
        Bitmap backBitmap = PrinterUtils.fitBitmap(Gravity.CENTER, loadedBack, cardWidth, cardHeight, 0, true);

        // The integer division happens before the float conversion: (2478 - 1010) / 2 = 734.
        float cardLeft = (fullWidth - cardWidth) / 2;
        float topLeft = gap;
        canvas.drawBitmap(frontBitmap, cardLeft, topLeft, null);
        // The back card's top uses the fitted front bitmap's actual height, so the layout follows
        // whatever size fitBitmap returned.
        float bottomLeft = topLeft + frontBitmap.getHeight() + gap;
        canvas.drawBitmap(backBitmap, cardLeft, bottomLeft, null);
        frontBitmap.recycle();
        backBitmap.recycle();
        return result;
    }

}
