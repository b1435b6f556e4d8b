package com.lib.common.utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
  public static final String FORMAT_COMPACT_DATE = "yyyyMMdd";
  public static final String FORMAT_DATE = "yyyy-MM-dd";
  public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
  public static final String FORMAT_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
  public static final String FORMAT_DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
  public static final String FORMAT_HOUR_MINUTE = "HH:mm";
  public static final String FORMAT_MONTH_DAY_YEAR = "MM dd, yyyy";
  public static final String FORMAT_MONTH_DOT_DAY = "MM.dd";
  public static final String FORMAT_TIME = "HH:mm:ss";
  /**
   * The shared formatter uses Locale.US. Its pattern is whatever the last caller applied, so it
   * must only be used inside synchronized(sdf) right after applyPattern.
   */
  private static SimpleDateFormat sdf =
      new SimpleDateFormat(FORMAT_DATE_TIME_MILLIS, Locale.US);


  public static String getCurrentTime() {
    return formatCurrent(FORMAT_TIME);
  }

  /**
   * 当前时间按指定格式截断后的 Date
   */
  public static Date getCurrentDateWithPattern(String pattern) {
    // With FORMAT_DATE, the round trip yields midnight of today in the default time zone. Parsing
    // with a ParsePosition returns null instead of throwing if the text does not match.
    Date date = new Date();
    synchronized (sdf) {
      sdf.applyPattern(pattern);
      String dateString = sdf.format(date);
      ParsePosition pos = new ParsePosition(0);
      return sdf.parse(dateString, pos);
    }
  }

  public static Date getCurrentDate() {
    return getCurrentDateWithPattern(FORMAT_DATE);
  }

  public static String getCurrentDateTime() {
    return formatCurrent(FORMAT_DATE_TIME);
  }

  /**
   * 获取北京时间 (GMT+8)
   *
   * @return 北京时间
   */
  public static String getBeijingTime() {
    String time = null;
    try {
      Date date = new Date(System.currentTimeMillis());
      // A fresh formatter is created here, so this method does not touch the shared one or its
      // lock.
      SimpleDateFormat df = new SimpleDateFormat(DateUtils2.FORMAT_DATE_TIME,
          Locale.US);
      // 设置北京时间（北京时间属于 GMT+8时区）
      df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
      // 获取当前的北京时间
      time = df.format(date);
    } catch (Exception e) {

    }
    return time;
  }

  public static String getCurrentDateTimeMillis() {
    return formatCurrent(FORMAT_DATE_TIME_MILLIS);
  }

  public static Date getCurrentTimeOfDay() {
    Date date = new Date();
    synchronized (sdf) {
      // formatTime re-enters the same monitor, which Java allows, and leaves the pattern set to
      // FORMAT_TIME. The parse below therefore uses it, giving the current time of day on 1
      // January 1970 in the default zone.
      String dateString = formatTime(date);
      // 14:22:59
      ParsePosition pos = new ParsePosition(0);
      // 用于解析
      java.util.Date currentTime = sdf.parse(dateString, pos);
      return currentTime;
    }
  }

  public static String getCurrentDateString() {
    return formatCurrent(FORMAT_DATE);
  }

  public static Date getNowDateTime() {
    Date date = new Date();
    synchronized (sdf) {
      // The same applies here: formatDateTime leaves FORMAT_DATE_TIME applied, and holding the
      // lock keeps another thread from changing it before the parse, so seconds are kept and
      // milliseconds dropped.
      String dateString = formatDateTime(date);
      // 2007-11-15 22:22:59
      ParsePosition pos = new ParsePosition(0);
      // 用于解析
      java.util.Date currentTime = sdf.parse(dateString, pos);

      return currentTime;
    }
  }

  public static String getRemoteTime(String webUrl) {
    try {
      //获取网站地址
      URL url = new URL(webUrl);
      //打开连接
      URLConnection uc = url.openConnection();
      //连接该网址
      uc.connect();
      //获取该网址的时间
      long ld = uc.getDate();
      //将该网址的时间传入Date的构造函数
      Date date = new Date(ld);
      //将该时间格式化
      SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_TIME,
          Locale.CHINA);

      return format.format(date);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String formatTime(Date date) {
    return formatWithPattern(date, FORMAT_TIME);
  }

  public static Date parseDateTimeMillis(String string) {

    return parseWithPattern(string, FORMAT_DATE_TIME_MILLIS);
  }

  public static Date parseDate(String string) {

    return parseWithPattern(string, FORMAT_DATE);
  }

  public static Date parseDateTime(String string) {

    return parseWithPattern(string, FORMAT_DATE_TIME);
  }

  public static Date parseTime(String string) {

    return parseWithPattern(string, FORMAT_TIME);
  }

  public static String formatCurrent(String pattern) {
    Date date = new Date();
    synchronized (sdf) {
      sdf.applyPattern(pattern);
      return sdf.format(date);
    }
  }

  public static String formatDateOfMillis(long millisecond) {
    return formatMillisWithPattern(millisecond, FORMAT_DATE);
  }

  /**
   * Unlike parseWithPattern, this uses the throwing parse and maps a failure to 0 rather than
   * null.
   */
  public static long parseDateTimeToMillis(String string) {
    synchronized (sdf) {
      sdf.applyPattern(FORMAT_DATE_TIME);
      try {
        Date date = sdf.parse(string);
        return date.getTime();
      } catch (ParseException e) {
        e.printStackTrace();
        return 0;
      }
    }
  }

  /**
   * This returns null on a mismatch. Text left after a matching prefix is ignored, because a
   * ParsePosition parse need not consume the whole string.
   */
  public static Date parseWithPattern(String string, String pattern) {
    synchronized (sdf) {
      sdf.applyPattern(pattern);
      return sdf.parse(string, new ParsePosition(0));
    }
  }

  public static String formatDateTime(Date date) {

    return formatWithPattern(date, FORMAT_DATE_TIME);
  }

  public static String formatWithPattern(Date date, String pattern) {
    synchronized (sdf) {
      sdf.applyPattern(pattern);
      return sdf.format(date);
    }

  }

  public static Date getNowDateTimeMillis() {
    Date date = new Date();
    synchronized (sdf) {
      // formatDateTimeMillis leaves the millisecond pattern applied, so this round trip keeps the
      // full precision of the current instant.
      String dateString = formatDateTimeMillis(date);
      // 2007-11-15 22:22:59.333
      ParsePosition pos = new ParsePosition(0);
      // 用于解析
      java.util.Date currentTime = sdf.parse(dateString, pos);

      return currentTime;
    }

  }

  public static String formatDate(Date date) {

    return formatWithPattern(date, FORMAT_DATE);
  }

  public static String formatDateTimeMillis(Date date) {

    return formatWithPattern(date, FORMAT_DATE_TIME_MILLIS);
  }

  /**
   * 判断是否与今天是同一天
   */
  public static boolean isSameDay(long millis) {
    // Era, year and day-of-year are all compared in the default time zone. Checking the year as
    // well keeps the same day number in a different year from matching.
    Calendar c1 = Calendar.getInstance();
    c1.setTimeInMillis(millis);

    Calendar c2 = Calendar.getInstance();
    int year = c2.get(Calendar.YEAR);
    int era = c2.get(Calendar.ERA);
    int day = c2.get(Calendar.DAY_OF_YEAR);
    return (c1.get(Calendar.ERA) == era)
        && (c1.get(Calendar.YEAR) == year)
        && (c1.get(Calendar.DAY_OF_YEAR) == day);
  }

  public static String formatMillisWithPattern(long millis, String pattern) {
    synchronized (sdf) {
      sdf.applyPattern(pattern);
      return sdf.format(new Date(millis));
    }
  }

  /**
   * 分秒时间格式 00:00
   */
  public static String formatMinutesSeconds(long mills) {
    // Minutes are not capped at 60: 3,725,000 ms is 3725 s, which prints as "62:05".
    int duration = (int) (mills / 1000);
    int minutes = 0;
    int seconds = 0;
    if (duration >= 60) {
      minutes = duration / 60;
      duration = duration % 60;
    }
    seconds = duration;
    StringBuilder text = new StringBuilder();
    if (minutes < 10) {
      text.append(0);
    }
    text.append(minutes);
    text.append(":");
    if (seconds < 10) {
      text.append(0);
    }
    text.append(seconds);
    return text.toString();
  }

  /**
   * 获得北京时间
   */
  public static long getBeijingTimeMillis() {
    Calendar cd = Calendar.getInstance();
    cd.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    long times = cd.getTimeInMillis();
    return times;
  }

  /**
   * 时分秒时间格式 00:00:00
   *
   * @param duration 秒
   */
  public static String formatDurationSeconds(int duration) {
    int minutes = 0;
    int seconds = duration;
    int hours = 0;
    if (duration >= 60) {
      minutes = duration / 60;
      seconds = duration % 60;
    }
    if (minutes >= 60) {
      hours = minutes / 60;
      minutes = minutes % 60;
    }
    // Each ternary yields a String when padding, or a boxed Integer otherwise, and toString covers
    // both. For example, 3725 s is 1 h 2 min 5 s, giving "01:02:05".
    String hoursStr = (hours < 10 ? "0" + hours : hours).toString();
    String minutesStr = (minutes < 10 ? "0" + minutes : minutes).toString();
    String secondsStr = (seconds < 10 ? "0" + seconds : seconds).toString();

    return hoursStr + ":" + minutesStr + ":" + secondsStr;
  }

  /**
   * String转成 long毫秒
   */
  public static long parseToMillis(String time, String formatStr) {
    // This formatter uses the default locale. date starts as now, so a parse failure returns the
    // current time rather than throwing.
    SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
    Date date = new Date();
    try {
      date = sdf.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }

  /**
   * 时分秒时间格式 duration 毫秒 00:00:00
   */
  public static String formatDurationHms(long mills) {
    // Milliseconds become whole seconds first, so 3,725,999 ms still prints "01:02:05". Hours are
    // not capped and print in full past 99.
    int duration = (int) (mills / 1000);
    int minutes = 0;
    int seconds = duration;
    int hours = 0;
    if (duration >= 60) {
      minutes = duration / 60;
      seconds = duration % 60;
    }

    if (minutes >= 60) {
      hours = minutes / 60;
      minutes = minutes % 60;
    }

    StringBuilder text = new StringBuilder();
    if (hours < 10) {
      text.append(0);
    }
    text.append(hours);
    text.append(":");
    if (minutes < 10) {
      text.append(0);
    }
    text.append(minutes);
    text.append(":");
    if (seconds < 10) {
      text.append(0);
    }
    text.append(seconds);

    return text.toString();
  }
}
