/*
 * Holds a category id and a route URL, both immutable.
 */
package com.ss.android.buzz.home.topic

class CategoryRoute(val categoryId: String, val routeUrl: String)
