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

    public LoginDeviceInfo(Parcel in) {
        uid = in.readString();
        ip = in.readString();
        type = in.readString();
        device = in.readString();
        create_time = in.readString();
        type_str = in.readString();
    }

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

    public void readFromParcel(Parcel paramParcel) {
        this.uid = paramParcel.readString();
        this.ip = paramParcel.readString();
        this.type = paramParcel.readString();
        this.device = paramParcel.readString();
        this.create_time = paramParcel.readString();
        this.type_str = paramParcel.readString();
    }

    public void setCreate_time(String paramString) {
        this.create_time = paramString;
    }

    public void setDevice(String paramString) {
        this.device = paramString;
    }

    public void setIp(String paramString) {
        this.ip = paramString;
    }

    public void setType(String paramString) {
        this.type = paramString;
    }

    public void setType_str(String paramString) {
        this.type_str = paramString;
    }

    public void setUid(String paramString) {
        this.uid = paramString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(ip);
        dest.writeString(type);
        dest.writeString(device);
        dest.writeString(create_time);
        dest.writeString(type_str);
    }
}
