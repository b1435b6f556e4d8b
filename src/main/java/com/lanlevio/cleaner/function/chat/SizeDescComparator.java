/*
 * Orders TimedItem values by their timestamp field, largest first; the view model it holds plays
 * no part in the comparison.
 */
package com.lanlevio.cleaner.function.chat;

import com.lanlevio.cleaner.model.TimedItem;

import java.util.Comparator;

class SizeDescComparator implements Comparator<TimedItem> {
    final AppListViewModel viewModel;

    SizeDescComparator(AppListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int compare(TimedItem o1, TimedItem o2) {
        // The arguments are swapped to get descending order. Timestamps 5 and 9 give a positive
        // result, so the 5 item sorts after the 9. Long.compare avoids the overflow a subtraction
        // could cause.
        return Long.compare(o2.timestamp, o1.timestamp);
    }
}
