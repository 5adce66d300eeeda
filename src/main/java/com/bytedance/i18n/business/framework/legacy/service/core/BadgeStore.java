package com.bytedance.i18n.business.framework.legacy.service.core;

/** The stored badge values, reloaded after a value is put (BadgeManager.putBadgeValue). */
public interface BadgeStore {
    void refresh();
}
