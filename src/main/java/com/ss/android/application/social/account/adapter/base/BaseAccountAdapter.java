package com.ss.android.application.social.account.adapter.base;

import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.application.social.account.component.LazyHolder;

/**
 * Base implementation of an adapter for account operations.
 *
 * @param <T> Specified type of account component.
 */
public abstract class BaseAccountAdapter<T extends AccountComponent> extends LazyHolder<T> {}
