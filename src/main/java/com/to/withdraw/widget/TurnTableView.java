/*
 * Six-sector prize wheel: it inflates its layout, reads timing attributes, fans six sector views
 * around a common pivot, fills them from a prize list and spins the container so a chosen sector
 * lands where the first sector started. setPrizeConfig maps list position i to sector i+1, and
 * rotateToPrize uses the same zero-based index. Each spin starts from the angle where the previous
 * one stopped, kept in currentRotation and lastPrizeIndex. Progress frames and the end of a spin
 * go to the registered WheelRotateListener.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends FrameLayout {
    /**
     * Milliseconds per 60-degree step crossed, since the spin duration is steps times this. It
     * stays 0 when the view is built without attributes until setVarTime is called, which gives a
     * zero-length spin.
     */
    private int varTime;//自定义控件创建属性，旋转时间倍率
    /**
     * Full turns added to every spin before the offset to the target. The attribute path replaces
     * this 5 with the XML value or 3.
     */
    private int minTimes = 5;//旋转最小基倍数

    ImageView turntableImage;
    ViewGroup sector1, sector2, sector3, sector4, sector5, sector6;

    /**
     * 360 split over six sectors, used both to fan the sectors out and to turn an index into
     * degrees.
     */
    private float degreesPerSector = 60f; // 每个扇形占有的角度数

    /**
     * Absolute container angle after the last spin. It grows without wrapping, so each animation
     * starts exactly where the previous one ended.
     */
    private float currentRotation = 0f; // 当前转盘旋转的角度

    /**
     * Index the wheel last stopped on. Its offset is subtracted so the next target is measured
     * from the original layout rather than from the current one.
     */
    private int lastPrizeIndex;

    int spinCount = 0;

    private List<ViewGroup> sectors = new ArrayList<>();

    private ObjectAnimator rotateAnimator;

    private WheelRotateListener rotateListener;

    ImageView background;
    View container;

    public TurnTableView(Context context) {
        this(context, null);
    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    /**
     * Ignores a null list or any size other than six. Type 2 prizes show only the name and hide
     * the loaded image and the amount; other types show the name and "x" followed by the amount.
     */
    public void setPrizeConfig(List<LotteryPrizeConfigBean> lotteryPrizeList){
        if (lotteryPrizeList != null && lotteryPrizeList.size() == 6) {
            for (int i = 0; i < lotteryPrizeList.size(); i++) {
                LotteryPrizeConfigBean prizeConfig = lotteryPrizeList.get(i);

                // sectors is filled in initViews, so list position i fills sector i+1.
                ViewGroup sector = sectors.get(i);
                ImageView iv_sector = sector.findViewById(R.id.iv_sector);
                TextView tv_name = sector.findViewById(R.id.tv_name);
                TextView tv_amount = sector.findViewById(R.id.tv_amount);

                new ImageLoader().displayImage(iv_sector, prizeConfig.getImageUrl());
                //判断奖品类型
                if (prizeConfig.getPrizeType() == 2) {
                    tv_name.setText(prizeConfig.getPrizeName());
                    iv_sector.setVisibility(View.INVISIBLE);
                    tv_amount.setVisibility(View.INVISIBLE);
                } else {
                    tv_name.setText(prizeConfig.getPrizeName());
                    tv_amount.setText("x" + prizeConfig.getAmount());
                }
            }
        }
    }

    public void setRotateListener(WheelRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setVarTime(int varTime) {
        this.varTime = varTime;
    }

    public void cancelRotation() {
        if (rotateAnimator != null) {
            container.clearAnimation();
        }
    }

    public TurnTableView(Context context,
                         AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 加载自定义控件xml
     */
    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout directly, which lets the later
        // findViewById calls on this view find its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.to_layout_turntable, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TurnTableView);
            // These defaults apply only when attributes are present: 120 ms per step and 3 full
            // turns.
            varTime = typedArray.getInteger(R.styleable.TurnTableView_vartime, 120);
            minTimes = typedArray.getInteger(R.styleable.TurnTableView_minTimes, 3);

            typedArray.recycle();
        }

        container = rootView.findViewById(R.id.cl_turntable);
        background = rootView.findViewById(R.id.turntable_bg);
        turntableImage = findViewById(R.id.iv_turntable);

        sector1 = findViewById(R.id.ll_sector_1);
        sector2 = findViewById(R.id.ll_sector_2);
        sector3 = findViewById(R.id.ll_sector_3);
        sector4 = findViewById(R.id.ll_sector_4);
        sector5 = findViewById(R.id.ll_sector_5);
        sector6 = findViewById(R.id.ll_sector_6);

        // The order of this list defines the index mapping used by setPrizeConfig and
        // rotateToPrize, with index 0 as sector1.
        sectors.add(sector1);
        sectors.add(sector2);
        sectors.add(sector3);
        sectors.add(sector4);
        sectors.add(sector5);
        sectors.add(sector6);

        // Posted so it runs after layout, when getWidth and getHeight return measured sizes
        // instead of 0. Each pivot sits at the sector's horizontal centre, half the wheel image's
        // height below the sector's top.
        turntableImage.post(new Runnable() {
            @Override
            public void run() {
                // 初始化每个扇形的旋转中心点坐标和旋转角
                sector1.setPivotX(sector1.getWidth() / 2f);
                sector1.setPivotY(turntableImage.getHeight() / 2f);
                sector1.setRotation(0);

                sector2.setPivotX(sector2.getWidth() / 2f);
                sector2.setPivotY(turntableImage.getHeight() / 2f);
                // Sector i is turned to -(i-1)*60 degrees, so the six sectors step
                // counter-clockwise around the shared pivot height.
                sector2.setRotation(-60f);

                sector3.setPivotX(sector3.getWidth() / 2f);
                sector3.setPivotY(turntableImage.getHeight() / 2f);
                sector3.setRotation(-120f);

                sector4.setPivotX(sector4.getWidth() / 2f);
                sector4.setPivotY(turntableImage.getHeight() / 2f);
                sector4.setRotation(-180f);

                sector5.setPivotX(sector5.getWidth() / 2f);
                sector5.setPivotY(turntableImage.getHeight() / 2f);
                sector5.setRotation(-240f);

                sector6.setPivotX(sector6.getWidth() / 2f);
                sector6.setPivotY(turntableImage.getHeight() / 2f);
                sector6.setRotation(-300f);
            }
        });
    }

    public TurnTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    /**
     * 旋转至 index
     */
    public void rotateToPrize(final int index) {
        // Adds full turns and the target's offset to the current angle, then removes the last
        // target's offset. With minTimes 3, a first spin to index 2 gives 1080+120 = 1200, and a
        // next spin to index 4 gives 1080+240+1200-120 = 2400. 2400 mod 360 is 240, which cancels
        // sector5's -240 placement.
        final int destinationValue = (int) ((minTimes * 360) + (index * degreesPerSector) + currentRotation - (lastPrizeIndex == 0 ? 0 : lastPrizeIndex * degreesPerSector));


        final float startRotationValue = currentRotation;
        // Number of 60-degree steps in this spin. For example 1200/60 = 20, and at varTime 120
        // that lasts 2400 ms.
        final int whichSector = (int) ((destinationValue - startRotationValue) / degreesPerSector);

        rotateAnimator = ObjectAnimator.ofFloat(container, "rotation", currentRotation, destinationValue);
        // State moves to the target before the animation runs, so a spin started mid-animation is
        // computed from this target, not from the angle on screen.
        currentRotation = destinationValue;
        lastPrizeIndex = index;
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        rotateAnimator.setDuration(whichSector * varTime);


        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (rotateListener != null) {
                    rotateListener.onRotateUpdate(valueAnimator);
                }
            }
        });

        // Once the animation ends, reports the requested index with an empty message.
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(index, "");
                }
            }
        });

        rotateAnimator.start();
    }

    /**
     * False before the first spin, because no animator exists yet.
     */
    public boolean isRotating() {
        return rotateAnimator != null && rotateAnimator.isRunning();
    }
}
