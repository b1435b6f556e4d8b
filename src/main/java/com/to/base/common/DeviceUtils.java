/*
 * Static helpers that read device, app and network facts from Android services, system properties
 * and files, plus small parsing, date, random and hashing helpers. The app's version name and code
 * are cached in static fields after the first successful read. One shared date formatter is reused
 * by formatDate under a lock. getMacAddress chooses among three MAC lookups by API level, and
 * getLocalMacAddress relies on getLocalInetAddress to pick an interface. Most methods swallow
 * failures and return null, an empty string or zero instead of throwing.
 */
package com.to.base.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * Shared formatter created in the static block; formatDate changes its pattern on every call,
     * so all use goes through the lock in formatDate.
     */
    private static SimpleDateFormat timeFormatter;
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DATETIME_MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Zero means "not read yet"; getVersionCode fills it on the first successful lookup.
     */
    private static int cachedVersionCode;
    /**
     * Null or empty means "not read yet"; getVersionName fills it.
     */
    private static String cachedVersionName;

    /**
     * 当前设备系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取 Android Id
     * Settings.Secure.ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        // A null context gives null rather than an exception.
        if (null != context) {
            return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return null;
    }


    /**
     * 返回系统当前使用的语言
     */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Only Chinese gets the country suffix: language zh with country CN gives "zh-CN", while
        // en with country US stays "en".
        if ("zh".equalsIgnoreCase(language)) {
            language += "-" + locale.getCountry();
        }
        return language;
    }

    public static String getDeviceId2(Context context) {

        if (context == null) {
            return "";
        }

        try {
            // Without READ_PHONE_STATE granted the telephony lookup is skipped and "" is returned;
            // any exception from the lookup also ends in "".
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return mgr.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取当前日期时间
     */
    public static String getCurrentDateTime() {
        return formatDate(DATETIME_FORMAT);
    }


    /**
     * 相隔500ms算是两次操作
     */
    public static boolean isFastDoubleClick() {
        // A gap of more than 500 ms since the last accepted click counts as a new click: it
        // records now and returns false. A call 300 ms later returns true and leaves lastClickTime
        // unchanged, so a burst of taps stays rejected until 500 ms after the last accepted one.
        if (System.currentTimeMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    public static String getInstalledAppsJson(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        try {
            JSONArray jsonArray = new JSONArray();
            for (PackageInfo packageInfo : packageInfos) {
                JSONObject jo = new JSONObject();
                String mName = packageInfo.applicationInfo.loadLabel(pm).toString();
                String mPackage = packageInfo.packageName;

                // Each element holds the display label under mName and the package name under
                // mPackage; the whole array comes back as one JSON string, or null if a put fails.
                jo.put("mName", mName);
                jo.put("mPackage", mPackage);

                jsonArray.put(jo);
            }

            return jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取国家码
     */
    public static String getCountryCode(Context context) {
        String countryCodeValue = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The SIM country ISO is lowercased. If telephony is missing, throws or gives an
                // empty value, the default locale's country is used instead, lowercased, and that
                // may itself be empty.
                countryCodeValue = tm.getSimCountryIso().toLowerCase();
            }

        } catch (Throwable t) {
            // No need to worry about any exceptions
        }
        if (countryCodeValue == null || countryCodeValue.equals("")) {
            countryCodeValue = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryCodeValue;
    }

    /**
     * 获得应用（APK）的版本名称
     */
    public static String getVersionName(Context context) {
        // An empty cached name counts as not cached, so a failed lookup, which stores "", is
        // retried on the next call that has a context.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        } else if (null == context) {
            return "";
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            cachedVersionName = "";
        }


        return cachedVersionName;
    }

    public static int getRandomPhonePrefix() {
        // randomInt is inclusive at both ends, so the index covers all 31 entries. Prefixes listed
        // twice (185 to 189 and 180) are drawn with chance 2/31, and the rest with chance 1/31.
        return phonePrefixes[randomInt(0, phonePrefixes.length - 1)];
    }

    public static int getVersionCode(Context context) {
        // Zero doubles as "not cached", so a failed lookup leaves it 0 and the next call with a
        // context tries again.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        } else if (null == context) {
            return 0;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionCode;
    }

    public static Drawable getAppIcon(Context context) {
        Drawable appIcon = null;

        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            // If the package lookup fails, applicationInfo stays null and the method returns null
            // without asking for an icon.
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        if (applicationInfo != null) {
            appIcon = packageManager.getApplicationIcon(applicationInfo);
        }

        return appIcon;
    }

    public static double toDouble(String str) {
        try {
            double value = Double.parseDouble(str);
            return value;
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static String formatDate(String aMask) {
        Date now = new Date();
        // applyPattern and format must run together under the lock so another thread cannot switch
        // the pattern between them. The last pattern stays applied after the call.
        synchronized (timeFormatter) {
            timeFormatter.applyPattern(aMask);
            return timeFormatter.format(now);
        }
    }

    public static String getWlan0MacAddress() {
        String str = "";
        String macSerial = null;
        try {
            // Reads the interface address from sysfs through a shell cat and returns only the
            // first line, trimmed; the result is null if nothing is printed or reading fails.
            Process pp = Runtime.getRuntime().exec(
                    "cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    static {
        // Runs when the class is initialized, before any static method, so formatDate always finds
        // a formatter; the US locale keeps the digits ASCII.
        timeFormatter = new SimpleDateFormat(DATETIME_MILLIS_FORMAT, Locale.US);
    }

    public static String getDeviceModel() {
        String DEV_MODEL = Build.BRAND + " " + Build.MODEL
                + " (Android " + Build.VERSION.RELEASE + ")";

        return DEV_MODEL;
    }

    /**
     * Integer.parseInt rejects both null and malformed text with NumberFormatException, so "12a"
     * and null both give 0.
     */
    public static int toInt(String str) {
        try {
            int value = Integer.parseInt(str);
            return value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static InetAddress getLocalInetAddress() {
        Enumeration<NetworkInterface> enNetI = null;
        InetAddress ipaddress = null;
        try {
            enNetI = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        // Returns the first address, across all interfaces, that is not loopback and whose text
        // has no colon, which means an IPv4 address; the result is null if none is found.
        while (enNetI.hasMoreElements()) {
            NetworkInterface netI = enNetI.nextElement();
            Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();

            while (enumIpAddr.hasMoreElements()) {
                ipaddress = enumIpAddr.nextElement();
                if (!ipaddress.isLoopbackAddress()
                        && (ipaddress.getHostAddress().indexOf(":") == -1)) {

                    return ipaddress;
                }
                ipaddress = null;
            }
            if (ipaddress != null)
                break;
        }
        return ipaddress;
    }

    public static boolean isRooted() {
        try {
            String envPaths = System.getenv("PATH");
            if (!TextUtils.isEmpty(envPaths)) {
                // PATH entries are split on colons. The method returns true as soon as any
                // existing directory holds an entry named su; any exception ends in false.
                for (String path : envPaths.split(":")) {
                    File file = new File(path);
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        if (files != null) {
                            for (File f : files) {
                                if (TextUtils.equals(f.getName(), "su")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String md5(String oriText) {
        byte[] secretBytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(oriText.getBytes());
            secretBytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("ToSdk", "getMD5 (NoSuchAlgorithmException)", e);
        }

        // 将加密后的字节数组转换成字符串
        StringBuilder md5code = new StringBuilder(new BigInteger(1, secretBytes).toString(16));
        // BigInteger with signum 1 reads the digest as positive, and toString(16) drops leading
        // zeros. A digest starting with byte 0x0A gives 31 characters, so the loop prepends one
        // "0" to reach 32.
        for (int i = md5code.length(); i < 32; i++) {
            md5code.insert(0, "0");
        }
        return md5code.toString();

    }

    public static String getLocalMacAddress() {
        String macAddress = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Finds the interface that holds the local IPv4 address; any failure, including a null
            // address, leaves the result null.
            byte[] addr = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();

            for (int i = 0; i < addr.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // Each byte is masked to 0..255 and printed as two hex digits. Byte 0x0A gives
                // "a", padded to "0a", and uppercased later to "0A"; the bytes are joined with
                // colons.
                String str = Integer.toHexString(addr[i] & 0xFF);
                buf.append(str.length() == 1 ? "0" + str : str);
            }
            macAddress = buf.toString().toUpperCase();
        } catch (Exception e) {
        }

        return macAddress;
    }

    public static int getTodayAsInt() {
        // DATE_FORMAT yields eight digits of year, month and day, which fit in an int.
        return Integer.parseInt(formatDate(DeviceUtils.DATE_FORMAT));
    }

    public static String getMacAddress(Context context) {
        String value = "";
        // Below API 23 the address comes from WifiManager; on API 23 it is read from wlan0 in
        // sysfs; from 24 on it comes from the interface of the local IPv4 address. Any branch may
        // return null.
        if (Build.VERSION.SDK_INT < 23) {
            value = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            value = DeviceUtils.getWlan0MacAddress();
        } else {
            value = DeviceUtils.getLocalMacAddress();
        }
        return value;
    }

    public static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = manager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when there is no connection info; a non-empty address is uppercased with the
        // ENGLISH locale so the case mapping does not vary by device language.
        if (wifiInfo != null) {
            String mac = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.toUpperCase(Locale.ENGLISH);
            }
            return mac;
        } else {
            return null;
        }
    }

    public static float toFloat(String str) {
        try {
            float value = Float.parseFloat(str);
            return value;
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    public static String getWifiSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // 获得SSID
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getSSID();
        } else {
            return null;
        }
    }

    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is the label's resource id; if the label is not a resource, getString fails
            // and null is returned.
            int stringId = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    private static final int[] phonePrefixes = {185, 186, 187, 188, 189, 180, 139, 138, 137, 136, 135,
            134, 159, 158, 157, 152, 151, 150, 188, 187, 130, 131, 132, 155, 156, 186, 185, 133, 153, 189, 180};


    public static int randomInt(int min, int max) {

        Random random = new Random();

        // nextInt(max - min + 1) gives 0..max-min, so the result lies in min..max inclusive;
        // randomInt(0, 30) gives 0..30. A new Random is created on every call.
        return random.nextInt(max - min + 1) + min;

    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static final String DATE_FORMAT = "yyyyMMdd";

    public static String getTimeZoneName() {
        TimeZone tz = java.util.TimeZone.getDefault(); // 返回TimeZone所在的默认时区
        // The short name of the default zone's standard time (daylight false), rendered in the
        // default locale.
        String timeZoneName = tz.getDisplayName(false, TimeZone.SHORT);

        return timeZoneName;
    }
}
