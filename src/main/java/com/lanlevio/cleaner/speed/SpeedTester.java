/*
 * Measures download speed by timing a whole file download and returns bytes per second through
 * SpeedTestService.Callback2. fetchDownloadUrl reads a page, takes the first non-empty regex match
 * and stores it in the static downloadUrl, which all instances share. startTest then picks its
 * address from a system property, that stored value, remote configuration or DEFAULT_URL, in that
 * order. The download runs through FileDownloader, and its Call is kept so cancel can stop it.
 * Results and errors reach the callback on an RxJava io thread.
 */
package com.lanlevio.cleaner.speed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.to.base.common.LogUtils;
import com.to.base.common.EncryptUtils;

import app.config.AdConfigManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SpeedTester implements SpeedTestService {

    private static final String TAG = "SpeedTester";

    private Call call;

    /**
     * Static, so a value resolved by fetchDownloadUrl is seen by every later SpeedTester; it stays
     * null until a fetch succeeds.
     */
    private static String downloadUrl;

    private static final String DEFAULT_URL = "http://files.example/image/feedback/speedtest/sample.bin";

    @SuppressLint("CheckResult")
    public static void fetchDownloadUrl() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    URL url = new URL(EncryptUtils.decrypt(""));
                    InputStream is = url.openStream();
                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder data = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        data.append(line).append("\n");
                    }
                    br.close();
                    is.close();
                    isr.close();
                    // The page address and the pattern both come from EncryptUtils.decrypt;
                    // matches are taken in order and the first non-empty one wins.
                    Pattern pattern = Pattern.compile(EncryptUtils.decrypt(""));
                    Matcher matcher = pattern.matcher(data.toString());
                    String foundUrl = null;
                    while (matcher.find()) {
                        foundUrl = matcher.group();
                        if (!TextUtils.isEmpty(foundUrl)) {
                            break;
                        }
                    }
                    // When nothing matched, foundUrl is null; RxJava 2 refuses null items, so this
                    // ends in the error consumer and downloadUrl keeps its previous value.
                    emitter.onNext(foundUrl);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                downloadUrl = url;
                LogUtils.debug(TAG, "found download url = " + downloadUrl);
            }
        }, new Consumer<Throwable>() {
            // Errors are dropped and downloadUrl is left unchanged, so startTest falls through to
            // the next source.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void startTest(Callback2 callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                Context context = BaseApplication.getInstance();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Prefers the app's OBB directory and falls back to the external storage root only
                // when getObbDir returns null.
                if (context.getObbDir() != null) {
                    path = context.getObbDir().getAbsolutePath();
                }

                LogUtils.debug(TAG,
                        "sDownloadTestUrl = " + downloadUrl,
                        "getDownloadSpeedTestUrl = " + ((AdConfigManager) null).getDownloadSpeedTestUrl());
                // This local variable shadows the static field, which is why the field is read as
                // SpeedTester.downloadUrl below.
                String downloadUrl;
                // 系统属性 cleaner.speedtest 给出时，测速下载该地址，例如本机替身服务端的 /speedtest
                String localUrl = System.getProperty("cleaner.speedtest");
                // TextUtils.isEmpty treats null and "" alike, so each source is skipped when it is
                // unset.
                if (!TextUtils.isEmpty(localUrl)) {
                    downloadUrl = localUrl;
                } else if (!TextUtils.isEmpty(SpeedTester.downloadUrl)) {
                    // 自定义测速地址
                    downloadUrl = SpeedTester.downloadUrl;
                } else if (!TextUtils.isEmpty(((AdConfigManager) null).getDownloadSpeedTestUrl())) {
                    // 远程配置的测速地址
                    downloadUrl = ((AdConfigManager) null).getDownloadSpeedTestUrl();
                } else {
                    // 默认测速地址
                    downloadUrl = DEFAULT_URL;
                }

                // Timing starts before the request is enqueued, so the duration includes
                // connection setup and response headers as well as the body.
                long startTime = System.currentTimeMillis();
                LogUtils.debug(TAG, "download url = " + downloadUrl);
                call = FileDownloader.getInstance().download(downloadUrl, path, new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        long endTime = System.currentTimeMillis();
                        long durationMills = endTime - startTime;
                        long fileSize = file.length();
                        // Bytes per millisecond scaled to seconds, e.g. 2000000 bytes in 4000 ms
                        // gives 500000 B/s.
                        long speed = fileSize * 1000 / durationMills;
                        // The file is needed only for its size, so it is removed before the result
                        // is emitted.
                        FileUtils.deleteFileIfPresent(file);

                        emitter.onNext(speed);
                        emitter.onComplete();
                        LogUtils.debug(TAG, startTime,
                                endTime, durationMills, fileSize, speed + "B/S");
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.debug(TAG, "onDownloading", progress);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Wraps the message in a Throwable so the error consumer can pass it to
                        // callback.onError.
                        emitter.onError(new Throwable(error));
                        LogUtils.debug(TAG, "onDownloadFailed", error);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long speed) throws Exception {
                // callback may be null, and then the result is discarded.
                if (callback != null) {
                    callback.onSpeed(speed);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void cancel() {
        // call is assigned only once subscribe runs on the io thread, so cancelling before that
        // does nothing; cancelling during the download is reported through the downloader's
        // onFailure and reaches callback.onError.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void prefetch(Callback2 callback) {

    }

    @Override
    public void preload(Callback2 filePath) {

    }
}
