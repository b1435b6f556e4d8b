/*
 * Builds a content page fragment for a scene through KsAdSDK's load manager and returns null when
 * that load manager is unavailable.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.to.base.common.LogUtils;

public class VideoContentProvider {
    private static final String TAG = "VIDEO_CONTENT";

    /**
     * The activity parameter is not used; the scene is built from the position value alone.
     */
    public Fragment getVideoFragment(Activity activity) {
        LogUtils.debug(TAG, "getFragment");

        long position = 0L; // placeholder for the content position id
        KsScene scene = new KsScene.Builder(position).build();
        KsContentPage contentPage = null;

        // The null check runs before loadContentPage, so callers must handle a null fragment when
        // the SDK has no load manager.
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }

        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        return contentPage.getFragment();
    }
}
