package com.bytedance.i18n.business.framework.legacy.service.config;

/**
 * The main business switches the share panel's delete confirmation reads.
 */
public interface IMainBusinessService {
    /** Whether the alternate set of dialog strings is used. */
    boolean useAlternateStrings();

    /** Whether deleting an article asks for a confirmation first. */
    boolean isDeleteConfirmEnabled();
}
