/*
 * Loads bitmaps and GIFs by URL on a shared thread pool. Results are cached in memory under soft
 * references and on disk as files named after the URL. loadBitmap and loadGif check the memory
 * cache first and call back at once on a hit. On a miss they create a Handler on the calling
 * thread, do the load on the pool, and post the result back, so the callback runs on the caller's
 * thread. The static load*File methods reuse a file already on disk or download it with
 * FileDownloader, then decode it, returning null when that fails.
 */
package ad.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import pl.droidsonroids.gif.GifDrawable;

import ads.sdk.PathUtils;
import ads.sdk.util.FileDownloader;
import ads.sdk.util.ImageUtils;
import ads.sdk.util.LogHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    public static ImageLoader instance;

    /**
     * The GC may clear soft references, so a cache hit still needs ref.get() checked for null.
     * The pool's threads write these while the caller's thread reads them.
     */
    public static Map<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<>();
    /**
     * This uses the same soft-reference and threading rules as bitmapCache.
     */
    public static Map<String, SoftReference<GifDrawable>> gifCache = new ConcurrentHashMap<>();

    public static Map getBitmapCache() {
        return bitmapCache;
    }


    public static Map getGifCache() {
        return gifCache;
    }

    /**
     * With 2 core threads busy, the next 3 tasks wait in the queue. More tasks add threads up to
     * 20. Once all 20 are busy and the queue is full, the oldest queued task is dropped and its
     * callback never runs.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(2
            , 20, 180L, TimeUnit.SECONDS
            , new ArrayBlockingQueue<Runnable>(3), //创建阻塞队列
            new ThreadPoolExecutor.DiscardOldestPolicy()); // 队列满时丢弃最旧的任务

    /**
     * The caches and executor are static, so every instance shares them. This instance is only
     * needed to call the non-static load methods.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadGif(final String url, final Context context,
                        final ImageCallback callback, final int reqHeight, final int connTimeout) {

        // An invalid URL returns without calling the callback at all, so the caller gets neither a
        // drawable nor a null.
        if (!LogHelper.isValidString(url))
            return;

        SoftReference<GifDrawable> ref = gifCache.get(url);
        GifDrawable drawable = null;
        LogHelper.logMessage("gifImageDownload", "软引用 bitmap:" + ref);
        if (ref != null) {
            drawable = ref.get();
        }
        if (drawable != null) {
            callback.onGifLoaded(drawable, url);
        } else {
            // The Handler binds to the calling thread's Looper, so that thread must have one, such
            // as the main thread. Otherwise construction throws.
            final Handler handler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (msg.obj != null) {
                        callback.onGifLoaded((GifDrawable) msg.obj, url);
                    } else {
                        callback.onGifLoaded(null, url);
                    }
                    return false;
                }
            });

            // The cache is filled on the pool thread before the message is posted, so a later call
            // may hit the cache before this callback has run.
            executor.execute(new Runnable() {
                public void run() {
                    GifDrawable loaded = loadGifFile(context, url, reqHeight, connTimeout);
                    if(loaded != null){
                        getGifCache().put(url, new SoftReference<GifDrawable>(loaded));
                    }
                    LogHelper.logMessage("gifImageDownload", "物料下载:" + loaded);
                    Message msg = handler.obtainMessage(0, loaded);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    public void loadBitmap(final String url, final Context context,
                           final ImageCallback callback, final int reqHeight, final int connTimeout) {

        // Here an empty or null URL also returns without any callback.
        if (TextUtils.isEmpty(url))
            return;

        SoftReference<Bitmap> ref = bitmapCache.get(url);
        Bitmap bitmap = null;
        LogHelper.logMessage("imageDownload", "软引用 bitmap:" + ref);
        if (ref != null) {
            bitmap = ref.get();
        }
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap, url);
        } else {
            final Handler handler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (msg.obj != null) {
                        callback.onBitmapLoaded((Bitmap) msg.obj, url);
                    } else {
                        callback.onBitmapLoaded(null, url);
                    }
                    return false;
                }
            });

            executor.execute(new Runnable() {
                public void run() {
                    Bitmap loaded = loadBitmapFile(context, url, reqHeight, connTimeout);
                    if(loaded != null){
                        bitmapCache.put(url, new SoftReference<Bitmap>(loaded));
                    }
                    LogHelper.logMessage("imageDownload", "物料下载:" + loaded);
                    Message msg = handler.obtainMessage(0, loaded);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    public static GifDrawable loadGifFile(final Context context, String url, int reqHeight, int connTimeout) {
        if (url == null || url.equals("")) {
            return null;
        }

        GifDrawable drawable = null;
        String hostAndPath = null;
        try
        {
            // 去掉协议头及其中的 "/" 和 ":" 作为本地文件名
            hostAndPath = url.substring(url.indexOf("//") + 2);
            // The name is the text after "//" with every "/" and ":" removed. For example,
            // "host:80/a/b.gif" becomes "host80ab.gif".
            String imageName = hostAndPath.replace("/", "");
            imageName = imageName.replace(":", "");
            // GIFs go under PathUtils.getDownloadResPath, while bitmaps go under the app's
            // external files directory, so the two caches never share a file.
            File f = new File(PathUtils.getDownloadResPath(context) + imageName);
            if (f.exists()) {
                drawable = new GifDrawable(f.getAbsolutePath());
            }
            // GifDrawable is only null here when no file exists, so a file already on disk is never
            // fetched again.
            if(drawable == null){
                if(FileDownloader.download(f.getAbsolutePath(), url, connTimeout)){
                    drawable = new GifDrawable(f.getAbsolutePath());
                }
            }
            return drawable;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  drawable;
        }
    }

    public static Bitmap loadBitmapFile(final Context context, String url, int reqHeight, int connTimeout) {
        if (url == null || url.equals("")) {
            return null;
        }

        String hostAndPath = null;
        try
        {
            // If the URL has no "//", indexOf returns -1, so the name starts at the URL's second
            // character.
            hostAndPath = url.substring(url.indexOf("//") + 2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  null;
        }

        String imageName = hostAndPath.replace("/", "");
        imageName = imageName.replace(":", "");

        File filesAbsolutePath = context.getExternalFilesDir(null);
        String path = filesAbsolutePath.getAbsolutePath();
        // getExternalFilesDir(null) is the app-specific external directory, and the bitmap file
        // goes directly inside it.
        File f = new File(path + "/" + imageName);

        Bitmap bitmap = null;

        if (f.exists()) {

            // Decoding is subsampled to reqHeight.
            bitmap = ImageUtils.decodeSampledBitmap(f.toString(), reqHeight);
        }

        // This runs when no file exists or the existing file decodes to null. The download then
        // goes to the same path, and the file is decoded again.
        if (bitmap == null) {
            try {
                boolean success = FileDownloader.download(f.getAbsolutePath(), url, connTimeout);
                if (success) {
                    bitmap = ImageUtils.decodeSampledBitmap(f.toString(), reqHeight);
                }
            } catch (Exception e) {
                return null;
            }
        }

        return bitmap;
    }

    /**
     * loadBitmap only calls onBitmapLoaded and loadGif only calls onGifLoaded. The url argument
     * lets a caller match a late result to its request.
     */
    public interface ImageCallback {
        void onBitmapLoaded(Bitmap bitmap, String url);

        void onGifLoaded(GifDrawable drawable, String url);

    }

}
