/*
 * Holds a crop rectangle stored in Room under a string key, and builds one from text that contains
 * coordinate pairs. Equality and hashing cover the key and all four edges, so two instances match
 * only when every field matches.
 */
package com.ss.android.framework.imageloader.base.db

import androidx.room.Entity
import java.util.regex.Matcher

@Entity(tableName = "ai_crop_info", primaryKeys = ["delegate_key"])
class AiCropInfo(
    val delegate_key: String,

    val left: Int,

    val top: Int,

    val right: Int,

    val bottom: Int
) {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is AiCropInfo
                && delegate_key == other.delegate_key
                && left == other.left && top == other.top
                && right == other.right && bottom == other.bottom)
    }

    override fun hashCode(): Int {
        var result = delegate_key.hashCode()
        result = 31 * result + left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "AiCropInfo(delegate_key=$delegate_key, left=$left, top=$top, right=$right, bottom=$bottom)"
    }

    companion object {
        /**
         * Reads the first two "(x,y)" pairs of [head] as the left-top and right-bottom corners.
         */
        fun parse(delegateKey: String, head: String): AiCropInfo? {
            // Advances to the next parenthesised match and returns a lookup where 0 gives the
            // first number and any other index gives the second; with no match left, it returns -1
            // for both.
            fun Matcher.nextPair(): (Int) -> Int {
                if (!find()) {
                    return { -1 }
                }
                // "(1)" has one number, so destructuring throws and the catch below returns null;
                // a non-numeric part makes toInt throw with the same result.
                val (first, second) = group()
                    .substring(1, group().length - 1)
                    .split(",").map { it.toInt() }
                return { i -> if (i == 0) first else second }
            }

            return try {
                val matcher = "\\((.*?)\\)".toPattern().matcher(head)
                val srcLeftTop = matcher.nextPair()
                val srcRightBottom = matcher.nextPair()

                // This return exits parse itself, so a missing pair or any negative value gives
                // null; "(10,20)(30,40)" gives left 10, top 20, right 30, bottom 40.
                val left = srcLeftTop(0).also { if (it < 0) return null }
                val top = srcLeftTop(1).also { if (it < 0) return null }
                val right = srcRightBottom(0).also { if (it < 0) return null }
                val bottom = srcRightBottom(1).also { if (it < 0) return null }

                AiCropInfo(delegateKey, left, top, right, bottom)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
