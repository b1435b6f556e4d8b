/*
 * Keeps a LiveData list of installed apps that are not system apps and not this app, each paired
 * with its cache folder size and sorted largest first. The screen can clear the caches of selected
 * entries and total their sizes. loadApps builds the list through ThreadTransformer and posts it
 * to appList. clearSelectedCaches, getSelectedSize and removeApp all read that posted list, so
 * they need loadApps to have delivered first. A package receiver is registered at construction and
 * unregistered in onCleared; it drops removed apps from the same list and fires removedEvent.
 */
package com.lanlevio.cleaner.function.chat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.TimedItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.codec.StringDecoder;
import com.lib.common.rx.ThreadTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListViewModel extends AndroidViewModel {
    /**
     * Holds the list instance that removeApp edits in place and reposts, so observers receive the
     * same object each time.
     */
    public final MutableLiveData<List<TimedItem>> appList = new MutableLiveData<>();
    public final MutableLiveData removedEvent = new MutableLiveData();
    public final MutableLiveData cleanEvent = new MutableLiveData();
    private PackageChangeReceiver packageReceiver;

    public AppListViewModel(@NonNull Application application) {
        super(application);
        // The receiver must exist before registration, since registerPackageReceiver registers
        // whatever this field holds.
        packageReceiver = new PackageChangeReceiver();
        registerPackageReceiver(getApplication());
    }

    /**
     * Removes the entry whose name equals the package name. The loop runs to the end, so when
     * several entries match, the last one is removed. Nothing changes when no entry matches.
     */
    private void removeApp(String removedName) {
        TimedItem removed = null;
        for (TimedItem app : appList.getValue()) {
            if (app.name.equals(removedName)) {
                removed = app;
            }
        }
        if (removed != null) {
            appList.getValue().remove(removed);
            // Reposting the edited list is what notifies appList observers; removedEvent carries
            // null and only signals that a removal happened.
            appList.postValue(appList.getValue());
            removedEvent.postValue(null);
        }
    }

    public void loadApps() {
        // The package walk runs inside Observable.create so ThreadTransformer decides its threads;
        // the error handler ignores failures, leaving appList as it was.
        Observable.create(new ObservableOnSubscribe<List<TimedItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TimedItem>> emitter) throws Exception {
                List<String> packageNames = AppUtils.getPackageNames(getApplication());
                List<TimedItem> timedItems = new ArrayList<>();
                for (String pkg : packageNames) {
                    try {
                        ApplicationInfo info = getApplication().getPackageManager().getApplicationInfo(pkg, 0);
                        // A package whose lookup throws NameNotFoundException is not skipped here
                        // and still reaches the size step below.
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            //系统app
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pkg.equals(BaseApplication.getInstance().getPackageName())) {
                        continue;
                    }
                    String path = FileUtils.getAppCachePath(pkg);
                    // The size is the byte total of the folder that FileUtils.getAppCachePath
                    // returns for the package.
                    long size = FileUtils.getFolderSize(new File(path));
                    timedItems.add(new TimedItem(pkg, size, false));
                }
                // Sorting happens once, before the single emission, so appList never holds an
                // unsorted list from this method.
                Collections.sort(timedItems, new SizeDescComparator(AppListViewModel.this));
                emitter.onNext(timedItems);
                emitter.onComplete();
            }
        }).compose(new ThreadTransformer<List<TimedItem>>()).subscribe(
                timedItems -> {
                    appList.postValue(timedItems);
                },
                throwable -> {
                }
        );
    }


    public void clearSelectedCaches() {
        // Clearing is left to AppUtils.clearAppCache for each selected package name. cleanEvent
        // fires afterwards however many were selected, including none.
        for (TimedItem timedItem : appList.getValue()) {
            if (timedItem.selected) {
                AppUtils.clearAppCache(getApplication(), timedItem.name);
            }
        }
        cleanEvent.postValue(null);
    }

    public long getSelectedSize() {
        // Adds the timestamp field of every selected item; the result is 0 when nothing is
        // selected.
        long size = 0;
        for (TimedItem item : appList.getValue()) {
            if (item.selected) {
                size += item.timestamp;
            }
        }
        return size;
    }

    public void registerPackageReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // The three actions and the data scheme are all taken from StringDecoder.decode results.
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addDataScheme(StringDecoder.decode(""));
        try {
            // Registered on the application context; any exception thrown by registration is
            // swallowed.
            context.getApplicationContext().registerReceiver(
                    packageReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops delivery to packageReceiver once the view model is cleared.
        getApplication().unregisterReceiver(packageReceiver);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unless the action matches the first decoded constant, a broadcast flagged
            // android.intent.extra.REPLACING is ignored. This way a package that is being replaced
            // by an update does not drop out of the list.
            if (!intent.getAction().equals(
                    StringDecoder.decode(""))) {
                if (intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    return;
                }
            }
            if (action.equals(StringDecoder.decode(""))) {
                try {
                    String pkgStr = intent.getDataString();
                    // The data string has the form package:<name>; stripping the prefix turns
                    // "package:com.example.app" into "com.example.app", the name removeApp
                    // matches. A null data string throws here, and that exception is swallowed.
                    String removedAppName = pkgStr.replace("package:", "");
                    removeApp(removedAppName);
                } catch (Exception e) {
                }
            }
        }
    }
}
