/*
 * Reuses the sign-out dialog layout as a general two-button confirm box, hiding its text field and
 * radio group. Setters return the dialog so calls can be chained before show. The confirm button
 * always dismisses after running its listener. The cancel button runs its listener instead of
 * dismissing, leaving closing to that listener, or dismisses when none is set.
 */
package com.dordario.zenly.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.dordario.zenly.databinding.SignoutDialogBinding;

/**
 * 通用确认对话框：标题、内容、取消与确定两个按钮
 */
public class MyDialog extends Dialog {
    public interface OnClickListener {
        void onClick();
    }

    private final SignoutDialogBinding binding;
    /**
     * Runs instead of the default dismiss on the cancel button; a back press or an outside tap
     * still closes the dialog without calling it.
     */
    private OnClickListener backListener;
    /**
     * Runs before the dialog closes on confirm.
     */
    private OnClickListener determineListener;

    public MyDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = SignoutDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // 圆角卡片，窗口本身透明
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 输入框和单选项在这里用不到
        binding.dialogEditText.setVisibility(View.GONE);
        binding.dialogRadioGroup.setVisibility(View.GONE);
        // Defaults that setCancelText and setDetermineText can replace later.
        binding.dialogCancel.setText("取消");
        binding.dialogDetermine.setText("确定");

        binding.dialogCancel.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onClick();
            } else {
                dismiss();
            }
        });
        binding.dialogDetermine.setOnClickListener(v -> {
            if (determineListener != null) {
                determineListener.onClick();
            }
            dismiss();
        });
    }

    public MyDialog setTitleText(String text) {
        binding.dialogTitle.setText(text);
        return this;
    }

    public MyDialog setContentText(String text) {
        binding.dialogContent.setText(text);
        return this;
    }

    public MyDialog setCancelText(String text) {
        binding.dialogCancel.setText(text);
        return this;
    }

    public MyDialog setDetermineText(String text) {
        binding.dialogDetermine.setText(text);
        return this;
    }

    public MyDialog setDetermineOnClickListener(OnClickListener listener) {
        determineListener = listener;
        return this;
    }

    public MyDialog setBackOnClickListener(OnClickListener listener) {
        backListener = listener;
        return this;
    }

    /**
     * Leaves only the confirm button; together with setBackDisable, the user has to confirm to
     * close the dialog.
     */
    public MyDialog hideCancelButton() {
        binding.dialogCancel.setVisibility(View.GONE);
        return this;
    }

    /**
     * 返回键和点击外部都不能关闭
     */
    public MyDialog setBackDisable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }
}
