/*
 * Holds the profile user id passed to the media viewer on click.
 */
package com.ss.android.buzz.feed.card.albumfeed

class BuzzProfileAlbumOption(val userId: String)
