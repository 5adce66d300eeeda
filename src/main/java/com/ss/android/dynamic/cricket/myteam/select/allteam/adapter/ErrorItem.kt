/*
 * List item carrying the failure the error row reports; a null exception gets the generic message.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

class ErrorItem(var exception: Exception?) : MyTeamItem()
