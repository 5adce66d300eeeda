package com.ss.android.application.app.schema

import android.os.Bundle
import com.ss.android.application.startup.AppInitializer
import com.ss.android.framework.FrameworkGlobals

/**
 * The screen that the app's deep links (app schemes and short links) open: it hands the url to
 * the scheme opener, or starts the main screen when nothing takes it, and closes itself. It shows
 * no content, so it runs the app's init (which the other screens run with their content, and which
 * starts the router) before the url is handled.
 */
class AdsAppActivity : AdsAppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        AppInitializer.init(FrameworkGlobals.application)
        super.onCreate(savedInstanceState)
    }
}
