package com.bytedance.i18n.business.framework.push.service;

/**
 * run returns at once without doing any work.
 */
public final class NoopPushTask implements PushTask {
    @Override // com.bytedance.i18n.business.framework.push.service.PushTask
    public final void run() {
    }
}
