/*
 * Provider interface exposing one shared ServiceLocator through the locator constant;
 * DefaultUgcServiceProvider holds only a label fixed at construction.
 */
package com.ss.android.article.ugc.service;

public interface UgcServiceProvider {

    final class ServiceLocator {

        public static final ServiceLocator instance = new ServiceLocator();
    }

    final ServiceLocator locator = ServiceLocator.instance;

    final class DefaultUgcServiceProvider implements UgcServiceProvider {

        public final String label;

        public DefaultUgcServiceProvider() {
            this.label = "";
        }
    }
}
