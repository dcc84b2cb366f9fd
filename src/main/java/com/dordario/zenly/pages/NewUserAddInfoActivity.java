/*
 * Collects a new user's avatar, nickname and birthday, then saves them onto the shared
 * current-user data held by State. Tapping the avatar row opens a single-image crop picker once
 * read-storage permission is already granted, and asks for that permission otherwise.
 * onActivityResult uploads the picked image and keeps the uploaded file in avatarFile. The
 * birthday dialog fills calendar only when its confirm button is pressed. The complete button
 * requires the avatar, the nickname and the birthday, then chains setters and saves, closing the
 * screen on success.
 */
package com.dordario.zenly.pages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.datetime.DatePickerExtKt;
import com.donkingliang.imageselector.ClipImageActivity;
import com.donkingliang.imageselector.entry.RequestConfig;
import com.dordario.zenly.data.State;
import com.dordario.zenly.databinding.ActivityNewUserAddInfoBinding;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.ImageLoaderUtils;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;
import com.sdiread.kt.util.util.ConvertUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

public class  NewUserAddInfoActivity extends BaseActivity {
    private ActivityNewUserAddInfoBinding binding;
    private Context context;

    /**
     * Stays null until the upload in onActivityResult succeeds, so an image that has been picked
     * but is still uploading or failed to upload counts as unset when the complete button is
     * pressed.
     */
    private AVFile avatarFile;
    /**
     * Null until the birthday dialog is confirmed; it doubles as the "birthday set" flag checked
     * on submit.
     */
    private Calendar calendar;

    @Override
    View getLayoutView() {
        // context is assigned here and read by every listener set up in init, so it must be set
        // before any of them can be clicked.
        binding = ActivityNewUserAddInfoBinding.inflate(getLayoutInflater());
        context = this;
        return binding.getRoot();
    }

    @Override
    void init() {
        // 选择头像
        binding.rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, this click only asks for it and returns; the picker
                // opens only on a click made once the permission is already granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) { //未获取授权
                    //需要向用户说明理由时先说明，再申请权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NewUserAddInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Util.showRedToast("选择头像需要读取相册的权限");
                    }
                    // Uses request code 2, while the picker uses 1; onActivityResult handles only
                    // code 1.
                    ActivityCompat.requestPermissions(NewUserAddInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    selectAvatar();
                }
            }
        });

        // 选择生日
        binding.llBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(null, "设置生日");
                // The three nulls leave the picker with no bounds and no preset date, and the
                // change callback does nothing; the date is read only when confirm is pressed.
                DatePickerExtKt.datePicker(
                        dialog,
                        null,
                        null,
                        null,
                        false
                        ,
                        ((dialog1, calendar) -> null)
                );
                dialog.positiveButton(null, "确定", dialogPositive -> {
                    calendar = DatePickerExtKt.selectedDate(dialog);
                    // Calendar.MONTH is zero-based, hence the +1; 5 March 1990 is shown as
                    // "1990-3-5", with no zero padding.
                    binding.tvBirthday.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1)+ "-" + calendar.get(Calendar.DAY_OF_MONTH));
                    return null;
                });
                dialog.negativeButton(null, "取消", dialogNegative -> null);
                dialog.show();
            }
        });

        // 完成提交信息
        binding.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order avatar, nickname, birthday, and the first missing one
                // shows its toast and stops the submit.
                if (avatarFile == null) {
                    Util.showRedToast("头像未设置");
                    return;
                }
                if (binding.tvNickname.getText() == null || binding.tvNickname.getText().toString().isEmpty()) {
                    Util.showRedToast("用户名未设置");
                    return;
                }
                if (calendar == null) {
                    Util.showRedToast("生日未设置");
                    return;
                }

                // Each setter returns the same object, so the calls chain into save; only a
                // successful save closes the screen, and on error it stays open so the user can
                // retry.
                State.getInstance().currUserData
                        .setApkName()
                        .setUserImg(avatarFile)
                        .setBirthday(calendar.getTime())
                        .setNickName(binding.tvNickname.getText().toString())
                        .save(new LCObserver<AVObject>() {
                            @Override
                            public void onNext(AVObject item) {
                                finish();
                                Util.showGreenToast("用户信息设置成功");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Util.showRedToast("用户信息设置失败");
                            }
                        });
            }
        });
    }

    private void selectAvatar() {
        RequestConfig config = new RequestConfig();
        // Crop on, camera allowed, single image only; the result comes back to onActivityResult
        // with request code 1.
        config.isCrop = true;
        config.useCamera = true;
        config.isSingle = true;
        ClipImageActivity.openActivity(this, 1, config); // 选择单张图片并裁剪
    }

    /**
     * Holds the picker's last result list; only its first entry is used.
     */
    ArrayList<String> mSelected;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 选择图片返回
                if (resultCode == RESULT_OK) {
                    //获取到用户所选的图片
                    mSelected = data.getStringArrayListExtra("select_result");
                    // The single-select config means the list holds the one cropped image path.
                    String newFilePath = mSelected.get(0);

                    AVFile file = null;
                    try {
                        // The upload is named after the current user's objectId plus
                        // "-avatar.jpg"; an unreadable path raises FileNotFoundException, which
                        // shows a toast and leaves avatarFile unchanged.
                        file = AVFile.withAbsoluteLocalPath(AVUser.getCurrentUser().getObjectId() + "-avatar.jpg", newFilePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Util.showRedToast("头像图片读取失败");
                        return;
                    }
                    // The upload is asynchronous, and avatarFile is replaced only in onNext; on
                    // failure the error is only logged, with no toast, and any earlier avatar
                    // stays.
                    file.saveInBackground().subscribe(new LCObserver<AVFile>() {
                        @Override
                        public void onNext(AVFile file) {
                            // 文件保存成功
                            avatarFile = file;
                            System.out.println("文件保存完成。objectId：" + file.getObjectId());
                            Logger.d("头像上传成功" + file.getUrl()); // 获取 AVFile 的唯一网址
                            // The preview uses the uploaded file's URL, not the local path, with
                            // 50dp converted to pixels.
                            ImageLoaderUtils.loadRoundImage(context, file.getUrl(), ConvertUtils.dp2px(50), binding.ivAvatar);


                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.d("头像上传失败" + throwable.getMessage()); // 保存失败，可能是文件无法被读取，或者上传过程中出现问题
                        }
                    });
                }
                break;
        }
    }

}
