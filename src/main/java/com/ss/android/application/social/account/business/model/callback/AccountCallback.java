/*
 * Empty interface with no methods; DefaultAccountCallback implements it as is.
 */
package com.ss.android.application.social.account.business.model.callback;

public interface AccountCallback {}
