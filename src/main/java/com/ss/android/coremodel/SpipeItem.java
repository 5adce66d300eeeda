/*
 * Models a feed item with its type, counts, the current user's reactions and timestamps, on top of
 * ItemIdInfo's ids. fillFromJson copies counts and flags from a server JSON object and derives the
 * display strings and the CommentInfo mirror from them. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, after the parent's four id fields. getIdKey
 * replaces the parent's prefixed key with the numeric id followed by the tag.
 */
package com.ss.android.coremodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.buzz.RichSpan;
import com.ss.android.utils.app.CountFormatter;

import java.util.Locale;

import org.json.JSONObject;

public class SpipeItem extends ItemIdInfo {

    /**
     * Stored in parcels by enum ordinal, with -1 for null.
     */
    public final ItemType mItemType;
    public String mTag;
    public int mLevel;
    public long mBehotTime;
    public String mShareUrl;
    public int mCommentCount;
    public int mDiggCount;
    public int mBuryCount;
    public int mRepinCount;
    public int mLikeCount;
    public boolean mUserDigg;
    public boolean mUserBury;
    public boolean mUserRepin;
    public boolean mUserLike;
    public long mUserRepinTime;
    public long mStatsTimestamp;
    public long mReadTimestamp;
    public long mImpressionTimestamp;
    public boolean mUserDislike;
    public String displayCommentCount;
    public String displayDiggCount;
    public String displayBuryCount;

    public int mMyPostPinStatus;

    public int mStickStatus;

    public int mFeaturedStatus;
    public boolean mDeleted;
    public boolean mBanComment;
    public String mJson;
    public boolean mFromPush;
    public int mRePostCount;
    public RichSpan mRichSpan;
    /**
     * Only fillFromJson keeps this in step with mCommentCount and displayCommentCount; setting
     * those fields directly leaves it stale, and a parcel round trip resets it to a fresh empty
     * CommentInfo.
     */
    public CommentInfo mCommentInfo = new CommentInfo();

    public String mRichTitle = "";

    public SpipeItem(ItemType itemType, long groupId) {
        super(groupId);
        mBanComment = false;
        mDeleted = false;
        mFeaturedStatus = 0;
        mStickStatus = 0;
        mMyPostPinStatus = 0;
        mItemType = itemType;
    }

    public SpipeItem(ItemType itemType, long groupId, long itemId, int aggrType) {
        super(groupId, itemId, aggrType);
        mBanComment = false;
        mDeleted = false;
        mFeaturedStatus = 0;
        mStickStatus = 0;
        mMyPostPinStatus = 0;
        this.mItemType = itemType;
    }

    public SpipeItem(Parcel parcel) {
        // The parent reads its four id fields first, matching writeToParcel calling super first.
        super(parcel);
        mBanComment = false;
        mDeleted = false;
        mFeaturedStatus = 0;
        mStickStatus = 0;
        mMyPostPinStatus = 0;
        int index = parcel.readInt();
        // Decodes the ordinal written by writeToParcel; reordering ItemType constants would make
        // previously parceled data decode to a different type.
        this.mItemType = index == -1 ? null : ItemType.values()[index];
        this.mTag = parcel.readString();
        this.mLevel = parcel.readInt();
        this.mBehotTime = parcel.readLong();
        this.mShareUrl = parcel.readString();
        this.mCommentCount = parcel.readInt();
        this.mDiggCount = parcel.readInt();
        this.mBuryCount = parcel.readInt();
        this.mRepinCount = parcel.readInt();
        this.mLikeCount = parcel.readInt();
        this.mUserDigg = parcel.readByte() != 0;
        this.mUserBury = parcel.readByte() != 0;
        this.mUserRepin = parcel.readByte() != 0;
        this.mUserLike = parcel.readByte() != 0;
        this.mUserRepinTime = parcel.readLong();
        this.mStatsTimestamp = parcel.readLong();
        this.mReadTimestamp = parcel.readLong();
        this.mImpressionTimestamp = parcel.readLong();
        this.mUserDislike = parcel.readByte() != 0;
        this.mBanComment = parcel.readByte() != 0;
        this.mDeleted = parcel.readByte() != 0;
        this.displayCommentCount = parcel.readString();
        this.displayDiggCount = parcel.readString();
        this.displayBuryCount = parcel.readString();
        this.mFromPush = parcel.readByte() != 0;
    }

