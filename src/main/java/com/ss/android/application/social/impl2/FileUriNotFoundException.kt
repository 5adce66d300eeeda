package com.ss.android.application.social.impl2

/**
 * A share's file was fetched but no Uri could be made for it.
 */
class FileUriNotFoundException : Exception()
