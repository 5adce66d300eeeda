/*
 * Carries the ids of a content item (group id, item id, mAggrType and comment id) and moves them
 * through Parcels. Only mGroupId is final; the other ids stay 0 when a shorter constructor is
 * used.
 */
package com.ss.android.coremodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemIdInfo implements Parcelable, ItemIdKeyProvider {

    public final long mGroupId;
    public long mItemId;
    public int mAggrType;
    public long mCommentId;

    public ItemIdInfo(long groupId) {
        this.mGroupId = groupId;
    }

    public ItemIdInfo(Parcel parcel) {
        // Field order here must match writeToParcel exactly, and subclasses read their own fields
        // after these four.
        mGroupId = parcel.readLong();
        mItemId = parcel.readLong();
        mAggrType = parcel.readInt();
        mCommentId = parcel.readLong();
    }

    public ItemIdInfo(long groupId, long itemId, int aggrType) {
        mGroupId = groupId;
        mItemId = itemId;
        mAggrType = aggrType;
    }

    public ItemIdInfo(long groupId, long itemId, int aggrType, long commentId) {
        mGroupId = groupId;
        mItemId = itemId;
        mAggrType = aggrType;
        mCommentId = commentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(mGroupId);
        parcel.writeLong(mItemId);
        parcel.writeInt(mAggrType);
        parcel.writeLong(mCommentId);
    }

    public static final Creator<ItemIdInfo> CREATOR = new Creator<ItemIdInfo>() {
        @Override
        public ItemIdInfo createFromParcel(Parcel parcel) {
            return new ItemIdInfo(parcel);
        }

        @Override
        public ItemIdInfo[] newArray(int size) {
            return new ItemIdInfo[size];
        }
    };

    public String getIdKey() {
        // Prefers the item id when positive: itemId 5 gives "i_5"; itemId 0 with groupId 7 gives
        // "g_7". A negative item id also falls back to the group id.
        return "" + (mItemId > 0 ? "i" + "_" + mItemId : "g" + "_" + mGroupId);
    }
}
