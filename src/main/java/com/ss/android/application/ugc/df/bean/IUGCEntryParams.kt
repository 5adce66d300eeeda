package com.ss.android.application.ugc.df.bean

/**
 * Marks the parameter beans that can open the UGC entry (picture, video, template).
 */
interface IUGCEntryParams
