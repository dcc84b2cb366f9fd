/*
 * Searches users by phone number, limited to users whose apkName matches this app, and opens the
 * result screen with the first match. The search runs only when the input passes the phone-number
 * check.
 */
package com.dordario.zenly.pages;

import android.view.View;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.dordario.zenly.databinding.ActivitySearchUserBinding;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.MyUtil;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;

import java.util.List;

public class SearchUserActivity extends BaseActivity {
    private ActivitySearchUserBinding binding;

    @Override
    View getLayoutView() {
        binding = ActivitySearchUserBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        initClick();
    }

    private void initClick() {
        clickToFinish(binding.btnBack);

        binding.btnSearch.setOnClickListener(v -> {
            // Input that fails the check does nothing and shows no toast.
            String phone = binding.etInputUsername.getText().toString();
            if (MyUtil.checkPhoneNumber(phone)) {
                AVQuery<AVObject> query = new AVQuery<>("_User");
                query.whereEqualTo("apkName", "dordario.zenly");
                // The input is prefixed with "+86" before matching, so typing "123" queries
                // "+86123".
                query.whereEqualTo("mobilePhoneNumber", "+86"+phone).include("userImg");
                query.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
                    @Override
                    public void onNext(List<AVObject> item) {
                        if (item != null && item.size() > 0) {
                            Logger.d("找到用户" + item.get(0).get("username"));
                            // Only the first match is shown, and this screen closes, so Back from
                            // the result skips it.
                            SearchUserResultActivity.launch(SearchUserActivity.this, item.get(0));
                            finish();
                        } else {
                            Util.showRedToast("用户未找到，请检查手机号是否正确");
                        }
                    }
                });
            }
        });
    }
}
