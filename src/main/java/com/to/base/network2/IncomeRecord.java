/*
 * Record of one income entry parsed from a JSON object; status is the only value that can be
 * changed after parsing.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class IncomeRecord {
    private String appId;
    private String id;
    private int status;
    private String statusName;
    private double income;
    private int dayNum;
    private String documents;

    public String getAppId() {
        return appId;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getIncome() {
        return income;
    }

    public int getDayNum() {
        return dayNum;
    }

    public String getDocuments() {
        return documents;
    }

    /**
     * The only setter, letting callers update status locally while statusName is left unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null for a null argument. Missing keys take org.json defaults: empty strings, 0 for
     * dayNum and status, and NaN for income because optDouble defaults to NaN. Check income with
     * Double.isNaN rather than comparing it to 0.
     */
    public static IncomeRecord fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        IncomeRecord record = new IncomeRecord();
        record.appId = jsonObject.optString("appId");
        record.dayNum = jsonObject.optInt("dayNum");
        record.documents = jsonObject.optString("documents");
        record.id = jsonObject.optString("id");
        record.income = jsonObject.optDouble("income");
        record.status = jsonObject.optInt("status");
        record.statusName = jsonObject.optString("statusName");
        return record;
    }
}
