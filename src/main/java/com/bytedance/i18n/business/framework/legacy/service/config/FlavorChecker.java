package com.bytedance.i18n.business.framework.legacy.service.config;

/**
 * Service that tells which build flavor (platform id) the app is, and whether the user has linked
 * accounts.
 */
public interface FlavorChecker {
    boolean hasLinkedAccounts();

    boolean isFlavorA();

    boolean isFlavorB();

    boolean isFlavorC();

    boolean isFlavorD();

    boolean isFlavorE();

    boolean isFlavorF();

    boolean isFlavorG();

    boolean isFlavorI();

    boolean isSpecialFlavor();
}
