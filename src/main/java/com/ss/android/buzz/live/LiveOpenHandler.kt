/*
 * LiveLauncher whose launch returns at once, ignoring its context and bundle.
 */
package com.ss.android.buzz.live

import android.content.Context
import android.os.Bundle

public class LiveOpenHandler : LiveLauncher {
    public override fun launch(context: Context, extra: Bundle?): Unit {
    }
}
