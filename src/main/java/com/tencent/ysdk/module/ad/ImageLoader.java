/*
 * Loads an ad image off the UI thread and puts it into an ImageView, with two cache levels: soft
 * references in memory keyed by URL, and files in the app cache directory named by a hash of the
 * URL. display() starts an AsyncTask whose background step runs loadBitmap and whose result step
 * sets the bitmap and calls onSuccess, or calls onError. downloadToCache returns an existing file
 * unchecked; otherwise it creates the file and streams the URL into it.
 */
package com.tencent.ysdk.module.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.encrypt.HashUtil;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

    private static File downloadToCache(final String url) {
        // The same URL always maps to the same file name, which is what lets a cached file be
        // found again.
        String fileName = HashUtil.hash(url);

        File dir = YsdkFramework.getInstance().getContext().getCacheDir();
        File file = new File(dir, fileName);
        // The empty file is created before downloading; on a failed download the catch below
        // deletes it so a later call starts over.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return file;
        }

        try (InputStream is = new URL(url).openConnection().getInputStream();
                OutputStream os = new FileOutputStream(file)) {
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int count;
            while ((count = is.read(buf)) != -1) {
                os.write(buf, 0, count);
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial file keeps a truncated download from being returned as a cache
            // hit next time.
            file.delete();
            return null;
        }
    }

    /**
     * Soft references let the collector free bitmaps under memory pressure; a cleared reference
     * reads as null and makes loadBitmap fetch again.
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<>();

    /**
     * Lookup order is memory first, then the disk cache or the network. Only a decoded bitmap is
     * put back into memory; a cache file that doesn't decode is deleted, so the next call downloads
     * it again.
     */
    private static Bitmap loadBitmap(String url) {
        // Try get from memory
        SoftReference<Bitmap> ref = memoryCache.get(url);
        Bitmap result = null;
        if (ref != null)
            result = ref.get();
        if (result == null) {
            // Try get from cache
            File cacheFile = downloadToCache(url);
            result = decodeCachedFile(cacheFile);
            // Save into memory
            if (result != null) {
                memoryCache.put(url, new SoftReference<>(result));
            } else if (cacheFile != null) {
                cacheFile.delete();
            }
        }
        return result;
    }

    private static Bitmap decodeCachedFile(File cacheFile) {
        // A null file, from a failed create or download, gives a null bitmap.
        return cacheFile == null ? null : decodeBitmap(cacheFile);
    }

    public interface ImageLoadCallback {
        public void onSuccess();

        public void onError();
    }

    /**
     * 采用异步模式加载,不阻塞界面线程
     */
    public static void display(final String url, final ImageView imageView, final ImageLoadCallback callback) {
        // A null or empty URL calls onError at once on the caller's thread and starts no task.
        if (TextUtils.isEmpty(url)) {
            Logger.debug("Image url is empty");
            if (callback != null)
                callback.onError();
            return;
        }
        new AsyncTask() {
            {
                Class fixClass = Fix.class;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                Bitmap bitmap = null;
                try {
                    // Runs on the background thread, so disk and network access stay off the UI
                    // thread.
                    bitmap = loadBitmap(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread; anything that is not a Bitmap, including
                // null, counts as a failure.
                if (result instanceof Bitmap) {
                    imageView.setImageBitmap((Bitmap) result);
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    if (callback != null)
                        callback.onError();
                    Logger.warn("Image can`t be load");
                    Logger.warn("Url:" + url);
                }
            }
        }.execute();
    }

    private static Bitmap decodeBitmap(File f) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size with no sampling.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getPath(), options);
    }
}
