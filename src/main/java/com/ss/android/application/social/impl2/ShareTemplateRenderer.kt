/*
 * Renders share text from the template stored under templateKey in a JSON object, replacing {name}
 * or {name:N} placeholders with values from replacements, where N caps the value's length.
 */
package com.ss.android.application.social.impl2

import com.ss.android.utils.kit.string.StringUtils
import java.util.regex.Pattern
import org.json.JSONObject

fun renderTemplate(templateKey: String, templateJson: String, replacements: Map<String, String>): String {
    val result = StringBuilder()
    if (StringUtils.isEmpty(templateJson)) {
        return result.toString()
    }

    try {
        val json = JSONObject(templateJson)
        val template = json.optString(templateKey)

        // This check runs after parsing, so with an empty key, invalid JSON still yields an empty
        // result, while valid JSON yields share_url or an empty string.
        if (templateKey == "") {
            return replacements["share_url"].orEmpty()
        }

        // Group 1 is the name and group 4 the digit limit; e.g. "{title:5}" with title
        // "HelloWorld" gives length 10 > 5, so it renders "Hello...".
        val pattern = Pattern.compile("\\{([a-zA-Z0-9_]+)(([:]*)([0-9_]*))\\}")
        val m = pattern.matcher(template)
        var pos = 0

        while (m.find()) {
            var rep = replacements[m.group(1)]

            val length = m.group(4)
            if (!StringUtils.isEmpty(length)) {
                var needSuffix = false
                var lengthTemp = 0

                if (rep != null) {
                    lengthTemp = rep.length
                } else {
                    throw NullPointerException()
                }

                try {
                    val tempInt = Integer.parseInt(length)

                    if (lengthTemp > tempInt) {
                        lengthTemp = tempInt
                        needSuffix = true
                    }
                } catch (e: Exception) {
                   // No operation.
                }

                val sub = StringBuilder()
                sub.append(rep.substring(0, lengthTemp))
                if (needSuffix) {
                    sub.append("...")
                }

                rep = sub.toString()
            }

            // Copies the literal text between the previous match and this one, then the
            // replacement.
            result.append(template.substring(pos, m.start()))
            result.append(rep)
            pos = m.end()
        }
        // Any exception, such as invalid JSON or a missing value for a placeholder with a limit,
        // ends rendering with the text appended so far.
        result.append(template.substring(pos, template.length))
    } catch (ignored: Exception) {
    }

    return result.toString()
}
