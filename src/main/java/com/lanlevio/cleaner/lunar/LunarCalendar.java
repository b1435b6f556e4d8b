/*
 * Converts a Gregorian date to a lunar month and day. It counts whole days from the table's first
 * lunar new year, then walks lunar years and months, taking each length from LUNAR_INFO until the
 * remaining days fit. All the work happens in the constructor, which leaves valid false for a date
 * before the first day or past the last table year. toString then turns the month, day and leap
 * flag into Chinese numerals.
 */
package com.lanlevio.cleaner.lunar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar (农历) date of a day from 1900-01-31 (lunar 1900, 正月初一) to the end of lunar
 * 2100 (early 2101). The date is taken from the calendar's year, month and day fields; toString
 * gives month and day, e.g. "八月十五" or "闰四月初一", and "" for a day outside the range.
 */
public class LunarCalendar {

    /**
     * One entry per lunar year from 1900 to 2100. Bits 0-3: the leap month, 0 for none; bits 15
     * down to 4: months 1 to 12, set for a 30-day month (29 otherwise); bit 16: the leap month has
     * 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0,
            0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540,
            0x0d6a0, 0x0ada2, 0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x0b4b5, 0x06a50,
            0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, 0x06566, 0x0d4a0,
            0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2,
            0x0a950, 0x0b557, 0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573,
            0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50, 0x04b60, 0x0aae4,
            0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5,
            0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46,
            0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58,
            0x05ac0, 0x0ab60, 0x096d5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50,
            0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0,
            0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260,
            0x0ea65, 0x0d530, 0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0,
            0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0,
            0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, 0x14b63, 0x09370,
            0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0,
            0x0a6d0, 0x055d4, 0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50,
            0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, 0x0b273, 0x06930, 0x07337, 0x06aa0,
            0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, 0x0e968, 0x0d520,
            0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };
    /**
     * Gregorian and lunar year of LUNAR_INFO[0]; entry i is lunar year FIRST_YEAR + i.
     */
    private static final int FIRST_YEAR = 1900;
    /**
     * Indexed by month - 1, so month 1 gives "正" and month 12 gives "腊".
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Prefix picked by day / 10; for example, 0 for days 1 to 9 gives "初".
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    /**
     * Picked by (day - 1) % 10, so day 1 takes "一" and day 19 takes "九".
     */
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int month;
    private int day;
    private boolean leap;
    private boolean valid;

    public LunarCalendar(Calendar date) {
        // Both days are set at midnight UTC, so their difference is an exact multiple of a day
        // with no daylight-saving shift.
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(FIRST_YEAR, Calendar.JANUARY, 31);
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.clear();
        // Only the year, month and day fields are used, read in date's own time zone, so the local
        // calendar day counts and the time of day is ignored.
        target.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // For example, 1900-02-01 gives offset 1, which both loops leave as month 1, day 2,
        // "正月初二".
        int offset = (int) ((target.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);
        // Dates before the base leave valid false, so toString gives "".
        if (offset < 0) {
            return;
        }

        int y = FIRST_YEAR;
        // Subtracts whole lunar years until offset falls inside year y. If year y has 354 days, an
        // offset of 400 leaves 46 in year y + 1.
        while (y < FIRST_YEAR + LUNAR_INFO.length && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        // Running off the table means the date is after the last covered year, so the result stays
        // invalid.
        if (y >= FIRST_YEAR + LUNAR_INFO.length) {
            return;
        }

        int leapMonth = leapMonth(y);
        int m = 1;
        boolean inLeap = false;
        while (true) {
            // While inLeap, the month's length is the leap month's own 29 or 30; otherwise it is
            // the 29 or 30 set by month m's bit.
            int days = inLeap ? leapDays(y) : monthDays(y, m);
            if (offset < days) {
                break;
            }
            offset -= days;
            // After a month that has a leap month, the leap month comes before the next one.
            if (!inLeap && m == leapMonth) {
                // m is kept so the leap month is named after it. With leap month 4 the order is 4,
                // leap 4, then 5.
                inLeap = true;
            } else {
                inLeap = false;
                m++;
            }
        }
        month = m;
        // offset is zero-based within the month, so day runs from 1 to 29 or 30.
        day = offset + 1;
        leap = inLeap;
        valid = true;
    }

    @Override
    public String toString() {
        if (!valid) {
            return "";
        }
        // For example, month 8, day 15, not leap, gives "八月十五".
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
    }

    private static String dayName(int day) {
        switch (day) {
            // Days 10, 20 and 30 are spelled out, since the general rule would give "十十" for 10
            // (DAY_TENS[1] + DAY_UNITS[9]).
            case 10:
                return "初十";
            case 20:
                return "二十";
            case 30:
                return "三十";
            default:
                // For example, 21 gives DAY_TENS[2] + DAY_UNITS[0], "廿一", and 5 gives "初五".
                return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
        }
    }

    private static int yearDays(int y) {
        // Twelve months of 29 days; each 30-day month adds one below.
        int sum = 348;
        // Tests bits 0x8000 down to 0x10, the twelve month bits, and stops before the leap-month
        // bits.
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[y - FIRST_YEAR] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    private static int leapMonth(int y) {
        // The low four bits; 0 means the year has no leap month.
        return LUNAR_INFO[y - FIRST_YEAR] & 0xf;
    }

    private static int leapDays(int y) {
        if (leapMonth(y) == 0) {
            return 0;
        }
        // Bit 16 counts only when the year has a leap month; otherwise the leap length is 0.
        return (LUNAR_INFO[y - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int y, int m) {
        // Month 1 tests 0x8000 and month 12 tests 0x10; for example, m = 3 tests 0x2000.
        return (LUNAR_INFO[y - FIRST_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
    }
}
