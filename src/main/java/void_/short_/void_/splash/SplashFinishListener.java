package void_.short_.void_.splash;

/**
 * 开屏页展示结束监听
 */
public interface SplashFinishListener {

    /**
     * 当开屏页逻辑结束时回调
     */
    void onSplashFinish();

}
