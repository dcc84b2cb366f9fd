package com.donkingliang.imageselector.entry;

import android.graphics.Rect;
import android.os.Parcelable;

/**
* 缩略图信息
*/
public interface IThumbViewInfo extends Parcelable {
    // 图片URL
    String getUrl();

    // 视频播放地址
    String getVideoUrl();

    // 原图缩略图的位置和大小等，用于计算缩放动画
    Rect getBounds();
}
