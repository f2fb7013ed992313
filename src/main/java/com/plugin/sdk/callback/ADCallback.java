package com.plugin.sdk.callback;

/**
 * Every method except onRewardArrived(String) is abstract, so each listener must handle all of
 * them.
 */
public interface ADCallback {


    /***
     * 视频播放中错误回调
     * @param msg
     */
    public void onError(String msg);
    /**
     * 视频广告完成。
     */
    public void onVideoComplete();
    /**
     * 视频广告被跳过。
     */
    public void onSkippedVideo();

    /**
     * 视频广告展示。
     */
    public void onAdShow();
    /**
     * 广告被关闭。
     */
    public void onAdClose();

    /**
     * 广告视频点击回调
     */
    public void onAdVideoBarClick();




    /**
     * 多样化奖励回调
     * @param str {"extra":{}}
     */
    default void onRewardArrived(String str){}

    /**
     * 广告到达回调
     */
    public void onRewardArrived();
}
