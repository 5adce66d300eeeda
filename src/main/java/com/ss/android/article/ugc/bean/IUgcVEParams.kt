package com.ss.android.article.ugc.bean

import android.os.Parcelable

/**
 * Parameters of a post step that runs in the video editor (recorder, template, edit).
 */
interface IUgcVEParams : Parcelable
