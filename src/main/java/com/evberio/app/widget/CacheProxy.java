/*
 * Reports the size of the app's image and file caches and, after the user confirms, clears them on
 * a background thread. The constructor measures the cache immediately and passes a formatted size
 * to the callback. clearCache shows a confirm dialog whose positive button starts CacheThread.
 * That thread deletes Glide's disk cache, two WebView databases and the parent of the cache
 * directory, then messages the handler, which reports "0MB" and shows a toast on the handler's
 * thread.
 */
package com.evberio.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.core.base.CoreApplication;
import com.core.util.CoreUtil;
import com.core.util.FileUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.evberio.app.R;

import java.io.File;

public class CacheProxy {

    private CacheCallBack mCallBack;
    private Context       mContext;
    /**
     * Bound to the looper of the thread that constructs this object, so construction must happen
     * on a thread that has a looper.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCallBack != null) {
                mCallBack.onCache("0MB");
            }
            ToastUtils.showShort(StringUtils.getString(R.string.txt_clear_cache_suc));
        }
    };

    public CacheProxy(Context context, CacheCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        getCache();
    }

    public void clearCache() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mContext);
        builder.setMessage(StringUtils.getString(R.string.txt_sure_clear_cache));
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel));
        builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            // The dialog is dismissed before the thread starts and does not wait for the deletion.
            new CacheThread(mHandler).start();
        });
        builder.show();
    }

    static class CacheThread extends Thread {
        Handler mHandler;

        private CacheThread(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            Message msg = new Message();
            try {
                // Glide requires clearDiskCache to run off the main thread, which is why this work
                // runs in its own Thread.
                Glide.get(CoreApplication.getAppContext()).clearDiskCache();
                String cachePath = CoreUtil.getCacheDirectory(null).getParent();
                CoreApplication.getInstance().deleteDatabase("WebView.db");
                CoreApplication.getInstance().deleteDatabase("WebViewCache.db");
                FileUtils.deleteDir(cachePath);
                // The message is sent only if every step above succeeds. On an exception the trace
                // is printed and the callback hears nothing.
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getCache() {
        try {
            // The reported size combines Glide's photo cache directory and the parent of the app
            // cache directory.
            File glideCacheFile = Glide.getPhotoCacheDir(CoreApplication.getAppContext());
            String cacheDir = CoreUtil.getCacheDirectory(null).getParent();
            File cacheFile = FileUtils.getFileByPath(cacheDir);
            if (mCallBack != null) {
                //获取缓存大小
                mCallBack.onCache(FileUtils.getFormattedSize(glideCacheFile, cacheFile));
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is turned into a "0MB" report; other exceptions propagate
            // to the caller, including the constructor.
            if (mCallBack != null) {
                mCallBack.onCache("0MB");
            }
        }
    }

    public interface CacheCallBack {
        void onCache(String cacheSize);
    }
}
