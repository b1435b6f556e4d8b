/*
 * Declares analytics event names as string constants, with the feature-flow names in the nested
 * WidgetEvents interface. Most values spell their constant's name in lower case. Interface fields
 * are implicitly public static final compile-time constants, so callers copy the string when they
 * are compiled, and a changed value only takes effect in code recompiled against it. Related names
 * are spread through the list rather than kept together, so find a family by searching for a
 * shared part of the name.
 */
package com.lanlevio.cleaner.function.stat;

public interface EventNames {
	/**
	 * Five names share the FIRST_SHOW_SPEEDUP prefix and differ only by a stage suffix; a further
	 * speed-up stage fits the same shape.
	 */
	String FIRST_SHOW_SPEEDUP_DETAIL = "first_show_speedup_detail";// 第一次展示手机加速详情
	String FIRST_SHOW_SPEEDUP_ANIM = "first_show_speedup_anim";// 第一次展示加速动画
	String FIRST_SHOW_SPEEDUP_VIDEO_AD = "first_show_speedup_video_ad";// 第一次展示加速视频广告
	String FIRST_SHOW_SPEEDUP_RESULT = "first_show_speedup_result";// 第一次展示加速结果界面
	String FIRST_SHOW_SPEEDUP_INFO_AD = "first_show_speedup_info_ad";// 第一次展示加速信息流广告

	/**
	 * These first-show names cover the wallpaper, splash and main page;
	 * ENTER_MAIN_FROM_SPLASH_HOME sits among them but lacks the FIRST_SHOW prefix.
	 */
	String FIRST_SHOW_WALLPAPER = "first_show_wallpaper";// 第一次展示壁纸
	String FIRST_SHOW_SPLASH = "first_show_splash";// 第一次展示闪屏页
	String FIRST_SHOW_MAIN_PAGE = "first_show_main_page";// 第一次展示首页
	String ENTER_MAIN_FROM_SPLASH_HOME = "enter_main_from_splash_home";

	/**
	 * The privacy permission names form a two-by-two set, with and without STAY, each with YES and
	 * NO, so all four values have to stay distinct.
	 */
	String APP_PRIVACY_PERMISSION_STAY_NO = "app_privacy_permission_stay_no";
	String APP_PRIVACY_PERMISSION_STAY_YES = "app_privacy_permission_stay_yes";
	String APP_PRIVACY_PERMISSION_NO = "app_privacy_permission_no";
	String APP_PRIVACY_PERMISSION_YES = "app_privacy_permission_yes";

	String HOOK_USER = "hook_user";

