/*
 * Wraps a LeanCloud object of class "UserInfo", the per-user record from which UserData reads vip,
 * vipExpireDay and delete. setUser fills a new record with the user's userId and a fixed apkName,
 * and save sends it asynchronously. A Parcel carries the object as its JSON string only.
 */
package com.dordario.zenly.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.AVObject;

import com.dordario.zenly.lc.LCObserver;

public class UserInfoData implements Parcelable {
    /**
     * "vip":true,false
     * "delete":true false 是否删除
     */

    private AVObject userInfo;

    public UserInfoData() {
        userInfo = new AVObject("UserInfo");
    }

    public UserInfoData(AVObject obj) {
        userInfo = obj;
    }

    protected UserInfoData(Parcel in) {
        userInfo = AVObject.parseAVObject(in.readString());
    }

    public static final Creator<UserInfoData> CREATOR = new Creator<UserInfoData>() {
        @Override
        public UserInfoData createFromParcel(Parcel in) {
            return new UserInfoData(in);
        }

        @Override
        public UserInfoData[] newArray(int size) {
            return new UserInfoData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userInfo.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AVObject getUserInfo() {
        return userInfo;
    }

    public UserInfoData setUser(AVObject user) {
        // Stores the numeric userId value, not a pointer, so the record is tied to its user by
        // that number; the user must already carry userId.
        userInfo.put("userId", user.getInt("userId"));
        userInfo.put("apkName", "dordario.zenly");
        return this;
    }

    public void save(LCObserver<AVObject> observer) {
        userInfo.saveInBackground().subscribe(observer);
    }
}
