/*
 * Supplies the bridge SDK with its configuration and registers the app's bridge modules.
 * initBridgeConfig builds a config with debug mode and error reporting both turned off.
 * initBridgeSDK creates BridgeJs and BridgeBase, registers each common module with BridgeRegistry,
 * creates BuzzBridgeHub, and last registers PageToDetailBridgeModule with JsBridgeManager.
 */
package com.ss.android.buzz.bridge

import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.registry.BridgeRegistry
import com.ss.android.buzz.bridge.module.feed.impl.PageToDetailBridgeModule
import com.ss.android.i18n.bridge_base.BridgeBase
import com.ss.android.i18n.bridge_base.module.CanSlideModule
import com.ss.android.i18n.bridge_base.module.ClipboardModule
import com.ss.android.i18n.bridge_base.module.CloseActivityModule
import com.ss.android.i18n.bridge_base.module.GeckoUpdateModule
import com.ss.android.i18n.bridge_base.module.RequestModule
import com.ss.android.i18n.bridge_base.module.SettingConfigModule
import com.ss.android.i18n.bridge_base.module.TokenHeaderModule
import com.ss.android.i18n.bridge_base.module.ToastModule
import com.ss.android.i18n.bridge_base.module.ToggleLeftButtonModule
import com.ss.android.i18n.bridge_base.module.UserInfoModule
import com.ss.android.i18n.bridge_js.BridgeJs

class BuzzBridgeServiceImpl : BridgeService {

    override fun initBridgeConfig(): BridgeConfig {
        return BridgeConfig.Builder().debug(false).reportErrors(false).build();
    }

    /**
     * Steps run in source order inside one try block, so an exception from any step skips every
     * registration after it; the exception is only printed and the method returns normally.
     */
    override fun initBridgeSDK() {
        try {
            //js bridge模块注册
            BridgeJs()
            //注册基础模块
            BridgeBase()
            //注册剪切板模块
            BridgeRegistry.register( ClipboardModule() )
            //注册Toast模块
            BridgeRegistry.register( ToastModule() )
            //注册Request模块
            BridgeRegistry.register( RequestModule() )
            //注册setCanSlide模块
            BridgeRegistry.register( CanSlideModule() )
            //关闭页面
            BridgeRegistry.register( CloseActivityModule() )
            //注册Token模块
            BridgeRegistry.register( TokenHeaderModule() )
            //更新Gecko模块
            BridgeRegistry.register( GeckoUpdateModule() )
            //注册用户模块
            BridgeRegistry.register( UserInfoModule() )
            //注册设置模块
            BridgeRegistry.register( SettingConfigModule() )
            //注册Toggle 左边按钮模块
            BridgeRegistry.register( ToggleLeftButtonModule() )
            //注册topBuzz 业务模块
            BuzzBridgeHub()

            // Registered through JsBridgeManager rather than BridgeRegistry, with null as the
            // second argument; because it comes last, it is skipped whenever any earlier step
            // throws.
            JsBridgeManager.registerJsBridge( PageToDetailBridgeModule() , null )
        } catch( ex : Exception ) {
            ex.printStackTrace()
        }
    }

    override fun reportErrorInfo( tag : String , msg : String ) {
    }
}
