/*
 * Empty base type shared by the header, footer and position items.
 */
package com.ss.android.buzz.topic.categorytab.model;

public class CategoryTabItem {}
