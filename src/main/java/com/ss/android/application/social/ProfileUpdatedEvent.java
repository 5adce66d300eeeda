/*
 * Empty event posted on the default EventBus after a successful profile save.
 */
package com.ss.android.application.social;

public class ProfileUpdatedEvent {
}
