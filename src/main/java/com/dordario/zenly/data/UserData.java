/*
 * Wraps a LeanCloud AVUser with a UserInfoData holding the user's linked "userInfo" object, and
 * gives typed getters and chainable setters over their keys. Profile fields (nickname, gender,
 * birthday, avatar, phone, cancelled) live on the user, while vip, vipExpireDay and delete live on
 * the userInfo object. Setters change memory only. save, saveUserInfo and saveAll send the
 * changes, and each of them reports an error instead once the account is marked cancelled. A
 * cancelled account is given a placeholder name and avatar during construction.
 */
package com.dordario.zenly.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.ShareCodeUtils;

import java.util.Date;

public class UserData implements Parcelable {
    private AVUser user;

    /**
     * Wraps the same object as the user's userInfo key; when the user has none it wraps null, so
     * check getUserInfo() before isDel, setDel, setVIP, setVipExpireDay or saveUserInfo.
     */
    private UserInfoData userInfoData;

    public static final String KEY_USER_INFO_GENDER = "gender";

    public static final String KEY_USER_INFO_BIRTHDAY = "birthday";
    public static final String KEY_USER_INFO_AVATAR = "userImg";

    public UserData(AVUser user) {
        this.user = user;
        // A null user is accepted and isCancelled then returns false, but most other accessors
        // dereference user and need it non-null.
        if (user == null) {
            userInfoData = null;
        } else {
            userInfoData = new UserInfoData(getUserInfo());
        }
        checkCancelled();
    }

    private void checkCancelled(){
        if(isCancelled()){
            // The placeholder name and avatar change memory only; save refuses cancelled users, so
            // they are not written back.
            setNickName("该用户已注销");
            setUserImg(new AVFile("default_icon.png", "local_default_icon"));
        }
    }

    protected UserData(Parcel in) {
        // Parses the single JSON string from writeToParcel and casts it to AVUser; userInfoData is
        // rebuilt from that user's userInfo key.
        user = (AVUser) AVObject.parseAVObject(in.readString());
        userInfoData = new UserInfoData(getUserInfo());
        checkCancelled();
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the user's JSON is written; userInfo comes back through the user's userInfo key.
        dest.writeString(user.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AVUser getUser() {
        return user;
    }

    public AVObject getUserInfo() {
        return user.getAVObject("userInfo");
    }

    public String getObjectId() {
        return user.getObjectId();
    }

    public String getMobilePhoneNumber() {
        if (user == null) {
            return null;
        }
        return user.getMobilePhoneNumber();
    }

    public UserData setMobilePhoneNumber(String phone) {
        user.setMobilePhoneNumber(phone);
        return this;
    }

    public boolean isMobilePhoneVerified() {
        if (user == null) {
            return false;
        }
        return user.isMobilePhoneVerified();
    }

    public UserData setMobilePhoneVerified(boolean verified) {
        user.put("mobilePhoneVerified", verified);
        return this;
    }

    public String getInviteCode() {
        if (user == null) {
            return "";
        }
        // Derived from the numeric userId through ShareCodeUtils, not from objectId.
        return ShareCodeUtils.idToCode(getUserId());
    }

    public boolean isDel() {
        return userInfoData.getUserInfo().getBoolean("delete");
    }

    public UserData setDel(boolean del) {
        userInfoData.getUserInfo().put("delete", del);
        return this;
    }

    public boolean isCancelled() {
        if (user == null) {
            return false;
        }
        return user.getBoolean("cancelled");
    }

    public UserData setCancelled(boolean cancelled) {
        user.put("cancelled", cancelled);
        return this;
    }

    public String getUserImg() {
        AVFile file = getUserImgFile();
        if (file == null) {
            return "";
        }
        return file.getUrl();
    }

    public String getUserImgThumb() {
        AVFile file = getUserImgFile();
        if (file == null) {
            return "";
        }
        // Thumbnail URL at 200 by 200 pixels.
        return file.getThumbnailUrl(true, 200, 200);
    }

    public AVFile getUserImgFile() {
        return user.getAVFile("userImg");
    }

    public UserData setApkName() {
        user.put("apkName", "dordario.zenly");
        return this;
    }

    public UserData setUserImg(AVFile file) {
        user.put("userImg", file);
        return this;
    }

    public String getNickName() {
        String name = user.getString("nickname");
        // A missing nickname becomes a fixed placeholder text, so this never returns null.
        if (name == null) {
            return "没有设置";
        }
        return name;
    }

    public UserData setNickName(String name) {
        user.put("nickname", name);
        return this;
    }

    public String getGender() {
        return user.getString("gender");
    }

    public UserData setGender(String gender) {
        user.put("gender", gender);
        return this;
    }

    public Date getBirthday() {
        return user.getDate("birthday");
    }

    public UserData setBirthday(Date birthday) {
        user.put("birthday", birthday);
        return this;
    }

    public UserData setUserInfo(AVObject obj) {
        // The wrapper and the user's userInfo key get the same object, so isDel and isVIP then
        // read the object set here.
        userInfoData = new UserInfoData(obj);
        user.put("userInfo", obj);
        return this;
    }

    public boolean isVIP() {
        // Checks the user's key; userInfoData wraps that same object, so a missing userInfo yields
        // false here instead of a dereference of null.
        if (getUserInfo() == null) {
            return false;
        }
        return userInfoData.getUserInfo().getBoolean("vip");
    }

    public UserData setVIP(boolean vip) {
        userInfoData.getUserInfo().put("vip", vip);
        return this;
    }

    public Date getVipExpireDay() {
        if (getUserInfo() == null) {
            return null;
        }
        return userInfoData.getUserInfo().getDate("vipExpireDay");
    }

    public void setVipExpireDay(Date date) {
        userInfoData.getUserInfo().put("vipExpireDay", date);
    }

    public int getUserId() {
        return user.getInt("userId");
    }

    public void saveAll(LCObserver<AVObject> observer) {
        // One cancelled check, then two independent saves: the same observer gets a callback from
        // each, in no fixed order, and one failing does not stop the other.
        if(isCancelled()) {
            observer.onError(new Throwable("该用户已注销"));
            return;
        }
        save(observer);
        saveUserInfo(observer);
    }

    public void save(LCObserver<AVObject> observer) {
        if(isCancelled()) {
            observer.onError(new Throwable("该用户已注销"));
            return;
        }
        user.saveInBackground().subscribe(observer);
    }

    public void saveUserInfo(LCObserver<AVObject> observer) {
        if(isCancelled()) {
            observer.onError(new Throwable("该用户已注销"));
            return;
        }
        userInfoData.getUserInfo().saveInBackground().subscribe(observer);
    }
}
