/*
 * Feedback screen: the back button closes it, and submit shows a red toast when the text box is
 * empty, or thanks the user with a green toast and closes the screen.
 */
package com.dordario.zenly.pages;

import android.view.View;

import com.dordario.zenly.databinding.ActivityAdviseBinding;
import com.perfectgames.mysdk.Util;

public class AdviseActivity extends BaseActivity {
    ActivityAdviseBinding binding;

    @Override
    protected View getLayoutView() {
        binding = ActivityAdviseBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        clickToFinish(binding.btnBack);
        binding.adviseSubmit.setOnClickListener(v -> {
            // Only a zero-length entry is refused; text made only of spaces has a nonzero length
            // and is accepted.
            if (binding.adviseContent.getText().length() == 0) {
                Util.showRedToast("内容不能为空!");
            } else {
                Util.showGreenToast("感谢您的建议！");
                finish();
            }
        });
    }
}
