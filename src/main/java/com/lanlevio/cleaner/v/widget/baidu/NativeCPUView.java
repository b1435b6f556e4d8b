/*
 * Draws one feed item as a card: title, an image area and a bottom row, or an app-download row for
 * download ads. bind copies values from the IBasicCPUData into fields, picks image URLs in
 * loadImageUrls, then calls renderContent, which reads those fields and pushes them into views
 * through ViewQuery. Because the same instance is rebound when the list recycles it, each branch
 * of bind sets or resets visibility and listeners. The item type chooses the branch: "ad" gives
 * brand, ad label and links; "news" and "image" give author and a relative time; "video" gives
 * author and a play count.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sdk.query.ViewQuery;

public class NativeCPUView extends RelativeLayout {

    /**
     * Interval lengths in seconds for formatTime; a month is taken as 30 days and a year as 365
     * days.
     */
    private static final long MINUTE_SECONDS = 1 * 60;
    private static final long HOUR_SECONDS = 60 * 60;
    private static final long DAY_SECONDS = 24 * 60 * 60;
    private static final long MONTH_SECONDS = 30 * 24 * 60 * 60;
    private static final long YEAR_SECONDS = 365 * 24 * 60 * 60;
    /**
     * Inflating with attachToRoot true returns the root passed in, so this field refers to this
     * view itself.
     */
    private View rootView;

    // UI控件
    private TextView topText;//标题
    private ImageView leftImage;//左图
    private ImageView midImage;//中图
    private ImageView rightImage;//右图
    private ImageView bigImage;//大图
    /**
     * Set by loadImageUrls; an empty second or third URL makes renderContent use the single
     * big-image layout.
     */
    private String firstImageUrl;//第一张
    private String secondImageUrl;//第二张
    private String thirdImageUrl;//第三张
    private ImageView videoPlayIcon;//播放按钮

    private View bottomContainer;//底部容器
    private TextView bottomFirstText;//底部容器第一个文字
    private ImageView adLogo;//底部容器广告角标
    private TextView bottomSecondText;//底部容器第二个文字
    private ImageView dislikeIcon;//dislike容器

    private View downloadContainer;//外载容器
    private TextView appName;//app名称
    private TextView appVersion;//app版本号
    private TextView appPublisher;//app 发布者
    private TextView privacyLink;//隐私权限链接
    private TextView permissionLink;//权限链接


    // 数据部分
    private String title;
    private String subtitle;
    private String author;

    /**
     * The item type from the last bind, read again by renderContent to decide the video icon.
     */
    private String type;


    public NativeCPUView(Context context) {
        this(context, null);
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCPUView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * 初始化View
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.native_cpu_view, this, true);

        // 第一行标题
        topText = rootView.findViewById(R.id.top_text_view);

        // 第二行图片
        leftImage = rootView.findViewById(R.id.image_left);
        midImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        // 大图
        bigImage = rootView.findViewById(R.id.image_big_pic);
        // 视频播放按钮
        videoPlayIcon = rootView.findViewById(R.id.video_play);

        // 第三行
        bottomContainer = rootView.findViewById(R.id.bottom_container);

        // 第三行-第一个文字
        bottomFirstText = rootView.findViewById(R.id.bottom_first_text);
        // 第三行-广告角标
        adLogo = rootView.findViewById(R.id.bottom_container_adlogo);
        // 第三行-第二个文字
        bottomSecondText = rootView.findViewById(R.id.bottom_second_text);
        // dislike按钮
        dislikeIcon = rootView.findViewById(R.id.dislike_icon);

        // app下载的bottom容器
        downloadContainer = rootView.findViewById(R.id.app_download_container);

        // app下载：应用名称
        appName = rootView.findViewById(R.id.app_name);
        // app下载：应用版本
        appVersion = rootView.findViewById(R.id.app_version);
        // app下载：应用隐私链接
        privacyLink = rootView.findViewById(R.id.privacy_link);
        // app下载：应用权限链接
        permissionLink = rootView.findViewById(R.id.permission_link);
        // app下载：应用发布商
        appPublisher = rootView.findViewById(R.id.app_publisher);
    }

    /**
     * A null item returns at once, leaving the previous item's content on screen. All fields must
     * be set before renderContent runs at the end.
     */
    public void bind(IBasicCPUData cpuData, ViewQuery aQuery) {
        if (cpuData == null) {
            return;
        }
        type = cpuData.getType();

        // 标题
        title = cpuData.getTitle();

        // 加载图片
        loadImageUrls(cpuData);

        // 其他内容
        if ("ad".equalsIgnoreCase(type)) {
            // 发布者
            author = cpuData.getBrandName();
            // Falls back to a fixed label when the ad has no brand name.
            if (TextUtils.isEmpty(author)) {
                author = "精选推荐";
            }

            // 副标题
            subtitle = "广告";
            // 广告角标
            adLogo.setVisibility(View.VISIBLE);
            // Both the ad badge and the second bottom text open the same fixed URL; the non-ad
            // branch removes the text's listener and hides the badge, so a recycled card loses
            // these.
            adLogo.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openUrl("https://union.baidu.com");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            bottomSecondText.setClickable(true);
            bottomSecondText.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openUrl("https://union.baidu.com");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 广告bottom容器和外载容器
            bottomContainer.setVisibility(cpuData.isNeedDownloadApp() ? View.GONE : View.VISIBLE);
            downloadContainer.setVisibility(cpuData.isNeedDownloadApp() ? View.VISIBLE : View.GONE);

            // app 相关信息
            appName.setText(cpuData.getBrandName());
            appVersion.setText("版本:" + cpuData.getAppVersion());
            appPublisher.setText(cpuData.getAppPublisher());
            // The listeners capture cpuData, so the privacy and permission URLs are read when
            // clicked.
            privacyLink.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openUrl(cpuData.getAppPrivacyUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            permissionLink.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openUrl(cpuData.getAppPermissionUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Resets everything the ad branch may have changed, since this view may last have
            // shown an ad.
            downloadContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            adLogo.setVisibility(View.GONE);
            bottomSecondText.setOnClickListener(null);
            bottomSecondText.setClickable(false);
            // News and image items share the author and relative-time subtitle; video uses a play
            // count instead.
            if ("news".equalsIgnoreCase(type)) {
                // 发布者
                author = cpuData.getAuthor();
                // 更新时间
                subtitle = formatTime(cpuData.getUpdateTime());
            } else if ("image".equalsIgnoreCase(type)) {
                author = cpuData.getAuthor();
                subtitle = formatTime(cpuData.getUpdateTime());
            } else if ("video".equalsIgnoreCase(type)) {
                // 发布者
                author = cpuData.getAuthor();
                // 播放次数
                subtitle = formatPlayCount(cpuData.getPlayCounts());
            }
        }
        renderContent(aQuery);
    }

    /**
     * 加载图片
     */
    private void loadImageUrls(IBasicCPUData cpuData) {
        // Tries layouts in fixed order: three small, three large, one small, two small, one large,
        // two large, then the thumbnail. For example, one small URL with three large URLs gives
        // the three-image layout from the large list, because the three-image checks come first.
        List<String> imageUrls = cpuData.getImageUrls();
        List<String> smallImageUrls = cpuData.getSmallImageUrls();

        if (smallImageUrls != null && smallImageUrls.size() == 3) {
            // 三图布局
            firstImageUrl = smallImageUrls.get(0);
            secondImageUrl = smallImageUrls.get(1);
            thirdImageUrl = smallImageUrls.get(2);
        } else if (imageUrls != null && imageUrls.size() == 3) {
            // 三图布局
            firstImageUrl = imageUrls.get(0);
            secondImageUrl = imageUrls.get(1);
            thirdImageUrl = imageUrls.get(2);
        } else if (smallImageUrls != null && smallImageUrls.size() == 1) {
            // 大图布局
            firstImageUrl = smallImageUrls.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else if (smallImageUrls != null && smallImageUrls.size() == 2) {
            // 左右大图布局
            firstImageUrl = smallImageUrls.get(0);
            secondImageUrl = smallImageUrls.get(1);
            thirdImageUrl = "";
        } else if (imageUrls != null && imageUrls.size() == 1) {
            // 大图布局
            firstImageUrl = imageUrls.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else if (imageUrls != null && imageUrls.size() == 2) {
            // 左右大图布局
            firstImageUrl = imageUrls.get(0);
            secondImageUrl = imageUrls.get(1);
            thirdImageUrl = "";
        } else {
            // 其他布局
            firstImageUrl = cpuData.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }

    }

    /**
     * Any Throwable, such as ActivityNotFoundException when no app handles the URI, is logged and
     * swallowed.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            getContext().startActivity(intent);
        } catch (Throwable e) {
            Log.e("NativeCPUView", "Show url error: " + e.getMessage());
        }
    }

    /**
     * A null aQuery returns without touching any view. The three-image row is used only when both
     * the second and third URLs are non-empty; otherwise only firstImageUrl is drawn, in bigImage.
     */
    private void renderContent(ViewQuery aQuery) {
        if (aQuery == null) {
            return;
        }
        boolean isAd = "ad".equalsIgnoreCase(type);
        boolean isVideo = "video".equalsIgnoreCase(type);
        // 标题
        showField(topText, aQuery, title, 1);

        if (!TextUtils.isEmpty(secondImageUrl) && !TextUtils.isEmpty(thirdImageUrl)) {
            // 三图布局
            showField(leftImage, aQuery, firstImageUrl, 2);
            showField(midImage, aQuery, secondImageUrl, 2);
            showField(rightImage, aQuery, thirdImageUrl, 2);
            bigImage.setVisibility(View.GONE);
        } else {
            // 大图布局 或 左右图布局
            leftImage.setVisibility(View.GONE);
            midImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            showField(bigImage, aQuery, firstImageUrl, 2);
        }

        videoPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // 第三行
        showField(bottomFirstText, aQuery, author, 1);
        showField(bottomSecondText, aQuery, subtitle, 1);
    }

    @SuppressWarnings("deprecation")
    private void showField(View itemView, ViewQuery aQuery, String model, int type) {
        if (TextUtils.isEmpty(model)) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            if (type == 1) {
                ((ViewQuery) aQuery.find(itemView)).text(model);
            } else if (type == 2) {
                ((ViewQuery) aQuery.find(itemView)).image(model, false, true, 0, 0, new BitmapAjaxCallback() {

                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bm,
                                            AjaxStatus status) {
                        if (iv.getVisibility() == View.VISIBLE) {
                            iv.setImageBitmap(bm);
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm"; a time in the future or a parse failure returns the input
     * unchanged. Otherwise the elapsed seconds pick a unit by truncating division: for example,
     * 7500 seconds is under a day, and 7500 / 3600 gives 2 hours.
     */
    private String formatTime(String dateString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = simpleDateFormat.parse(dateString);
            if (date == null) {
                return dateString;
            }
            long updateTime = date.getTime();
            long currentTime = System.currentTimeMillis();
            if (currentTime < updateTime) {
                return dateString;
            } else {
                long interval = (currentTime - updateTime) / 1000;
                if (interval < MINUTE_SECONDS) {
                    return "刚刚";
                } else if (interval < HOUR_SECONDS) {
                    return (int) (interval / 60) + "分钟前";
                } else if (interval < DAY_SECONDS) {
                    return (int) (interval / HOUR_SECONDS) + "小时前";
                } else if (interval < MONTH_SECONDS) {
                    return (int) (interval / DAY_SECONDS) + "天前";
                } else if (interval < YEAR_SECONDS) {
                    return (int) (interval / MONTH_SECONDS) + "月前";
                } else {
                    return (int) (interval / YEAR_SECONDS) + "年前";
                }
            }
        } catch (Throwable e) {

        }
        return dateString;
    }

    /**
     * Negative counts show 0, and counts under 10000 show as is. Larger counts show in units of
     * ten thousand, with one truncated decimal added only when the remainder is nonzero: 123456
     * gives 12, then 3456 / 1000 = 3, so 12.3; 120500 gives 12.0; 120000 gives 12.
     */
    private String formatPlayCount(int playCount) {
        StringBuilder sb = new StringBuilder("播放: ");
        if (playCount < 0) {
            sb.append(0);
        } else if (playCount < 10000) {
            sb.append(playCount);
        } else {
            int tenThousands = playCount / 10000;
            sb.append(tenThousands);
            // 保留一位小数
            int decimalPlaces = playCount % 10000;
            if (decimalPlaces > 0) {
                sb.append(".").append(decimalPlaces / 1000);
            }
            sb.append("万");
        }
        return sb.toString();
    }
}
