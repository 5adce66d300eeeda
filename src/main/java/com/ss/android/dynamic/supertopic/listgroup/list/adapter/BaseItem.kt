package com.ss.android.dynamic.supertopic.listgroup.list.adapter

/**
 * Base type of the items shown in the group list.
 */
abstract class BaseItem
