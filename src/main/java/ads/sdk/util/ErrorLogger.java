/*
 * Appends one exception record to a per-hour log file under PathUtils.getLogPath and keeps the
 * last file path in a static field.
 */
package ads.sdk.util;

import android.content.Context;

import ads.sdk.PathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogger {

    public static String logFilePath;

    public static void logException(Context context, Exception e){
        // The hour stamp names the file, and the minute is appended only in the record header,
        // giving twelve digits such as yyyyMMddHHmm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        String date = sdf.format(new Date());

        sdf = new SimpleDateFormat("mm");
        String minute = sdf.format(new Date());

        String exceptionStr = date + minute + "\n";
        exceptionStr += e.toString();

        for (StackTraceElement element : e.getStackTrace()) {
            exceptionStr += "\tat " + element + "\r\n";
        }

        // 日志文件按小时命名
        logFilePath =  PathUtils.getLogPath(context) + date + ".log";
        // Append mode makes every exception logged within the same hour accumulate in one file.
        FileUtils.writeBytesToFile(logFilePath, exceptionStr.getBytes(), true);
    }
}
