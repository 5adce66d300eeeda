/*
 * Declares the factory that turns a piece of share content into an IShareStrategy, plus static
 * helpers that call a given factory with some arguments forced to null. Every creator takes the
 * same trailing context: event parameters, a ShareContext, an Android Context and a list of
 * ShareEventListener; all but createOnError also take a PollenSharePlatform and a ShareInfo2. The
 * creators differ in the content objects and switches they accept ahead of that context. The
 * DefaultArgs helpers hold no state and return whatever the factory instance they are handed
 * returns.
 */
package com.ss.android.application.article.share.refactor.strategy;

import android.content.Context;

import com.ss.i18n.share.service.ShareContext;
import com.ss.android.application.article.share.refactor.content.ApkShareInfo;
import com.ss.android.application.article.share.refactor.content.EmailShareContent;
import com.ss.android.application.article.share.refactor.content.ImageShareInfo;
import com.ss.android.application.article.share.refactor.content.LinkTextShareInfo;
import com.ss.android.application.article.share.refactor.content.LocalMediaShareInfo;
import com.ss.android.application.article.share.refactor.content.ShareContent;
import com.ss.android.application.article.share.refactor.content.ShareInfo2;
import com.ss.android.application.article.share.refactor.content.VideoShareInfo;
import com.ss.i18n.share.service.PollenSharePlatform;
import com.ss.i18n.share.service.ShareEventListener;

import java.util.List;
import java.util.Map;

/**
 * share strategy factory
 */
public interface ShareStrategyFactory {
    /**
     * Builds a strategy for a single ApkShareInfo; the DefaultArgs.create helper reaches this
     * method with shareInfo2 always null.
     */
    IShareStrategy create(final ApkShareInfo shareInfo,
                          final Map<String, ? extends Object> eventParams,
                          final ShareContext shareContext,
                          final Context context,
                          final PollenSharePlatform platform,
                          final List<? extends ShareEventListener> listeners,
                          final ShareInfo2 shareInfo2);

    /**
     * Like create but for any ShareContent and with an extra tag string, which
     * DefaultArgs.createWithTag passes through unchanged while nulling shareInfo2.
     */
    IShareStrategy createWithTag(final ShareContent shareInfo,
                                 final Map<String, ? extends Object> eventParams,
                                 final ShareContext shareContext,
                                 final Context context,
                                 final PollenSharePlatform platform,
                                 final List<? extends ShareEventListener> listeners,
                                 final String tag,
                                 final ShareInfo2 shareInfo2);

    /**
     * Takes a LinkTextShareInfo as the content; no DefaultArgs helper forwards here, so callers
     * supply every argument themselves.
     */
    IShareStrategy createFromFile(final LinkTextShareInfo fileInfo,
                                  final Map<String, ? extends Object> eventParams,
                                  final ShareContext shareContext,
                                  final Context context,
                                  final PollenSharePlatform platform,
                                  final List<? extends ShareEventListener> listeners,
                                  final ShareInfo2 shareInfo2);

    /**
     * Takes an EmailShareContent as the content; like createFromFile, it has no DefaultArgs
     * counterpart.
     */
    IShareStrategy createFromH5(final EmailShareContent shareH5Info,
                                final Map<String, ? extends Object> eventParams,
                                final ShareContext shareContext,
                                final Context context,
                                final PollenSharePlatform platform,
                                final List<? extends ShareEventListener> listeners,
                                final ShareInfo2 shareInfo2);

    /**
     * Combines an ImageShareInfo with a ShareContent and an ApkShareInfo; deleteFile is handed to
     * the implementation exactly as given.
     */
    IShareStrategy createFromMedia(final ImageShareInfo bitmapFilePathInfo,
                                   final ShareContent shareContent,
                                   final boolean deleteFile,
                                   final Map<String, ? extends Object> eventParams,
                                   final ShareContext shareContext,
                                   final Context context,
                                   final PollenSharePlatform platform,
                                   final List<? extends ShareEventListener> listeners,
                                   final ApkShareInfo apkShareInfo,
                                   final ShareInfo2 shareInfo2);

    /**
     * Takes a LocalMediaShareInfo together with a showAddCaption switch, an ApkShareInfo and an
     * image URL string, ahead of the same trailing arguments as the other creators.
     */
    IShareStrategy createFromOption(final LocalMediaShareInfo localMediaInfo,
                                    final boolean showAddCaption,
                                    final Map<String, ? extends Object> eventParams,
                                    final ShareContext shareContext,
                                    final Context context,
                                    final PollenSharePlatform platform,
                                    final List<? extends ShareEventListener> listeners,
                                    final ApkShareInfo apkShareInfo,
                                    final String imageUrl,
                                    final ShareInfo2 shareInfo2);

