/*
 * Carries one third-party account's sign-in details (platform, client id, uid, union id, access
 * token and nickname) between Android components as a Parcelable.
 */
package com.evnolin.android.component.passport.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdInfo implements Parcelable {
    public String platform;
    public String clientId;
    public String uid;
    /**
     * Only the no-argument constructor leaves this as an empty string; the Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    public String unionId = "";
    public String accessToken;
    public String nickname;

    public ThirdInfo() {}

    // --------------------------------------- Parcelable ---------------------------------------
    protected ThirdInfo(Parcel in) {
        // Reads the six strings in exactly the order writeToParcel writes them; adding or
        // reordering a field needs the same change in both places, or values land in the wrong
        // fields.
        platform = in.readString();
        clientId = in.readString();
        uid = in.readString();
        unionId = in.readString();
        accessToken = in.readString();
        nickname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(clientId);
        dest.writeString(uid);
        dest.writeString(unionId);
        dest.writeString(accessToken);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThirdInfo> CREATOR = new Creator<ThirdInfo>() {
        @Override
        public ThirdInfo createFromParcel(Parcel in) {
            return new ThirdInfo(in);
        }

        @Override
        public ThirdInfo[] newArray(int size) {
            return new ThirdInfo[size];
        }
    };
}
