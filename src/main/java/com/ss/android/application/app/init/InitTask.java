/*
 * Registers a login listener when the task is constructed. On every login result, the listener
 * runs the registered AntiSecGuard check with the application context and this task's token.
 */
package com.ss.android.application.app.init;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.framework.init.service.NullMarker;
import com.ss.android.antisec.AntiSecGuard;
import com.ss.android.antisec.Token;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.config.AppContextHolder;

/**
 * 初始化任务：每次收到登录结果回调时执行一次安全校验
 */
public final class InitTask implements NullMarker {

    /**
     * 传给安全校验的标记对象
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final Token guardCallback = new Token() {};

    /**
     * 防护服务实例
     */
    public AntiSecGuard securityGuard = ServiceRegistry.getFirst(AntiSecGuard.class);

    public InitTask () {
        // Field initializers have already run, so securityGuard is set here; the listener fires
        // for any success value or kind and reads the field each time, so reassigning it changes
        // which guard runs.
        UserSessionManager.getInstance().addListener(new LoginResultCallback() {

            @Override
            public void onLoginResult(boolean success, int kind, AccountParams params) {
                securityGuard.check(ServiceRegistry.getFirst(AppContextHolder.class).getContext(), guardCallback);
            }
        });
    }
}
