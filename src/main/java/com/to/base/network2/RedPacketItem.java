/*
 * Holds one withdrawal record. It can be built from a JSON string through parse, or from a parsed
 * JSONObject through fromJson. parse only adds string handling, then delegates. The numeric status
 * is not exposed directly; callers learn only whether it equals the success code.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录bean
 */
public class RedPacketItem {
    // 状态: 已到账
    public static final int STATUS_SUCCESS = 2;

    // 提现流水号
    private String serialNum;
    // 提现金额(元)
    private String amount;
    // 状态 0:审核中 1:打款中 2:已到账 3:失败
    private int status;
    // 状态文案
    private String statusText;
    // 申请时间(毫秒)
    private long createTime;
    // 到账时间(毫秒)
    private long finishTime;

    public String getSerialNum() {
        return serialNum;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatusText() {
        return statusText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public boolean isSuccess() {
        // Every status except 2 gives false, and so does a missing status, which reads as 0. For
        // example, status 3 gives false.
        return status == STATUS_SUCCESS;
    }

    /**
     * null 时返回 null
     */
    public static RedPacketItem fromJson(JSONObject json) {
        // Null input gives null, so callers must check the result.
        if (json == null) {
            return null;
        }
        RedPacketItem item = new RedPacketItem();
        // Missing keys give "" for strings and 0 for times, so a time of 0 means the server sent
        // none.
        item.serialNum = json.optString("serialNum");
        item.amount = json.optString("amount");
        item.status = json.optInt("status");
        item.statusText = json.optString("statusText");
        item.createTime = json.optLong("createTime");
        item.finishTime = json.optLong("finishTime");
        return item;
    }

    /**
     * 空串或不是JSON对象时返回 null
     */
    public static RedPacketItem parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only malformed text can throw here; fromJson itself never does.
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
