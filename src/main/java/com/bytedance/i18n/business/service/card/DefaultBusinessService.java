/*
 * Default BusinessService implementation, which has no behaviour because the interface declares no
 * methods.
 */
package com.bytedance.i18n.business.service.card;

public final class DefaultBusinessService implements BusinessService {

}
