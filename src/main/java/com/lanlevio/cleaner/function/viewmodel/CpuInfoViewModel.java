package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.baidu.mobads.CpuInfoManager;

/**
 * Requests a URL from the imported CpuInfoManager, passing the application context and an empty
 * string, and posts the answer to cpuInfoUrl. Both request methods post to that same LiveData, so
 * observers see only the latest answer.
 */
public class CpuInfoViewModel extends AndroidViewModel {
    public MutableLiveData<String> cpuInfoUrl = new MutableLiveData<>();

    public CpuInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestCpuInfoUrl(int type) {
        CpuInfoManager.getCpuInfoUrl(getApplication(), "", type, new CpuInfoManager.UrlListener() {
            @Override
            public void onUrl(String s) {
                // postValue is used because the listener may run off the main thread.
                cpuInfoUrl.postValue(s);
            }
        });
    }

    public void requestDefaultCpuInfoUrl() {
        // Same request with the fixed type 1022 and a lambda listener.
        CpuInfoManager.getCpuInfoUrl(getApplication(), "", 1022, url -> cpuInfoUrl.postValue(url));
    }
}