    /**
     * Fields not written, such as mJson, mRichSpan, mRePostCount, mRichTitle, mMyPostPinStatus,
     * mStickStatus and mFeaturedStatus, come back at constructor defaults after a round trip. Any
     * new field must be added here and to the Parcel constructor in the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(mItemType == null ? -1 : mItemType.ordinal());
        parcel.writeString(this.mTag);
        parcel.writeInt(this.mLevel);
        parcel.writeLong(this.mBehotTime);
        parcel.writeString(this.mShareUrl);
        parcel.writeInt(this.mCommentCount);
        parcel.writeInt(this.mDiggCount);
        parcel.writeInt(this.mBuryCount);
        parcel.writeInt(this.mRepinCount);
        parcel.writeInt(this.mLikeCount);
        parcel.writeByte((byte) (this.mUserDigg ? 1 : 0));
        parcel.writeByte((byte) (this.mUserBury ? 1 : 0));
        parcel.writeByte((byte) (this.mUserRepin ? 1 : 0));
        parcel.writeByte((byte) (this.mUserLike ? 1 : 0));
        parcel.writeLong(this.mUserRepinTime);
        parcel.writeLong(this.mStatsTimestamp);
        parcel.writeLong(this.mReadTimestamp);
        parcel.writeLong(this.mImpressionTimestamp);
        parcel.writeByte((byte) (this.mUserDislike ? 1 : 0));
        parcel.writeByte((byte) (this.mBanComment ? 1 : 0));
        parcel.writeByte((byte) (this.mDeleted ? 1 : 0));
        parcel.writeString(this.displayCommentCount);
        parcel.writeString(this.displayDiggCount);
        parcel.writeString(this.displayBuryCount);
        parcel.writeByte((byte) (this.mFromPush ? 1 : 0));
    }

    public static final Creator<SpipeItem> CREATOR = new Creator<SpipeItem>() {
        @Override
        public SpipeItem createFromParcel(Parcel parcel) {
            return new SpipeItem(parcel);
        }

        @Override
        public SpipeItem[] newArray(int size) {
            return new SpipeItem[size];
        }
    };

    public void fillFromJson(Context context, JSONObject json, Locale locale) {
        // A missing tag becomes an empty string, which getIdKey then appends as nothing.
        this.mTag = json.optString("tag", "");
        // behot_time arrives in seconds and is stored in milliseconds: 1.5 becomes 1500. A missing
        // or non-numeric value makes optDouble return NaN, which casts to 0.
        this.mBehotTime = (long) (json.optDouble("behot_time") * 1000.0D);
        this.mShareUrl = json.optString("share_url");
        // optInt yields 0 for missing or non-numeric counts.
        this.mCommentCount = json.optInt("comment_count");
        this.mDiggCount = json.optInt("digg_count");
        this.mBuryCount = json.optInt("bury_count");
        this.mRepinCount = json.optInt("repin_count");
        this.mLikeCount = json.optInt("like_count");
        // Any positive value marks the reaction as set; 0 or a missing key clears it.
        this.mUserDigg = json.optInt("user_digg") > 0;
        this.mUserBury = json.optInt("user_bury") > 0;
        this.mUserLike = json.optInt("user_like") > 0;
        // Display strings are derived after the raw counts above are assigned, so here both come
        // from the same JSON.
        this.displayCommentCount = CountFormatter.formatCompact(context, this.mCommentCount);
        this.displayDiggCount = CountFormatter.formatCompact(context, this.mDiggCount);
        this.displayBuryCount = CountFormatter.formatCompact(context, this.mBuryCount);
        this.mCommentInfo.count = this.mCommentCount;
        this.mCommentInfo.displayCount = this.displayCommentCount;
    }

    @Override
    public String getIdKey() {
        String tagKey = mTag == null ? "" : mTag;
        // Unlike the parent, no "i_" or "g_" prefix is added: itemId 0, groupId 42 and tag "news"
        // give "42news", whereas ItemIdInfo would give "g_42".
        long id = mItemId > 0 ? mItemId : mGroupId;
        return "" + id + tagKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
