/*
 * Mutable holder for one entry row: resource ids for the icon, title, description, badge and
 * color, plus text and state flags. By default the entry is unscanned and unoptimized, and the
 * divider and an enabled action button are shown. Fields are public and set directly; nothing here
 * checks that they agree with each other.
 */
package com.lanlevio.cleaner.volatile_.bean;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class EntryBean {

    /**
     * 图标资源ID
     */
    @DrawableRes
    public int iconRes;

    /**
     * 标题文字资源ID
     */
    @StringRes
    public int titleRes;

    /**
     * 描述文字资源ID
     */
    @StringRes
    public int descRes;

    /**
     * 描述文字
     */
    public CharSequence descString;

    /**
     * 点击入口事件类型
     */
    public String entryType;

    /**
     * 是否已完成扫描的标记
     */
    public boolean hasScan = false;

    /**
     * 操作按钮的文字
     */
    public String actionString;

    /**
     * 是否展示分割线
     */
    public boolean showDivider = true;

    /**
     * 标记当前的入口按钮状态，是否可用
     */
    public boolean actionBtnEnabled = true;

    /**
     * 标记action按钮是否展示
     */
    public boolean showActionBtn = true;

    /**
     * 标记垃圾是否已清理完成
     */
    public boolean hasOptimized = false;


    /**
     * 角标图标
     */
    @DrawableRes
    public int badgeRes;

    /**
     * Color resource id. Like badgeRes, it defaults to 0 and is left out of toString.
     */
    @ColorRes
    public int colorRes;

    /**
     * Labels the output MainEntryBean and prints resource ids as raw integers.
     */
    @NonNull
    @Override
    public String toString() {
        return "MainEntryBean{" +
                "iconRes=" + iconRes +
                ", titleRes=" + titleRes +
                ", descRes=" + descRes +
                ", descString=" + descString +
                ", entryType='" + entryType + '\'' +
                ", hasScan=" + hasScan +
                ", actionString='" + actionString + '\'' +
                ", showDivider=" + showDivider +
                ", actionBtnEnabled=" + actionBtnEnabled +
                ", showActionBtn=" + showActionBtn +
                ", hasOptimized=" + hasOptimized +
                '}';
    }
}
