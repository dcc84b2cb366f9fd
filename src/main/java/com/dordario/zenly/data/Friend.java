/*
 * Wraps a LeanCloud object of class "Friends" so it can be passed between Android components and
 * saved. writeToParcel writes only the wrapped object's JSON, and the Parcel constructor rebuilds
 * the object from it. The public display fields (userName, noteName, avatarUrl, objectId,
 * friendsObjectId, isBlocked) are not written, so after unparcelling they hold their defaults.
 */
package com.dordario.zenly.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.AVObject;

import com.dordario.zenly.lc.LCObserver;

public class Friend implements Parcelable {
    public String userName = "";
    public String noteName = "";
    public String avatarUrl = "";
    public String objectId = "";

    public String friendsObjectId = "";

    public boolean isBlocked;

    AVObject friend;

    public Friend() {
        friend = new AVObject("Friends");
    }

    protected Friend(Parcel in) {
        // Reads the one string writeToParcel wrote; both sides must change together if more is
        // ever written.
        friend = AVObject.parseAVObject(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friend.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Friend(AVObject obj) {
        friend = obj;
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    public AVObject getFriend() {
        return friend;
    }

    /**
     * Asynchronous; the observer gets the saved object or the error.
     */
    public void save(LCObserver<AVObject> observer) {
        friend.saveInBackground().subscribe(observer);
    }
}
