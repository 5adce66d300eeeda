package com.ss.android.application.app.schema

/**
 * The screen that the app's deep links (app schemes and short links) open: it hands the url to
 * the scheme opener, or starts the main screen when nothing takes it, and closes itself.
 */
class AdsAppActivity : AdsAppBaseActivity()
