/*
 * Carries one login-device record of six strings (uid, ip, type, device, creation time and a type
 * label) so it can be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order. The Parcel constructor and readFromParcel read them back in that same
 * order, and CREATOR uses the constructor to rebuild instances.
 */
package com.lorvevia.magictalk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginDeviceInfo implements Parcelable {
    private String uid;
    private String ip;
    private String type;
    private String device;
    private String create_time;
    private String type_str;

    public LoginDeviceInfo() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them. Adding, removing or reordering a
     * field must be done here, in readFromParcel and in writeToParcel, or later fields receive
     * each other's values.
     */
    public LoginDeviceInfo(Parcel in) {
        uid = in.readString();
        ip = in.readString();
        type = in.readString();
        device = in.readString();
        create_time = in.readString();
        type_str = in.readString();
    }

    /**
     * Android finds this public static field by name to unmarshal instances; newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<LoginDeviceInfo> CREATOR = new Creator<LoginDeviceInfo>() {
        @Override
        public LoginDeviceInfo createFromParcel(Parcel in) {
            return new LoginDeviceInfo(in);
        }

        @Override
        public LoginDeviceInfo[] newArray(int size) {
            return new LoginDeviceInfo[size];
        }
    };

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice() {
        return device;
    }

    public String getIp() {
        return ip;
    }

    public String getType() {
        return type;
    }

    public String getType_str() {
        return type_str;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Overwrites this object's six fields in place, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.uid = in.readString();
        this.ip = in.readString();
        this.type = in.readString();
        this.device = in.readString();
        this.create_time = in.readString();
        this.type_str = in.readString();
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives null back, so unset fields survive the
        // round trip as null.
        dest.writeString(uid);
        dest.writeString(ip);
        dest.writeString(type);
        dest.writeString(device);
        dest.writeString(create_time);
        dest.writeString(type_str);
    }
}
