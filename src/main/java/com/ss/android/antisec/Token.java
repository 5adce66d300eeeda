/*
 * An empty marker interface; callers pass instances of it to AntiSecGuard.check.
 */
package com.ss.android.antisec;

@SuppressWarnings("unused")
public interface Token {}
