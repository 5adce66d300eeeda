/*
 * Routes named calls from a WebView to handler classes. register records each class under the name
 * in its JsMethod annotation. dispatch looks the name up, creates the handler on first use and
 * reuses that instance afterwards. Handlers decide through shouldHandle whether the JSON arguments
 * are acceptable, and failures reach the caller through jsCallback as JsResult errors.
 */
package com.ss.android.buzz.magic.runtime;

import android.webkit.WebView;

import com.ss.android.application.app.schema.SchemaBridgeHandler;
import com.ss.android.buzz.magic.JSError;
import com.ss.android.buzz.magic.JsCallback;
import com.ss.android.buzz.magic.JsResult;
import com.ss.android.buzz.magic.bridge.JsMethod;
import com.ss.android.buzz.magic.bridge.JsMethodHandler;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsDispatcher {
    public static JsDispatcher INSTANCE = new JsDispatcher();
    /**
     * Maps a method name to its handler class; only register fills it.
     */
    public Map<String, Class<? extends JsMethodHandler>> handlerClasses = new HashMap();
    /**
     * Holds the cached handler for each method name; findHandler fills it lazily.
     */
    public Map<String, JsMethodHandler> handlerInstances = new HashMap();

    public final void register(Class<? extends JsMethodHandler> cls) {
        JsMethod annotation = (JsMethod) cls.getAnnotation(JsMethod.class);
        // Classes without JsMethod are skipped silently. Registering a second class under an
        // existing name replaces the class, but an instance already cached under that name keeps
        // being returned.
        if (annotation != null) {
            try {
                this.handlerClasses.put(annotation.name(), cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private JsMethodHandler findHandler(String methodName) {
        try {
            if (!this.handlerClasses.containsKey(methodName)) {
                return null;
            }
            Class<? extends JsMethodHandler> cls = this.handlerClasses.get(methodName);
            // Handlers are created once per method name and then reused
            if (cls != null && !this.handlerInstances.containsKey(methodName)) {
                // newInstance needs an accessible no-argument constructor. If it throws, the catch
                // returns null and nothing is cached, so the next call tries again.
                this.handlerInstances.put(methodName, cls.newInstance());
            }
            return this.handlerInstances.get(methodName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void dispatch(String methodName, WebView webView, JSONObject jsonObject, EventParams eventParams, SchemaBridgeHandler schemaBridgeHandler, JsCallback jsCallback) {
        JsMethodHandler handler = findHandler(methodName);
        // An unregistered name or a failed creation ends here, and jsCallback is not called.
        if (handler != null) {
            try {
                if (handler.shouldHandle(jsonObject)) {
                    handler.handleInWebView(webView, jsonObject, eventParams, schemaBridgeHandler, jsCallback);
                } else {
                    // Rejected arguments are reported as PARAM_NOT_VALID with an empty message.
                    jsCallback.onResult(JsResult.Companion.error(JSError.PARAM_NOT_VALID, ""));
                }
            } catch (Exception e) {
                // Exceptions from shouldHandle or handleInWebView are reported as
                // UN_HANDLE_EXCEPTION, carrying the exception's toString.
                jsCallback.onResult(JsResult.Companion.error(JSError.UN_HANDLE_EXCEPTION, e.toString()));
                e.printStackTrace();
            }
        }
    }
}
