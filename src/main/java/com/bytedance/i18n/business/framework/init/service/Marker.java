/*
 * Empty marker interface that declares no methods and carries no state.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface Marker { }
