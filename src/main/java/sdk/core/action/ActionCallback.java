/*
 * Contract each attribution action implements; AdReporter calls the matching method on every
 * action it has created, one method per reported event.
 */
package sdk.core.action;

/**
 * The events an attribution action reports. init(true) asks for a device id as well, which an
 * action may wait for until READ_PHONE_STATE is granted.
 */
public interface ActionCallback {

    void init(boolean withGetDeviceId);

    /**
     * 激活
     */
    void onActive();

    /**
     * 启动
     */
    void startApp();

    /**
     * 付费 (观看广告)
     */
    void purchase();

    /**
     * 注册 (登录)
     */
    void register();
}
