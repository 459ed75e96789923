/*
 * Holds a meeting member's account string and whether it is a VoIP account, and parcels both.
 * writeToParcel writes the account first, then the flag as 1 or 0, and the Parcel constructor
 * reads them back in that same order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议中的成员帐号，isVoip 为 false 时是手机号
 */
public class ECVoipAccount implements Parcelable {

    private String account;
    private boolean isVoip;

    public ECVoipAccount() {
    }

    /**
     * Sets both fields at once; the no-argument form leaves account null and isVoip false.
     */
    public ECVoipAccount(String account, boolean isVoip) {
        this.account = account;
        this.isVoip = isVoip;
    }

    protected ECVoipAccount(Parcel in) {
        account = in.readString();
        isVoip = in.readInt() != 0;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isVoip() {
        return isVoip;
    }

    public void setIsVoip(boolean isVoip) {
        this.isVoip = isVoip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeInt(isVoip ? 1 : 0);
    }

    public static final Creator<ECVoipAccount> CREATOR = new Creator<ECVoipAccount>() {
        @Override
        public ECVoipAccount createFromParcel(Parcel in) {
            return new ECVoipAccount(in);
        }

        @Override
        public ECVoipAccount[] newArray(int size) {
            return new ECVoipAccount[size];
        }
    };
}
