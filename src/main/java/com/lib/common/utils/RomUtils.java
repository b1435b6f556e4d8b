/*
 * Identifies the device ROM by querying system properties through the getprop shell command, in a
 * fixed order. The first property with a value sets the ROM name and version, which are cached in
 * static fields so later checks compare against the cache without starting processes. If none
 * matches, Build.DISPLAY is checked for Flyme, and otherwise the upper-cased manufacturer becomes
 * the name with version "unknown". The Samsung and OnePlus checks use the trimmed manufacturer
 * instead.
 */
package com.lib.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取rom版本
 */
public class RomUtils {

  private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
  private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
  private static final String KEY_SMARTISAN_VERSION = "ro.smartisan.version";
  private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
  private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
  public static final String ROM_MIUI = "MIUI";
  public static final String ROM_EMUI = "EMUI";
  public static final String ROM_FLYME = "FLYME";
  public static final String ROM_OPPO = "OPPO";
  public static final String ROM_SMARTISAN = "SMARTISAN";
  public static final String ROM_QIKU = "QIKU";
  public static final String ROM_VIVO = "VIVO";

  private static String romVersionValue;
  private static String romName;

  public static boolean isSamsung() {
    String manufacturer = RomUtils.getManufacturer();

    // The trimmed, lower-cased manufacturer is searched for a substring, so a value such as
    // "samsung electronics" still matches.
    return manufacturer.toLowerCase().contains("samsung");
  }

  public static boolean isRom(String rom) {
    // Once detection has run, every later call answers from the cache, which is never cleared.
    if (romName != null) {
      return romName.equals(rom);
    }
    // The assignment inside each condition stores the value of whichever property is tested. The
    // first non-empty one wins, so a device reporting both MIUI and EMUI properties counts as
    // MIUI.
    if (!TextUtils.isEmpty(romVersionValue = RomUtils.getSystemProperty(KEY_MIUI_VERSION))) {
      romName = ROM_MIUI;
    } else if (!TextUtils.isEmpty(romVersionValue = RomUtils.getSystemProperty(KEY_EMUI_VERSION))) {
      romName = ROM_EMUI;
    } else if (!TextUtils.isEmpty(romVersionValue = RomUtils.getSystemProperty(KEY_OPPO_VERSION))) {
      romName = ROM_OPPO;
    } else if (!TextUtils.isEmpty(romVersionValue = RomUtils.getSystemProperty(KEY_VIVO_VERSION))) {
      romName = ROM_VIVO;
    } else if (!TextUtils.isEmpty(
        romVersionValue = RomUtils.getSystemProperty(KEY_SMARTISAN_VERSION))) {
      romName = ROM_SMARTISAN;
    } else {
      romVersionValue = Build.DISPLAY;
      if (romVersionValue.toUpperCase().contains(ROM_FLYME)) {
        romName = ROM_FLYME;
      } else {
        romVersionValue = "unknown";
        // In the fallback, the name is the upper-cased manufacturer, which is why isQiku can match
        // "QIKU" or "360" even though no property probe sets either.
        romName = Build.MANUFACTURER.toUpperCase();
      }
    }
    return romName.equals(rom);
  }

  public static boolean isQiku() {
    return isRom(ROM_QIKU) || isRom("360");
  }

  public static boolean isFlyme() {
    return isRom(ROM_FLYME);
  }

  public static boolean isOppo() {
    return isRom(ROM_OPPO);
  }

  public static boolean isSmartisan() {
    return isRom(ROM_SMARTISAN);
  }

  public static boolean isMiui() {
    return isRom(ROM_MIUI);
  }

  public static boolean isEmui() {
    return isRom(ROM_EMUI);
  }

  /**
   * ROMs the keep-alive permission guide is made for: EMUI, where the main header also shows its
   * permission icon.
   */
  public static boolean isGuideRom() {
    return isEmui();
  }

  public static boolean isVivo() {
    return isRom(ROM_VIVO);
  }

  public static boolean isOnePlus() {
    String manufacturer = RomUtils.getManufacturer();

    return manufacturer.toLowerCase().contains("oneplus");
  }

  public static String getRomName() {
    if (romName == null) {
      // The boolean result is discarded; the call is made only to fill romName and
      // romVersionValue.
      isRom("");
    }
    return romName;
  }

  public static String getRomVersion() {
    if (romVersionValue == null) {
      isRom("");
    }
    return romVersionValue;
  }

  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    try {
      // Only the first output line is read. An empty output makes readLine return null, and an
      // IOException also yields null.
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      line = null;
    } finally {
      // Closing again here covers the case where reading failed before the close above; closing a
      // BufferedReader twice has no further effect.
      if (null != input) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return line;
  }

  public static String getManufacturer() {
    String manufacturer = Build.MANUFACTURER;
    // A null manufacturer becomes "", so the substring checks above do not throw.
    if (manufacturer == null) {
      manufacturer = "";
    } else {
      manufacturer = manufacturer.trim();
    }
    return manufacturer;
  }
}
