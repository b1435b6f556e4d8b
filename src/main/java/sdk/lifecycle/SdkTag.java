/*
 * Holds the SDK log tag, the same value the helpers pass as literals.
 */
package sdk.lifecycle;

public class SdkTag {

    public static final String TAG = "ToSdk";

}
