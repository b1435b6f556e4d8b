/*
 * Builds the home screen's tool list from a fixed set of entry beans and keeps their texts and
 * button states current as other code reports changes. The beans are created once, statically, for
 * the constructor. Each update method then finds its bean by a linear search on titleRes, which
 * serves as the item's identity, changes that bean in place and redraws the whole list. An update
 * whose item is absent, such as the widget item when pinning is unsupported, does nothing. convert
 * copies each bean's fields onto the row's views.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.widget.AppWidgetHelper;
import com.lanlevio.cleaner.volatile_.bean.EntryBean;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.base.BaseApplication;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.util.ArrayList;

public class HomeToolAdapter extends BaseRecyclerAdapter<EntryBean> {

    public HomeToolAdapter(Context context, int layout) {
        // The list is built by a static method because it is needed as a constructor argument
        // before this instance exists.
        super(context, layout, createToolItems(context));
    }

    public void setWidgetDisabled(boolean disabled) {
        EntryBean bean = null;
        for (EntryBean item : data) {
            if (item.titleRes == R.string.main_widget_title) {
                bean = item;
                break;
            }
        }
        if (bean != null) {
            // Only the enabled flag changes here; the action text keeps the value it was given
            // when the list was built.
            bean.actionBtnEnabled = !disabled;
            notifyDataSetChanged();
        }
    }

    private static ArrayList<EntryBean> createToolItems(Context context) {
        ArrayList<EntryBean> list = new ArrayList<>();
        EntryBean widgetItem = new EntryBean();
        widgetItem.iconRes = R.drawable.ic_home_tool_deskclean;
        widgetItem.titleRes = R.string.main_widget_title;
        widgetItem.descString = context.getString(R.string.main_widget_desc);
        widgetItem.actionString = context.getString(R.string.main_widget_action);
        // The button starts enabled only while no widget is added. If pinning is unsupported, both
        // the flag and the label are overridden, but the item is then also left out of the list
        // below.
        widgetItem.actionBtnEnabled = !AppWidgetHelper.getInstance().isWidgetAdded();
        if (!AppWidgetHelper.getInstance().canPinWidget(context)) {
            widgetItem.actionBtnEnabled = false;
            widgetItem.actionString = "不支持";
        }
        EntryBean qqCleanerItem = new EntryBean();
        qqCleanerItem.iconRes = R.drawable.ic_home_tool_qqclean;
        qqCleanerItem.titleRes = R.string.main_qq_cleaner_title;
        qqCleanerItem.descString = context.getString(R.string.main_qq_cleaner_desc);
        qqCleanerItem.actionString = context.getString(R.string.main_qq_action);
        qqCleanerItem.colorRes = R.drawable.color_main_tools_action;
        qqCleanerItem.badgeRes = R.drawable.bg_main_tools_action;

        EntryBean networkItem = new EntryBean();
        networkItem.iconRes = R.drawable.ic_home_tool_netspeed;
        networkItem.titleRes = R.string.main_network_title;
        // descString holds either a plain String or the styled text returned by Html.fromHtml,
        // depending on the item and its state.
        networkItem.descString = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        networkItem.actionString = context.getString(R.string.main_network_action);
        networkItem.colorRes = R.drawable.color_main_tools_action;
        networkItem.badgeRes = R.drawable.bg_main_tools_action;

        EntryBean appItem = new EntryBean();
        appItem.iconRes = R.drawable.ic_home_tool_apps;
        appItem.titleRes = R.string.main_app_title;
        // 88 is only the initial value formatted into the description; updateAppCount replaces it
        // with the count it is given.
        appItem.descString = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        appItem.actionString = context.getString(R.string.main_app_action);
        appItem.colorRes = R.drawable.color_main_tools_action;
        appItem.badgeRes = R.drawable.bg_main_tools_action;

        EntryBean notificationItem = new EntryBean();
        // The notification bean is filled by the same static helper that refreshNotificationTool
        // reuses, so the initial state and later refreshes follow one set of rules.
        fillNotificationTool(notificationItem);
        EntryBean cctvItem = new EntryBean();
        cctvItem.iconRes = R.drawable.ic_home_tool_cctv;
        cctvItem.titleRes = R.string.main_cctv_title;
        cctvItem.descString = Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_cctv_desc));
        cctvItem.actionString = "立即检测";
        cctvItem.colorRes = R.drawable.color_main_tools_action_red;
        cctvItem.badgeRes = R.drawable.bg_main_tools_action_red;
        // The resulting order is widget (only when pinning is supported), notification, cctv, QQ
        // cleaner, network, apps. With pinning unsupported the list has five items instead of six.
        if (AppWidgetHelper.getInstance().canPinWidget(context)) {
            list.add(widgetItem);
        }
        list.add(notificationItem);

        list.add(cctvItem);
        list.add(qqCleanerItem);
        list.add(networkItem);
        list.add(appItem);

        // This hides the divider under whichever item ends the list, which is always the app item.
        // The list is never empty at this point.
        list.get(list.size() - 1).showDivider = false;
        return list;
    }

    public void updateQqCleanerSize(long fileSize) {
        EntryBean bean = null;
        for (EntryBean item : data) {
            if (item.titleRes == R.string.main_qq_cleaner_title) {
                bean = item;
                break;
            }
        }
        if (bean != null) {
            // A size of 0 restores the plain description. Any other size is formatted by
            // FileUtils.formatFileSize and inserted into the HTML description.
            if (fileSize == 0) {
                bean.descString = context.getString(R.string.main_qq_cleaner_desc);
            } else {
                bean.descString = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file, FileUtils.formatFileSize(fileSize)));
            }
            notifyDataSetChanged();
        }
    }

    public void updateAppCount(int count) {
        EntryBean bean = null;
        for (EntryBean item : data) {
            if (item.titleRes == R.string.main_app_title) {
                bean = item;
                break;
            }
        }
        if (bean != null) {
            bean.descString = Html.fromHtml(context.getString(R.string.main_app_desc, count));
            notifyDataSetChanged();
        }
    }


    public void refreshNotificationTool() {
        EntryBean bean = null;
        for (EntryBean item : data) {
            if (item.titleRes == R.string.main_notification_title) {
                bean = item;
                break;
            }
        }
        if (bean != null) {
            fillNotificationTool(bean);
            notifyDataSetChanged();
        }
    }
    public void setCctvDetected(boolean detected) {
        EntryBean bean = null;
        for (EntryBean item : this.data) {
            if (item.titleRes == R.string.main_cctv_title) {
                bean = item;
                break;
            }
        }
        if (bean != null) {
            // Only the enabled flag follows detected; the label is replaced whichever value
            // detected has.
            bean.actionBtnEnabled = detected;
            bean.actionString = "已检测";
            notifyDataSetChanged();
        }
    }
    private static void fillNotificationTool(EntryBean bean) {
        // Three inputs decide the item's look: whether the unlock flag is stored in the
        // cleaner_cache preferences, whether the notification listener is enabled, and the count
        // held statically by OptNotificationService.
        boolean requestPermission = SharedPrefsWrapper.getInstance("cleaner_cache").getBooleanOr("sp_key_unlock_notification_clear", false);
        boolean hasPermission = OptNotificationService.isListenerEnabled(BaseApplication.getInstance());
        int notificationCount = OptNotificationService.notificationCount;
        // Example: with the flag stored, the listener enabled and a count of 0, the item gets the
        // can-clean label, showActionBtn false and the notify1 icon. With a count of 3 in the same
        // case, the button shows and the count-formatted description is used. With no flag stored,
        // the clean-now label shows and the button is always visible.
        bean.actionString = requestPermission ? hasPermission ? "可清理":"开启权限":"立即清理";
        bean.showActionBtn = !hasPermission||notificationCount>0||!requestPermission;
        bean.descString = notificationCount > 0 ? Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_notification_desc_2, notificationCount)) : BaseApplication.getInstance().getString(R.string.main_notification_desc);
        // titleRes is set here as well because it is the key that refreshNotificationTool searches
        // on.
        bean.titleRes = R.string.main_notification_title;
        bean.iconRes = requestPermission&&notificationCount<=0&&hasPermission?R.drawable.ic_home_tool_notify1:R.drawable.ic_home_tool_notify0;
        bean.colorRes = R.drawable.color_main_tools_action_red;
        bean.badgeRes = R.drawable.bg_main_tools_action_red;
    }
    @Override
    public void convert(BaseViewHolder holder, EntryBean bean, int position) {
        holder.setImageResource(R.id.iv_icon, bean.iconRes);
        holder.setTextResource(R.id.tv_title, bean.titleRes);
        holder.setText(R.id.tv_desc, bean.descString);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the divider or
        // the button shows.
        holder.getView(R.id.v_divider).setVisibility(bean.showDivider ? View.VISIBLE : View.INVISIBLE);
        TextView actionView = (TextView) holder.getView(R.id.tv_action);
        actionView.setText(bean.actionString);
        actionView.setEnabled(bean.actionBtnEnabled);
        actionView.setVisibility(bean.showActionBtn?View.VISIBLE:View.INVISIBLE);
        // A background and a text colour are applied only for nonzero resource ids. The widget
        // item's builder assigns neither.
        if (bean.badgeRes != 0) {
            actionView.setBackgroundResource(bean.badgeRes);
        }
        if (bean.colorRes != 0) {
            actionView.setTextColor(context.getResources().getColorStateList(bean.colorRes));
        }
    }

    public void onItemClick(int i) {

    }
}