    /**
     * Accepts both a VideoShareInfo and an ImageShareInfo beside the ShareContent; through
     * DefaultArgs.createFromUrl the image info, content and shareInfo2 always arrive as null, so
     * implementations reached that way must handle those being absent.
     */
    IShareStrategy createFromUrl(final VideoShareInfo videoInfo,
                                 final ImageShareInfo imageInfo,
                                 final ShareContent shareContent,
                                 final boolean showAddCaption,
                                 final Map<String, ? extends Object> eventParams,
                                 final ShareContext shareContext,
                                 final Context context,
                                 final PollenSharePlatform platform,
                                 final List<? extends ShareEventListener> listeners,
                                 final ApkShareInfo apkShareInfo,
                                 final String imageUrl,
                                 final ShareInfo2 shareInfo2);

    /**
     * Builds a strategy for a failed or cancelled share: the exception and an IShareStrategy.Type
     * of CANCEL or FAIL take the place of content, and no platform or ShareInfo2 is taken.
     */
    IShareStrategy createOnError(final Map<String, ? extends Object> eventParams,
                                 final Exception exception,
                                 final IShareStrategy.Type type,
                                 final ShareContext shareContext,
                                 final Context context,
                                 final List<? extends ShareEventListener> listeners);

    // bits of flag mark the arguments that take their default value
    final class DefaultArgs {
        /**
         * Forwards to factory.create with every argument but shareInfo2 unchanged; shareInfo2 is
         * passed as null whatever the caller gave.
         */
        public static IShareStrategy create(
                ShareStrategyFactory factory,
                final ApkShareInfo shareInfo,
                final Map<String, ? extends Object> eventParams,
                final ShareContext shareContext,
                final Context context,
                final PollenSharePlatform platform,
                final List<? extends ShareEventListener> listeners,
                final ShareInfo2 shareInfo2,
                final int flag,
                Object object) {
            return factory.create(shareInfo, eventParams, shareContext, context, platform, listeners, null);
        }

        /**
         * Same pattern as create: tag and the other arguments go through as given, and shareInfo2
         * becomes null.
         */
        public static IShareStrategy createWithTag(
                ShareStrategyFactory factory,
                final ShareContent shareInfo,
                final Map<String, ? extends Object> eventParams,
                final ShareContext shareContext,
                final Context context,
                final PollenSharePlatform platform,
                final List<? extends ShareEventListener> listeners,
                final String tag,
                final ShareInfo2 shareInfo2,
                final int flag,
                Object object) {
            return factory.createWithTag(shareInfo, eventParams, shareContext, context, platform, listeners, tag, null);
        }

        /**
         * Here flag is read as a bit mask whose bit positions match parameter indexes after
         * factory, counting bitmapFilePathInfo as 0, so shareContent is bit 1 (value 2) and
         * listeners bit 7 (value 128).
         */
        public static IShareStrategy createFromMedia(
                ShareStrategyFactory factory,
                final ImageShareInfo bitmapFilePathInfo,
                final ShareContent shareContent,
                final boolean deleteFile,
                final Map<String, ? extends Object> eventParams,
                final ShareContext shareContext,
                final Context context,
                final PollenSharePlatform platform,
                final List<? extends ShareEventListener> listeners,
                final ApkShareInfo apkShareInfo,
                final ShareInfo2 shareInfo2,
                final int flag,
                Object object) {
            // Example: flag 130 is 2 | 128, so both shareContent and listeners are replaced by
            // null; flag 2 nulls only shareContent and keeps the listeners; other bits change
            // nothing, and apkShareInfo and shareInfo2 are null in every case.
            return factory.createFromMedia(bitmapFilePathInfo,
                    (flag & 2) != 0 ? (ShareContent) null : shareContent, //shareContent
                    deleteFile,
                    eventParams,
                    shareContext,
                    context,
                    platform,
                    (flag & 128) != 0 ? (List) null : listeners, //listeners
                    null,
                    null);
        }

        /**
         * Forwards videoInfo, showAddCaption, the event and context arguments, platform,
         * listeners, apkShareInfo and imageUrl as given.
         */
        public static IShareStrategy createFromUrl(
                ShareStrategyFactory factory,
                final VideoShareInfo videoInfo,
                final ImageShareInfo imageInfo,
                final ShareContent shareContent,
                final boolean showAddCaption,
                final Map<String, ? extends Object> eventParams,
                final ShareContext shareContext,
                final Context context,
                final PollenSharePlatform platform,
                final List<? extends ShareEventListener> listeners,
                final ApkShareInfo apkShareInfo,
                final String imageUrl,
                final ShareInfo2 shareInfo2,
                final int flag,
                Object object) {
            // imageInfo, shareContent and shareInfo2 are fixed to null here, so a caller's values
            // for them never reach the factory.
            return factory.createFromUrl(videoInfo,
                    null,
                    null,
                    showAddCaption,
                    eventParams,
                    shareContext,
                    context,
                    platform,
                    listeners,
                    apkShareInfo,
                    imageUrl,
                    null);
        }
    }
}
