/*
 * Enum of media browser item kinds: image, video and loading.
 */
package com.bytedance.mediabrowser;

public enum MediaItemType {
    IMAGE("image"),
    VIDEO("video"),
    LOADING("loading");

    MediaItemType(String label) {
    }
}
