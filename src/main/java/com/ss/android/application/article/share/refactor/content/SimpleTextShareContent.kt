/*
 * Share content made of a single mutable text string.
 */
package com.ss.android.application.article.share.refactor.content

class SimpleTextShareContent(var shareText: String) : ShareContent()
