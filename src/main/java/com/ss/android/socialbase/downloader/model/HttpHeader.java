/*
 * Immutable header name/value pair that Android can pass through a Parcel. writeToParcel writes
 * the name and then the value, and the Parcel constructor reads them back in that same order, so
 * the two must stay in step.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpHeader implements Parcelable {

    public static final Creator<HttpHeader> CREATOR = new Creator<HttpHeader>() {
        @Override
        public HttpHeader createFromParcel(Parcel in) {
            return new HttpHeader(in);
        }

        @Override
        public HttpHeader[] newArray(int size) {
            return new HttpHeader[size];
        }
    };

    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Used by CREATOR; either string may come back null if null was written.
     */
    public HttpHeader(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
