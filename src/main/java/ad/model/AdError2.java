/*
 * Immutable holder of one ad error. The three strings are set once by the package-private
 * constructor, so code outside ad.model gets errors only through AdErrorFactory.create, and each
 * getter returns one of them unchanged.
 */
package ad.model;

/**
 * An error from the ad SDK: the SDK's own code, and the ad network's code and message when a
 * network failed (platformCode is "" for the SDK's own errors). Built by AdErrorFactory.create.
 * Callers read the same values under several names: getCode/getErrorCode for the code, and
 * getMessage/getErrorMessage/getErrorMsg/getPlatformMsg for the message.
 */
public class AdError2 {

    private final String code;
    private final String platformCode;
    private final String msg;

    /**
     * Nothing is checked, so null or empty strings are kept as given, and toString prints a null
     * as the text null.
     */
    AdError2(String code, String platformCode, String msg) {
        this.code = code;
        this.platformCode = platformCode;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorCode() {
        return code;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getMessage() {
        return msg;
    }

    public String getErrorMessage() {
        return msg;
    }

    public String getErrorMsg() {
        return msg;
    }

    public String getPlatformMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "code: " + code + " platformCode: " + platformCode + " msg: " + msg;
    }
}
