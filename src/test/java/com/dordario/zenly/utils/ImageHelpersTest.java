/*
 * Tests image helpers in three groups. The ImageLoaderUtils loaders put a file or an uploaded
 * image's url into ImageViews through Glide. The round-corner and blur Glide transformations are
 * checked for output size and cache identity. CompressImageTask is run on one image, on several,
 * and on a list with a bad path. Helpers make PNG bytes and files of a given size and add 100 by
 * 100 ImageViews to a bare activity, so Glide has a known target. The loader test uploads an image
 * to the cloud backend first so its url resolves.
 */
package com.dordario.zenly.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.leancloud.AVFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.donkingliang.imageselector.CompressImageTask;
import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;
import com.dordario.zenly.utils.transform.BlurTransformation;
import com.dordario.zenly.utils.transform.GlideRoundTransformCenterCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Glide loaders, the round and blur transformations, and image compression. */
public class ImageHelpersTest extends CloudTestBase {

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG bytes.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File pngFile(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Every file is 300 by 200 pixels, which the loaders then crop to the 100 by 100
            // views.
            o.write(png(300, 200));
        }
        return f;
    }

    private static ImageView view(Activity a) {
        ImageView iv = new ImageView(a);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(iv, new ViewGroup.LayoutParams(100, 100));
        return iv;
    }

    private static Bitmap bitmap(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    @Test
    public void loadersPutTheFileOrUploadedImageIntoTheView() throws Exception {
        Glide.tearDown(); // Glide is a singleton: bind it to this test's application.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        Activity a = c.get();
        AVFile uploaded = new AVFile("avatar.png", png(300, 200));
        await(uploaded.saveInBackground());
        String url = uploaded.getUrl();
        // Each of the four views gets a different loader, so their results can be told apart.
        ImageView file = view(a), round = view(a), circle = view(a), plain = view(a);

        ImageLoaderUtils.into(a, pngFile(a, "p.png"), file, R.drawable.icon_placeholder_avatar);
        ImageLoaderUtils.loadRoundImage(a, url, 20, round);
        ImageLoaderUtils.intoCircle(a, url, circle, R.drawable.icon_placeholder_avatar);
        ImageLoaderUtils.into(a, url, plain, R.drawable.icon_placeholder_avatar);
        // The avatar placeholder shows while the url loads; the plain url loader shows none.
        assertEquals(R.drawable.icon_placeholder_avatar, shadowOf(round.getDrawable()).getCreatedFromResId());
        assertNull(plain.getDrawable());

        // file, round and circle are cropped to the 100-pixel view, while plain keeps the full
        // 300-pixel width and leaves the cropping to the view's CENTER_CROP scale type.
        waitFor(() -> plain.getDrawable() != null
                && bitmap(file).getWidth() == 100 && bitmap(round).getWidth() == 100 && bitmap(circle).getWidth() == 100);
        for (ImageView cropped : new ImageView[]{file, round, circle}) {
            assertEquals(100, bitmap(cropped).getHeight());
        }
        assertEquals(300, bitmap(plain).getWidth());
        assertEquals(ImageView.ScaleType.CENTER_CROP, plain.getScaleType());

        // A failed load keeps the default image.
        ImageView failed = view(a);
        // A url with an extra suffix fails to load, and the default image passed in stays in the
        // view.
        ImageLoaderUtils.intoWithSize(a, url + ".missing", failed, R.drawable.icon_placeholder_avatar);
        waitFor(() -> failed.getDrawable() != null);
        assertEquals(R.drawable.icon_placeholder_avatar, shadowOf(failed.getDrawable()).getCreatedFromResId());

        // A destroyed screen is left alone: not even the placeholder is set.
        c.destroy();
        // This view is attached nowhere, and the loaders leave a destroyed activity alone, so it
        // never gets a drawable.
        ImageView late = new ImageView(a);
        ImageLoaderUtils.loadRoundImage(a, url, 20, late);
        ImageLoaderUtils.intoCircle(a, url, late, R.drawable.icon_placeholder_avatar);
        assertNull(late.getDrawable());
    }

    private static Bitmap transform(BitmapTransformation t, Bitmap source, int size) {
        Context context = RuntimeEnvironment.getApplication();
        // Wraps the source in a BitmapResource from Glide's pool, runs the transformation to a
        // square size-by-size target and returns the resulting bitmap.
        return t.transform(context, BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), size, size).get();
    }

    private static String key(BitmapTransformation t) throws Exception {
        // Feeds the transformation's cache key into a SHA-256 digest and returns the hash as text,
        // so equal keys give equal strings.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        t.updateDiskCacheKey(digest);
        return Arrays.toString(digest.digest());
    }

    @Test
    public void roundCropsToTheTargetAndBlurScalesDownByItsSampling() throws Exception {
        // A 200 by 100 source center-cropped to a 50 target comes out 50 by 50.
        Bitmap round = transform(new GlideRoundTransformCenterCrop(10), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50);
        assertEquals(50, round.getWidth());
        assertEquals(50, round.getHeight());
        // Glide caches by these: the same radius shares a key; another radius or a plain CenterCrop does not.
        assertEquals(new GlideRoundTransformCenterCrop(10), new GlideRoundTransformCenterCrop(10));
        assertEquals(new GlideRoundTransformCenterCrop(10).hashCode(), new GlideRoundTransformCenterCrop(10).hashCode());
        assertEquals(key(new GlideRoundTransformCenterCrop(10)), key(new GlideRoundTransformCenterCrop(10)));
        assertNotEquals(new GlideRoundTransformCenterCrop(10), new GlideRoundTransformCenterCrop(20));
        assertNotEquals(new GlideRoundTransformCenterCrop(10), new CenterCrop());
        assertNotEquals(new CenterCrop().hashCode(), new GlideRoundTransformCenterCrop(10).hashCode());
        assertNotEquals(key(new GlideRoundTransformCenterCrop(10)), key(new GlideRoundTransformCenterCrop(20)));
        assertNotEquals(key(new GlideRoundTransformCenterCrop(10)), key(new CenterCrop()));

        // The blur ignores the 50 target and divides the source by its sampling: 200 by 100 over 4
        // gives 50 by 25. Sampling 500 still gives a height of 1, and sampling 0 keeps the full
        // 100.
        Bitmap blurred = transform(new BlurTransformation(25, 4), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50);
        assertEquals(50, blurred.getWidth());
        assertEquals(25, blurred.getHeight());
        assertEquals(1, transform(new BlurTransformation(25, 500), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50).getHeight());
        assertEquals(100, transform(new BlurTransformation(25, 0), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50).getHeight());

        // Glide caches by these: the same settings share a key, other settings do not.
        assertEquals(new BlurTransformation(25, 4), new BlurTransformation(25, 4));
        assertEquals(new BlurTransformation(25, 4).hashCode(), new BlurTransformation(25, 4).hashCode());
        assertEquals(key(new BlurTransformation(25, 4)), key(new BlurTransformation(25, 4)));
        // Both the radius and the sampling take part in equality and in the cache key.
        assertNotEquals(new BlurTransformation(25, 4), new BlurTransformation(25, 2));
        assertNotEquals(new BlurTransformation(25, 4), new BlurTransformation(10, 4));
        assertNotEquals(key(new BlurTransformation(25, 4)), key(new BlurTransformation(25, 2)));
        assertNotEquals(key(new BlurTransformation(25, 4)), key(new BlurTransformation(10, 4)));
    }

    @Test
    public void compressionSavesOneImageOrSeveralAndReportsAFailedOne() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String one = pngFile(a, "one.png").getPath();
        String two = pngFile(a, "two.png").getPath();
        // One-element arrays let the anonymous callbacks store results that the test thread then
        // reads.
        String[] saved = new String[1];
        boolean[] failed = new boolean[1];
        CompressImageTask.get().compressImage(a, one, new CompressImageTask.OnImageResult() {
            public void startCompress() {
            }

            public void resultFileSucceed(String path) {
                saved[0] = path;
            }

            public void resultFileError() {
                failed[0] = true;
            }
        });
        // Waits for either callback. If the error one fired, saved[0] stays null and the File
        // built below throws, so the test fails there.
        waitFor(() -> saved[0] != null || failed[0]);
        assertTrue(new File(saved[0]).length() > 0);

        List<List<String>> results = new ArrayList<>();
        // This callback is shared by both batch runs. Each run adds one entry, the list of paths
        // on success or null on error, so the list's size counts finished runs.
        CompressImageTask.OnImagesResult several = new CompressImageTask.OnImagesResult() {
            public void startCompress() {
            }

            public void resultFilesSucceed(List<String> paths) {
                results.add(paths);
            }

            public void resultFilesError() {
                results.add(null);
            }
        };
        CompressImageTask.get().compressImages(a, Arrays.asList(one, two), several);
        waitFor(() -> results.size() == 1);
        assertEquals(2, results.get(0).size());
        for (String path : results.get(0)) {
            assertTrue(new File(path).length() > 0);
        }
        // As on a device, a file that is not an image decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // One unreadable path fails the whole batch, which reports null instead of a shorter list.
        CompressImageTask.get().compressImages(a, Arrays.asList(one, a.getCacheDir() + "/missing.png"), several);
        waitFor(() -> results.size() == 2);
        assertNull(results.get(1));
    }
}
