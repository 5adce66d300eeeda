package com.ss.android.buzz.event

/** Posted when a page asks to pick and upload a new picture (IdCardImageUploader handles it). */
class StartImageUploadEvent
