/*
 * Binds installed apps into rows showing each app's label and icon from the package manager, plus
 * an optional check mark that reflects the app's enabled flag.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.InstalledApp;
import com.lib.common.base.BaseApplication;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;

import java.util.List;

public class AppListAdapter extends BaseRecyclerAdapter<InstalledApp> {

    /**
     * Fixed at construction. When false, the check mark is set to GONE and takes no layout space.
     */
    private boolean showCheck;

    public AppListAdapter(Context context, int layoutId, List<InstalledApp> datas, boolean showCheck) {
        super(context, layoutId, datas);

        this.showCheck = showCheck;
    }

    @Override
    public void convert(BaseViewHolder holder, InstalledApp data, int position) {
        ImageView iconView = (ImageView) holder.getView(R.id.iv_app_icon);
        // Any exception while loading the label or icon is swallowed, and the row then keeps
        // whatever a recycled view showed before.
        try {
            final PackageManager pm = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = data.packageInfo.applicationInfo;
            holder.setText(R.id.tv_app_name, appInfo.loadLabel(pm).toString());
            iconView.setImageDrawable(appInfo.loadIcon(pm));
        } catch (Exception ignored) {

        }

        // Visibility is set on both branches, because recycled rows could otherwise carry the
        // previous state.
        if (showCheck) {
            holder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_check_status, data.enabled
                    ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        } else {
            holder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
