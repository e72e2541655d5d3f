/*
 * Downloads a URL with OkHttp and streams the response body into a file in a given directory,
 * reporting progress, success or failure to a listener. get() creates one shared instance on first
 * call, and that instance holds the single OkHttpClient used for every download. download enqueues
 * the request, so the result arrives later on OkHttp's background thread, and every listener
 * callback runs there rather than on the caller's thread. On a successful response the callback
 * makes the directory if needed and copies the body in 2048-byte chunks, updating progress after
 * each chunk.
 */
package com.pritevex.app.activity_xn.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance only when the field is still null; each later call returns that same
     * object.
     */
    public static DownloadUtil get()
    {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Returns its argument unchanged, so download saves under exactly the filename it was given.
     */
    public static String getNameFromUrl(String url) {
        return url;
    }

    /**
     * mkdir creates only the last path level, so the parent of saveDir must already exist; the
     * absolute path is returned either way.
     */
    private String createDirIfMissing(String saveDir) throws IOException {
        File downloadFile = new File(saveDir);
        if (!downloadFile.exists()) {
            downloadFile.mkdir();
        }
        return downloadFile.getAbsolutePath();
    }

    private DownloadUtil() {
        this.okHttpClient = new OkHttpClient();
    }

    public void download(String url, String filename, String saveDir, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only failures before a response arrive here. An error status is reported as a
                // failure from onResponse, and its body is not saved.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response before reporting failure, and no file is
                // created.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                String savePath = DownloadUtil.this.createDirIfMissing(saveDir);
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and the percentages
                    // below then come out negative.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(new File(savePath, DownloadUtil.getNameFromUrl(filename)));
                    long sum = 0;
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buf, 0, len);
                        sum += (long) len;
                        // Percent of bytes received so far, truncated to int: 1024 of 4096 bytes
                        // gives 25, and the last chunk gives 100.
                        listener.onDownloading((int) ((((float) sum) / ((float) total)) * 100.0f));
                    }
                    fos.flush();
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // A transfer that breaks off leaves no partial file behind.
                    if (fos != null) {
                        new File(savePath, DownloadUtil.getNameFromUrl(filename)).delete();
                    }
                    listener.onDownloadFailed();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Implemented by callers; all three methods are called from OkHttp's callback thread.
     */
    public interface OnDownloadListener {
        void onDownloadFailed();

        void onDownloadSuccess();

        void onDownloading(int progress);
    }
}