	String CLICK_APP_UNINSTALL_MENU = "click_app_uninstall_menu";// 点击卸载菜单
	String SHOW_QUIT_POPUP = "show_quit_popup";// 展示退出弹窗
	String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";// 退出弹窗点击确定退出
	String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";// 退出弹窗点击继续浏览
	String CLICK_CLOSE_FROM_PHONE_COOL_DETAIL = "click_close_from_phone_cool_detail";// 在手机降温详情页点击关闭
	/**
	 * Notice clean has three names spread through this block: this one, CLICK_NOTICE_CLEAN and
	 * SHOW_NOTICE_CLEAN_PERMISSION, whose value is not all lower case, so any match on that string
	 * must use its exact case.
	 */
	String SHOW_NOTICE_CLEAN_RESULT = "show_notice_clean_result";
	/**
	 * Five popups, charge, unplug, unlock, home and switch network, each have six names in this
	 * block: SHOW_X_POPUP, CLICK_X_POPUP, CLICK_NO_PROMPT_FROM_X_POPUP, SHOW_PAGE_FROM_X_POPUP,
	 * SHOW_AD_FROM_X_POPUP and TRIGGER_PAGE_FROM_X_POPUP. A new popup type takes all six to match
	 * the others.
	 */
	String CLICK_NO_PROMPT_FROM_UNLOCK_POPUP = "click_no_prompt_from_unlock_popup";// 解锁弹窗点击不再提示
	/**
	 * Splash names come in scattered pairs: this one pairs with SPLASH_AD_DOWNLOAD_CONFIRM_SHOWN
	 * further down, and SPLASH_STATEMENT_CLOSE pairs with SPLASH_STATEMENT_SHOWN.
	 */
	String SPLASH_AD_DOWNLOAD_CONFIRM_DISMISS = "splash_ad_download_confirm_dismiss";// 下载对话框点击取消
	String SHOW_PAGE_FROM_CHARGE_POPUP = "show_page_from_charge_popup";
	String SPLASH_STATEMENT_CLOSE = "splash_statement_close";
	String CLICK_NO_PROMPT_FROM_HOME_POPUP = "click_no_prompt_from_home_popup";// 首页弹窗点击不再提示
	String SHOW_AD_FROM_UNLOCK_POPUP = "show_ad_from_unlock_popup";
	String TRIGGER_PAGE_FROM_UNPLUG_POPUP = "trigger_page_from_unplug_popup";// 拔出弹窗触发特定页面
	String SPLASH_RECENT_OUT = "splash_recent_out";
	String CLICK_UNPLUG_POPUP = "click_unplug_popup";// 拔出弹窗点击弹窗
	String SPLASH_HOME_OUT = "splash_home_out";
	String SHOW_HOME_POPUP = "show_home_popup";
	String CLICK_NO_PROMPT_FROM_SWITCH_NETWORK_POPUP = "click_no_prompt_from_switch_network_popup";// 流量弹窗点击不再提示
	/**
	 * Three splash names share the GO_NEXT stem (by pause, final, timeout), and
	 * SPLASH_CHECK_AD_PERMISSION, SPLASH_REQUEST_AD_PERMISSION_DONE and
	 * SPLASH_REQUEST_AD_PERMISSION_RESULT share the ad-permission stem.
	 */
	String SPLASH_BLOCK_GO_NEXT_BY_PAUSE = "splash_block_go_next_by_pause";
	String SPLASH_REQUEST_AD_PERMISSION_DONE = "splash_request_ad_permission_done";
	String SHOW_CHARGE_POPUP = "show_charge_popup";
	String CLICK_NO_PROMPT_FROM_CHARGE_POPUP = "click_no_prompt_from_charge_popup";// 充电弹窗点击不再提示
	String CLICK_NOTICE_CLEAN = "click_notice_clean";
	String SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP = "show_page_from_switch_network_popup";
	String CLICK_NO_PROMPT_FROM_UNPLUG_POPUP = "click_no_prompt_from_unplug_popup";// 拔出弹窗点击不再提示
	String SHOW_PAGE_FROM_HOME_POPUP = "show_page_from_home_popup";
	String SHOW_UNLOCK_POPUP = "show_unlock_popup";
	String SPLASH_AD_DOWNLOAD_CONFIRM_SHOWN = "splash_ad_download_confirm_shown";// 下载对话框展示
	/**
	 * Pairs with SHOW_CAMERA_SCAN_RESULT, declared further down.
	 */
	String CLICK_CAMERA_SCAN = "click_camera_scan";
	String TRIGGER_POPUP_CONFIG_NULL = "trigger_popup_config_null";
	String SHOW_ACC_PAGE = "show_acc_page";
	String RESIDENT_NOTIFICATION_CLICK_DETAIL = "resident_notification_click_detail";// 常驻通知打开详情
	String INSERT_PHOTO_AD_SHOW = "insert_photo_ad_show";// 插屏图片展示
	String SPLASH_REQUEST_AD_PERMISSION_RESULT = "splash_request_ad_permission_result";
	String SHOW_PAGE_FROM_UNPLUG_POPUP = "show_page_from_unplug_popup";
	String CLICK_CHARGE_POPUP = "click_charge_popup";
	String SHOW_PAGE_FROM_UNLOCK_POPUP = "show_page_from_unlock_popup";
	String SPLASH_FINAL_GO_NEXT = "splash_final_go_next";
	String SHOW_AD_FROM_CHARGE_POPUP = "show_ad_from_charge_popup";
	String CLICK_DESKTOP_FLOAT = "click_desktop_float";// 点击桌面浮标
	String SHOW_DESKTOP_FLOAT = "show_desktop_float";// 展示桌面浮标
	/**
	 * The news names run from this request through list, detail, card and feed ad; the card and
	 * feed-ad show and click names are declared a few lines below.
	 */
	String REQUEST_NEWS_FEEDS = "request_news_feeds";// 请求新闻流接口
	/**
	 * Pairs with CLICK_LOCK_FEEDS_BUTTON further down.
	 */
	String SHOW_LOCK_FEEDS = "show_lock_feeds";// 展示锁屏信息流界面
	String SHOW_NEWS_FEEDS = "show_news_feeds";// 用户看到新闻列表
	String SHOW_NEWS_DETAIL = "show_news_detail";// 用户进入新闻详情
	String SHOW_SWITCH_NETWORK_POPUP = "show_switch_network_popup";//流量提示弹窗
	String CLICK_CLOSE_FROM_PHONE_SPEED_DETAIL = "click_close_from_phone_speed_detail";// 在手机加速详情页点击关闭
	String SHOW_NEWS_CARD = "show_news_card";
	String CLICK_NEWS_CARD = "click_news_card";
	String SHOW_AD_FROM_UNPLUG_POPUP = "show_ad_from_unplug_popup";
	String SPLASH_STATEMENT_SHOWN = "splash_statement_shown";
	String CLICK_UNLOCK_POPUP = "click_unlock_popup";
	String TRIGGER_PAGE_FROM_CHARGE_POPUP = "trigger_page_from_charge_popup";// 充电弹窗触发特定页面
	String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
	String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
	String SHOW_AD_FROM_SWITCH_NETWORK_POPUP = "show_ad_from_switch_network_popup";
	String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";// 用户点击结果页推荐位刷新
	String SHOW_AD_FROM_HOME_POPUP = "show_ad_from_home_popup";
	String CLICK_SWITCH_NETWORK_POPUP = "click_switch_network_popup";
	String SHOW_CAMERA_SCAN_RESULT = "show_camera_scan_result";
	String CLICK_LOCK_FEEDS_BUTTON = "click_lock_feeds_button";// 锁屏信息流翻页点击
	String SPLASH_GO_NEXT_TIMEOUT = "splash_go_next_timeout";
	String TRIGGER_PAGE_FROM_SWITCH_NETWORK_POPUP = "trigger_page_from_switch_network_popup";// 流量弹窗触发特定页面
	/**
	 * SHOW, CLICK and CLOSE_FUNCTION_GUIDE name the guide, and SHOW and CLICK_FUNCTION_DETAIL a
	 * separate detail pair; the two sets are interleaved.
	 */
	String SHOW_FUNCTION_GUIDE = "show_function_guide";
	String TRIGGER_PAGE_FROM_UNLOCK_POPUP = "trigger_page_from_unlock_popup";// 解锁弹窗触发特定页面
	String SPLASH_CHECK_AD_PERMISSION = "splash_check_ad_permission";
	String SPLASH_FINISH = "splash_finish";
	String CLICK_PERMISSION_VISIT_APP_SUCCEED = "click_permission_visit_app_succeed";
	String SHOW_NOTICE_CLEAN_PERMISSION = "show_notice_clean_Permission";
	String CLICK_FUNCTION_GUIDE = "click_function_guide";
	String SHOW_FUNCTION_DETAIL = "show_function_detail";// 显示功能详情
	String CLICK_HOME_POPUP = "click_home_popup";// 首页弹窗点击
	String TRIGGER_PAGE_FROM_HOME_POPUP = "trigger_page_from_home_popup";// 首页弹窗触发特定页面
	String CLICK_FUNCTION_DETAIL = "click_function_detail";// 点击功能详情
	String SHOW_UNPLUG_POPUP = "show_unplug_popup";// 拔出弹窗展示
	String CLOSE_FUNCTION_GUIDE = "close_function_guide";// 关闭功能引导

