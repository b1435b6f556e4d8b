/*
 * Holds an ad error as strings for code, message, platform code and platform message plus an int
 * type, built either by copying another error class of the same simple name or from a type, code
 * and message given directly.
 */
package ads.model;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 错误信息
 *
 */

public class AdError2 {

    // 错误类型定义
    @IntDef({TYPE_1, TYPE_2, TYPE_3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }


    private String errorCode;
    private String errorMsg;
    private String platformCode; //广告平台错误码
    private String platformMsg; //广告平台错误码信息
    private int type;
    /**
     * 错误类型
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Always marks the copy TYPE_2; the argument must not be null, as its getters are called on it
     * directly.
     */
    public AdError2(ad.model.AdError2 error) {
        type = TYPE_2;
        errorCode = error.getErrorCode();
        errorMsg = error.getErrorMsg();
        platformCode = error.getPlatformCode();
        platformMsg = error.getPlatformMsg();
    }


    /**
     * Leaves both platform fields null, which toString then prints as null.
     */
    public AdError2(int type, String errorCode, String errorMsg) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }


    public String getPlatformCode() {
        return platformCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getType() {
        return type;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return "errorCode: " + errorCode + " errorMsg: " + errorMsg + "platformCode: " + platformCode + "platformMsg: " + platformMsg;
    }
}
