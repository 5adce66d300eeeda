/*
 * Formats share text by passing the template key, template JSON and replacement map straight to
 * renderTemplate and returning its result unchanged.
 */
package com.ss.android.application.article.share.adapter

import com.ss.android.application.social.impl2.renderTemplate

class DefaultTemplateRenderer: TextFormatter {
    override fun format(
        templateKey: String,
        templateJson: String,
        replacements: MutableMap<String, String>
    ): String {
        return renderTemplate(templateKey, templateJson, replacements)
    }
}
