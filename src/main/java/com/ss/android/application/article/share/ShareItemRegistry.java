/*
 * Creates and caches one ShareChannel per known channel id. getItem returns the cached instance
 * when there is one. Otherwise it builds the channel from a fixed table of a label string, two
 * drawables and, for external apps, a channel name, then stores it. Callers therefore share
 * instances: a change made to a returned channel is seen by every later lookup of that id.
 */
package com.ss.android.application.article.share;

import app.buzz.share.lite.R;

import com.ss.android.detailaction.ShareChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry for share dialog items.
 */
public final class ShareItemRegistry {
    /**
     * Keyed by channel id. ConcurrentHashMap rejects null values, which is why getItem stores only
     * non-null results.
     */
    public static Map<Integer, ShareChannel> itemCache = new ConcurrentHashMap<>();

    public static ShareChannel getItem(int channelId) {
        // This class never removes entries, so a key found by containsKey still maps to a channel
        // on the following get.
        if (itemCache.containsKey(channelId)) {
            return itemCache.get(channelId);
        }

        ShareChannel item = null;
        // Ids without a case, namely negatives, 18, 23, 29, 34 to 39, 47 and anything above 48,
        // leave item null.
        switch (channelId) {
            case 0:
                item = new ShareChannel(0,
                        R.string.a41, R.drawable.u5, R.drawable.qz, "facebook");
                break;
            case 1:
                item = new ShareChannel(1,
                        R.string.b2h, R.drawable.um, R.drawable.r8, "twitter");
                break;
            case 2:
                item = new ShareChannel(2,
                        R.string.ajy, R.drawable.ahr, R.drawable.r4, "messenger");
                break;
            case 3:
                item = new ShareChannel(3,
                        R.string.b_m,
                        R.drawable.uo, R.drawable.r9, "whatsapp");
                break;
            case 4:
                item = new ShareChannel(4,
                        R.string.ahh, R.drawable.ahq, R.drawable.r3, "line");
                break;
            case 5:
                item = new ShareChannel(5,
                        R.string.ajx, R.drawable.u_, R.drawable.r3, "message");
                break;
            case 6:
                item = new ShareChannel(6,
                        R.string.b9, R.drawable.ahm, R.drawable.qy, "email");
                break;
            case 7:
                // Channel 7 has an empty channel name and an extra drawable as its sixth argument,
                // the same six-argument form that 32 and 33 use.
                item = new ShareChannel(7,
                        R.string.atp, R.drawable.ahl, R.drawable.qw, "", R.drawable.og);
                break;
            case 8:
                // Channel 8 has label 0 and no name; loadIcon in ShareActionHelper prefers its
                // target app's icon over the icon resource given here.
                item = new ShareChannel(8,
                        0, R.drawable.ahl, R.drawable.qw);
                break;
            case 9:
                // Channels 9 and 15 are built from identical resources and differ only in id;
                // ShareActionHelper replaces the text and icon of both based on the article's
                // repin state.
                item = new ShareChannel(9,
                        R.string.c9,
                        R.drawable.ah_, R.drawable.qw);
                break;
            case 10:
                // Pairs 10 and 16, and 11 and 17, also repeat the same resources under different
                // ids, and 11, 14 and 17 share one icon drawable.
                item = new ShareChannel(10,
                        R.string.a2c, R.drawable.u3, R.drawable.qw);
                break;
            case 11:
                item = new ShareChannel(
                        11,
                        R.string.cb, R.drawable.uk, R.drawable.qw);
                break;
            case 12:
                item = new ShareChannel(
                        12,
                        R.string.z5, R.drawable.a_r, R.drawable.qw);
                break;
            case 13:
                item = new ShareChannel(13,
                        R.string.cd, R.drawable.u9, R.drawable.qw);
                break;
            case 14:
                item = new ShareChannel(14,
                        R.string.c1, R.drawable.uk, R.drawable.qw);
                break;
            case 15:
                item = new ShareChannel(15,
                        R.string.c9,
                        R.drawable.ah_, R.drawable.qw);
                break;
            case 16:
                item = new ShareChannel(16,
                        R.string.a2c, R.drawable.u3, R.drawable.qw);
                break;
            case 17:
                item = new ShareChannel(
                        17,
                        R.string.cb, R.drawable.uk, R.drawable.qw);
                break;
            case 19:
                item = new ShareChannel(
                        19,
                        R.string.a1r, R.drawable.a99, R.drawable.qw);
                break;
            case 20:
                item = new ShareChannel(
                        20,
                        R.string.a2x, R.drawable.ag7, R.drawable.qw);
                break;
            case 21:
                item = new ShareChannel(
                        21,
                        R.string.b8y, R.drawable.u4, R.drawable.qw);
                break;
            case 22:
                item = new ShareChannel(
                        22,
                        R.string.b8z, R.drawable.u4, R.drawable.qw);
                break;
            case 24:
                item = new ShareChannel(24,
                        R.string.aey, R.drawable.aho, R.drawable.r2, "kakaotalk");
                break;
            case 25:
                item = new ShareChannel(25,
                        R.string.aex, R.drawable.ahp, R.drawable.r1, "kakaostory");
                break;
            case 26:
                item = new ShareChannel(26,
                        R.string.ep, R.drawable.ahk, R.drawable.qx, "band");
                break;
            case 27:
                item = new ShareChannel(27,
                        R.string.a43, R.drawable.ahn, R.drawable.qz, "facebook_story");
                break;
            case 28:
                // Channel 28 passes the same drawable for both drawable arguments.
                item = new ShareChannel(28,
                        R.string.f3,
                        R.drawable.aad, R.drawable.aad);
                break;
            case 30:
                item = new ShareChannel(30,
                        R.string.b_o,
                        R.drawable.ul, R.drawable.r9, "whatsapp_status");
                break;
            case 31:
                item = new ShareChannel(31,
                        R.string.b_n,
                        R.drawable.u0, R.drawable.r9, "whatsapp_apk");
                break;
            case 32:
                item = new ShareChannel(32,
                        R.string.b05, R.drawable.up, R.drawable.qw, "feedback",
                        R.drawable.a_z);
                break;
            case 33:
                item = new ShareChannel(33,
                        R.string.sm, R.drawable.yn, R.drawable.qw, "contact",
                        R.drawable.o_);
                break;
            case 40:
                item = new ShareChannel(40,
                        R.string.b5j,
                        R.drawable.aca, R.drawable.qw);
                break;
            case 41:
                item = new ShareChannel(41,
                        R.string.c8,
                        R.drawable.aci, R.drawable.qw);
                break;
            case 42:
                // For 42, 43, 44 and 46, ShareActionHelper sets badgeCount from the article's
                // status, and each registry drawable here matches that channel's fallback badge.
                item = new ShareChannel(42,
                        R.string.bx,
                        R.drawable.u6, R.drawable.qw);
                break;
            case 43:
                item = new ShareChannel(43,
                        R.string.by,
                        R.drawable.ua, R.drawable.qw);
                break;
            case 44:
                item = new ShareChannel(44,
                        R.string.c0,
                        R.drawable.ue, R.drawable.qw);
                break;
            case 45:
                item = new ShareChannel(45,
                        R.string.cc, R.drawable.ud, R.drawable.r5);
                break;
            case 46:
                // Channel 46 repeats channel 43's label and drawables under a different id.
                item = new ShareChannel(46,
                        R.string.by,
                        R.drawable.ua, R.drawable.qw);
                break;
            case 48:
                item = new ShareChannel(48,
                        R.string.ba2,
                        R.drawable.a0w, R.drawable.r_, "youtube");
                break;
            default:
                break;
        }
        // Unknown ids return null and are not cached, so every lookup of them runs the switch
        // again.
        if (item != null) {
            itemCache.put(channelId, item);
        }
        return item;
    }
}
