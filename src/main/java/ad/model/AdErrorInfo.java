/*
 * Plain data holder pairing a numeric error code with its message.
 */
package ad.model;

public class AdErrorInfo {

    public int code;
    public String message;
}
