/*
 * Empty marker contract for a business service, with no methods to implement.
 */
package com.bytedance.i18n.business.service.card;

public interface BusinessService {

}
