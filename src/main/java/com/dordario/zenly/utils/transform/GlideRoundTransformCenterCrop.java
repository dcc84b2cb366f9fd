/*
 * Glide transformation that center-crops an image to the requested size, then paints it into a
 * same-sized bitmap with corners rounded to a fixed pixel radius. equals, hashCode and the disk
 * cache key all depend only on the radius, so Glide can reuse results cached for an equal
 * transform.
 */
package com.dordario.zenly.utils.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * 先做CenterCrop中心裁剪，再按指定半径绘制圆角
 */
public class GlideRoundTransformCenterCrop extends CenterCrop {
    /**
     * Fully qualified name used as the base of both the cache key and hashCode.
     */
    private static final String ID = "com.dordario.zenly.utils.transform.GlideRoundTransformCenterCrop";

    public GlideRoundTransformCenterCrop(int radius) {
        this.radius = radius;
    }

    private int radius;

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Rounding runs after the crop, so the corners are cut on the final outWidth x outHeight
        // image.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    /**
     * The cache keys include the class and radius, so transforms with different radii, or a plain
     * CenterCrop, never share cached results.
     */
    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override public boolean equals(Object o) {
        return o instanceof GlideRoundTransformCenterCrop && ((GlideRoundTransformCenterCrop) o).radius == radius;
    }

    /**
     * Equal instances share a radius and so a hash; radius 8 gives ID.hashCode() + 8.
     */
    @Override public int hashCode() {
        return ID.hashCode() + radius;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // pool.get hands back a bitmap cleared to transparent. Only the rounded rectangle is drawn
        // over it, so the corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rect below matches the bitmap size exactly, so the shader maps source pixels one to
        // one.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Radius is in bitmap pixels; 0 gives square corners.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
