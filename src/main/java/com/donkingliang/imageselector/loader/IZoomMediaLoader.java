package com.donkingliang.imageselector.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Image loading for the zoom view. Each call takes the hosting Fragment.
 */
public interface IZoomMediaLoader {

    /**
     * 显示一般图片
     * @param context context
     * @param url 图片url
     * @param imageView 显示图片的view,如果是用作缩放动画，此参数是图片缩略图
     * @param myTarget 图片加载得回调
     */
    void displayImage(Fragment context, String url, ImageView imageView, MySimpleTarget myTarget);
    void clearMemory(Context c);
    /**
     * Receives the Fragment whose loads are being stopped.
     */
    void onStop(Fragment context);
    /**
     * 同displayImage, 但会在displayImage 基础上，播放GifDrawable
     * @param context context
     * @param url 图片url
     * @param imageView 显示图片的view,如果是用作缩放动画，此参数是图片缩略图
     * @param myTarget 图片加载得回调
     */
    void displayGifImage(Fragment context, String url, ImageView imageView, MySimpleTarget myTarget);

}
