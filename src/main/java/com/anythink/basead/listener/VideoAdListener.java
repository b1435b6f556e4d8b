package com.anythink.basead.listener;

import ad.model.AdError2;

/*
 * used for the interaction of video ad
 *  
 */
public interface VideoAdListener extends AdInteractionListener {
	/**
	 * 视频播放失败
	 */
    void onVideoShowFailed(AdError2 error);

    /**
     * 视频广告开始播放
     */
    void onVideoAdPlayStart();
    
    /**
     * 视频播放结束
     */
    void onVideoAdPlayEnd();
   
    /**
     * 奖励
     */
    void onRewarded();

}
