// Local stand-in for com.donkingliang.imageselector.ClipImageActivity of the ImageSelector library (not served):
// picks one image with the system picker, crops it to a centred square and returns its saved path.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.donkingliang.imageselector.entry.RequestConfig;
import com.donkingliang.imageselector.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ClipImageActivity extends Activity {
    public static final String KEY_CONFIG = "key_config";
    public static final String SELECT_RESULT = "select_result";
    private static final int REQUEST_PICK = 0x11;

    private RequestConfig config;

    public static void openActivity(Activity context, int requestCode, RequestConfig config) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (RequestConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        if (config == null) {
            config = new RequestConfig();
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可用的图片选择器", Toast.LENGTH_SHORT).show();
                cancel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            cancel();
            return;
        }
        String path = clipAndSave(uri);
        if (path.isEmpty()) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            cancel();
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        Intent intent = new Intent();
        intent.putStringArrayListExtra(SELECT_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Copies the picked content to a temp file, decodes it, crops it if asked and saves it; "" on failure. */
    private String clipAndSave(Uri uri) {
        File temp = new File(getCacheDir(), "clip_source.tmp");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return "";
            }
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(this, temp.getAbsolutePath(), 1000, 1000);
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return "";
            }
            if (config.isCrop) {
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                        (bitmap.getHeight() - size) / 2, size, size);
                if (square != bitmap) {
                    bitmap.recycle();
                }
                bitmap = square;
            }
            String path = ImageUtil.saveImage(bitmap, ImageUtil.getImageCacheDir(this), "clip_" + System.currentTimeMillis());
            bitmap.recycle();
            return path;
        } catch (IOException | SecurityException e) {
            return "";
        } finally {
            temp.delete();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
