/*
 * Compresses images off the main thread. Each path is decoded through ImageUtil into a sampled
 * Bitmap, which can then be written to the image cache directory, and the result is reported to a
 * listener on the main thread. One shared instance from get() owns a cached thread pool and a
 * main-looper Handler. Each public entry calls startCompress on the caller's thread, runs the work
 * on the pool, and posts the success or error callback only if the activity is not finishing.
 * mIsCompressing is set before the work is submitted and cleared when the worker ends.
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.donkingliang.imageselector.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressImageTask {

    /**
     * Created lazily in get() and reused by every caller afterwards.
     */
    private static CompressImageTask mTask;
    /**
     * A cached pool runs each task on an idle or new thread, so concurrent requests do not wait
     * behind one another.
     */
    private ExecutorService mThreadService = Executors.newCachedThreadPool();
    /**
     * Posts result callbacks onto the main thread so listeners can update views.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all three entry points; it reflects the latest start or finish among them, not a
     * count of running tasks.
     */
    private boolean mIsCompressing;

    public boolean isCompressImage() {
        return mIsCompressing;
    }

    public interface OnBitmapResult {
        void startCompress();

        void resultBitmapSucceed(Bitmap bitmap);

        void resultBitmapError();
    }

    public interface OnImageResult {
        void startCompress();

        void resultFileSucceed(String imgPath);

        void resultFileError();
    }

    public interface OnImagesResult {
        void startCompress();

        void resultFilesSucceed(List<String> imgPathList);

        void resultFilesError();
    }

    private CompressImageTask() {

    }

    /**
     * The instance is created while holding the class lock, so only one is ever made.
     */
    public static CompressImageTask get() {
        synchronized (CompressImageTask.class) {
            if (mTask == null) {
                synchronized (CompressImageTask.class) {
                    mTask = new CompressImageTask();
                }
            }
        }
        return mTask;
    }


    /**
     * Returns with no callback at all when activity is null. Success needs a non-null bitmap with
     * positive width and height.
     */
    public void compressBitmap(final Activity activity, final String imgPath, final OnBitmapResult listener) {
        if (activity == null) {
            return;
        }

        mIsCompressing = true;
        listener.startCompress();
        mThreadService.execute(() -> {
            Bitmap bitmap = compressBitmap(activity, imgPath);
            mIsCompressing = false;
            if (!activity.isFinishing()) {
                mMainHandler.post(() -> {
                    if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                        listener.resultBitmapSucceed(bitmap);
                    } else {
                        listener.resultBitmapError();
                    }
                });
            }
        });
    }

    /**
     * Same flow as compressBitmap, but the decoded bitmap is also saved to the cache directory; an
     * empty destPath, which includes a null bitmap, means failure.
     */
    public void compressImage(final Activity activity, final String imgPath, final OnImageResult listener) {
        Log.w("subscribe---", Thread.currentThread().getName() + "--" + mThreadService.isShutdown());
        if (activity == null) {
            return;
        }

        mIsCompressing = true;
        listener.startCompress();
        mThreadService.execute(() -> {
            Bitmap bitmap = compressBitmap(activity, imgPath);
            final String destPath = saveFiles(bitmap, activity);
            mIsCompressing = false;
            if (!activity.isFinishing()) {

                mMainHandler.post(() -> {
                    if (!destPath.equals("")) {
                        listener.resultFileSucceed(destPath);
                    } else {
                        listener.resultFileError();
                    }
                });
            }
        });
    }
    /**
     * All-or-nothing: for example, 3 paths with one unreadable image give 2 saved files, so
     * resultFilesError fires and those 2 paths are not delivered. An empty list or a null or
     * finishing activity returns without callbacks.
     */
    public void compressImages(final Activity activity, final List<String> paths, final OnImagesResult listener) {
        if(paths.size()==0){
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Log.w("subscribe--", Thread.currentThread().getName() + "--" + mThreadService.isTerminated()+"--" + mThreadService.isShutdown());

        mIsCompressing = true;
        listener.startCompress();
        // Written only by the worker thread, then read on the main thread after the result is
        // posted.
        List<String> pathList = new ArrayList<>();
        mThreadService.execute(() -> {
            for (String imgPath : paths) {
                Bitmap bitmap = compressBitmap(activity, imgPath);
                String destPath = saveFiles(bitmap, activity);
                if (destPath.equals("")) {
                    Log.w("subscribe--","文件:" +imgPath + "保存出错");
                } else {
                    pathList.add(destPath);
                }
            }
            mIsCompressing = false;
            if (!activity.isFinishing()) {

                mMainHandler.post(() -> {
                    if (pathList.size() == paths.size()) {
                        listener.resultFilesSucceed(pathList);
                    } else {
                        listener.resultFilesError();
                    }
                });
            }
        });
    }

    /**
     * Passes fixed bounds to ImageUtil; a null result is treated as failure by every caller.
     */
    public Bitmap compressBitmap(Context context, String imgPath) {
        return ImageUtil.decodeSampledBitmapFromFile(context, imgPath, 1000, 2000);
    }

    /**
     * Returns "" for a null bitmap. The file is named from the current time down to milliseconds.
     * The bitmap is recycled after saving, so callers must not reuse it.
     */
    public String saveFiles(Bitmap bitmap, Context context) {
        String destPath = "";
        if (bitmap != null) {
            SimpleDateFormat format = new SimpleDateFormat("MMdd_hhmmss_SSS");
            String name = format.format(new Date());
            destPath = ImageUtil.saveImage(bitmap, ImageUtil.getImageCacheDir(context), name);
            bitmap.recycle();
        }
        return destPath;
    }
}
