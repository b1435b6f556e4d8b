/*
 * Last step of the scenario show path: sets the scenario on the ad first, then calls internalShow
 * with a new InterstitialTrackingListener that wraps the caller's listener.
 */
package void_.volatile_.short_.impl;

final class ShowTaskRunnable implements Runnable {
    final void_.volatile_.short_.short_.base.BaseInterstitialAd ad;
    final ShowTask showTask;

    ShowTaskRunnable(ShowTask showTask, void_.volatile_.short_.short_.base.BaseInterstitialAd ad) {
        this.showTask = showTask;
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.setScenario(showTask.scenario);
        ad.internalShow(showTask.activity, new InterstitialTrackingListener(ad, showTask.listener));
    }
}
