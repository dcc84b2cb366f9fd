/*
 * Two guards a caller checks before acting, each returning true only when it may proceed:
 * checkLogin reads the shared login flag and otherwise opens phone login with a toast, while
 * checkPhoneNumber toasts why a number is rejected.
 */
package com.dordario.zenly.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dordario.zenly.data.State;
import com.dordario.zenly.pages.LoginInByPhoneActivity;
import com.perfectgames.mysdk.Util;

public class MyUtil {

    public static boolean checkLogin(Activity activity, String note){
        if(State.getInstance().isLogin){
            return true;
        }
        activity.startActivity(new Intent(activity, LoginInByPhoneActivity.class));
        Util.showBlueToast("请先登录");
        return  false;
    }

    public static boolean checkPhoneNumber(String phoneNumber){
        if(TextUtils.isEmpty(phoneNumber)){
            Util.showRedToast("手机号不能为空");
            return false;
        }
        else if(!phoneNumber.matches("^1[3-9]\\d{9}$") || phoneNumber.length()<11){
            Util.showRedToast("手机号格式错误");
            return false;
        }
        return true;
    }
}
