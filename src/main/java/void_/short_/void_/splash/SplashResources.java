/*
 * Static drawable ids read by SplashActivityBase.initViews; 0 disables each one.
 */
package void_.short_.void_.splash;

public class SplashResources {

    /**
     * 进度条的样式，0表示不展示。
     */
    public static int progressDrawableResId;
    /**
     * 背景图片，0表示不展示
     */
    public static int backgroundResId;

}
