/*
 * Meets the text-formatting contract by returning an empty string whatever template or
 * replacements are given.
 */
package com.ss.android.application.article.share.adapter

class EmptyTemplateRenderer: TextFormatter {
    override fun format(
        templateKey: String,
        templateJson: String,
        replacements: MutableMap<String, String>
    ): String {
       return ""
    }
}
