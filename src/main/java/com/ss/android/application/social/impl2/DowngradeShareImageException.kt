package com.ss.android.application.social.impl2

/**
 * A video share that has no video to send falls back to sharing its picture.
 */
class DowngradeShareImageException : Exception("downgrade share to image")
