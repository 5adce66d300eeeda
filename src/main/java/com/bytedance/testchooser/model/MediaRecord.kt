package com.bytedance.testchooser.model

/**
 * A row of the media chooser's grid: a media entry or a view-finder entry.
 */
interface MediaRecord