	/**
	 * A nested interface is implicitly public and static, so its names are reached as
	 * EventNames.WidgetEvents.NAME, or as WidgetEvents.NAME from a class implementing EventNames,
	 * never unqualified there. Besides widget names it holds app-wide ones such as APP_START and
	 * the per-feature clean flows.
	 */
	interface WidgetEvents {

		/**
		 * The wallpaper permission names are split: click, set and auto set here, and
		 * SHOW_AUTO_PERMISSION_WALL_PAPER at the end of this interface.
		 */
		String SET_AUTO_PERMISSION_WALL_PAPER_SUCCEED = "set_auto_permission_wall_paper_succeed";
		String SET_PERMISSION_WALL_PAPER_SUCCEED = "set_permission_wall_paper_succeed";
		String CLICK_PERMISSION_WALL_PAPER = "click_permission_wall_paper";
		String CLICK_MAIN_PERMISSION_GUIDE = "click_main_permission_guide";// 点击首页权限引导
		String APP_START = "app_start";// app启动
		/**
		 * Success and failure names for the A/B test step, kept as a pair.
		 */
		String ABTEST_SUCCEED = "abtest_succeed";
		String ABTEST_FAILED = "abtest_failed";

		String SHOW_MAIN = "show_main";// 展示首页
        /**
         * The QUIT_APP family with four names sits here, apart from the outer quit-popup names
         * SHOW_QUIT_POPUP and the CLICK_QUIT_POPUP pair.
         */
        String QUIT_APP_ACTION = "quit_app_action";
        String QUIT_APP_TRIGGER = "quit_app_trigger";
        String QUIT_APP_SHOW_AD = "quit_app_show_ad";
        String QUIT_APP_SHOW_PAGE = "quit_app_show_page";
		/**
		 * The features below share one naming shape: CLICK_MAIN_X for the home-page entry,
		 * CLICK_X_BTN for the one-tap action, and SHOW_X names for the detail and result screens,
		 * as in speed-up, cool and rubbish clean.
		 */
		String CLICK_PHONE_SPEED_BTN = "click_phone_speed_btn";// 点击一键加速按钮
		String CLICK_MAIN_PHONE_SPEED = "click_main_phone_speed";// 点击首页手机加速模块
		String SHOW_PHONE_SPEED_DETAIL = "show_phone_speed_detail";// 显示手机加速详情
		String SHOW_PHONE_SPEED_RESULT = "show_phone_speed_result";// 手机加速结果页面
		String CLICK_PHONE_COOL_BTN = "click_phone_cool_btn";// 点击手机降温一键降温
		String CLICK_MAIN_PHONE_COOL = "click_main_phone_cool";// 点击首页手机降温
		String SHOW_PHONE_COOL_DETAIL = "show_phone_cool_detail";// 显示手机降温详情
		String SHOW_PHONE_COOL_RESULT = "show_phone_cool_result";// 显示手机降温结果
		String CLICK_RUBBISH_CLEAN_BTN = "click_rubbish_clean_btn";// 点击垃圾清理的一键清理按钮
		String CLICK_MAIN_RUBBISH_CLEAN = "click_main_rubbish_clean";// 点击首页垃圾清理
		String CLICK_MAIN_RUBBISH_DETAIL = "click_main_rubbish_detail";// 点击首页垃圾清理详情
		String SHOW_RUBBISH_CLEAN_DETAIL = "show_rubbish_clean_detail";// 显示垃圾清理详情
		/**
		 * Deep clean has one CLICK_CLEAN name and one SHOW_DEEP_CLEAN name for each of four file
		 * kinds, useless APK, repeat, trash and huge, plus CLICK_MAIN_DEEP_CLEAN at the end of the
		 * interface.
		 */
		String SHOW_DEEP_CLEAN_DETAIL = "show_deep_clean_detail";// 显示深度清理详情
		String CLICK_CLEAN_USELESS_APK = "click_clean_useless_apk";// 深度清理点击一键清理无用安装包
		String CLICK_CLEAN_REPEAT_FILE = "click_clean_repeat_file";// 深度清理点击一键清理重复文件
		String CLICK_CLEAN_TRASH_FILE = "click_clean_trash_file";// 深度清理点击一键清理建议清理文件
		String CLICK_CLEAN_HUGE_FILE = "click_clean_huge_file";// 深度清理点击一键清理大文件
		String SHOW_DEEP_CLEAN_USELESS_APK = "show_deep_clean_useless_apk";// 深度清理--显示无用安装包
		String SHOW_DEEP_CLEAN_REPEAT_FILE = "show_deep_clean_repeat_file";// 深度清理--显示重复文件
		String SHOW_DEEP_CLEAN_TRASH_FILE = "show_deep_clean_trash_file";// 深度清理--显示建议清理文件
		String SHOW_DEEP_CLEAN_HUGE_FILE = "show_deep_clean_huge_file";// 深度清理--显示大文件
		String SHOW_RUBBISH_CLEAN_RESULT = "show_rubbish_clean_result";// 显示垃圾清理的结果
		/**
		 * Video clean follows the same four-name shape: button, home entry, rubbish list and
		 * result.
		 */
		String CLICK_VIDEO_CLEAN_BTN = "click_video_clean_btn";
		String CLICK_MAIN_VIDEO_CLEAN = "click_main_video_clean";
		String SHOW_VIDEO_RUBBISH = "show_video_rubbish";
		String SHOW_VIDEO_CLEAN_RESULT = "show_video_clean_result";
		/**
		 * One show name and two click outcomes, abandon and open.
		 */
		String PERMISSION_DETAIN_SHOW = "permission_detain_show";
		String CLICK_PERMISSION_DETAIN_ABANDON = "click_permission_detain_abandon";
		String CLICK_PERMISSION_DETAIN_OPEN = "click_permission_detain_open";
		/**
		 * WeChat and QQ clean share one shape (home entry, button, rubbish list, category click,
		 * category clean, result); the accessibility permission pair sits among the WeChat names.
		 */
		String CLICK_MAIN_WECHAT_CLEAN = "click_main_wechat_clean";// 点击首页微信清理模块
		String CLICK_WECHAT_CLEAN_BTN = "click_wechat_clean_btn";
		String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE = "click_permission_accessibility_assistance";
		String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED = "click_permission_accessibility_assistance_succeed";
		String SHOW_WECHAT_RUBBISH = "show_wechat_rubbish";
		String CLICK_WECHAT_CATEGORY_CLEAN = "click_wechat_category_clean";
		String CLICK_WECHAT_CATEGORY = "click_wechat_category";
		String SHOW_WECHAT_CLEAN_RESULT = "show_wechat_clean_result";// 显示微信清理结果
		String CLICK_QQ_CLEAN_BTN = "click_qq_clean_btn";
		String CLICK_MAIN_QQ_CLEAN = "click_main_qq_clean";// 点击首页QQ清理
		String CLICK_QQ_CATEGORY_CLEAN = "click_qq_category_clean";
		String CLICK_QQ_CATEGORY = "click_qq_category";
		String SHOW_QQ_CLEAN_RESULT = "show_qq_clean_result";//  QQ清理结果
		String SHOW_QQ_RUBBISH = "show_qq_rubbish";
		/**
		 * The low power and network improve names interleave; network improve has only a home
		 * click and a result.
		 */
		String CLICK_LOW_POWER_BTN = "click_low_power_btn"; // 点击省电按钮
		String CLICK_MAIN_NETWORK_IMPROVE = "click_main_network_improve";// 点击首页网络改善
		String SHOW_LOW_POWER = "show_low_power";// 显示省电列表
		String SHOW_LOW_POWER_RESULT = "show_low_power_result";// 显示省电结果
		String CLICK_MAIN_SOFTWARE_MANAGE = "click_main_software_manage";// 点击首页软件管理模块
		String SHOW_SOFTWARE_MANAGE_LIST = "show_software_manage_list";// 显示软件管理列表
		String CLICK_SOFTWARE_DELETE_BTN = "click_software_delete_btn";// 点击软件删除按钮
		String SHOW_NETWORK_IMPROVE_RESULT = "show_network_improve_result";// 显示网络改善结果
		String ACTIVE_BACKGROUND_PROCESS = "active_background_process";
		/**
		 * Install and uninstall each have a list, a button click and a result name, in that order.
		 */
		String SHOW_INSTALL_APP = "show_install_app";// 显示安装列表
		String CLICK_INSTALL_APP_BTN = "click_install_app_btn";// 点击安装按钮
		String SHOW_INSTALL_APP_RESULT = "show_install_app_result";// 安装完成
		String SHOW_UNINSTALL_APP = "show_uninstall_app";// 显示卸载列表
		String CLICK_UNINSTALL_APP_BTN = "click_uninstall_app_btn";// 点击卸载按钮
		String SHOW_UNINSTALL_APP_RESULT = "show_uninstall_app_result";// 显示卸载结果
		/**
		 * The widget names cover guide, add, click and delete; DELETE_WIDGET_SUCCEED is declared a
		 * few lines below.
		 */
		String SHOW_WIDGET_GUIDE = "show_widget_guide";// 显示桌面组件引导
		String ADD_WIDGET_SUCCEED = "add_widget_succeed";// 添加桌面组件成功
		String CLICK_MAIN_WIDGET = "click_main_widget";// 点击桌面组件
		/**
		 * Show and click for the resident notification; its detail click,
		 * RESIDENT_NOTIFICATION_CLICK_DETAIL, lives in the outer interface.
		 */
		String RESIDENT_NOTIFICATION_SHOW = "resident_notification_show";// 展示常驻通知栏
		String RESIDENT_NOTIFICATION_CLICK = "resident_notification_click";// 点击常驻通知栏
		String PULL_LIVE = "pull_live";
		String DELETE_WIDGET_SUCCEED = "delete_widget_succeed";// 删除桌面组件成功
		String SHOW_CLEAN = "show_clean";
		String SHOW_NEWS = "show_news";
		String SHOW_VIDEO = "show_video";
		String CLICK_MAIN_DEEP_CLEAN = "click_main_deep_clean";// 点击首页深度清理
		String SHOW_AUTO_PERMISSION_WALL_PAPER = "show_auto_permission_wall_paper";
	}

}
