/*
 * Holds the switches for one share request, its action switch and the set of channel names it
 * names. The two shorter constructors chain to the seven-argument one, which alone copies its flag
 * arguments into the fields.
 */
package com.ss.android.application.article.share.base;

import com.ss.android.buzz.ActionSwitch;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ShareConfig {
    public boolean enabled;
    public boolean silentShare;
    public boolean whatsappImage;
    public boolean fbStoryImage;
    public boolean videoWhatsapp;
    public Set<String> channelNames;
    public ActionSwitch article;

    /** The boolean arguments are not used; all flags are set to false. */
    public ShareConfig(boolean enabled, boolean silentShare, ActionSwitch article, String... names) {
        this(false, false, false, article, names);
    }

    /** The boolean arguments are not used; all flags are set to false. */
    public ShareConfig(boolean enabled, boolean silentShare, boolean whatsappImage, ActionSwitch article, String... names) {
        this(false, false, false, false, false, article, names);
    }

    public ShareConfig(boolean enabled, boolean silentShare, boolean whatsappImage, boolean fbStoryImage, boolean videoWhatsapp, ActionSwitch article, String... names) {
        this.enabled = enabled;
        this.silentShare = silentShare;
        this.whatsappImage = whatsappImage;
        this.fbStoryImage = fbStoryImage;
        this.videoWhatsapp = videoWhatsapp;
        this.article = article;
        // Sized to the varargs count; an explicit null array fails here because names.length is
        // read directly. Duplicates collapse: passing "a", "a" leaves one entry.
        this.channelNames = new HashSet<>(names.length);
        Collections.addAll(channelNames, names);
    }

}
