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
            bean.actionBtnEnabled = !disabled;
            notifyDataSetChanged();
        }
    }

    private static ArrayList<EntryBean> createToolItems(Context context) {
        ArrayList<EntryBean> list = new ArrayList<>();
        EntryBean e0 = new EntryBean();
        e0.iconRes = R.drawable.ic_home_tool_deskclean;
        e0.titleRes = R.string.main_widget_title;
        e0.descString = context.getString(R.string.main_widget_desc);
        e0.actionString = context.getString(R.string.main_widget_action);
        e0.actionBtnEnabled = !AppWidgetHelper.getInstance().isWidgetAdded();
        if (!AppWidgetHelper.getInstance().canPinWidget(context)) {
            e0.actionBtnEnabled = false;
            e0.actionString = "不支持";
        }
        EntryBean e1 = new EntryBean();
        e1.iconRes = R.drawable.ic_home_tool_qqclean;
        e1.titleRes = R.string.main_qq_cleaner_title;
        e1.descString = context.getString(R.string.main_qq_cleaner_desc);
        e1.actionString = context.getString(R.string.main_qq_action);
        e1.colorRes = R.drawable.color_main_tools_action;
        e1.badgeRes = R.drawable.bg_main_tools_action;

        EntryBean e2 = new EntryBean();
        e2.iconRes = R.drawable.ic_home_tool_netspeed;
        e2.titleRes = R.string.main_network_title;
        e2.descString = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        e2.actionString = context.getString(R.string.main_network_action);
        e2.colorRes = R.drawable.color_main_tools_action;
        e2.badgeRes = R.drawable.bg_main_tools_action;

        EntryBean e3 = new EntryBean();
        e3.iconRes = R.drawable.ic_home_tool_apps;
        e3.titleRes = R.string.main_app_title;
        e3.descString = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        e3.actionString = context.getString(R.string.main_app_action);
        e3.colorRes = R.drawable.color_main_tools_action;
        e3.badgeRes = R.drawable.bg_main_tools_action;

        EntryBean e4 = new EntryBean();
        fillNotificationTool(e4);
        EntryBean e5 = new EntryBean();
        e5.iconRes = R.drawable.ic_home_tool_cctv;
        e5.titleRes = R.string.main_cctv_title;
        e5.descString = Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_cctv_desc));
        e5.actionString = "立即检测";
        e5.colorRes = R.drawable.color_main_tools_action_red;
        e5.badgeRes = R.drawable.bg_main_tools_action_red;
        if (AppWidgetHelper.getInstance().canPinWidget(context)) {
            list.add(e0);
        }
        list.add(e4);

        list.add(e5);
        list.add(e1);
        list.add(e2);
        list.add(e3);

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
            bean.actionBtnEnabled = detected;
            bean.actionString = "已检测";
            notifyDataSetChanged();
        }
    }
    private static void fillNotificationTool(EntryBean bean) {
        boolean requestPermission = SharedPrefsWrapper.getInstance("cleaner_cache").getBooleanOr("sp_key_unlock_notification_clear", false);
        boolean hasPermission = OptNotificationService.isListenerEnabled(BaseApplication.getInstance());
        int notificationCount = OptNotificationService.notificationCount;
        bean.actionString = requestPermission ? hasPermission ? "可清理":"开启权限":"立即清理";
        bean.showActionBtn = !hasPermission||notificationCount>0||!requestPermission;
        bean.descString = notificationCount > 0 ? Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_notification_desc_2, notificationCount)) : BaseApplication.getInstance().getString(R.string.main_notification_desc);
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
        holder.getView(R.id.v_divider).setVisibility(bean.showDivider ? View.VISIBLE : View.INVISIBLE);
        TextView actionView = (TextView) holder.getView(R.id.tv_action);
        actionView.setText(bean.actionString);
        actionView.setEnabled(bean.actionBtnEnabled);
        actionView.setVisibility(bean.showActionBtn?View.VISIBLE:View.INVISIBLE);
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
