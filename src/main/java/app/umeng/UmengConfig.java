package app.umeng;

/**
 * @Description 友盟配置文件
 *
 */

public final class UmengConfig {

    /**
     * 是否是测试环境
     *
     * true 测试环境 false 生产环境
     */
    public static final boolean DEBUG =  false;

    /**
     * UmengAgent.init takes its channel as an argument and does not read this constant.
     */
    public static final String PACKAGE_NAME = "com.to.umeng";

    public static final String CHANNEL = "release";

}
