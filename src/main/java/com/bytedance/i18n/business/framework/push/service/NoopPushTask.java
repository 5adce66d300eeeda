package com.bytedance.i18n.business.framework.push.service;

/**
 * registerReceivers returns at once without registering anything.
 */
public final class NoopPushTask implements PushTask {
    @Override // com.bytedance.i18n.business.framework.push.service.PushTask
    public final void registerReceivers() {
    }
}
