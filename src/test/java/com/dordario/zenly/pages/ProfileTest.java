/*
 * Exercises the new-user info form and the profile edit screen against the cloud test backend.
 * pickAvatar answers the picker and cropper chain, then waits for the upload log line.
 * pressPositive confirms the latest Material dialog. today formats the date the way the birthday
 * label shows it. The tests use these to fill each field, check the validation toasts in order,
 * and read the saved user back from the server. Permission handling is tested both through
 * Robolectric grants and by calling the result callback directly.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.donkingliang.imageselector.ClipImageActivity;
import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 12: the new-user form and the profile edit. */
public class ProfileTest extends CloudTestBase {

    /** Picks a small PNG through ClipImageActivity and hands its result back to the screen. */
    static void pickAvatar(Activity screen) throws Exception {
        // The PNG goes in the app cache dir so the cropper can read it through a file Uri; at 40
        // by 30 pixels it stays small.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen must already have started the cropper, so this helper is called only after
        // the avatar click that opens it.
        Intent open = shadowOf(screen).getNextStartedActivity();
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, open).setup().get();
        // The cropper in turn asks the system for content. No real picker runs, so the test
        // answers that request with the PNG's Uri.
        Intent pick = shadowOf(clip).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(clip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(clip.isFinishing());
        // The cropper's own result code and intent are passed back to the screen as if the system
        // delivered them, which starts the upload.
        shadowOf(screen).receiveResult(open, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The log is cleared first, so the match below sees only an upload success logged after
        // this pick, not one from an earlier call.
        ShadowLog.clear();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("头像上传成功")));
    }

    static void pressPositive() {
        // Running the pending main-looper tasks lets the dialog finish showing before its button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
    }

    static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so one is added, and no field is zero-padded: month index 2
        // becomes 3 and a day of 5 stays 5.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void newUserFillsTheFormAndItIsSaved() throws Exception {
        AVUser user = loginNewUser(null);
        NewUserAddInfoActivity a = Robolectric.buildActivity(NewUserAddInfoActivity.class).setup().get();
        // The form checks avatar, then nickname, then birthday, so each missing field is reported
        // only once the ones before it are set.
        a.findViewById(R.id.complete).performClick();
        assertEquals("头像未设置", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rl_avatar).performClick();
        // The first click only asks for the storage permission; the grant and the second click are
        // what open the picker.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.rl_avatar).performClick();
        pickAvatar(a);
        a.findViewById(R.id.complete).performClick();
        assertEquals("用户名未设置", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.tv_nickname)).setText("小明");
        a.findViewById(R.id.complete).performClick();
        assertEquals("生日未设置", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_birthday).performClick();
        // Confirming the date dialog without changing it keeps today, so the label must equal
        // today().
        pressPositive();
        assertEquals(today(), ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
        a.findViewById(R.id.complete).performClick();
        waitFor(() -> "用户信息设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());

        // The user is fetched again from the server, so the asserts see what was stored rather
        // than the local copy.
        AVUser saved = await(AVUser.getQuery().getInBackground(user.getObjectId()));
        assertEquals("小明", saved.getString("nickname"));
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(saved.getDate("birthday"));
        // Only the day of year is compared, so the stored time of day does not matter.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), birthday.get(Calendar.DAY_OF_YEAR));
        AVObject file = await(AVObject.createWithoutData("_File", saved.getAVFile("userImg").getObjectId()).fetchInBackground());
        // The uploaded avatar's name is the user's object id followed by -avatar.jpg, whatever the
        // picked file was called.
        assertEquals(user.getObjectId() + "-avatar.jpg", file.getString("name"));
    }

    /** Hands the screen's open picker a path that can no longer be read. */
    private static void pickGoneFile(Activity screen) {
        // Answers the picker with a select_result list holding one path that does not exist, so
        // the screen's read of the image fails.
        Intent open = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> gone = new ArrayList<>(Collections.singletonList(screen.getCacheDir() + "/gone.png"));
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", gone));
    }

    @Test
    public void avatarPermissionIsAskedAgainAfterADenialAndAnUnreadableImageIsReported() throws Exception {
        loginNewUser("小明");
        // Making the package manager show the rationale puts both screens on the path taken after
        // an earlier denial; each must still request the storage permission again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        NewUserAddInfoActivity form = Robolectric.buildActivity(NewUserAddInfoActivity.class).setup().get();
        form.findViewById(R.id.rl_avatar).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        UserInfoModifyActivity edit = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        edit.findViewById(R.id.ll_avatar).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.rl_avatar).performClick();
        pickGoneFile(form);
        assertEquals("头像图片读取失败", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the second check prove that the edit screen showed its own
        // failure toast, not the form's.
        ShadowToast.reset();
        edit.findViewById(R.id.ll_avatar).performClick();
        pickGoneFile(edit);
        assertEquals("头像图片读取失败", ShadowToast.getTextOfLatestToast());
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        AVUser user = loginNewUser("小明");
        UserInfoModifyActivity a = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        assertEquals("小明", text(a, R.id.tv_nickname).getText().toString());

        a.findViewById(R.id.ll_avatar).performClick();
        // Calls the permission callback directly with request code 2. A denial shows the failure
        // toast, and a grant goes on to open the picker, which pickAvatar then answers.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        pickAvatar(a);
        // Each edit saves in the background, so the test waits for the server copy to change
        // instead of asserting at once.
        waitFor(() -> fetch(user).getAVFile("userImg") != null);

        a.findViewById(R.id.ll_nickname).performClick();
        // Fills the nickname dialog's input field before the positive button confirms it.
        DialogInputExtKt.getInputField((MaterialDialog) ShadowDialog.getLatestDialog()).setText("小刚");
        pressPositive();
        assertEquals("小刚", text(a, R.id.tv_nickname).getText().toString());
        waitFor(() -> "小刚".equals(fetch(user).getString("nickname")));

        a.findViewById(R.id.ll_birthday).performClick();
        pressPositive();
        waitFor(() -> fetch(user).getDate("birthday") != null);

        a.findViewById(R.id.ll_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = DialogListExtKt.getRecyclerView((MaterialDialog) ShadowDialog.getLatestDialog());
        // Picks the first entry of the gender list, which the wait below expects to be saved as 男.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        pressPositive();
        waitFor(() -> "男".equals(fetch(user).getString("gender")));

        // A new screen instance loads its values from the user, which shows that all three edits
        // were saved.
        UserInfoModifyActivity again = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        assertEquals("小刚", text(again, R.id.tv_nickname).getText().toString());
        assertEquals(today(), text(again, R.id.tv_birthday).getText().toString());
        assertEquals("男", text(again, R.id.tv_gender).getText().toString());
    }

    /**
     * Fetches the user again by object id from the server and blocks for the result.
     */
    private static AVUser fetch(AVUser user) throws Exception {
        return await(AVUser.getQuery().getInBackground(user.getObjectId()));
    }
}
