/*
 * Contract for account operations: dispatching by namespace, starting a login with Kotlin
 * callbacks for completion and a string result, and checking whether a user is logged in.
 */
package com.ss.android.application.social.account;

import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface AccountActions {
    void dispatch(String namespace);
    void login(EventParams eventParams, Function0<Unit> callback, Function1<? super String, Unit> onResult, String str);
    boolean isLoggedIn();
}
