/*
 * Profile editor that lets the signed-in user change their avatar, nickname, birthday and gender,
 * each through its own dialog or picker. init takes the UserData and its AVUser from the shared
 * State singleton. Each handler writes the new value into that same UserData before saving to the
 * server in the background, so SettingActivity shows the change when it resumes. The avatar flow
 * runs across callbacks: a storage permission request (code 2) leads to selectAvatar, which opens
 * a cropping picker (code 1), and onActivityResult uploads the chosen file and then links it to
 * the user. Labels are updated before saves complete, and failures surface only as toasts or log
 * lines.
 */
package com.dordario.zenly.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.datetime.DatePickerExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.ClipImageActivity;
import com.donkingliang.imageselector.entry.RequestConfig;
import com.dordario.zenly.data.State;
import com.dordario.zenly.data.UserData;
import com.dordario.zenly.databinding.ActivityUserInfoModifyBinding;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.ImageLoaderUtils;
import com.orhanobut.logger.Logger;
import com.sdiread.kt.util.util.ConvertUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoModifyActivity extends BaseActivity {
    ActivityUserInfoModifyBinding binding;
    /**
     * The AVUser behind userData, captured once in init. The nickname handler saves it directly,
     * and the avatar upload checks it for null.
     */
    AVUser avUser;
    UserData userData;
    /**
     * Paths returned by the image picker; because the picker is set to single selection, only the
     * first is read.
     */
    ArrayList<String> mSelected;

    private static final String TAG = "UserInfoModifyActivity";
    @Override
    View getLayoutView() {
        binding = ActivityUserInfoModifyBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        // Requires State.currUserData to be set, since getUser is called on it directly.
        userData = State.getInstance().currUserData;
        avUser = userData.getUser();
        initView();
    }

    private void initView(){
        // Labels are filled only when State reports a login. Otherwise only the nickname label is
        // set, and the birthday and gender labels are left as they are.
        if(State.getInstance().isLogin){
            binding.tvNickname.setText(userData.getNickName());
            ImageLoaderUtils.loadRoundImage(this,userData.getUserImgThumb(),ConvertUtils.dp2px(50),binding.ivAvatar);

            if(userData.getBirthday() != null){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(userData.getBirthday());
                // Calendar months are zero-based, hence the +1, and nothing is zero-padded: 5
                // March 2020 has MONTH 2 and becomes "2020-3-5".
                String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                binding.tvBirthday.setText(time);
            }
            binding.tvGender.setText(userData.getGender());
        }else{
            binding.tvNickname.setText("未登录");
        }

        binding.llAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker needs READ_EXTERNAL_STORAGE. If permission is missing, it is asked for,
                // after a word on why when the user has denied it before.
                if (ContextCompat.checkSelfPermission(UserInfoModifyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(UserInfoModifyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(UserInfoModifyActivity.this, "修改头像需要读取相册的权限", Toast.LENGTH_SHORT).show();
                    }
                    // Request code 2 is matched in onRequestPermissionsResult, which opens the
                    // picker once permission is granted.
                    ActivityCompat.requestPermissions(UserInfoModifyActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
                } else {
                    selectAvatar();
                }

            }
        });

        // 修改昵称
        binding.llNickname.setOnClickListener(v->{
            MaterialDialog dialog = new MaterialDialog(this,MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(null,"修改昵称");
            dialog.message(null,"输入昵称",null);
            // Text with each word capitalized, 10 is the maximum length, and the input is not
            // allowed to be empty.
            DialogInputExtKt.input(dialog,userData.getNickName(),null,null,null,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, 10, false,false,(dialog1, charSequence) -> null);
            dialog.positiveButton(null,"确定",(dialog1)->{

                // The nickname label changes before the save finishes and is not reverted if the
                // save fails; the user is told instead.
                userData.setNickName(DialogInputExtKt.getInputField(dialog).getText().toString());
                binding.tvNickname.setText(DialogInputExtKt.getInputField(dialog).getText().toString());
                // The nickname is saved through avUser directly, while birthday, gender and avatar
                // go through userData.save.
                avUser.saveInBackground().subscribe(new LCObserver<AVObject>() {
                    @Override
                    public void onNext(AVObject item) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(UserInfoModifyActivity.this, "昵称保存失败", Toast.LENGTH_SHORT).show();
                    }

                });

                // The Kotlin callback expects Unit, so the Java lambda returns null.
                return null;
            });
            dialog.negativeButton(null,"取消",(dialog1)->{
                return null;
            });
            dialog.show();
        });

        // 生日
        binding.llBirthday.setOnClickListener(v->{
            MaterialDialog dialog = new MaterialDialog(this,MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(null,"设置生日");
            DatePickerExtKt.datePicker(dialog,null,null,null,false,(a,b)->null);
            dialog.positiveButton(null,"确定",(dialog1)->{
                // selectedDate is read when the button is pressed, so the picker's current value
                // is used even if the user never changed it.
                Calendar calendar = DatePickerExtKt.selectedDate(dialog);
                // Uses the same unpadded year-month-day format as initView, so the label looks the
                // same after a reload.
                String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

                binding.tvBirthday.setText(time);
                // The birthday label is updated before saving. A failed save is logged and told.
                userData.setBirthday(calendar.getTime()).save(new LCObserver<AVObject>() {
                    @Override
                    public void onNext(AVObject item) {
                        Logger.d("生日设置成功");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("生日设置失败");
                        Toast.makeText(UserInfoModifyActivity.this, "生日保存失败", Toast.LENGTH_SHORT).show();
                    }

                });

                return null;
            });
            dialog.negativeButton(null,"取消",(dialog2)->{
                return null;
            });
            dialog.show();
        });

        // 性别
        binding.llGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List order matters: position 0 is "男" and position 1 is "女", matching the
                // isItemChecked indexes in the positive handler.
                List<CharSequence> genders = new ArrayList<>();
                genders.add("男");
                genders.add("女");
                MaterialDialog dialog = new MaterialDialog(UserInfoModifyActivity.this,MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(null,"选择性别");
                // Index 0 is preselected only for "男". Any other value, including an empty string
                // or none, preselects "女". The two -1 are material-dialogs 3.3's default checked
                // and unchecked colours.
                DialogSingleChoiceExtKt.listItemsSingleChoice(dialog,null,genders,null,"男".equals(userData.getGender()) ? 0 : 1,true,-1,-1,(materialDialog, i, charSequence) -> null);
                dialog.positiveButton(null,"确定",(dialog3)->{
                    // If neither item is checked, the gender and label stay unchanged.
                    if(DialogSingleChoiceExtKt.isItemChecked(dialog,0)){
                        userData.setGender("男");
                        binding.tvGender.setText("男");
                    }else if(DialogSingleChoiceExtKt.isItemChecked(dialog,1)){
                        userData.setGender("女");
                        binding.tvGender.setText("女");
                    }


                    // The save runs whichever branch was taken, including when neither item was
                    // checked.
                    userData.save(new LCObserver<AVObject>() {
                        @Override
                        public void onNext(AVObject item) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(UserInfoModifyActivity.this, "性别保存失败", Toast.LENGTH_SHORT).show();
                        }

                    });

                    return null;
                });

                dialog.show();
            }
        });

        clickToFinish(binding.btnBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled. An empty grantResults array, which Android delivers when
        // the request is interrupted, is treated as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    selectAvatar();
                }else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    private void selectAvatar(){
        // Single image, cropping on, camera allowed. Request code 1 ties the picker's result to
        // onActivityResult.
        RequestConfig config = new RequestConfig();
        config.isCrop = true;
        config.useCamera = true;
        config.isSingle = true;
        ClipImageActivity.openActivity(this, 1, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or a cancelled pick, are ignored.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){

                // 获取回调数据
                mSelected = data.getStringArrayListExtra("select_result");

                // 接下来处理这个数据即可
                String imagePath = mSelected.get(0);
                AVFile file = null;
                try {
                    // The remote file name is the current user's objectId followed by
                    // "-avatar.jpg"; for an objectId of abc123 it is abc123-avatar.jpg.
                    file = AVFile.withAbsoluteLocalPath(AVUser.getCurrentUser().getObjectId()+"-avatar.jpg", imagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "头像图片读取失败", Toast.LENGTH_SHORT).show();
                    // A missing local file ends the flow here, before any upload starts.
                    return;
                }
                // The upload runs in two steps: the file is stored first, and only on success is
                // it shown and attached to the user record. A failed upload is only logged.
                file.saveInBackground().subscribe(new LCObserver<AVFile>() {
                    @Override
                    public void onNext(AVFile item) {
                        System.out.println("文件保存完成。objectId：" + item.getObjectId());
                        Logger.d("头像上传成功" + item.getUrl());

                        // Load image
                        Glide.with(UserInfoModifyActivity.this).load(item.getUrl()).into(binding.ivAvatar);

                        // The avatar is shown from the uploaded URL before the user record is
                        // updated. The record save is skipped when avUser is null, and its failure
                        // is only logged.
                        if(avUser != null ) {
                            userData.setUserImg(item).save(new LCObserver<AVObject>() {
                                @Override
                                public void onNext(AVObject item) {
                                    Logger.d("头像上传成功");
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Logger.d("头像上传失败");
                                }

                            });
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("头像上传失败" + throwable.getMessage());
                    }
                });

            }
        }
    }
}
