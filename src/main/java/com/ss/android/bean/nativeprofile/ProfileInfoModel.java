/*
 * Profile data for one user, filled by Gson from the JSON keys named in the @SerializedName
 * annotations and passed between components as a Parcelable. Plain getters and setters wrap the
 * fields, while a few derive flags: follow states kept as ints read as booleans, a nonzero live
 * room id means live, and a privacy status of 0 reads as forbidden. Auth info arrives as a JSON
 * string and is parsed lazily into a cached UserAuthorInfo by parseAuthInfo, which backs
 * getAuthInfos, getAuthType and getBuzzLabelDesc. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, and RecommendUserItemModel appends its own field
 * after them.
 */
package com.ss.android.bean.nativeprofile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.UserAuthorInfo;
import com.ss.android.utils.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileInfoModel extends ViewModel implements Parcelable, Serializable {
    /**
     * Filled lazily by parseAuthInfo and never written to the Parcel, so a copy rebuilt from a
     * Parcel parses the JSON again on first use.
     */
    public UserAuthorInfo authInfosModel;
    @SerializedName("user_auth_info")
    public String authInfos;
    @SerializedName("contact_info")
    public String contactInfo;
    /**
     * A key missing from the JSON leaves this empty default, which
     * RecommendUserItemModel.getAvatarUrl checks before falling back to its own avatar field.
     */
    @SerializedName("icon_url")
    public String mAvatarUrl = "";
    @SerializedName("anonymous_followers")
    public int mAnonymousFollowers;
    @SerializedName("description")
    public String mDescription = "";
    @SerializedName("followers_count")
    public long mFollowersCount;
    @SerializedName("following_count")
    public long mFollowingsCount;
    @SerializedName("hide_follow_button")
    public int mHideFollowButton;
    @SerializedName("impr_id")
    public String mImpressionId;
    @SerializedName("is_blocked_by_profile")
    public boolean mIsBlockedByProfile;
    @SerializedName("is_blocking_profile")
    public boolean mIsBlockingProfile;
    /**
     * Kept as the int from JSON; getIsFollowed treats any nonzero value as true, while
     * setIsFollowed only ever writes 1 or 0.
     */
    @SerializedName("is_followed")
    public int mIsFollowed;
    @SerializedName("is_following")
    public int mIsFollowing;
    /**
     * isLiving reports true for any nonzero value here.
     */
    @SerializedName("live_room_id")
    public long mLiveRoomId;
    @SerializedName("log_extra")
    public String mLogExtra;
    @SerializedName("media_id")
    public long mMediaId;
    @SerializedName("name")
    public String mName = "";
    @SerializedName("pendant")
    public String mPendant = "";
    @SerializedName("posts_count")
    public int mPostNum;
    /**
     * isForbidden returns true only when this is exactly 0.
     */
    @SerializedName("privacy_status")
    public int mPrivacyStatus;
    @SerializedName("share_count")
    public long mShareCount;
    @SerializedName("share_url")
    public String mShareUrl = "";
    /**
     * Starts as an empty list and is not parceled, so a copy rebuilt from a Parcel always has an
     * empty list here.
     */
    @SerializedName("tabs")
    public List<TopTab> mTopTabs = new ArrayList();
    @SerializedName("user_id")
    public long mUserId;
    @SerializedName("like_count")
    public long mLikeCount;
    @SerializedName("user_status")
    public int mUserStatus;
    /**
     * Lets the Android Parcelable machinery rebuild instances; createFromParcel hands the Parcel
     * to the Parcel constructor.
     */
    public static final Creator<ProfileInfoModel> CREATOR = new Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new ProfileInfoModel[size];
        }

        @Override
        public final Object createFromParcel(Parcel source) {
            return new ProfileInfoModel(source);
        }
    };
    /**
     * Not parceled, so it is null in a copy rebuilt from a Parcel.
     */
    @SerializedName("profile_url")
    public String profileUrl;
    public boolean mEnable = false;
    /**
     * Neither annotated nor parceled, so a copy rebuilt from a Parcel holds 0.
     */
    public int pageType;
    /**
     * Not parceled; the Parcel constructor leaves it false.
     */
    public boolean isReplace = false;

    public int getAnonymousFollowers() {
        return this.mAnonymousFollowers;
    }

    public String getAuthInfoString() {
        return this.authInfos;
    }

    public String getAvatarUrl() {
        return this.mAvatarUrl;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public long getFollowersCount() {
        return this.mFollowersCount;
    }

    public long getFollowingsCount() {
        return this.mFollowingsCount;
    }

    public int getHideFollowButton() {
        return this.mHideFollowButton;
    }

    public String getImpressionId() {
        return this.mImpressionId;
    }

    public boolean getIsBlockedByProfile() {
        return this.mIsBlockedByProfile;
    }

    public boolean getIsBlockingProfile() {
        return this.mIsBlockingProfile;
    }

    public long getMediaId() {
        return this.mMediaId;
    }

    public String getName() {
        return this.mName;
    }

    public String getPendant() {
        return this.mPendant;
    }

    public int getPostCount() {
        return this.mPostNum;
    }

    public int getPrivacyStatus() {
        return this.mPrivacyStatus;
    }

    public long getShareCount() {
        return this.mShareCount;
    }

    public String getShareUrl() {
        return this.mShareUrl;
    }

    public List<TopTab> getTopTabs() {
        return this.mTopTabs;
    }

    public long getUserId() {
        return this.mUserId;
    }

    public long getUserLikedCount() {
        return this.mLikeCount;
    }

    public int getUserStatus() {
        return this.mUserStatus;
    }

    /**
     * Returns the same raw JSON string as getAuthInfoString, not the parsed author info.
     */
    public String getVerify() {
        return this.authInfos;
    }

    public boolean isEnable() {
        return this.mEnable;
    }

    /**
     * Any nonzero stored value counts as followed, so a JSON value of 2 returns true.
     */
    public boolean getIsFollowed() {
        return this.mIsFollowed != 0;
    }

    public boolean getIsFollowing() {
        return this.mIsFollowing != 0;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and a missing room comes back as
     * 0L.
     */
    public Long getLiveRoomId() {
        return this.mLiveRoomId;
    }

    public boolean isForbidden() {
        return this.mPrivacyStatus == 0;
    }

    /**
     * Gives the parsed author info, or an empty string when parseAuthInfo yields no model;
     * getBuzzLabelDesc returns null in that same case.
     */
    public String getAuthInfos() {
        UserAuthorInfo authInfos = this.parseAuthInfo();
        if (authInfos == null) {
            return "";
        } else {
            return authInfos.getAuthorInfo();
        }
    }

    /**
     * 0 declares that the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Falls back to an empty string, like getAuthInfos, when no model can be parsed.
     */
    public String getAuthType() {
        UserAuthorInfo authInfos = this.parseAuthInfo();
        if (authInfos == null) {
            return "";
        } else {
            return authInfos.getAuthType();
        }
    }

    /**
     * Same value as getAuthInfos when parsing succeeds, but null rather than an empty string when
     * it does not.
     */
    public String getBuzzLabelDesc() {
        UserAuthorInfo authInfos = this.parseAuthInfo();
        if (authInfos == null) {
            return null;
        } else {
            return authInfos.getAuthorInfo();
        }
    }

    public boolean isLiving() {
        return this.mLiveRoomId != 0L;
    }

    public ProfileInfoModel() {
    }

    /**
     * Parses authInfos with the shared Gson instance and caches the result in authInfosModel. If
     * parsing throws, the exception is swallowed and the cache stays null; the same holds when
     * Gson returns null, so every later call parses again until one succeeds.
     */
    private UserAuthorInfo parseAuthInfo() {
        if (this.authInfosModel == null) {
            try {
                String authInfosGson;
                authInfosGson = this.authInfos;
                this.authInfosModel = GsonProvider.getGson().fromJson(authInfosGson, UserAuthorInfo.class);
            } catch (Exception e) {
                // malformed auth info leaves the model unset
            }
        }

        return this.authInfosModel;
    }

    public void setAnonymousFollowers(int anonymousFollowers) {
        this.mAnonymousFollowers = anonymousFollowers;
    }

    /**
     * Leaves authInfosModel as it is, so a model parsed earlier keeps being returned by the parsed
     * getters after this call.
     */
    public void setAuthInfos(String authInfos) {
        this.authInfos = authInfos;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setFollowersCount(long followersCount) {
        this.mFollowersCount = followersCount;
    }

    public void setFollowingsCount(long followingsCount) {
        this.mFollowingsCount = followingsCount;
    }

    public void setHideFollowButton(int hideFollowButton) {
        this.mHideFollowButton = hideFollowButton;
    }

    public void setImpressionId(String impressionId) {
        this.mImpressionId = impressionId;
    }

    public void setIsBlockedByProfile(boolean isBlockedByProfile) {
        this.mIsBlockedByProfile = isBlockedByProfile;
    }

    public void setIsBlockingProfile(boolean isBlockingProfile) {
        this.mIsBlockingProfile = isBlockingProfile;
    }

    public void setMediaId(long mediaId) {
        this.mMediaId = mediaId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPendant(String pendant) {
        this.mPendant = pendant;
    }

    public void setPostCount(int postCount) {
        this.mPostNum = postCount;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.mPrivacyStatus = privacyStatus;
    }

    public void setShareCount(long shareCount) {
        this.mShareCount = shareCount;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public void setTopTabs(List<TopTab> topTabs) {
        this.mTopTabs = topTabs;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public void setUserLikedCount(long likeCount) {
        this.mLikeCount = likeCount;
    }

    public void setUserStatus(int userStatus) {
        this.mUserStatus = userStatus;
    }

    /**
     * Writes the same field as setImpressionId.
     */
    public void setmImpressionId(String impressionId) {
        this.mImpressionId = impressionId;
    }

    /**
     * The Long is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setLiveRoomId(Long liveRoomId) {
        this.mLiveRoomId = liveRoomId;
    }

    /**
     * Normalizes to 1 or 0, whereas JSON input may leave any int in this field.
     */
    public void setIsFollowed(boolean followed) {
        if (followed) {
            this.mIsFollowed = 1;
        } else {
            this.mIsFollowed = 0;
        }

    }

    public void setIsFollowing(boolean following) {
        if (following) {
            this.mIsFollowing = 1;
        } else {
            this.mIsFollowing = 0;
        }

    }

    /**
     * Rebuilds a copy by reading values in exactly the order writeToParcel writes them; adding,
     * removing or reordering a read on one side only shifts every later value. Field initializers
     * run first, so fields not read here, such as mTopTabs, profileUrl and pageType, keep their
     * defaults.
     */
    public ProfileInfoModel(Parcel parcel) {
        this.mEnable = false;
        this.isReplace = false;
        this.mAvatarUrl = parcel.readString();
        this.mPendant = parcel.readString();
        this.mDescription = parcel.readString();
        this.mFollowersCount = parcel.readLong();
        this.mFollowingsCount = parcel.readLong();
        // Booleans travel as ints 1 or 0, so only 1 reads back as true.
        this.mIsBlockedByProfile = parcel.readInt() == 1;
        this.mIsBlockingProfile = parcel.readInt() == 1;
        this.mIsFollowed = parcel.readInt();
        this.mIsFollowing = parcel.readInt();
        this.mMediaId = parcel.readLong();
        this.mName = parcel.readString();
        this.mShareUrl = parcel.readString();
        this.mUserId = parcel.readLong();
        this.mPostNum = parcel.readInt();
        this.mLikeCount = parcel.readLong();
        this.mShareCount = parcel.readLong();
        this.mUserStatus = parcel.readInt();
        this.mAnonymousFollowers = parcel.readInt();
        // mEnable is the one value sent as a byte; any nonzero byte reads as true.
        this.mEnable = parcel.readByte() != 0;
        this.mHideFollowButton = parcel.readInt();
        this.mPrivacyStatus = parcel.readInt();
        this.mImpressionId = parcel.readString();
        this.authInfos = parcel.readString();
        this.contactInfo = parcel.readString();
        this.mLogExtra = parcel.readString();
        this.mLiveRoomId = parcel.readLong();
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them;
     * RecommendUserItemModel writes its own field after this returns, so this whole sequence must
     * stay first.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mAvatarUrl);
        parcel.writeString(this.mPendant);
        parcel.writeString(this.mDescription);
        parcel.writeLong(this.mFollowersCount);
        parcel.writeLong(this.mFollowingsCount);
        parcel.writeInt(this.mIsBlockedByProfile ? 1 : 0);
        parcel.writeInt(this.mIsBlockingProfile ? 1 : 0);
        parcel.writeInt(this.mIsFollowed);
        parcel.writeInt(this.mIsFollowing);
        parcel.writeLong(this.mMediaId);
        parcel.writeString(this.mName);
        parcel.writeString(this.mShareUrl);
        parcel.writeLong(this.mUserId);
        parcel.writeInt(this.mPostNum);
        parcel.writeLong(this.mLikeCount);
        parcel.writeLong(this.mShareCount);
        parcel.writeInt(this.mUserStatus);
        parcel.writeInt(this.mAnonymousFollowers);
        parcel.writeByte((byte) (this.mEnable ? 1 : 0));
        parcel.writeInt(this.mHideFollowButton);
        parcel.writeInt(this.mPrivacyStatus);
        parcel.writeString(this.mImpressionId);
        parcel.writeString(this.authInfos);
        parcel.writeString(this.contactInfo);
        parcel.writeString(this.mLogExtra);
        parcel.writeLong(this.mLiveRoomId);
    }
}
