/*
 * Empty implementation of AccountCallback that adds no members or behavior.
 */
package com.ss.android.application.social.account.business.model.callback;

public class DefaultAccountCallback implements AccountCallback {}
