/*
 * Stand-in for the TopOn (AnyThink) SDK's show-cap table, under the obfuscated name the app's
 * callers use. One record (short$class.continue__2) per placement and rule id, with the ad type it
 * was written under. The stand-in keeps the table in memory for the life of the process.
 * continue__6 = the table of a database helper, continue__10 = write a record, continue__9 = a
 * rule's record as seen for a day and hour (counts of another day or hour read as 0), continue__8 =
 * a placement's shows in that day and hour over all its rules (null without records),
 * continue__7 = the same for every placement of an ad type, continue__12 = drop records of other
 * days.
 */
package com.anythink.core.common.db;

import android.text.TextUtils;

import com.anythink.core.common.short$class;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class finally__2 {

    private static finally__2 instance;

    /** Records by placement id, then by rule id. */
    private final Map<String, Map<String, Row>> table = new HashMap<>();

    private static final class Row {
        int adType;
        short$class.continue__2 record;
    }

    private finally__2() {
    }

    public static synchronized finally__2 continue__6(volatile__2 helper) {
        if (instance == null) {
            instance = new finally__2();
        }
        return instance;
    }

    public synchronized void continue__10(int adType, String placementId, short$class.continue__2 record) {
        Map<String, Row> rows = table.get(placementId);
        if (rows == null) {
            rows = new HashMap<>();
            table.put(placementId, rows);
        }
        Row row = new Row();
        row.adType = adType;
        row.record = copy(record);
        rows.put(record.continue__5, row);
    }

    public synchronized short$class.continue__2 continue__9(String placementId, String ruleId, String dayKey,
                                                            String hourKey) {
        Map<String, Row> rows = table.get(placementId);
        Row row = rows == null ? null : rows.get(ruleId);
        if (row == null) {
            return null;
        }
        short$class.continue__2 record = copy(row.record);
        if (!TextUtils.equals(dayKey, record.volatile__4)) {
            record.final__4 = 0;
        }
        if (!TextUtils.equals(hourKey, record.void__4)) {
            record.short__4 = 0;
        }
        return record;
    }

    public synchronized short$class continue__8(String placementId, String dayKey, String hourKey) {
        Map<String, Row> rows = table.get(placementId);
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        return sum(rows, dayKey, hourKey);
    }

    public synchronized Map<String, short$class> continue__7(int adType, String dayKey, String hourKey) {
        Map<String, short$class> result = new HashMap<>();
        for (Map.Entry<String, Map<String, Row>> placement : table.entrySet()) {
            Map<String, Row> rows = new HashMap<>();
            for (Map.Entry<String, Row> rule : placement.getValue().entrySet()) {
                if (rule.getValue().adType == adType) {
                    rows.put(rule.getKey(), rule.getValue());
                }
            }
            if (!rows.isEmpty()) {
                result.put(placement.getKey(), sum(rows, dayKey, hourKey));
            }
        }
        return result;
    }

    public synchronized void continue__12(String dayKey) {
        Iterator<Map<String, Row>> placements = table.values().iterator();
        while (placements.hasNext()) {
            Map<String, Row> rows = placements.next();
            Iterator<Row> it = rows.values().iterator();
            while (it.hasNext()) {
                if (!TextUtils.equals(dayKey, it.next().record.volatile__4)) {
                    it.remove();
                }
            }
            if (rows.isEmpty()) {
                placements.remove();
            }
        }
    }

    private static short$class sum(Map<String, Row> rows, String dayKey, String hourKey) {
        short$class info = new short$class();
        for (Row row : rows.values()) {
            if (TextUtils.equals(dayKey, row.record.volatile__4)) {
                info.volatile__4 += row.record.final__4;
            }
            if (TextUtils.equals(hourKey, row.record.void__4)) {
                info.final__4 += row.record.short__4;
            }
        }
        return info;
    }

    private static short$class.continue__2 copy(short$class.continue__2 from) {
        short$class.continue__2 to = new short$class.continue__2();
        to.continue__5 = from.continue__5;
        to.volatile__4 = from.volatile__4;
        to.final__4 = from.final__4;
        to.void__4 = from.void__4;
        to.short__4 = from.short__4;
        to.finally__4 = from.finally__4;
        return to;
    }
}
