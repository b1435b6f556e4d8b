/*
 * A header bar with a title and optional left and right icons, inflated into this ConstraintLayout
 * and bound with ButterKnife. Every constructor chains to the three-argument one, which inflates
 * first so the bound views exist before the styled title, color and icons are applied. Both icon
 * clicks go to one OnIconClickListener that is read at click time, so it may be set before or
 * after the icons.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonHeaderView extends ConstraintLayout {

    @BindView(R.id.title_ftv)
    TextView mTitleFtv;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    private OnIconClickListener clickListener;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Values are read by index into R.styleable.CommonHeaderView, so these indices must follow
        // that array's order.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        final String title = attrArray.getString(2);
        // A missing color defaults to -1, which as an ARGB int is opaque white.
        final int titleColor = attrArray.getColor(3, -1);
        // -1 marks a missing icon; setLeftIcon and setRightIcon ignore any id not above 0.
        final int leftImg = attrArray.getResourceId(0, -1);
        final int rightImg = attrArray.getResourceId(1, -1);
        // Every value is copied into a local first, because the array must not be read after
        // recycle.
        attrArray.recycle();
        setLeftIcon(leftImg);
        setRightIcon(rightImg);
        setTitle(title);
        setTitleColor(titleColor);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_common_header, this);
        ButterKnife.bind(this);
    }

    protected void setLeftIcon(int icon) {
        // Without a positive resource id the icon keeps the visibility and click behaviour it has
        // from the layout.
        if (icon > 0) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(icon);
            mIvLeft.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLeftClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    protected void setRightIcon(int icon) {
        if (icon > 0) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(icon);
            mIvRight.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRightClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void setTitle(String title) {
        mTitleFtv.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.clickListener = listener;
    }

    public ImageView getRightIcon() {
        return mIvRight;
    }

    /**
     * A class with empty methods, so a listener overrides only the side it needs.
     */
    public static class OnIconClickListener {
        public void onLeftClick(View v) {
        }

        public void onRightClick(View v) {
        }
    }
}
