/*
 * Small file-system helpers for writing bytes to a path, creating directories, and querying the
 * external storage state, path and free space.
 */
package ads.sdk.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * append true appends, false overwrites. Errors are printed and swallowed.
	 */
	public static void writeBytesToFile(String filePath, byte[] bytes,
			boolean append) {
		File file = new File(filePath);

		// try-with-resources closes the stream on both success and failure.
		try (FileOutputStream fos = new FileOutputStream(file, append)) {
			fos.write(bytes);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	static public boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	static public String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * mkdirs also creates missing parents, while createDirectory's mkdir does not. Neither reports
	 * failure, so callers must check the directory themselves.
	 */
	public static File ensureDirectory(String path) {

		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public static long getAvailableStorageSize() {
		StatFs stat = new StatFs(getExternalStoragePath());
		// Free bytes are the free block count times the block size, both long: 1000 blocks of 4096
		// bytes give 4096000.
		return stat.getFreeBlocksLong() * stat.getBlockSizeLong();
	}

	public static void createDirectory(String path) {
		File folder = new File(path);
		if (!folder.exists())
			folder.mkdir();
	}

}
