/*
 * Declares no members, so it adds nothing beyond what ActionHandler itself provides.
 */
package com.ss.android.application.services;

public final class EmptyActionHandler implements ActionHandler {
}
