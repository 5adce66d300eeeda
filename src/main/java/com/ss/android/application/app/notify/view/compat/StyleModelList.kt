package com.ss.android.application.app.notify.view.compat

/** Device models (Build.MODEL) whose notifications keep the layout's own content background. */
object StyleModelList {
    val models: Set<String> = emptySet()
}
