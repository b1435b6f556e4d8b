/*
 * Reads the first line of a thermal-zone sysfs file and turns it into a float temperature, then
 * logs it. The file read relaxes the StrictMode disk-read policy for the calling thread and
 * restores it in finally, so a main-thread call is not flagged. Any read or parse failure yields
 * 0.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import com.to.base.common.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * cpu 温度监测
 */
public class CpuUtils {
  private static final String TAG = "CpuUtils";

  public static float getCpuTemperature() {
    final String filePath = "/sys/devices/virtual/thermal/thermal_zone0/temp";

    final String result = readUntilChar(filePath, '\n');
    float cpuTemperature = 0;
    if (result != null) {
      try {
        // If parsing fails, the value stays 0, but the division below still runs harmlessly.
        cpuTemperature = Long.parseLong(result);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }

      // The raw reading is divided only above SDK M: for example, "42000" gives 42.0 there, while
      // on M or lower the raw 42000.0 is returned. When the file could not be read, result is null
      // and 0 is returned.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        cpuTemperature /= 1000;
      }
    }
    LogUtils.debug(TAG, "getCpuTemperature", cpuTemperature);
    return cpuTemperature;
  }

  @SuppressLint("NewApi")
  private static String readUntilChar(final String fileName, final char stopChar) {
    // A single read of at most 4096 bytes is made; anything past that is never seen.
    final byte[] buffer = new byte[4096];
    FileInputStream stream = null;
    String ret = null;

    // The previous thread policy is saved so the finally block can put it back even when the read
    // throws.
    final StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();

    try {
      stream = new FileInputStream(fileName);
      int numRead = stream.read(buffer);
      stream.close();
      stream = null;
      if (numRead > 0) {
        int i;
        // i ends at the first stopChar or at numRead, so the returned text excludes the stop
        // character. With no stop character, it holds all the bytes read.
        for (i = 0; i < numRead; i++) {
          if (buffer[i] == stopChar)
            break;
        }
        ret = new String(buffer, 0, i);
      }
    } catch (final FileNotFoundException e) {

    } catch (final IOException e) {

    } finally {
      // This path is reached only when read threw before stream was set to null, leaving the file
      // open.
      if (stream != null)
        try {
          stream.close();
        } catch (final IOException ex) {
        }

      StrictMode.setThreadPolicy(savedPolicy);
    }

    return ret;
  }
}
