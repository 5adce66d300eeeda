package com.ss.i18n.share.model

/**
 * The app a share went to, as chosen in the system chooser: its English label, package and
 * activity class.
 */
class ShareModel(val label: String, val packageName: String, val className: String)
