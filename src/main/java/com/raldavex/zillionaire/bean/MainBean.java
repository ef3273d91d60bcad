/*
 * Parcelable value holding a name, a remark and an integer money amount. Instances can be passed
 * between Android components through a Parcel and rebuilt by CREATOR.
 */
package com.raldavex.zillionaire.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MainBean implements Parcelable {
    public String name;
    public String remark;
    public int money;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, remark, money must match the read order in the Parcel constructor,
        // because a Parcel is read back in sequence.
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeInt(this.money);
    }

    public MainBean() {
    }

    protected MainBean(Parcel in) {
        this.name = in.readString();
        this.remark = in.readString();
        this.money = in.readInt();
    }

    /**
     * Android needs this static CREATOR field to unparcel the type; it rebuilds each instance
     * through the protected constructor.
     */
    public static final Creator<MainBean> CREATOR = new Creator<MainBean>() {
        @Override
        public MainBean createFromParcel(Parcel source) {
            return new MainBean(source);
        }

        @Override
        public MainBean[] newArray(int size) {
            return new MainBean[size];
        }
    };
}
