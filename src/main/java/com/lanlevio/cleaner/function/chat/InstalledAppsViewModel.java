/*
 * Loads the installed packages and keeps those that are not flagged as system apps and are not
 * this app. They are published as InstalledApp objects in installedApps. The package query and the
 * filtering run as two steps of one Observable, each timed and logged, and ThreadTransformer
 * decides their threads. The final list is set with setValue, and errors are only printed.
 */
package com.lanlevio.cleaner.function.chat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.InstalledApp;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.ThreadTransformer;
import com.to.base.common.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsViewModel extends AndroidViewModel {
    public final MutableLiveData<List<InstalledApp>> installedApps = new MutableLiveData<>();
    public final MutableLiveData<Integer> installedCount = new MutableLiveData<>();

    public InstalledAppsViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * The Disposable returned by subscribe is not kept, which is the ignored result the lint
     * suppression covers; nothing cancels the load when the view model is cleared.
     */
    @SuppressLint("CheckResult")
    public void loadInstalledApps() {
        Observable.create((ObservableOnSubscribe<List<PackageInfo>>) emitter -> {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            long startTime = System.currentTimeMillis();
            // Flags of 0 request package info without optional sections; the elapsed milliseconds
            // are logged for diagnosis.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            LogUtils.debug(InstalledAppsViewModel.class.getSimpleName(), "getInstalledPackages took time = " + (System.currentTimeMillis() - startTime));
            emitter.onNext(packageInfos);
            emitter.onComplete();
        }).map(packageInfos -> {
                    List<InstalledApp> installApps = new ArrayList<>();
                    long startTime = System.currentTimeMillis();
                    for (PackageInfo info : packageInfos) {
                        String appName = info.packageName;
                        //过滤系统的app
                        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!appName.equals(getApplication().getPackageName())) {
                                installApps.add(new InstalledApp(info, true));
                            }
                        }
                    }
                    LogUtils.debug(InstalledAppsViewModel.class.getSimpleName(), "filterNotSystemApps took time = " + (System.currentTimeMillis() - startTime));
                    return installApps;
                }
        ).compose(new ThreadTransformer<List<InstalledApp>>())
                .subscribe(
                        installApps -> {
                            // setValue, unlike postValue, must be called on the main thread, so
                            // this relies on the subscriber running there.
                            installedApps.setValue(installApps);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        }
                );
    }
}
