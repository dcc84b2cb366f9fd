/*
 * Wraps a LeanCloud object of class "UserLocation" with read accessors for lat, lng, battery and
 * location text. save is asynchronous and passes its result to the given observer. Only the
 * object's JSON string is parcelled, so a copy rebuilt from a Parcel holds what the wrapped object
 * held when it was written.
 */
package com.dordario.zenly.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.AVObject;

import com.dordario.zenly.lc.LCObserver;

public class UserLocationData implements Parcelable {
    private AVObject userLocation;

    public UserLocationData() {
        // A fresh object has no fields; nothing here writes lat, lng, battery or location, so they
        // have to be put on getUserLocation() before save.
        userLocation = new AVObject("UserLocation");
    }

    public UserLocationData(AVObject obj) {
        userLocation = obj;
    }

    protected UserLocationData(Parcel in) {
        userLocation = AVObject.parseAVObject(in.readString());
    }

    public static final Creator<UserLocationData> CREATOR = new Creator<UserLocationData>() {
        @Override
        public UserLocationData createFromParcel(Parcel in) {
            return new UserLocationData(in);
        }

        @Override
        public UserLocationData[] newArray(int size) {
            return new UserLocationData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userLocation.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AVObject getUserLocation() {
        return userLocation;
    }

    public Double getLat() {
        return userLocation.getDouble("lat");
    }

    public Double getLng() {
        return userLocation.getDouble("lng");
    }

    public int getBattery() {
        return userLocation.getInt("battery");
    }

    public String getLocation() {
        return userLocation.getString("location");
    }

    public void save(LCObserver<AVObject> observer) {
        userLocation.saveInBackground().subscribe(observer);
    }
}
