/*
 * Alternate BusinessService implementation that, like the default, has no members.
 */
package com.bytedance.i18n.business.service.card.empty;

import com.bytedance.i18n.business.service.card.BusinessService;

public final class FallbackBusinessService implements BusinessService {
}
