/*
 * Feeds the home screen's feature list: a fixed set of EntryBean rows is built once from drawable
 * and string resources. Each row's description depends on a per-entry long stored in the
 * cleaner_cache preferences and on the row's flags. markCleaned writes a new value for one entry
 * key, updates the matching row's flags and refreshes it.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.volatile_.bean.EntryBean;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.util.ArrayList;

public class MainEntryAdapter extends BaseRecyclerAdapter<EntryBean> {
    /**
     * Read only when buildEntries runs, so changing it later does not affect an adapter that
     * already exists; it seeds the booster row's hasOptimized flag.
     */
    public static boolean accelerated = false;

    public MainEntryAdapter(Context context, int layoutId) {
        super(context, layoutId, buildEntries());
    }

    /**
     * The returned list holds the booster, wechat, video and cooling beans in that order;
     * entryType serves both as the preferences key and as the key markCleaned matches on.
     */
    private static ArrayList<EntryBean> buildEntries() {
        ArrayList<EntryBean> data = new ArrayList<>();

        // 手机加速
        EntryBean booster = new EntryBean();
        booster.iconRes = R.drawable.ic_home_speedup;
        booster.titleRes = R.string.main_booster_title;
        booster.descRes = R.string.main_booster_desc;
        booster.entryType = "key_main_entry_speedup";
        booster.hasOptimized = accelerated;
        // 微信清理
        EntryBean wechat = new EntryBean();
        wechat.iconRes = R.drawable.ic_home_wechat;
        wechat.titleRes = R.string.main_wx_cleaner_title;
        wechat.descRes = R.string.main_wx_cleaner_desc;
        wechat.entryType = "key_main_entry_we_chat";
        // QQ清理
        EntryBean qq = new EntryBean();
        qq.iconRes = R.drawable.ic_home_qq;
        qq.titleRes = R.string.main_qq_cleaner_title;
        qq.descRes = R.string.main_qq_cleaner_desc;
        qq.entryType = "key_main_entry_qq";
        // 视频清理
        EntryBean video = new EntryBean();
        video.iconRes = R.drawable.ic_home_video;
        video.titleRes = R.string.main_video_cleaner_title;
        video.descRes = R.string.main_video_cleaner_desc;
        video.entryType = "key_main_entry_short_video";
        // 深度清理
        EntryBean deepClean = new EntryBean();
        deepClean.iconRes = R.drawable.ic_home_deepclean;
        deepClean.titleRes = R.string.deep_clean_title;
        deepClean.descRes = R.string.main_deep_clean_desc;
        deepClean.entryType = "key_main_entry_deep_clean";
        // 手机深度降温
        EntryBean cooling = new EntryBean();
        cooling.iconRes = R.drawable.ic_home_cooldown;
        cooling.titleRes = R.string.main_cooling_title;
        cooling.descRes = R.string.main_cooling_desc;
        cooling.entryType = "key_main_entry_cooling";

        data.add(booster);
        data.add(wechat);
        data.add(video);
        data.add(cooling);
        return data;
    }

    /**
     * The flag's timeMillis is stored under its name, and bindDescription reads that same long as
     * the cleanable size, so the value written here decides which description the row shows.
     */
    public void markCleaned(NamedTimedFlag flag) {
        String key = flag.name;
        long duration = flag.timeMillis;
        SharedPrefsWrapper.getInstance("cleaner_cache").setLong(key, duration);
        // If no row's entryType matches the name, position stays 0 and the first row is refreshed;
        // if several matched, the last one found would be refreshed.
        int position = 0;
        for (EntryBean bean : data) {
            if (bean.entryType.equals(key)) {
                position = data.indexOf(bean);
                bean.hasScan = true;
                // hasScan is set on every match, but hasOptimized only when the flag is enabled,
                // and it is never reset to false here.
                if (flag.enabled) {
                    bean.hasOptimized = true;
                }
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(BaseViewHolder holder, EntryBean data, int position) {
        holder.setImageResource(R.id.iv_tab_icon, data.iconRes);
        holder.setTextResource(R.id.tv_tab_title, data.titleRes);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_tab_desc);
        bindDescription(data, tvDesc);
    }

    /**
     * Picks text and colour in priority order: a positive stored value shows the can-clean string
     * with the formatted size in highlight colour; otherwise an optimized row shows its done
     * message, with the booster row using its own string; otherwise the default description
     * appears, highlighted only for the booster row. Example: a stored 0 with hasOptimized false
     * on the video row gives its descRes in grey.
     */
    private void bindDescription(EntryBean data, TextView tvDesc) {
        long cleanable = SharedPrefsWrapper.getInstance("cleaner_cache").getLongOr(data.entryType, 0L);
        String text;
        int colorRes = R.color.main_entry_desc_grey;
        if (cleanable > 0) {
            text = context.getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(cleanable));
            colorRes = R.color.main_entry_desc_highlight;
        } else if (data.hasOptimized) {
            if ("key_main_entry_speedup".equals(data.entryType)) {
                text = context.getString(R.string.main_booster_has_acc);
            } else {
                text = context.getString(R.string.main_cleaner_has_cleaned);
            }
        } else {
            text = context.getString(data.descRes);
            if ("key_main_entry_speedup".equals(data.entryType)) {
                colorRes = R.color.main_entry_desc_highlight;
            }
        }
        tvDesc.setText(text);
        tvDesc.setTextColor(context.getResources().getColor(colorRes));
    }
}
