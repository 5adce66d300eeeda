package com.ss.android.coremodel;

/**
 * Kind of a SpipeItem. The value is what gets stored as "op_item_type"; parcels store the ordinal.
 */
public enum ItemType {
    ARTICLE(1),
    BUZZ(2);

    private final int value;

    ItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null when no constant has the value.
     */
    public static ItemType fromValue(int value) {
        for (ItemType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
