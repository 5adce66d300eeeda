/*
 * Holds one comment's data and fills it three ways: Gson through the SerializedName keys,
 * readFromJson for a hand-parsed org.json object, and Parcel read and write for passing items
 * between components. writeToParcel and the Parcel constructor must keep exactly the same field
 * order, with each list sent as a count followed by its elements. equals compares nearly every
 * field, and hashCode mixes a subset of those, so equal items always hash equally.
 */
package com.ss.android.application.article.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.article.common.impression.ImpressionItem;
import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BzImage;
import com.ss.android.buzz.RichSpan;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem implements Parcelable {
    /**
     * Rebuilds items through the Parcel constructor, the counterpart of writeToParcel.
     */
    public static final Parcelable.Creator<CommentItem> CREATOR = new Parcelable.Creator<CommentItem>() {
        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }

        public CommentItem createFromParcel(Parcel source) {
            return new CommentItem(source);
        }
    };
    /**
     * The SerializedName keys let Gson map the server's JSON names onto these fields; readFromJson
     * reads largely the same keys by hand.
     */
    @SerializedName("id")
    public long mId;
    /**
     * 是否可以删除评论
     */
    public boolean canDeleteComment;
    @SerializedName("item_id")
    public long mItemId;
    @SerializedName("aggr_type")
    public int mAggrType;
    @SerializedName("user_name")
    public String mUserName;
    @SerializedName("text")
    public String mContent;
    @SerializedName("platform")
    public String mPlatform;
    @SerializedName("user_profile_image_url")
    public String mAvatar;
    @SerializedName("create_time")
    public long mPublishTime;
    @SerializedName("digg_count")
    public int mDiggCount;
    // 匿名点赞数
    @SerializedName("anonymous_digg_count")
    public int mAnonymousDiggCount;
    @SerializedName("bury_count")
    public int mBuryCount;
    @SerializedName("user_id")
    public long mUserId;
    @SerializedName("user_verified")
    public boolean mUserVerified;
    @SerializedName("user_profile_url")
    public String mUserProfileUrl;
    @SerializedName("user_auth_info")
    public String mUserAuthInfo;
    @SerializedName("user_bury")
    public boolean mUserBury;
    @SerializedName("user_digg")
    public boolean mUserDigg;
    @SerializedName("pendant")
    public String mPendant;
    @SerializedName("live_room_id")
    public long mLiveRoomId;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("reply_to_comment_id")
    public long mReplyId;
    @SerializedName("group_id")
    public long mGroupId;
    @SerializedName("reply_index")
    public int mReplyIndex;
    @SerializedName("reply_count")
    public int mCommentCount;
    @SerializedName("is_crawled")
    public int isCrawled;
    /**
     * 评论关联的图片
     */
    @SerializedName("image_list")
    public List<BzImage> mImageList;
    @SerializedName("rich_contents")
    public List<RichSpan.RichSpanItem> mRichContents;

    /**
     * Set neither by readFromJson nor by the Parcel constructor, so it stays null on items made
     * those ways.
     */
    public String mCommentPosition;

    /**
     * 作者标签
     */
    @SerializedName("author_tag")
    public String mAuthorTag;

    /**
     * Not parceled and not part of equals or hashCode, so a copy rebuilt from a Parcel has it
     * null.
     */
    public ImpressionItem mImprItem;

    /**
     * Written to the parcel and part of equals and hashCode, but set neither by readFromJson nor
     * by Gson, as it has no SerializedName.
     */
    public String key;

    /**
     * Leaves every field at its default; Gson uses a no-arg constructor like this when it maps
     * JSON onto a new item.
     */
    public CommentItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added at a different
     * position in one of the two shifts every later read.
     */
    public CommentItem(Parcel in) {
        this.mId = in.readLong();
        this.mUserName = in.readString();
        this.mPublishTime = in.readLong();
        this.mContent = in.readString();
        this.mPlatform = in.readString();
        this.mAvatar = in.readString();
        // Booleans travel as one byte, with any non-zero value read back as true.
        this.mUserVerified = in.readByte() != 0;
        this.mUserId = in.readLong();
        this.mLiveRoomId = in.readLong();
        this.mUserProfileUrl = in.readString();
        this.mDiggCount = in.readInt();
        this.mAnonymousDiggCount = in.readInt();
        this.mBuryCount = in.readInt();
        this.mUserDigg = in.readByte() != 0;
        this.mUserBury = in.readByte() != 0;
        this.mGroupId = in.readLong();
        this.mItemId = in.readLong();
        this.mAggrType = in.readInt();
        this.key = in.readString();
        this.mCommentCount = in.readInt();
        this.mReplyId = in.readLong();
        this.mReplyIndex = in.readInt();
        this.isCrawled = in.readInt();
        this.mStatus = in.readInt();
        this.mUserAuthInfo = in.readString();
        this.mAuthorTag = in.readString();
        // A count of zero gives a null image list, so an empty list written out comes back as null
        // rather than empty.
        int imageListSize = in.readInt();
        if (imageListSize > 0) {
            List<BzImage> list = new ArrayList<>(imageListSize);
            for (int i = 0; i < imageListSize; i++) {
                list.add((BzImage) in.readParcelable(BzImage.class.getClassLoader()));
            }
            mImageList = list;
        } else {
            mImageList = null;
        }

        // When the count is zero the rich-content list is not assigned and stays null on this
        // fresh object.
        final int contentsSize = in.readInt();
        if (contentsSize > 0) {
            List<RichSpan.RichSpanItem> list = new ArrayList<>(contentsSize);
            for (int i = 0; i < contentsSize; i++) {
                list.add(
                        (RichSpan.RichSpanItem) in.readParcelable(RichSpan.RichSpanItem.class.getClassLoader()));
            }
            mRichContents = list;
        }
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits (mId 5 gives 5), and
        // each further field is added after multiplying the running result by 31; null strings
        // contribute 0.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (mUserName != null ? mUserName.hashCode() : 0);
        result = 31 * result + (int) (mPublishTime ^ (mPublishTime >>> 32));
        result = 31 * result + (mContent != null ? mContent.hashCode() : 0);
        result = 31 * result + (mPlatform != null ? mPlatform.hashCode() : 0);
        result = 31 * result + (mAvatar != null ? mAvatar.hashCode() : 0);
        result = 31 * result + (mUserVerified ? 1 : 0);
        result = 31 * result + (int) (mUserId ^ (mUserId >>> 32));
        result = 31 * result + (int) (mLiveRoomId ^ (mLiveRoomId >>> 32));
        result = 31 * result + (mUserProfileUrl != null ? mUserProfileUrl.hashCode() : 0);
        result = 31 * result + mDiggCount;
        result = 31 * result + mAnonymousDiggCount;
        result = 31 * result + mBuryCount;
        result = 31 * result + (mUserDigg ? 1 : 0);
        result = 31 * result + (mUserBury ? 1 : 0);
        result = 31 * result + (int) (mGroupId ^ (mGroupId >>> 32));
        result = 31 * result + (int) (mItemId ^ (mItemId >>> 32));
        result = 31 * result + mAggrType;
        // The lists and mUserAuthInfo are left out of the hash even though equals checks them,
        // which still keeps equal items at equal hashes.
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + mCommentCount;
        result = 31 * result + (int) (mReplyId ^ (mReplyId >>> 32));
        result = 31 * result + mReplyIndex;
        result = 31 * result + isCrawled;
        result = 31 * result + mStatus;
        return result;
    }

    /**
     * Requires an id under "id" or else "comment_id", and a "text" string; without either it
     * throws JSONException. Other keys are optional, and absent string keys yield an empty string
     * through optString rather than null.
     */
    public final void readFromJson(JSONObject data) throws JSONException {
        if (data.has("id")) {
            mId = data.getLong("id");
        } else if (data.has("comment_id")) {
            mId = data.getLong("comment_id");
        } else {
            throw new JSONException("must have comment id");
        }
        mGroupId = data.optLong("group_id");
        mItemId = data.optLong("item_id");
        mAggrType = data.optInt("aggr_type");
        mPublishTime = data.optLong("create_time");
        mUserName = data.optString("user_name");
        // An empty user_name falls back to screen_name; the avatar below falls back the same way
        // from user_profile_image_url to avatar_url.
        if (StringUtils.isEmpty(mUserName)) {
            mUserName = data.optString("screen_name");
        }
        mContent = data.getString("text");
        mAvatar = data.optString("user_profile_image_url");
        if (StringUtils.isEmpty(mAvatar)) {
            mAvatar = data.optString("avatar_url");
        }
        mPlatform = data.optString("platform");
        mUserVerified = data.optBoolean("user_verified");
        mUserAuthInfo = data.optString("user_auth_info");

        // Each image object is turned back into a string and mapped with Gson; an element that is
        // not an object makes getJSONObject throw out of this method.
        if (data.has("image_list")) {
            JSONArray images = data.getJSONArray("image_list");
            int imgSize = images.length();
            List<BzImage> list = new ArrayList<>(imgSize);
            for (int j = 0; j < imgSize; j++) {
                JSONObject o = images.getJSONObject(j);
                BzImage img = GsonProvider.getGson().fromJson(o.toString(), BzImage.class);
                list.add(img);
            }
            mImageList = list;
        } else {
            // Without an image_list key the list is reset to null, replacing any earlier value
            // when the same item is read twice.
            mImageList = null;
        }

        if (data.has("rich_contents")) {
            JSONArray rich_content = data.getJSONArray("rich_contents");
            int s = rich_content.length();
            List<RichSpan.RichSpanItem> list = new ArrayList<>(s);
            for (int j = 0; j < s; j++) {
                // A failing rich-content element stops the loop but keeps the items parsed before
                // it; if element 2 of 4 fails, the list holds only elements 0 and 1.
                try {
                    JSONObject o = rich_content.getJSONObject(j);
                    RichSpan.RichSpanItem richSpanItem =
                            GsonProvider.getGson().fromJson(o.toString(), RichSpan.RichSpanItem.class);
                    list.add(richSpanItem);
                } catch (Exception e) {
                    break;
                }
            }
            mRichContents = list;
        } else {
            mRichContents = null;
        }

        // Missing numeric keys become 0 and missing booleans false through optLong, optInt and
        // optBoolean.
        mUserId = data.optLong("user_id");
        mLiveRoomId = data.optLong("live_room_id");
        mUserProfileUrl = data.optString("user_profile_url");
        mCommentCount = data.optInt("reply_count");
        mDiggCount = data.optInt("digg_count");
        mAnonymousDiggCount = data.optInt("anonymous_digg_count");
        mBuryCount = data.optInt("bury_count");
        // The digg and bury flags arrive as numbers, and any value above 0 counts as set.
        mUserDigg = data.optInt("user_digg") > 0;
        mUserBury = data.optInt("user_bury") > 0;
        mReplyId = data.optLong("reply_to_comment_id");
        mReplyIndex = data.optInt("reply_index");
        isCrawled = data.optInt("is_crawled");
        mStatus = data.optInt("status");
        // Keeps the count consistent with the user's own digg: user_digg 1 with digg_count 0 gives
        // mDiggCount 1.
        if (mUserDigg && mDiggCount <= 0) {
            mDiggCount = 1;
        }
        mAuthorTag = data.optString("author_tag");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means an instance of a subclass never equals a plain CommentItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CommentItem that = (CommentItem) o;
        // Primitives are checked before the string and list fields; mAuthorTag, mPendant,
        // canDeleteComment, mCommentPosition and mImprItem take no part in equality.
        if (mId != that.mId) {
            return false;
        }
        if (mPublishTime != that.mPublishTime) {
            return false;
        }
        if (mUserVerified != that.mUserVerified) {
            return false;
        }
        if (mUserId != that.mUserId) {
            return false;
        }
        if (mLiveRoomId != that.mLiveRoomId) {
            return false;
        }
        if (mDiggCount != that.mDiggCount) {
            return false;
        }
        if (mAnonymousDiggCount != that.mAnonymousDiggCount) {
            return false;
        }
        if (mBuryCount != that.mBuryCount) {
            return false;
        }
        if (mUserDigg != that.mUserDigg) {
            return false;
        }
        if (mUserBury != that.mUserBury) {
            return false;
        }
        if (isCrawled != that.isCrawled) {
            return false;
        }
        if (mStatus != that.mStatus) {
            return false;
        }
        if (mGroupId != that.mGroupId) {
            return false;
        }
        if (mItemId != that.mItemId) {
            return false;
        }
        if (mAggrType != that.mAggrType) {
            return false;
        }
        if (mCommentCount != that.mCommentCount) {
            return false;
        }
        if (mReplyId != that.mReplyId) {
            return false;
        }
        if (mReplyIndex != that.mReplyIndex) {
            return false;
        }
        if (mUserName != null ? !mUserName.equals(that.mUserName) : that.mUserName != null) {
            return false;
        }
        if (mContent != null ? !mContent.equals(that.mContent) : that.mContent != null) {
            return false;
        }
        if (mPlatform != null ? !mPlatform.equals(that.mPlatform) : that.mPlatform != null) {
            return false;
        }
        if (mAvatar != null ? !mAvatar.equals(that.mAvatar) : that.mAvatar != null) {
            return false;
        }
        if (mUserProfileUrl != null ? !mUserProfileUrl.equals(that.mUserProfileUrl)
                : that.mUserProfileUrl != null) {
            return false;
        }
        if (mUserAuthInfo != null ? !mUserAuthInfo.equals(that.mUserAuthInfo)
                : that.mUserAuthInfo != null) {
            return false;
        }
        // Lists compare element by element in order through List.equals, so the same images in
        // another order count as different.
        if (mImageList != null ? !mImageList.equals(that.mImageList) : that.mImageList != null) {
            return false;
        }
        if (mRichContents != null ? !mRichContents.equals(that.mRichContents)
                : that.mRichContents != null) {
            return false;
        }
        // key is compared last, with two null keys counting as equal.
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.mUserName);
        dest.writeLong(this.mPublishTime);
        dest.writeString(this.mContent);
        dest.writeString(this.mPlatform);
        dest.writeString(this.mAvatar);
        dest.writeByte(this.mUserVerified ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mUserId);
        dest.writeLong(this.mLiveRoomId);
        dest.writeString(this.mUserProfileUrl);
        dest.writeInt(this.mDiggCount);
        dest.writeInt(this.mAnonymousDiggCount);
        dest.writeInt(this.mBuryCount);
        dest.writeByte(this.mUserDigg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mUserBury ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mGroupId);
        dest.writeLong(this.mItemId);
        dest.writeInt(this.mAggrType);
        dest.writeString(this.key);
        dest.writeInt(this.mCommentCount);
        dest.writeLong(this.mReplyId);
        dest.writeInt(this.mReplyIndex);
        dest.writeInt(this.isCrawled);
        dest.writeInt(this.mStatus);
        dest.writeString(mUserAuthInfo);
        dest.writeString(mAuthorTag);

        // Each list is written as its size followed by one parcelable per element, matching the
        // count-driven loops in the Parcel constructor.
        if (mImageList != null) {
            dest.writeInt(mImageList.size());
            for (BzImage img : mImageList) {
                dest.writeParcelable(img, flags);
            }
        } else {
            dest.writeInt(0);
        }

        if (this.mRichContents != null) {
            dest.writeInt(this.mRichContents.size());
            for (RichSpan.RichSpanItem item : this.mRichContents) {
                dest.writeParcelable(item, flags);
            }
        } else {
            dest.writeInt(0);
        }
    }
}
