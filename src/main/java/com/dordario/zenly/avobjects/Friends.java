/*
 * Binds the LeanCloud class "Friends" to a typed subclass whose two string fields, uid and uid2,
 * are read and written through the object's key-value store; CREATOR lets instances travel in a
 * Parcel.
 */
package com.dordario.zenly.avobjects;

import android.os.Parcelable;

import cn.leancloud.AVObject;
import cn.leancloud.AVParcelableObject;
import cn.leancloud.annotation.AVClassName;

@AVClassName("Friends")
public class Friends extends AVObject {
    public static final String UID = "uid";
    public static final String UID2 = "uid2";
    public static final Parcelable.Creator
            CREATOR = AVParcelableObject.AVObjectCreator.instance;

    public String getUID(){
        return getString(UID);
    }

    public void setUID(String uid){
        put(UID,uid);
    }

    public String getUID2(){
        return getString(UID2);
    }

    public void setUID2(String uid2){
        put(UID2,uid2);
    }
}
