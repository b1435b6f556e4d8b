/*
 * Stand-in for com.donkingliang.groupedadapter.holder.BaseViewHolder of donkingliang's
 * GroupedRecyclerViewAdapter (served by JitPack only): a ViewHolder that finds and caches the
 * item's child views by id. Only the members the callers use, under the library's names and
 * under the obfuscated names some callers were written against:
 *   continue__6(id)           = get(id)
 *   continue__7(id, text)     = setText(id, text)
 *   continue__9(id, drawable) = setImageDrawable(id, drawable)
 *   volatile__4(id, resId)    = setImageResource(id, resId)
 */
package com.donkingliang.groupedadapter.holder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = get(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = get(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = get(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public <T extends View> T continue__6(int viewId) {
        return get(viewId);
    }

    public BaseViewHolder continue__7(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    public BaseViewHolder continue__9(int viewId, Drawable drawable) {
        return setImageDrawable(viewId, drawable);
    }

    public BaseViewHolder volatile__4(int viewId, int resId) {
        return setImageResource(viewId, resId);
    }
}
