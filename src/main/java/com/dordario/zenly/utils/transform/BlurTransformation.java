/*
 * Glide transformation that shrinks the bitmap by sampling, blurs the small copy with RSBlur and
 * returns it at the reduced size, ignoring outWidth and outHeight. radius and sampling are its
 * whole identity: they feed the disk cache key, equals and hashCode, so two instances with the
 * same values share cached results.
 */
package com.dordario.zenly.utils.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordario.zenly.MyApplication;

import java.security.MessageDigest;

/**
 * 先按 sampling 缩小，再用 RSBlur 做高斯模糊；radius 取值范围 (0, 25]
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.dordario.zenly.utils.transform.BlurTransformation.1";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // Values below 1 become 1, so the divisions below never divide by zero and 0 means no
        // downscaling.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division floored at 1: a 1000×600 source with sampling 4 gives 250×150, and a
        // 3-pixel-wide one gives 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the whole source into the smaller bitmap; the filter flag
        // smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            return RSBlur.blur(MyApplication.getContext(), bitmap, radius);
        } catch (RSRuntimeException e) {
            // RenderScript 不可用时只返回缩小后的图
            return bitmap;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Both values go into the key, so changing either one stores a separate cached image.
        messageDigest.update((ID + radius + "_" + sampling).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return other.radius == radius && other.sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal objects give equal hashes as Glide's caches require; radius 25 and sampling 4 add
        // 25040 to the ID hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
