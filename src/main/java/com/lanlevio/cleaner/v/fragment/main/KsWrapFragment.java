/*
 * Hosts a video fragment supplied by VideoContentProvider inside the fragment_video container,
 * after initialising the KS network through KSATInitManager. lazyLoad runs SDK initialisation on a
 * new background thread. It then posts back to the main looper to create the child fragment and
 * add it, but only if this fragment is still attached.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.VideoContentProvider;
import com.anythink.network.ks.KSATInitManager;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseBitmapFragment;

import java.util.HashMap;
import java.util.Map;

public class KsWrapFragment extends BaseBitmapFragment {

    @BindView(R.id.fragment_video)
    FrameLayout mFlVideo;

    private void initKsSdk(){
        // Initial capacity 1, since exactly one setting is put.
        Map<String, Object> settingMap = new HashMap<>(1);
        settingMap.put("app_id", "YOUR_KS_APP_ID");
        // Initialises with the application context rather than the activity.
        KSATInitManager.getInstance().initSDK(BaseApplication.getInstance(), settingMap);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // 异步初始化SDK并创建fragment
        new Thread(new Runnable() {
            @Override
            public void run() {
                initKsSdk();

                // The fragment is created and added back on the main thread, and only while this
                // fragment is still attached.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while initialisation ran, and
                        // requireActivity would then throw.
                        if (!isAdded()) {
                            return;
                        }
                        Fragment fragment = new VideoContentProvider().getVideoFragment(requireActivity());
                        if (fragment != null) {
                            // commitAllowingStateLoss avoids an exception when the post runs after
                            // the host has saved its state.
                            getChildFragmentManager().beginTransaction().add(R.id.fragment_video, fragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

}
