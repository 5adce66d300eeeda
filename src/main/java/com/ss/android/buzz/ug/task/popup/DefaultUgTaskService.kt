package com.ss.android.buzz.ug.task.popup

/**
 * Empty implementation: this build shows no growth task popups, so there is nothing to set up.
 */
class DefaultUgTaskService : UgTaskService
