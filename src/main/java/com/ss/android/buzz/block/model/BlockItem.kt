/*
 * Models the rows of a blocked-user list as a closed set of kinds: a user row whose fields Gson
 * fills from JSON through the serialized names, a loading row that marks more pages to come, and
 * an error row that carries an exception. Being sealed lets adapters and presenters handle every
 * kind exhaustively.
 */
package com.ss.android.buzz.block.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzCodeChecks
import com.ss.android.buzz.UserAuthorInfo

sealed class BlockItem: BuzzCodeChecks {

    class BlockUser : BlockItem() {
        @SerializedName("user_id")
        var uid: Long = 0

        @SerializedName("user_name")
        var name: String? = null

        @SerializedName("description")
        var description: String? = null

        @SerializedName("user_avatar")
        var avatarUrl: String? = null

        @SerializedName("user_auth_info")
        var authorInfoStr: String? = null

        @SerializedName("followers_count")
        var followersCount: Long? = null

        // Parsed lazily from authorInfoStr
        var authorInfo: UserAuthorInfo? = null

        /**
         * Equality and hashCode use only the six serialized fields and leave out authorInfo, so
         * two users still match whether or not one of them has cached its parsed info.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
                    || other is BlockUser && uid == other.uid
                    && name == other.name
                    && description == other.description
                    && avatarUrl == other.avatarUrl
                    && authorInfoStr == other.authorInfoStr
                    && followersCount == other.followersCount
        }

        override fun hashCode(): Int {
            var result = uid.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (avatarUrl?.hashCode() ?: 0)
            result = 31 * result + (authorInfoStr?.hashCode() ?: 0)
            result = 31 * result + (followersCount?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BlockUser(uid=$uid, name=$name, description=$description, avatarUrl=$avatarUrl, authorInfoStr=$authorInfoStr, followersCount=$followersCount)"
        }
    }

    class LoadingItem: BlockItem()

    class ErrorItem : BlockItem {
        /**
         * Set only by the single constructor, which takes the exception, so every ErrorItem
         * carries one.
         */
        var error : Exception

        constructor(e: Exception) {
            this.error = e
        }
    }
}
