/*
 * View contract that only inherits LoginResultCallback's methods and adds none.
 */
package com.ss.android.application.social;

import com.ss.android.application.social.account.business.view.LoginResultCallback;

public interface SocialView extends LoginResultCallback {}
