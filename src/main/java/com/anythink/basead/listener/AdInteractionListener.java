package com.anythink.basead.listener;

/*
 * Base Interface of the Interaction of the ad return
 *  
 */
public interface AdInteractionListener {
	
	/** 
    * 展现
    */
	void onAdShow();

    /** 
    * 点击
    */
   void onAdClick();

    /**
     * 关闭
     */
   void onAdClosed();

    /**
     * deeplink 结果回调
     */
    void onDeeplinkCallback(boolean isSuccess);
}
