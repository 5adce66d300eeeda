/*
 * Serializable tab description mapped by Gson from "id", "is_default", "show_name" and "url"; the
 * string fields stay empty when their keys are missing.
 */
package com.ss.android.bean.nativeprofile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopTab implements Serializable {
    @SerializedName("id")
    public String mId = "";
    @SerializedName("is_default")
    public boolean mIsDefault;
    @SerializedName("show_name")
    public String mShowName = "";
    @SerializedName("url")
    public String mUrl = "";

    public String getId() {
        return this.mId;
    }

    public boolean getIsDefault() {
        return this.mIsDefault;
    }

    public String getShowName() {
        return this.mShowName;
    }

    public String getUrl() {
        return this.mUrl;
    }

    /**
     * String.valueOf(getClass()) yields "class " plus the qualified class name, followed by all
     * four fields in bracketed form for logging.
     */
    @Override
    public String toString() {
        return String.valueOf(this.getClass()) + " : [ mId = " + this.mId + ",mIsDefault = " + this.mIsDefault
                + ",mShowName = " + this.mShowName + ",mUrl = " + this.mUrl + "]";
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setIsDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    public void setShowName(String showName) {
        this.mShowName = showName;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
