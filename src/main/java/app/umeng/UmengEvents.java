package app.umeng;

/**
 * @Description 事件 key
 *
 *
 */
public interface UmengEvents {

    //在闪屏页点击Home键或任务键事件
    String CLICK_HOME_OR_TASK_ON_SPLASH = "click_home_or_task_on_splash";
    //锁屏页acc入口点击事件
    String CLICK_LOCKER_ACC= "click_locker_acc";

    //退出弹窗事件
    //出现退出弹窗
    String SHOW_QUIT_POPUP = "show_quit_popup";
    //点击退出弹窗——确认离开
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";
    //点击退出弹窗——继续浏览
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";

    //结果页中资讯流事件
    //请求资讯流接口
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    //结果资讯流展示
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    //点击新闻卡片
    String CLICK_NEWS_CARD = "click_news_card";
    //点击结果资讯流中广告
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    // 新闻详情页show
    String SHOW_NEWS_DETAIL="show_news_detail";
    //结果资讯流中广告展示
    String SHOW_NEWS_FEEDS_AD= "show_news_feeds_ad";

    //应用升级信息
    String INFO_APP_UPGRADE= "info_app_upgrade";

    //结果页资讯流点击刷新
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    //新闻卡片展示
    String SHOW_NEWS_CARD = "show_news_card";

    //锁屏资讯流展示
    String SHOW_LOCK_FEEDS = "show_lock_feeds";

}
