/*
 * Value holder for one card's cell type and list style, with equality and hashing on both fields;
 * -1 marks an unset value.
 */
package com.ss.android.buzz.feed.biz

class CardLayout(
        var cellType: Int = -1,
        var cellListStyle: Int = -1
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardLayout) return false

        if (cellType != other.cellType) return false
        if (cellListStyle != other.cellListStyle) return false

        return true
    }

    override fun hashCode(): Int {
        // For cellType 2 and style 3 the hash is 2*31+3 = 65. Equal layouts give equal hashes
        // because equals compares the same two fields.
        return cellType * 31 + cellListStyle
    }

    override fun toString(): String {
        return "CardLayout(cellType=$cellType, cellListStyle=$cellListStyle)"
    }
}
