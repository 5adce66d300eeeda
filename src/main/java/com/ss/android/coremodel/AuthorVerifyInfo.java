/*
 * Holds an author's verification type and info, mapped from the JSON keys auth_type and auth_info
 * by Gson and passed between components as a Parcelable.
 */
package com.ss.android.coremodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AuthorVerifyInfo implements Parcelable {

    /**
     * Starts as "12" only through the no-argument constructor; the Parcel constructor overwrites
     * it with whatever was written, including null.
     */
    @SerializedName("auth_type")
    public String auth_type = "12";

    @SerializedName("auth_info")
    public String auth_info;

    public AuthorVerifyInfo() {
    }

    public AuthorVerifyInfo(Parcel parcel) {
        // Reads in the order writeToParcel writes: auth_type, then auth_info.
        auth_type = parcel.readString();
        auth_info = parcel.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The getClass comparison means a subclass instance never equals an AuthorVerifyInfo, even
        // with matching fields.
        if (obj == null || getClass() != obj.getClass()) return false;
        AuthorVerifyInfo that = (AuthorVerifyInfo)obj;
        if (!TextUtils.equals(auth_type, that.auth_type)) return false;
        return TextUtils.equals(auth_info, that.auth_info);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, matching equals, where TextUtils.equals treats two nulls as
        // equal; with both fields null the hash is 0.
        int result = auth_type != null ? auth_type.hashCode() : 0;
        result = 31 * result + (auth_info != null ? auth_info.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(auth_type);
        parcel.writeString(auth_info);
    }

    public static final Parcelable.Creator<AuthorVerifyInfo> CREATOR = new Parcelable.Creator<AuthorVerifyInfo>() {
        @Override
        public AuthorVerifyInfo createFromParcel(Parcel parcel) {
            return new AuthorVerifyInfo(parcel);
        }

        @Override
        public AuthorVerifyInfo[] newArray(int i) {
            return new AuthorVerifyInfo[i];
        }
    };
}
