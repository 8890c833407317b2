/*
 * Stores feed lists, the channel list and article details as JSON files in a youliao folder under
 * the app's private files directory. The path getters build each path and create its directory as
 * a side effect. The save methods delete the old entry, then write JSON. The load methods parse
 * the whole file, and when reading or parsing throws they delete the file and return null.
 * updateNewsInfos loads the cached list for an owner and section, then mergeNewsInfos checks
 * whether the received list differs. When it does, mergeNewsInfos asks the SDK to drop the cached
 * article details and rewrites the file. The remaining methods size, expire or delete cached
 * files.
 */
package com.netease.youliao.newsfeed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NNFConstants;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFNewsDetails;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * news infos store
 */
public class NewsFileStore {
    public static final String TAG = "NNFNewsStoreUtil";

    /**
     * Appended to context.getFilesDir(). FEEDS_DIR and DETAILS_DIR are computed from it once, at
     * class initialization, so reassigning ROOT_DIR later does not move them.
     */
    public static String ROOT_DIR = "/youliao/";
    public static String FEEDS_DIR = ROOT_DIR + "feeds/";
    public static String DETAILS_DIR = ROOT_DIR + "news_details/";
    public static String CHANNELS_FILE_NAME = "channels";

    /**
     * Returns the feeds path with a trailing slash and creates it if needed. For a files dir
     * "/data/app/files" the result is "/data/app/files/youliao/feeds/".
     */
    public static String getFeedsDir(Context context) {
        String feedsDir = context.getFilesDir().getAbsolutePath() + FEEDS_DIR;
        ensureDirectory(feedsDir);
        return feedsDir;
    }

    /**
     * Each article gets its own folder named by infoId, and the details file inside has the same
     * name, giving news_details/{infoId}/{infoId}.
     */
    public static String getDetailsDir(Context context, String infoId) {
        String detailsDir = context.getFilesDir().getAbsolutePath() + DETAILS_DIR + infoId + "/";
        ensureDirectory(detailsDir);
        return detailsDir;
    }

    /**
     * Each owner gets a folder under feeds, with one file per section inside it, so lists are
     * keyed by owner and section together.
     */
    public static String getNewsDir(Context context, String ownerId) {
        String newsDir = getFeedsDir(context) + ownerId + "/";
        ensureDirectory(newsDir);
        return newsDir;
    }

    /**
     * update news lists data and save news lists data
     *
     * @param infos   news lists data
     * @param context application context
     * @return news lists data
     */
    public static NNFNewsInfo[] updateNewsInfos(NNFNewsInfo[] infos, Context context, String ownerId, String section) {
        // The cache must be loaded before the merge, because a changed list overwrites the same
        // file. Returns the received list when it differs from the cache and an empty array when
        // it matches.
        return mergeNewsInfos(infos, loadNewsInfos(context, ownerId, section), context, ownerId, section);
    }

