/*
 * Pairs a keyword string with integer start and end positions.
 */
package com.ss.android.buzz.search.entity

class SearchKeyword(val keyword: String, val start: Int, val end: Int)
