/*
 * Holds network settings (HTTPS-to-HTTP retry flag and domains, protocol policy, exception depth)
 * as typed properties in the "app_config_model" preference store, and hands two of them out
 * through AppConfigService. saveConfig parses a JSON object into ConfigPayload with Gson and
 * writes three of the properties in one bulk edit.
 */
package com.ss.android.framework.config;

import com.bytedance.i18n.business.framework.legacy.service.config.AppConfigService;
import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.page.PageTracer;
import com.ss.android.utils.GsonProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AppConfigModel extends PreferenceStore implements AppConfigService {
    public IntProperty httpsRetryHttpPref;
    public ObjectProperty<List<String>> httpsRetryHttpDomainsPref;
    public IntProperty httpProtocolPolicyPref;
    public IntProperty httpExceptionDepthPref;

    public AppConfigModel() {
        super();
        // Defaults hold until a value is stored: 0 for the retry flag and the policy, 1 for
        // exception depth, and an empty list for domains.
        httpsRetryHttpPref = new IntProperty("https_retry_http", 0);
        httpsRetryHttpDomainsPref = new ObjectProperty<>(
                "https_retry_http_domains", new ArrayList<>(), new Lazy() {
            // Supplies the Gson type of the stored domain list
            @Override
            public Object create() {
                // The anonymous subclass keeps the List<String> element type, which List.class
                // would lose, so the stored JSON reads back as strings.
                return new TypeToken<List<String>>() {
                };
            }
        });
        httpProtocolPolicyPref = new IntProperty("http_protocol_policy", 0);
        httpExceptionDepthPref = new IntProperty("http_exception_depth", 1);
        PageTracer.trace("AppConfigModel");
    }

    @Override
    public final ObjectProperty<List<String>> getHttpsRetryHttpDomains() {
        return httpsRetryHttpDomainsPref;
    }

    @Override
    public final IntProperty getHttpsRetryHttp() {
        return httpsRetryHttpPref;
    }

    @Override
    public int getMigrationVersion() {
        // Version 0 with an empty onMigrate gives this store no migration steps.
        return 0;
    }

    @Override
    public void onMigrate(int lastMigration) {

    }

    @Override
    public String getPrefName() {
        return "app_config_model";
    }

    @Override
    public void saveConfig(JSONObject jsonObject) {
        // Turning the object back into a string lets Gson bind keys through ConfigPayload's
        // @SerializedName names, and absent keys leave its boxed fields null.
        ConfigPayload payload = GsonProvider.getGson()
                .fromJson(jsonObject.toString(), ConfigPayload.class);

        // http_protocol_policy is not taken over from the payload
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulkEdit) {
                httpsRetryHttpPref.addToBulk(payload.httpsRetryHttp, bulkEdit);
                httpsRetryHttpDomainsPref.addToBulk(payload.httpsRetryHttpDomains, bulkEdit);
                httpExceptionDepthPref.addToBulk(payload.httpExceptionDepth, bulkEdit);
            }
        });
    }
}
