/*
 * Turns a finished scan into two UI groups of file entries, installed and uninstalled, and pushes
 * them through an Rx emitter. Each scanned group is represented by the file of its first record.
 * That entry goes to the installed list when the group's type string matches an installed package
 * name, and to the uninstalled list otherwise. Both groups are emitted expanded, installed first,
 * followed by completion, even when the summary is null or has no groups.
 */
package com.lanlevio.cleaner.function.chat;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan.Scanner;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

 class AppGroupCallback implements Scanner.ScanCallback {
    final MediaScanViewModel owner;
    final ObservableEmitter emitter;

    AppGroupCallback(MediaScanViewModel owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onScanFinished(RubbishSummary summary) {
        List<FileGroup> list = new ArrayList<>();
        List<FileEntry> installed = new ArrayList<>();
        List<FileEntry> uninstalled = new ArrayList<>();
        if (summary != null) {
            final List<RubbishGroup> groups = summary.getGroups();
            if (groups != null) {
                // The installed package list is fetched once per scan, before the loop, so every
                // group is checked against the same snapshot.
                final List<String> packageName = AppUtils.getInstalledPackages(BaseApplication.getInstance());
                for (RubbishGroup group : groups) {
                    List<RubbishRecord> subListTemp = group.getItems();
                    if (subListTemp != null && subListTemp.size() > 0) {
                        // Only the first record stands for its group and later records are
                        // ignored; groups with no items or a null first record add nothing.
                        RubbishRecord record = subListTemp.get(0);
                        if (record != null) {
                            File file = new File(record.filePath);
                            // Paths whose file no longer exists are skipped, so neither list holds
                            // entries for missing files.
                            if (file.exists()) {
                                FileEntry entry = new FileEntry(file);
                                // The group's type is matched as an exact package-name string; for
                                // example, a type equal to an installed package name puts the
                                // entry under installed.
                                if (packageName.contains(group.getType())) {
                                    installed.add(entry);
                                } else {
                                    uninstalled.add(entry);
                                }
                            }
                        }
                    }
                }
            }
        }
        FileGroup installedGroup = new FileGroup(
                BaseApplication.getInstance().getString(R.string.installed),
                installed
        );
        installedGroup.setExpanded(true);
        list.add(installedGroup);
        FileGroup uninstalledGroup = new FileGroup(
                BaseApplication.getInstance().getString(R.string.uninstalled),
                uninstalled
        );
        uninstalledGroup.setExpanded(true);
        list.add(uninstalledGroup);
        // Exactly one list is emitted before completion, so a subscriber sees a single result per
        // scan.
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Per-group notifications are ignored; only the final summary produces output.
     */
    @Override
    public void onGroupFound(RubbishGroup group) {

    }
}
