/*
 * Shows the add-contact screen; the base class inflates the layout through getLayoutView, then
 * calls init, which makes the invite-by-phone row open the user search screen.
 */
package com.dordario.zenly.pages;

import android.content.Intent;
import android.view.View;

import com.dordario.zenly.databinding.ActivityAddContactBinding;

public class AddContactActivity extends BaseActivity {
    private ActivityAddContactBinding binding;

    @Override
    View getLayoutView() {
        binding = ActivityAddContactBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        initClick();
    }

    private void initClick() {
        binding.llInviteByPhone.setOnClickListener(view -> { // 通过手机号搜索添加

            startActivity(new Intent(this, SearchUserActivity.class));
        });
    }
}
