/*
 * Copies this process's logcat output into one text file per day, kept in a "ToSdk_Log" folder
 * under the app's OBB directory, or under external storage when there is no OBB directory. A
 * comma-separated list of logged days is kept in shared preferences. getInstance builds the single
 * instance, whose init finds the folder and may wipe it. start then runs a LogcatThread that
 * records today's day, opens that day's file and copies matching lines until stopLogcat asks it to
 * stop.
 */
package com.to.base.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.common.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {
    /**
     * Created on first use; contexts passed to later getInstance calls are ignored.
     */
    private static LogcatHelper instance;
    private Context context;
    private int pid;
    /**
     * Static but set from init, so it holds the folder found by the last init call.
     */
    private static String logDir;
    private String cachedDates;
    private LogcatThread logcatThread = null;

    private LogcatHelper(Context context) {
        init(context);
        pid = android.os.Process.myPid();
    }

    public void stopLogcat() {
        if (null != logcatThread) {
            logcatThread.requestStop();
            logcatThread = null;
        }
    }

    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The OBB directory is used when present; otherwise the external storage root.
        logDir = this.context.getObbDir() != null ? this.context.getObbDir().getAbsolutePath() : path;
        logDir = logDir + "/ToSdk_Log";
        LogUtils.debug("ToSdk", "logcat local path = " + logDir);
        // Comma-separated yyyy-MM-dd days for which a log file was started.
        cachedDates = context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE).getString("sp_key_logcat_dates", "");
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            // Clears old logs once seven or more days are listed and today is not among them. With
            // seven listed days and a new day, the whole folder is deleted and recreated. The list
            // is reset in memory only; it is saved when the next LogcatThread is built.
            if (!TextUtils.isEmpty(cachedDates) && cachedDates.contains(",")) {
                String[] dates = cachedDates.split(",");
                if (dates.length >= 7) {
                    // A substring test on the whole list string.
                    if (!cachedDates.contains(getDateString())) {
                        FileUtils.deletePath(logDir);
                        file.mkdirs();
                        cachedDates = "";
                    }
                }
            }
        }
    }

    public void start() {
        if (logcatThread == null) {
            // The pid text becomes the filter, so only lines mentioning this process are kept.
            logcatThread = new LogcatThread(String.valueOf(pid), logDir);
        }
        logcatThread.start();
    }

    private class LogcatThread extends Thread {
        private String filterTag;
        private Process logcatProcess;
        private BufferedReader reader = null;
        private boolean running = true;
        private FileOutputStream outputStream = null;
        String command;

        public LogcatThread(String filterTag, String logDir) {
            this.filterTag = filterTag;
            try {
                // Adds today to the stored list once, before the file is opened, so the cleanup in
                // init sees every day that had a log.
                String currDateStr = getDateString();

                if (TextUtils.isEmpty(cachedDates)) {
                    cachedDates = currDateStr;
                } else {
                    if (!cachedDates.contains(currDateStr)) {
                        cachedDates += "," + currDateStr;
                    }
                }
                context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE).edit().putString("sp_key_logcat_dates", cachedDates).apply();
                // There is one file per day. Opening in append mode keeps anything already
                // written today.
                outputStream = new FileOutputStream(new File(logDir, "log-" + currDateStr + ".txt"), true);
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, outputStream stays null and run reads lines but
                // writes none.
                e.printStackTrace();
            }
            // "*:d" asks logcat for every tag at debug priority and above.
            this.command = "logcat " + "*" + ":d" + " | grep " + "\"(" + this.filterTag + ")\"";
        }

        public void requestStop() {
            // Seen only between lines, because readLine blocks until logcat prints more output or
            // ends.
            this.running = false;
        }

        @Override
        public void run() {
            try {
                logcatProcess = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 1024);
                String line = null;
                // Stops when a stop is requested or when the logcat stream ends.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    // Skips empty lines.
                    if (line.length() == 0) {
                        continue;
                    }
                    // Keeps only lines containing the pid text.
                    if (outputStream != null && line.contains(filterTag)) {
                        // Each line is written with CRLF and the platform default charset.
                        outputStream.write((line + "\r\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path: it ends the logcat process and closes both streams, so
                // a stopped thread holds no file or process.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }
    }

    /**
     * Gives the day key used both in file names and in the stored list; a new formatter is made
     * per call.
     */
    public String getDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String currDateStr = sdf.format(date);
        return currDateStr;
    }
}
