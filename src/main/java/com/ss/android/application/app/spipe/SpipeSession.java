/*
 * Declares a session that binds and unbinds AccountActionListeners, can be reset, and takes a
 * Kotlin Function0 in runWhenReady.
 */
package com.ss.android.application.app.spipe;

import com.ss.android.application.social.account.business.model.callback.AccountActionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SpipeSession {
    void bind(AccountActionListener accountActionListener);

    void reset();

    void runWhenReady(Function0<Unit> function);

    void unbind(AccountActionListener accountActionListener);
}
