/*
 * Estimates download bandwidth in two ways and reports the best figure it has. startDetect
 * downloads a test image on an AsyncTask while DeviceBandwidthSampler samples the traffic, so
 * ConnectionClassManager builds an average, and it asks SpeedTester to resolve a download address.
 * measureDownloadSpeed times a SpeedTester file download and keeps the result in bandwidthKbps.
 * getBandwidthKbps prefers that value, then the ConnectionClassManager average, and otherwise
 * returns -1.
 */
package com.lanlevio.cleaner.speed;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.base.BaseApplication;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetSpeedDetector {

    private static final String TAG = "NetSpeedDetector";

    private static volatile NetSpeedDetector instance;
    private ConnectionClassManager mConnectionClassManager;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    private ConnectionStateListener mListener;

    /**
     * Counts retries since the last startDetect, which resets it; onPostExecute caps it at 10, so
     * one detection downloads the image at most 11 times.
     */
    private int mRetryCount = 0;

    private String mTestImageUrl = "https://cdn.example//img//sdk_draw//draw_mate_30_pro_part.png";

    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;

    /**
     * Set only by measureDownloadSpeed, in kbit/s; it stays 0 until a measurement succeeds, which
     * makes getBandwidthKbps fall back to the sampler.
     */
    private double bandwidthKbps;

    public static NetSpeedDetector getInstance() {
        if (instance == null) {
            synchronized (NetSpeedDetector.class) {
                if (instance == null) {
                    instance = new NetSpeedDetector();
                }
            }
        }
        return instance;
    }

    private NetSpeedDetector() {
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        mListener = new ConnectionStateListener();

        mConnectionClassManager.register(mListener);
    }

    public void startDetect() {
        mRetryCount = 0;
        mConnectionClass = ConnectionQuality.UNKNOWN;
        // 系统属性 cleaner.speedtest 给出时，探测也下载该地址（见 SpeedTester）
        mTestImageUrl = System.getProperty("cleaner.speedtest", mTestImageUrl);
        new BandwidthProbeTask().execute(mTestImageUrl);
        // Resolution is asynchronous; a measureDownloadSpeed started before it finishes uses the
        // next choice in SpeedTester's order.
        SpeedTester.fetchDownloadUrl();
    }

    public void measureDownloadSpeed(){
        SpeedTester tester = new SpeedTester();
        tester.startTest(new SpeedTestService.Callback2() {
            @Override
            public void onSpeed(long downloadSpeed) {
                // 下载速度 * 8 = 网速 (B/S ==> b/s)
                long networkSpeed = downloadSpeed * 8;
                // Bits per second divided by 1024 gives kbit/s, e.g. 125000 B/s becomes 1000000
                // b/s and then 976.5625.
                bandwidthKbps = (double)networkSpeed / 1024;
            }

            @Override
            public void onError(String errorMessage) {
                LogUtils.debug("SpeedTester", errorMessage);
            }
        });
    }

    public double getBandwidthKbps() {
        if (bandwidthKbps > 0) {
            return bandwidthKbps;
        } else if (MachineUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // A non-positive average means there is no usable sample yet, and it is reported as -1
            // like the offline case.
            return mConnectionClassManager.getDownloadKBitsPerSecond() > 0
                    ? mConnectionClassManager.getDownloadKBitsPerSecond()
                    : -1D;
        } else {
            return -1D;
        }
    }

    private class ConnectionStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            // The new quality is stored here, and onPostExecute reads it to decide whether to
            // probe again.
            mConnectionClass = bandwidthState;
            LogUtils.debug(TAG, "mConnectionClass = " + mConnectionClass.toString());
        }

    }

    private class BandwidthProbeTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String imgURL = params[0];

            try {
                URL url = new URL(imgURL);
                URLConnection connection = url.openConnection();
                connection.setUseCaches(false);
                connection.connect();

                InputStream input = connection.getInputStream();
                try {
                    // Bytes are read and discarded; the download only generates traffic for the
                    // sampler to measure.
                    byte[] buffer = new byte[1024];
                    while (input.read(buffer) != -1) ;
                } finally {
                    input.close();
                }
                // download successful
                LogUtils.info(TAG, "Download image success.");
            } catch (IOException e) {
                LogUtils.info(TAG, "Error while downloading image.");
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Sampling brackets the download: it starts in onPreExecute before doInBackground runs
            // and stops in onPostExecute after it.
            mDeviceBandwidthSampler.startSampling();
        }

        @Override
        protected void onPostExecute(Void result) {
            mDeviceBandwidthSampler.stopSampling();
            // Probes again while the listener has reported no quality since startDetect reset it
            // to UNKNOWN, up to the retry cap.
            if (mConnectionClass == ConnectionQuality.UNKNOWN &&
                    mRetryCount < 10) {
                mRetryCount++;
                new BandwidthProbeTask().execute(mTestImageUrl);
            }
        }
    }

}
