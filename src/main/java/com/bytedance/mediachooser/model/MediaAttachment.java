/*
 * Base class for chooser attachments. It holds a creation-type string that defaults to "other";
 * subclasses supply clearCache.
 */
package com.bytedance.mediachooser.model;

import android.text.TextUtils;

import com.bytedance.mediachooser.common.Attachment;

public abstract class MediaAttachment implements Attachment {
    public static final long serialVersionUID = -3176407103699678872L;
    public String createType = "other";

    public abstract void clearCache();

    /**
     * A null or empty value is reset to "other" in the field itself, not only in the value
     * returned.
     */
    public String getCreateType() {
        if (TextUtils.isEmpty(this.createType)) {
            this.createType = "other";
        }
        return this.createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }
}
