package com.donkingliang.imageselector.loader;

/**
* 视频播放icon点击
*/
public interface VideoClickListener {
    /**
     * 视频播放icon 点击，返回视频播放地址
     * @param url 视频播放地址，
     */
    void onPlayerVideo(String url);

}
