/*
 * Empty open base type that BowlerItem extends; it declares no members.
 */
package com.ss.android.dynamic.chatroom.cricket

open class BowlerBase {

}
