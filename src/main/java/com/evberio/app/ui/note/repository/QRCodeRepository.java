/*
 * Builds QR code images for text or voice content and uploads QR source files. createQrCodeSrc
 * registers the file or text with the server and decodes the returned URL. It draws that URL as a
 * 200dp QR code with a centered text or voice icon, saves the bitmap and posts its local path, or
 * null on failure. createTextQrCode and createVoiceQrCode each pass an empty string for the input
 * they lack. uploadQrSource uploads a file from a new thread and posts a CoreCallBackValue holding
 * either the URL or a message.
 */
package com.evberio.app.ui.note.repository;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.lifecycle.MutableLiveData;

import com.core.http.ResponseSubscriber;
import com.core.http.bean.CoreCallBackValue;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.evberio.app.R;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.print.bean.PrintResBean;
import com.zxing.util.QRCodeUtil;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class QRCodeRepository {

    public void createQrCodeSrc(String file, String text, MutableLiveData<String> liveData) {
        // The icon is chosen only by whether text is non-empty, so a voice request must pass empty
        // text.
        boolean isText = ObjectUtils.isNotEmpty(text);
        PrintApi.saveRes2(file, 2, text).subscribe(new ResponseSubscriber<PrintResBean>() {
            @Override
            public void onSuccess(PrintResBean entity) {
                try {
                    // The server URL is URL-decoded as UTF-8 before being encoded into the QR
                    // code. An unsupported encoding posts null.
                    String url = URLDecoder.decode(entity.getUrl(), "UTF-8");
                    int side = SizeUtils.dp2px(200.0F);
                    Bitmap bgBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.RGB_565);
                    Bitmap codeBitmap = QRCodeUtil.createQrBitmap(url, side, side);
                    Bitmap iconBitmap = ImageUtils.decodeResource((isText ? R.mipmap.qr_code_text : R.mipmap.qr_code_voice));
                    // The icon side is 120/564 of the QR side, e.g. a 600px side gives (int)(72000
                    // / 564.0) = 127px.
                    int iconSide = (int) (side * 120f / 564);
                    iconBitmap = ImageUtils.scaleBitmap(iconBitmap, iconSide, iconSide);
                    Canvas canvas = new Canvas(bgBitmap);
                    canvas.drawBitmap(codeBitmap, 0, 0, null);
                    // Integer halving of the leftover space centers the icon on the code. With 600
                    // and 127, the offset is 236 on each axis.
                    canvas.drawBitmap(iconBitmap, (side - iconBitmap.getWidth()) / 2,
                            (side - iconBitmap.getHeight()) / 2, null);
                    canvas.save();
                    canvas.restore();
                    String path = ImageUtils.saveBitmap(bgBitmap);
                    liveData.postValue(path);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    liveData.postValue(null);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                liveData.postValue(null);
                ToastUtils.showToast((message));
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });

    }

    public void createTextQrCode(String text, MutableLiveData<String> liveData) {
        createQrCodeSrc("", text, liveData);
    }

    public void createVoiceQrCode(String file, MutableLiveData<String> liveData) {
        createQrCodeSrc(file, "", liveData);
    }

    public void uploadQrSource(String file, MutableLiveData<CoreCallBackValue> liveData) {
        new Thread(() -> {
            // A null return from uploadFileAsync is treated as having no network. Otherwise the
            // listener posts either the URL under "uploadUrl" or the upload's message.
            if (OSSHelper.getInstance().uploadFileAsync(file, new OSSHelper.OSSUploadListener() {
                @Override
                public void onResult(OSSUploadResultBean entity) {
                    super.onResult(entity);
                    if (entity.isSuccess()) {
                        String url = entity.getUrl();
                        liveData.postValue(CoreCallBackValue.create(true).add("uploadUrl", url));
                    } else {
                        liveData.postValue(CoreCallBackValue.create(false).add("message", entity.getMessage()));
                    }
                }
            }) == null) {
                liveData.postValue(CoreCallBackValue.create(false).add("message", StringUtils.getString(R.string.network_is_available)));
            }

        }).start();
    }
}
