package com.ss.android.buzz.ug.task.popup

/**
 * Growth task popups service; looking it up at home start lets it set itself up.
 */
interface UgTaskService
