/*
 * Empty open base type that HeaderItem extends; it declares no members.
 */
package com.ss.android.dynamic.chatroom.cricket

open class HeaderBase {

}
