/*
 * Callback that receives a RequestOptions result once it is ready.
 */
package com.bytedance.i18n.business.framework.legacy.service.appinfo;

import com.bytedance.i18n.business.framework.legacy.service.applog.RequestOptions;

/**
 * Config consumer
 */
public interface ConfigConsumer {

  void onResult(RequestOptions requestOptions);
}