    /**
     * A null array leaves the stored channels untouched. Otherwise the old file is removed and the
     * JSON is written to feeds/channels.
     */
    public static void saveChannels(Context context, NNFChannelInfo[] channels) {
        if (channels == null) {
            return;
        }

        deleteChannels(context);
        String fullPath = getFeedsDir(context) + CHANNELS_FILE_NAME;
        try {
            FileOutputStream fos = new FileOutputStream(fullPath);
            String data = NNFJsonUtils.toJson(channels);
            // The bytes use the platform default charset, which is also what the loaders decode
            // with in new String(data).
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteChannels(Context context) {
        String fullPath = getFeedsDir(context) + CHANNELS_FILE_NAME;
        File f = new File(fullPath);
        if (f.exists()) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    /**
     * Returns null when the file is missing, empty or unreadable. A file that fails to read or
     * parse is deleted, so later loads do not hit it again.
     */
    public static NNFChannelInfo[] loadChannels(Context context) {
        String fullPath = getFeedsDir(context) + CHANNELS_FILE_NAME;
        File fc = new File(fullPath);

        NNFChannelInfo[] result = null;
        if (fc.exists()) {
            try (FileInputStream fis = new FileInputStream(fc)) {
                // The buffer is sized by available() and filled with one read. A zero-byte file
                // yields null, not an empty array.
                byte[] data = new byte[fis.available()];
                int bytesRead = fis.read(data);
                if (bytesRead > 0) {
                    String json = new String(data);
                    result = NNFJsonUtils.fromJson(json, NNFChannelInfo[].class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                //noinspection ResultOfMethodCallIgnored
                fc.delete();
            }
        }
        return result;
    }

    /**
     * save news details data
     *
     * @param context     application context
     * @param newsDetails news details data
     */
    public static void saveNewsDetails(Context context, NNFNewsDetails newsDetails) {
        // Deleting first also clears a directory that may sit at the target path. getDetailsDir
        // then recreates the article folder before the write.
        deleteNewsDetails(context, newsDetails.infoId);

        String fullPath = getDetailsDir(context, newsDetails.infoId) + newsDetails.infoId;
        try {
            FileOutputStream fos = new FileOutputStream(fullPath);
            String data = NNFJsonUtils.toJson(newsDetails);
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty infoId the path stays at the details root, so the whole news_details tree is
     * deleted. With a null infoId, a folder named "null" is created and then removed.
     */
    public static void deleteNewsDetails(Context context, String infoId) {
        String fullPath = getDetailsDir(context, infoId);
        if (!TextUtils.isEmpty(infoId)) {
            fullPath = fullPath + infoId;
        }
        File f = new File(fullPath);
        if (f.exists()) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    /**
     * load news details data
     *
     * @param context application context
     * @param infoId  the details id
     * @return news details
     */
    public static NNFNewsDetails loadNewsDetails(Context context, String infoId) {
        // Uses the same read pattern as loadChannels: a corrupt details file is deleted and null
        // is returned.
        String fullPath = getDetailsDir(context, infoId) + infoId;
        File fc = new File(fullPath);
        NNFNewsDetails result = null;
        if (fc.exists()) {
            try (FileInputStream fis = new FileInputStream(fc)) {
                byte[] data = new byte[fis.available()];
                int bytesRead = fis.read(data);
                if (bytesRead > 0) {
                    String json = new String(data);
                    result = NNFJsonUtils.fromJson(json, NNFNewsDetails.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                //noinspection ResultOfMethodCallIgnored
                fc.delete();
            }
        }
        return result;
    }

    /**
     * compare between the old news lists and new news lists, save the new comes newsinfos and remove old useless newsdetails
     *
     * @param receivedNewsInfos new news lists data
     * @param context           application context
     * @return news lists data
     */
    public static NNFNewsInfo[] mergeNewsInfos(NNFNewsInfo[] receivedNewsInfos, NNFNewsInfo[] cachedNewsInfos, Context context, String ownerId, String section) {
        // Example: cached [A, B] and received [A, C] differ. Removal of the details of A and B is
        // requested from the SDK if their infoType is TABLE_ARTICLE, then [A, C] is saved and
        // returned. An unchanged list returns an empty array, not the cache, so callers get
        // nothing new. A null received list is returned as null and not written.
        if (isNewsInfosChanged(receivedNewsInfos, cachedNewsInfos)) {
            int oldSize = cachedNewsInfos == null ? 0 : cachedNewsInfos.length;
            for (int i = 0; i < oldSize; i++) {
                NNFNewsInfo oldNews = cachedNewsInfos[i];
                if (NNFConstants.TABLE_ARTICLE.equals(oldNews.infoType)) {
                    NNewsFeedsSDK.getInstance().removeNewsDetails(oldNews.infoId);
                }
            }

            if (receivedNewsInfos != null) {
                saveJsonCache(context, ownerId, section, receivedNewsInfos);
            }

            return receivedNewsInfos;
        } else {
            return new NNFNewsInfo[0];
        }
    }

    /**
     * A null on either side counts as changed. Otherwise the lists must have equal length and,
     * position by position, equal infoId and updateTime. Reordering the same items, or a null id
     * or updateTime on the received side, counts as changed.
     */
    public static boolean isNewsInfosChanged(NNFNewsInfo[] receivedNewsInfos, NNFNewsInfo[] cachedNewsInfos) {
        if (receivedNewsInfos == null || cachedNewsInfos == null) {
            return true;
        }

        if (receivedNewsInfos != null && cachedNewsInfos != null) {
            if (receivedNewsInfos.length != cachedNewsInfos.length) {
                return true;
            } else {
                for (int i = 0; i < receivedNewsInfos.length; i++) {
                    NNFNewsInfo receivedInfo = receivedNewsInfos[i];
                    NNFNewsInfo cachedInfo = cachedNewsInfos[i];
                    if (receivedInfo.infoId == null || !receivedInfo.infoId.equals(cachedInfo.infoId)) {
                        return true;
                    }
                    if (receivedInfo.updateTime == null || !receivedInfo.updateTime.equals(cachedInfo.updateTime)) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * load the news lists data from the local storage
     *
     * @param context application context
     * @param section section type
     * @return news lists data
     */
    public static NNFNewsInfo[] loadNewsInfos(Context context, String ownerId, String section) {
        // The section name is used directly as the file name inside the owner folder.
        String fullPath = getNewsDir(context, ownerId) + section;
        File fc = new File(fullPath);
        NNFNewsInfo[] result = null;
        if (fc.exists()) {
            try (FileInputStream fis = new FileInputStream(fc)) {
                byte[] data = new byte[fis.available()];
                int bytesRead = fis.read(data);
                if (bytesRead > 0) {
                    String json = new String(data);
                    result = NNFJsonUtils.fromJson(json, NNFNewsInfo[].class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                //noinspection ResultOfMethodCallIgnored
                fc.delete();
            }
        }
        return result;
    }

    /**
     * calculate the sdk cache file size
     *
     * @param context application context
     * @return cache file total bytes size
     */
    public static long getCacheSize(Context context) {
        // Creates the root if it is missing, then sums the byte lengths of every file under it.
        // Directories add nothing themselves.
        String dir = context.getFilesDir().getAbsolutePath() + ROOT_DIR;
        ensureDirectory(dir);
        return calculateSize(new File(dir));
    }

    /**
     * When listFiles returns null, as for a plain file or an unreadable directory, the
     * NullPointerException is caught and logged. That call then returns the total gathered so far.
     */
    public static long calculateSize(File f) {
        long totalSize = 0;
        try {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    totalSize = totalSize + calculateSize(files[i]);
                } else {
                    totalSize = totalSize + files[i].length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            NNFLogUtil.e(TAG, "计算缓存文件大小出错->" + e.getMessage());
        }
        return totalSize;
    }

    /**
     * ensure that the directory is exists
     *
     * @param dir directory absolute path
     */
    public static void ensureDirectory(String dir) {
        // The mkdirs result is not checked. If creation fails, the later write throws and the
        // caller's catch handles it.
        File f = new File(dir);
        if (!f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.mkdirs();
        }
    }

    /**
     * delete the expired news details files
     *
     * @param context application context
     */
    public static void clearExpiredCache(Context context) {
        // Only entries inside each article folder are aged out, and the article folders stay even
        // when emptied. Plain files directly under news_details are skipped, because listFiles
        // gives null for them.
        String detailsDir = context.getFilesDir().getAbsolutePath() + DETAILS_DIR;
        File f = new File(detailsDir);
        if (f.exists()) {
            File[] fs = f.listFiles();
            if (fs != null) {
                for (File fd : fs) {
                    deleteExpiredFiles(fd.listFiles());
                }
            }

        }
    }

    /**
     * 遍历 {@link #DETAILS_DIR} 目录下的目录，并根据记录中删除的content id删除。
     */
    public static void deleteNewsDetailsByIds(Context context, List<String> deletedContentIds) {
        // The caller's list is modified: each id whose file is found is removed from it. The list
        // must therefore be mutable, and afterwards it holds only the ids that matched no file.
        if (deletedContentIds != null && deletedContentIds.size() > 0) {
            String detailsDir = context.getFilesDir().getAbsolutePath() + DETAILS_DIR;
            deleteMatchingFiles(deletedContentIds, new File(detailsDir));
        }
    }

    /**
     * Deletes everything inside news_details but keeps the news_details folder itself.
     */
    public static void clearAllDetails(Context context) {
        String detailsDir = context.getFilesDir().getAbsolutePath() + DETAILS_DIR;
        File f = new File(detailsDir);
        if (f.exists()) {
            File[] fs = f.listFiles();
            if (fs != null) {
                for (File fd : fs) {
                    deleteRecursively(fd);
                }
            }
        }
    }

    /**
     * A null cache leaves the existing file in place. Any object is serialized to JSON, though
     * mergeNewsInfos passes news arrays.
     */
    public static void saveJsonCache(Context context, String ownerId, String section, Object cache) {
        if (cache == null) {
            return;
        }

        // Removes any existing file or directory at the target path before the new file is opened.
        deleteCacheFile(context, ownerId, section);
        String fullPath = getNewsDir(context, ownerId) + section;
        try {
            FileOutputStream fos = new FileOutputStream(fullPath);
            String data = NNFJsonUtils.toJson(cache);
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete the expired files
     *
     * @param files delete files
     */
    public static void deleteExpiredFiles(File[] files) {
        // A null array does nothing. Expired directories are removed together with all their
        // contents.
        if (files != null) {
            for (File f : files) {
                final long lastModified = f.lastModified();
                final long current = System.currentTimeMillis();
                // Age is now minus lastModified in milliseconds, so getMaxCacheTime must be in
                // milliseconds. Example: with a 1800000 timeout, a file written 31 minutes ago is
                // removed. A missing file reports 0 and always counts as expired.
                if (current - lastModified >= NNFConfig.getInstance().getMaxCacheTime()) {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                }
            }

        }
    }

    /**
     * Works like deleteExpiredFiles without the age check, so every given entry is removed.
     */
    public static void deleteFiles(File[] files) {
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
            }

        }
    }

    /**
     * 递归地删除目录下的文件，再删除目录本身。
     *
     * @param f
     */
    public static void deleteRecursively(File f) {
        // A null argument is ignored. For a plain file listFiles returns null, so the else branch
        // deletes it directly.
        if (f != null) {
            File[] files = f.listFiles();
            // A directory that still has entries is emptied first, then removed itself.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            } else {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    /**
     * @param fileNames 需要删除的文件名
     */
    public static void deleteMatchingFiles(List<String> fileNames, File file) {
        // The recursion stops once the list is empty. Each name deletes at most one file, because
        // the name is removed on its first match. Example: names [x] with files a/x and b/x delete
        // only whichever file is visited first.
        if (file.exists() && fileNames != null && fileNames.size() > 0) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        deleteMatchingFiles(fileNames, f);
                    }
                }
            } else {
                if (fileNames.size() > 0) {
                    Iterator<String> fileNameIt = fileNames.iterator();
                    while (fileNameIt.hasNext()) {
                        String fileName = fileNameIt.next();
                        if (fileName.equals(file.getName())) {
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                            fileNameIt.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty fileName targets the owner folder itself, which deletes every section cached for
     * that owner.
     */
    public static void deleteCacheFile(Context context, String ownerId, String fileName) {
        String fullPath = getNewsDir(context, ownerId);
        if (!TextUtils.isEmpty(fileName)) {
            fullPath = fullPath + fileName;
        }
        File f = new File(fullPath);
        if (f.exists()) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }
}
