/*
 * Read-only snapshot of a placement's load state: whether an ad is loading, whether one is ready,
 * and the extras of the top ad. All three fields are set only in the constructor, and no setters
 * exist, so the values stay fixed after construction.
 */
package ad.model;

public class AdStatusInfo {

    private boolean isLoading;
    private boolean isReady;

    private AdExtras topAdInfo;

    public AdStatusInfo(boolean isLoading, boolean isReady, AdExtras topAdInfo) {
        this.isLoading = isLoading;
        this.isReady = isReady;
        this.topAdInfo = topAdInfo;
    }

    public AdExtras getTopAdInfo() {
        return topAdInfo;
    }

    @Override
    public String toString() {
        return "ATAdStatusInfo{" +
                "isLoading=" + isLoading +
                ", isReady=" + isReady +
                ", topAdInfo=" + (topAdInfo == null ? "null" : topAdInfo) +
                '}';
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isReady() {
        return isReady;
    }
}
