/*
 * Final class with only a private constructor, so it cannot be created or subclassed.
 */
package rewardvideo.base;

public final class SdkUtils {

    /**
     * No instance
     */
    private SdkUtils() {
        super();
    }
}
