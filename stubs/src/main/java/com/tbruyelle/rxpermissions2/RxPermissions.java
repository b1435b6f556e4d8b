/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (tbruyelle's RxPermissions for RxJava 2),
 * which is not served by any registry. Only what the callers use: the Fragment and FragmentActivity
 * constructors, request(String...) and isGranted(String).
 * As in the library, a request for permissions that are all granted emits true at once; otherwise
 * the platform dialog is shown through a headless fragment added to the host's FragmentManager,
 * and its result is emitted (true only when every permission was granted), then the stream ends.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private Fragment fragment;
    private FragmentActivity activity;

    public RxPermissions(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true if every permission is granted, false otherwise, then completes. The request
     * starts when the stream is subscribed to.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // An empty permission list counts as all granted here and emits true at once,
                // whereas the library throws IllegalArgumentException for a request without
                // permissions.
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                final RxPermissionsFragment requester = getRequester();
                final int requestCode = requester.request(permissions, new RxPermissionsFragment.Callback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(granted);
                            emitter.onComplete();
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        requester.forget(requestCode);
                    }
                });
            }
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private Context getContext() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    /**
     * The host's fragment manager is looked up only when needed, as the library does, so the
     * object may be built before the host fragment is attached.
     */
    private RxPermissionsFragment getRequester() {
        FragmentManager manager = fragment != null
                ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        RxPermissionsFragment requester = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (requester == null) {
            requester = new RxPermissionsFragment();
            manager.beginTransaction().add(requester, TAG).commitNow();
        }
        return requester;
    }
}
