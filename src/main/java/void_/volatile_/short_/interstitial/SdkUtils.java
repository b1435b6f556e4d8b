/*
 * Has no members; the private constructor prevents instantiation.
 */
package void_.volatile_.short_.interstitial;

public final class SdkUtils {

    private SdkUtils() {
    }
}
