/*
 * Empty final class that is an AccountMarker and declares no members.
 */
package com.ss.android.application.social;

import com.ss.android.buzz.account.AccountMarker;

public final class SocialAccountCallback implements AccountMarker {


}
