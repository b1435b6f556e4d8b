/*
 * Holds the answer to a withdrawal request. It is built from a JSON string by parse and passed on
 * as a Parcelable. The Parcel constructor and writeToParcel must handle the five fields in the
 * same order: string, string, long, int, int. The auto-transfer flag travels as the number 1 or 0,
 * both in JSON and in the parcel. Malformed JSON gives null, while missing keys give defaults.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请结果bean
 */
public class WithdrawApplyResult implements Parcelable {
    // 提现订单号
    private String orderId;
    // 提现金额(元)
    private String amount;
    // 申请时间(毫秒)
    private long applyTime;
    // 是否自动打款 1:是 0:否(人工审核)
    private boolean autoTransfer;
    // 自动打款时查询到账结果的最多次数
    private int maxQueryTimes;

    /**
     * Fields stay null, 0 or false until they are set by parse or a Parcel.
     */
    public WithdrawApplyResult() {
    }

    /**
     * The read order must mirror writeToParcel exactly.
     */
    protected WithdrawApplyResult(Parcel in) {
        orderId = in.readString();
        amount = in.readString();
        applyTime = in.readLong();
        // The boolean is read back by comparing the stored int with 1.
        autoTransfer = in.readInt() == 1;
        maxQueryTimes = in.readInt();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static CREATOR.
     */
    public static final Creator<WithdrawApplyResult> CREATOR = new Creator<WithdrawApplyResult>() {
        @Override
        public WithdrawApplyResult createFromParcel(Parcel in) {
            return new WithdrawApplyResult(in);
        }

        @Override
        public WithdrawApplyResult[] newArray(int size) {
            return new WithdrawApplyResult[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public boolean isAutoTransfer() {
        return autoTransfer;
    }

    public int getMaxQueryTimes() {
        return maxQueryTimes;
    }

    /**
     * 空串或不是JSON对象时返回 null
     */
    public static WithdrawApplyResult parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            WithdrawApplyResult result = new WithdrawApplyResult();
            result.orderId = object.optString("orderId");
            result.amount = object.optString("amount");
            result.applyTime = object.optLong("applyTime");
            // Only the number 1 gives true. A 0, any other number or a missing key gives false,
            // which means manual review.
            result.autoTransfer = object.optInt("isAutoTransfer") == 1;
            // A missing key gives 0 here.
            result.maxQueryTimes = object.optInt("maxQueryTimes");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WithdrawApplyResult fromJson(String json) {
        // This is the same as parse.
        return parse(json);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(amount);
        dest.writeLong(applyTime);
        // The boolean is stored as an int, the value the constructor compares with 1.
        dest.writeInt(autoTransfer ? 1 : 0);
        dest.writeInt(maxQueryTimes);
    }
}
