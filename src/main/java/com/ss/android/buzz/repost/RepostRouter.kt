/*
 * Declares RepostRouter as a class with no members or behaviour.
 */
package com.ss.android.buzz.repost

class RepostRouter
