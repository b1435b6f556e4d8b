/*
 * Parses a JSON array string into a list of LotteryPrizeConfigBean entries.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 抽奖奖品配置列表bean
 */
public class LotteryPrizeConfigList{

    public List<LotteryPrizeConfigBean> prizes; //奖品列表

    /**
     * Null, empty or malformed input returns null, while "[]" gives an empty list.
     */
    public static LotteryPrizeConfigList parse (String json) {
        if (TextUtils.isEmpty(json)) {     //如果字符串为空
            return null;
        }

        try {
            LotteryPrizeConfigList info = new LotteryPrizeConfigList();
            info.prizes = new ArrayList<LotteryPrizeConfigBean>();

            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                LotteryPrizeConfigBean item = LotteryPrizeConfigBean.fromJson(array.optJSONObject(i));
                // Entries for which fromJson returns null are dropped, so the list can be shorter
                // than the array.
                if (item != null) {
                    info.prizes.add(item);
                }
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
