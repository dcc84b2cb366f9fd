/*
 * Renders one friend marker off-screen: a layout with avatar and battery level is inflated once
 * per instance, filled in, measured, laid out and drawn into a bitmap that goes to a listener.
 * createBitmap does its work on the main thread, and the avatar arrives later through Glide.
 * Because one view is shared, a second call before the first avatar arrives changes the battery
 * shown in the first bitmap.
 */
package com.dordario.zenly.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dordario.zenly.R;
import com.dordario.zenly.databinding.ViewUserMarkerBinding;
import com.dordario.zenly.utils.ImageLoaderUtils;

/**
 * 地图上好友的标记：头像加电量，绘制成一张 Bitmap 交给地图
 */
public class UserMarkerView {
    public interface Listener {
        void onLoad(Bitmap bitmap);
    }

    /**
     * Levels below 20 show the low indicator and 20 itself counts as full; values are not clamped,
     * so 150 or -1 are shown as given.
     */
    private static final int LOW_BATTERY = 20;

    private final Context context;
    private final ViewUserMarkerBinding binding;

    public UserMarkerView(Context context) {
        this.context = context;
        // 借一个临时父布局生成 LayoutParams，根布局的固定宽高才能保留下来
        binding = ViewUserMarkerBinding.inflate(LayoutInflater.from(context), new FrameLayout(context), false);
    }

    /**
     * 头像加载完成（或失败时用占位图）后在主线程回调 listener
     */
    public void createBitmap(String url, int battery, Listener listener) {
        // Kept in one task because the views and Glide's into must be touched on the main thread.
        Runnable task = () -> {
            binding.tvBattery.setText(String.valueOf(battery));
            boolean low = battery < LOW_BATTERY;
            binding.vBatteryIndicatorFull.setVisibility(low ? View.GONE : View.VISIBLE);
            binding.vBatteryIndicatorLow.setVisibility(low ? View.VISIBLE : View.GONE);

            // With no url, or a context ImageLoaderUtils.isNull rejects, loading is skipped and
            // the placeholder is drawn at once.
            if (TextUtils.isEmpty(url) || ImageLoaderUtils.isNull(context)) {
                binding.ivAvatar.setImageResource(R.drawable.icon_placeholder_avatar);
                listener.onLoad(draw());
                return;
            }
            // circleCrop shapes the avatar before it reaches the view, and Glide.with(context)
            // ties the request to that context's lifecycle.
            Glide.with(context).asBitmap().load(url).circleCrop().into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    binding.ivAvatar.setImageBitmap(resource);
                    listener.onLoad(draw());
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    binding.ivAvatar.setImageResource(R.drawable.icon_placeholder_avatar);
                    listener.onLoad(draw());
                }

                // Left empty: the bitmap handed to the listener has its own pixels, drawn from the
                // view.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        };
        // On the main thread the task runs at once, so with an empty url the listener fires before
        // createBitmap returns; otherwise the task is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private Bitmap draw() {
        View root = binding.getRoot();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // A fixed width or height from the layout is measured exactly. match_parent, wrap_content
        // or missing params are not positive, so they fall back to UNSPECIFIED and the content
        // decides.
        int widthSpec = lp != null && lp.width > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        root.measure(widthSpec, heightSpec);
        // At least 1 pixel each way, because Bitmap.createBitmap rejects zero sizes, for example a
        // layout that measures 0 wide.
        int width = Math.max(1, root.getMeasuredWidth());
        int height = Math.max(1, root.getMeasuredHeight());
        // Layout at the origin positions the children; measure alone gives sizes, and draw needs
        // both.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
