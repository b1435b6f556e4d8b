/*
 * Downloads a URL with OkHttp into a directory, names the file after the URL's last path segment,
 * and reports progress, the saved file or an error message to a DownloadListener. download
 * enqueues the request and returns the Call so the caller can cancel it. The body is streamed to
 * disk on OkHttp's callback thread, so the listener is called there and not on the caller's
 * thread.
 */
package com.lanlevio.cleaner.speed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private final OkHttpClient client;
    private static FileDownloader INSTANCE;

    private FileDownloader() {
        client = new OkHttpClient();
    }

    public static FileDownloader getInstance(){
        if (INSTANCE == null){
            INSTANCE = new FileDownloader();
        }
        return INSTANCE;
    }

    private String fileNameFrom(String url){
        // Takes the text after the last '/', e.g. ".../speedtest/sample.bin" gives "sample.bin";
        // with no slash lastIndexOf returns -1 and the whole string is used, and a query string
        // stays in the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public Call download(final String url, final String destDir, final DownloadListener listener){
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream in = null;
                long totalBytes;
                FileOutputStream out = null;

                try {
                    byte[] buf = new byte[2048];

                    // Runs before the file is opened so that missing folders exist when
                    // FileOutputStream is created.
                    ensureDirectory(destDir);

                    int count;

                    in = response.body().byteStream();

                    totalBytes = response.body().contentLength();

                    File file = new File(destDir, fileNameFrom(url));
                    out = new FileOutputStream(file);

                    long loadedBytes = 0L;

                    // Stops at the announced length or at end of stream; when the server sends no
                    // length, contentLength is -1, which is never reached, so only end of stream
                    // ends the loop.
                    while (loadedBytes != totalBytes && (count = in.read(buf)) != -1){
                        out.write(buf, 0, count);
                        loadedBytes += count;
                        // Percent of the announced length, e.g. 1024 of 4096 bytes gives 25.
                        listener.onProgress((int) ((loadedBytes * 1.0f / totalBytes) * 100.0f));
                    }

                    out.flush();

                    listener.onSuccess(file);
                } catch (Exception e){
                    listener.onFailure(e.getMessage());
                } finally {
                    try {
                        if (in != null){
                            in.close();
                        }
                        if (out != null){
                            out.close();
                        }
                    } catch (IOException ignored){
                    }
                }
            }
        });
        return call;
    }

    private void ensureDirectory(String destDir) {

        // Folders are created only while external storage is mounted; otherwise a missing destDir
        // makes the FileOutputStream fail and the download reports onFailure.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File file = new File(destDir);
            if (!file.exists()){
                file.mkdirs();
            }
        }
    }

    public interface DownloadListener {

        void onProgress(int totalBytes);

        void onSuccess(File file);

        void onFailure(String error);
    }
}
