/*
 * Downloads a response body into the file named by getFilePath, either blocking (writeToFile) or
 * through enqueue with progress reports (download). Both paths treat a status of 400 or above as a
 * failure and refuse to write over an existing file. The whole body is read into memory first and
 * then copied in 1024-byte chunks. Subclasses provide the target path and the raw request body,
 * which getBody wraps as JSON.
 */
package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.ContentType;
import com.netease.youliao.newsfeed.http.core.HttpClient;
import com.netease.youliao.newsfeed.http.core.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 *
 * 文件下载请求
 */
public abstract class FileRequest extends ResponseRequest {
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    @Override
    public MediaType getMediaType() {
        return MediaType.JSON;
    }

    public FileRequest(HttpClient client) {
        super(client);
    }

    public File writeToFile() throws Exception {
        Response response = execute();
        // Status is checked before the body is read or any file is created.
        if (response.code() >= 400) {
            throw new Exception("HTTP " + response.code());
        }
        // Whole body is held in memory; the buffered stream then reads from that byte array.
        InputStream in = new ByteArrayInputStream(response.body().bytes());
        BufferedInputStream bis = new BufferedInputStream(in);
        byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
        File file = new File(getFilePath());
        // An existing file aborts with an exception before the output stream is opened, so the
        // file is not touched.
        if (file.exists()) {
            throw new Exception("file has existed");
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            int len = -1;
            // read returns -1 at end of body; each pass writes only the len bytes actually read.
            while (-1 != (len = bis.read(bytes))) {
                bos.write(bytes, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            bos.close();
            bis.close();
        }
    }

    public void download(final ProgressCallback callback) {
        enqueue(new RequestCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception ex) {
                callback.onFailure(request, ex);
            }

            @Override
            public void onSuccess(ApiRequest request, Response response) {
                if (response.code() >= 400) {
                    // An error status is a failure; its body (an error page) is not the file.
                    callback.onFailure(request, new Exception("HTTP " + response.code()));
                    return;
                }
                InputStream in = new ByteArrayInputStream(response.body().bytes());
                // Passed unchanged as the total in every progress report.
                long contentLen = response.body().contentLength();
                File file = new File(getFilePath());
                if (file.exists()) {
                    callback.onFailure(request, new Exception(String.format("%s has existed", getFilePath())));
                    return;
                }
                // Null until opened, so the finally block closes it only if construction
                // succeeded.
                BufferedOutputStream bos = null;
                try {
                    byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
                    int len = -1;
                    long total = 0L;
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    while (-1 != (len = in.read(bytes))) {
                        total += len;
                        bos.write(bytes, 0, len);
                        // Reports the running total after each chunk, e.g. a 2500-byte body gives
                        // totals 1024, 2048 and 2500.
                        callback.onProgress(FileRequest.this, total, contentLen);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onFailure(FileRequest.this, ex);
                    // Returning here keeps onDownloaded from firing after a failure has been
                    // reported.
                    return;
                } finally {
                    try {
                        if (null != bos) {
                            bos.close();
                        }
                        // Close errors are only printed, so they do not turn a completed copy into
                        // a failure.
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when the whole body was written without an exception.
                callback.onDownloaded(file, FileRequest.this);
            }
        });
    }

    @Override
    public RequestBody getBody() {
        byte[] rawBody = getRawBody();
        // no raw body means the request is sent without a body
        return rawBody == null ? null : RequestBody.create(ContentType.parse(getMediaType().toString()), rawBody);
    }

    @Override
    public abstract byte[] getRawBody();

    public abstract String getFilePath();
}
