/*
 * Wraps Glide image requests in static helpers. Each helper builds a set of request options and
 * delivers the result to an ImageView, to a ViewGroup background or to a target the caller
 * supplies. Every loading helper except downloadImage first calls isNull and returns early, after
 * logging, when the context is null or is an Activity already destroyed, because Glide refuses to
 * start a load for a destroyed Activity. Most helpers cache everything on disk, and many prefer
 * RGB_565, which uses 2 bytes per pixel instead of 4. Cache clearing, pausing requests and a
 * worker-thread download that decodes the file with optional downsampling complete the set.
 */
package com.dordario.zenly.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dordario.zenly.R;
import com.dordario.zenly.utils.transform.BlurTransformation;
import com.orhanobut.logger.Logger;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderUtils {
    private static float BMP_SCALE = 0.7F;
    /**
     * Used as the log tag in the bitmap-target and download paths; the context checks pass the
     * same text as a literal instead.
     */
    private static final String TAG = "ImageLoaderUtils";

    /**
     * Center-crops a local file and shows defRes until the decode finishes; dontAnimate makes
     * animated sources decode as a still image.
     */
    public static void into(Context context, File file, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context)
                .load(file)
                .apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defRes).dontAnimate().centerCrop().priority(Priority.NORMAL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(iv);
    }

    /**
     * Same request as the File overload, built from a Uri; the order of the option setters does
     * not matter because each one writes its own option.
     */
    public static void into(Context context, Uri uri, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context)
                .load(uri)
                .apply((new RequestOptions()).placeholder(defRes).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().priority(Priority.NORMAL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(iv);
    }

    /**
     * CircleCrop, set as the only transform, crops to the largest centered circle and leaves the
     * area outside it transparent.
     */
    public static void intoCircle(Context context, String path, ImageView imageView, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .placeholder(defRes)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .priority(Priority.NORMAL))
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * centerCrop and the blur are applied together, the crop first, so the blur works on the
     * cropped bitmap. thumbnail(0.1f) first shows a 10% size version of the same request while the
     * full one loads.
     */
    public static void intoBlur(Context context, String path, ImageView imageView, int radius, int sampling) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            Glide.with(context)
                    .load(path)
                    .apply((new RequestOptions()).dontAnimate()
                            .transform(new CenterCrop(), new BlurTransformation(radius, sampling))
                            .format(DecodeFormat.PREFER_RGB_565))
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Like intoBlur, but the blur radius is fixed at 25 and defRes shows while the thumbnail and
     * the full image load.
     */
    public static void intoBlurWithDef(Context context, String path, ImageView imageView, int sampling, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            Glide.with(context)
                    .load(path)
                    .apply((new RequestOptions()).placeholder(defRes).dontAnimate()
                            .transform(new CenterCrop(), new BlurTransformation(25, sampling))
                            .format(DecodeFormat.PREFER_RGB_565))
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Exception e) {
        }
    }


    /**
     * Applies only the blur, built with fixed arguments 25 and 1; because an explicit transform is
     * set, Glide adds no scale-type crop and the ImageView's own scale type decides the fit.
     */
    public static void intoBlurFitCenter(Context context, String path, ImageView imageView, int sampling) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            Glide.with(context)
                    .load(path)
                    .apply(
                            RequestOptions.bitmapTransform(new BlurTransformation(25, 1))
                    )
                    .into(imageView);
        } catch (Exception e) {
        }
    }


    /**
     * The result goes to a custom target instead of a view, so the drawable becomes the ViewGroup
     * background once ready; on failure onResourceReady is not called and the background stays as
     * it was.
     */
    public static void intoBgImg(Context context, String path, ViewGroup viewGroup) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // SimpleTarget built with no size asks for the original image size, so the background
        // bitmap is not downsampled to the view.
        SimpleTarget<Drawable> simpleTarget= new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                viewGroup.setBackground(resource);
            }
        };
        Glide.with(context)
                .load(path)
                .into(simpleTarget);
    }

    /**
     * Decodes to a Bitmap in a SimpleTarget at original size, then sets CENTER_CROP on the view,
     * so the view crops at draw time instead of Glide cropping during the decode.
     */
    public static void into(Context context, String path, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            // A fresh RequestOptions changes itself and returns itself, so these unassigned setter
            // calls still take effect.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context).asBitmap().load(path).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Logs under TAG and leaves the view untouched when no bitmap arrives.
                    if(bitmap == null){
                        Logger.e(TAG, "下载失败");
                        return;
                    }
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setImageBitmap(bitmap);

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The memory cache is skipped so each call decodes again from disk. On failure the listener
     * sets defImg directly and returns true, so Glide does not clear the target afterwards.
     */
    public static void intoWithSize(Context context, String imgUrl, final ImageView imageView, final int defImg) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imgUrl).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    imageView.setImageResource(defImg);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the drawable on the ImageView as usual.
                    return false;
                }
            }).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Only the memory cache is skipped; the disk cache still stores both source and transformed
     * data.
     */
    public static void intoNoCache(Context context, String path, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();

            // apply merges only the options set in requestOptions, so the placeholder set on the
            // builder just before it is kept.
            Glide.with(context).load(path).placeholder(defRes).apply(requestOptions).into(iv);
        } catch (Exception e) {
        }
    }

    /**
     * The decode format stays at Glide's default, unlike the RGB_565 helpers, and the image
     * cross-fades in over the placeholder.
     */
    public static void intoWithArgb(Context context, String path, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        try {
            Glide.with(context)
                    .load(path)
                    .apply((new RequestOptions()).placeholder(defRes)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        } catch (Exception e) {
        }
    }

   /**
    * defRes is only the error drawable, so the view is empty while loading and shows defRes only
    * if the load fails.
    */
   public static void intoNoDefaultPic(Context context, String path, ImageView iv, int defRes) {
       if (isNull(context)) {
           Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
           return;
       }
       try {
           Glide.with(context)
                   .load(path)
                   .apply((new RequestOptions()).error(defRes)
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .centerCrop()
                           .priority(Priority.NORMAL)
                           .format(DecodeFormat.PREFER_RGB_565))
                   .transition(DrawableTransitionOptions.withCrossFade())
                   .into(iv);
       } catch (Exception e) {
       }
   }

    /**
     * No transform is set, so Glide picks one from the ImageView's scale type.
     */
    public static void intoNormal(Context context, String path, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context)
                .load(path)
                .apply((new RequestOptions()).placeholder(defRes).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.NORMAL))
                .into(iv);
    }

    /**
     * asBitmap makes the request type Bitmap, which is why the Bitmap cross-fade options are used
     * here; animated resources come out as a still bitmap.
     */
    public static void into(Context context, int res, ImageView iv) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context).asBitmap()
                .load(res)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(iv);
    }

    public static void into(Context context, String path, ImageView iv) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context).asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .priority(Priority.NORMAL))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(iv);
    }

    /**
     * No crop is requested, so the ImageView's scale type chooses the transform and the whole
     * image can stay visible.
     */
    public static void fullInto(Context context, String res, ImageView iv) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context).asBitmap()
                .load(res)
                .apply(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.NORMAL)
                )
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(iv);
    }

    /**
     * On a custom target the cross-fade is only passed to onResourceReady as the transition; the
     * target decides whether to run it.
     */
    public static void fullInto(Context context, String path, SimpleTarget<Bitmap> simpleTarget) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context).asBitmap()
                .load(path)
                .apply(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.NORMAL)
                                .format(DecodeFormat.PREFER_RGB_565)
                )
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(simpleTarget);
    }

    /**
     * asGif makes the load fail, instead of falling back to a still image, if the resource is not
     * a GIF.
     */
    public static void loadGifImage(Context context, ImageView iv, int resID) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context).asGif()
                .load(resID)
                .apply(new RequestOptions().priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }


    /**
     * Unlike the rest of the class these two are instance methods, so callers need an
     * ImageLoaderUtils object; they pause or resume every request of the RequestManager bound to
     * context.
     */
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * Glide requires clearDiskCache to run off the main thread and throws if it is called on the
     * main thread.
     */
    public static void GlideClearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * clearMemory, in contrast, must be called on the main thread.
     */
    public static void GlideClearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * A margin of 0 rounds the corners with no inset.
     */
    public static void loadRoundImage(Context context, Bitmap bitmap, int radius, ImageView mImageView) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // Glide does not write Bitmap models to the disk cache, so only the rounding work is done
        // here.
        Glide.with(context).load(bitmap)
                .apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0))).into(mImageView);
    }

    /**
     * 带默认图加载的圆切
     */
    public static void loadRoundImage(Context context, String url, int defaultPic, int radius, ImageView mImageView) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // bitmap and radius is in its pixels.
        Glide.with(context).load(url).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)).placeholder(defaultPic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mImageView);
    }

    /**
     * 圆切 带有占位图 不带内存缓存
     */
    public static void loadRoundImageNoMemoryCache(Context context, String url, int defaultPic, int radius, ImageView mImageView) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // Skipping the memory cache makes each call decode again from disk, even when the same url
        // was just shown.
        Glide.with(context).load(url).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)).placeholder(defaultPic).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mImageView);
    }

    /**
     * 加载webp图片
     */
    public static void loadWebpImage(Context context, String url, int defaultPic, ImageView mImageView) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // No WebP-specific option is set; decoding goes through Glide's normal decoder chain.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(defaultPic)).into(mImageView);
    }

    /**
     * 圆切 带默认图
     */
    public static void loadRoundImage(Context context, int resId, int defaultPic, int radius, ImageView mImageView) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context).load(resId).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)).placeholder(defaultPic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mImageView);
    }

    /**
     * 圆切
     * 默认图为头像占位图
     */
    public static void loadRoundImage(Context context, String url, int radius, ImageView mImageView) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // The avatar placeholder is set on the builder; the options applied after it set no
        // placeholder, so the merge keeps it.
        Glide.with(context).load(url).placeholder(R.drawable.icon_placeholder_avatar).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mImageView);
    }

    /**
     * 异步获取限定尺寸的bitmap，不存内存缓存
     */
    public static void getAsyncBitmap(Context context, String url, SimpleTarget<Bitmap> simpleTarget, int size) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // Any size below 1 falls back to 1000: for example 0 or -5 becomes override(1000, 1000),
        // and Glide downsamples the bitmap toward that box.
        if (size < 1) {
            size = 1000;
        }
        Glide
                .with(context)
                .asBitmap()
                .load(url)
                .override(size, size)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(simpleTarget);
    }

    /**
     * Neither cache is read or written, so each call downloads again; disallowHardwareConfig keeps
     * the bitmap in ordinary memory, where the target can read and change its pixels.
     */
    public static void getAsyncBitmapWithOutSave(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide
                .with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig()
                )
                .into(simpleTarget);
    }

    public static void preload(Context context, String imgUrl) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        // The application context ties the preload to the app instead of an Activity; a later load
        // can reuse the memory entry only if its size and options match.
        Glide.with(context.getApplicationContext())
                .load(imgUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                .preload();
    }

    /**
     * Counts only null, or an Activity whose isDestroyed is true, as unusable. isDestroyed exists
     * only from API 17, so on older devices an Activity always passes. A finishing but not yet
     * destroyed Activity, and any non-Activity context, also pass.
     */
    public static boolean isNull(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static void intoFitCenter(Context context, String path, ImageView iv, int defRes) {
        if (isNull(context)) {
            Logger.d("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }
        Glide.with(context)
                .load(path)
                .apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defRes).dontAnimate().fitCenter().priority(Priority.NORMAL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(iv);
    }

    static class Contants {
        public static final int CORNER_RADIUS = 20;
        public static final int BLUR_VALUE = 20;
        public static final float THUMB_SIZE = 0.5f;
    }


    /**
     * Both methods are called on the worker thread started by downloadImage, so an implementer
     * must post any UI work to the main thread; onLoadFailed always receives -1.
     */
    public interface onBmpCallback {
        void onBmpReady(Bitmap bitmap);
        void onLoadFailed(int errorCode);
    }

    public static void downloadImage(final Context context, final String url, final onBmpCallback bmpCallback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks this worker thread until the file is in Glide's disk
                    // cache, which is why the work runs on a new Thread.
                    File file = Glide.with(context)
                            .downloadOnly()
                            .load(url)
                            .submit()
                            .get();


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the header: decodeFile returns null and fills
                    // outWidth and outHeight.
                    options.inJustDecodeBounds = true;
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    Logger.i(TAG, "width and height:" + options.outWidth + "," + options.outHeight);
                    // Images over 3,000,000 pixels decode at half width and height. For example,
                    // 4000x3000 is 12,000,000 pixels, so inSampleSize 2 yields 2000x1500; exactly
                    // 2000x1500 is not above the limit and stays full size.
                    if (options.outWidth * options.outHeight > 2000 * 1500) { //设定一个条件来限定是否进行缩放
                        options.inSampleSize = 2;
                    }
                    options.inJustDecodeBounds = false;
                    // RGB_565 takes 2 bytes per pixel, so a 2000x1500 result needs 6,000,000 bytes
                    // instead of 12,000,000.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);


                    if (bmpCallback != null) {
                        bmpCallback.onBmpReady(bmp);
                    }
                } catch (Throwable th) {
                    // Catching Throwable also covers OutOfMemoryError and a failed or interrupted
                    // download, and each of them reports code -1.
                    th.printStackTrace();
                    if (bmpCallback != null) {
                        bmpCallback.onLoadFailed(-1);
                    }
                }
            }
        }).start();
    }
}
