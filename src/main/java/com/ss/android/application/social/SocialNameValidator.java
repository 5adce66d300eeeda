/*
 * Checks a username and returns whether it counts as valid.
 */
package com.ss.android.application.social;

public interface SocialNameValidator {
  boolean isValidName(String username);
}
