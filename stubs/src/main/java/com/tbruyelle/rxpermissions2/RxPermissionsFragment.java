/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissionsFragment of tbruyelle's RxPermissions:
 * the headless fragment through which RxPermissions asks the platform for permissions and gets
 * the answer back in onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean granted);
    }

    private final Map<Integer, Callback> pending = new HashMap<>();
    /**
     * Each request gets its own code, counting up from 42, where the library sends every request
     * with the fixed code 42 and matches results by permission name.
     */
    private int nextRequestCode = 42;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    int request(String[] permissions, Callback callback) {
        // Request codes must fit in the lower 16 bits.
        int requestCode = nextRequestCode++ & 0xffff;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
        return requestCode;
    }

    void forget(int requestCode) {
        pending.remove(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Callback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty result means the request was interrupted, which counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        callback.onResult(granted);
    }
}
