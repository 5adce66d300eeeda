/*
 * Builds the HTTP stack for API calls: three OkHttp clients with different interceptor chains,
 * each wrapped by a Retrofit builder on the same base URL, plus static helpers that assemble the
 * common query parameters sent with requests. buildCommonParams gathers device, locale, network
 * and app values into a map. appendCommonParams and addCommonQueryParams merge that map into a
 * URL. executeWithNetworkCheck and executeCollectingHeaders check connectivity, run a call
 * synchronously, return the body of a successful response and turn any other status into an
 * HttpResponseException.
 */
package com.ss.android.framework.retrofit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;

import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.init.service.ProcessChecker;
import com.bytedance.i18n.business.framework.init.service.TextProvider;
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientConfig;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.NetworkTracker;
import com.ss.android.application.app.core.UserAgentProvider;
import com.ss.android.application.app.network.NetworkInterceptorProvider;
import com.ss.android.buzz.util.clientab.ClientABManager;
import com.ss.android.buzz.util.clientab.HitClientAB;
import com.ss.android.config.AppEnvironment;
import com.ss.android.deviceregister.DeviceRegister;
import com.ss.android.framework.config.FallbackConfig;
import com.ss.android.framework.retrofit.interceptor.BackupDnsResolver;
import com.ss.android.framework.retrofit.interceptor.CommonInterceptor;
import com.ss.android.framework.retrofit.interceptor.PreloadInterceptor;
import com.ss.android.framework.retrofit.interceptor.RetryInterceptor;
import com.ss.android.framework.retrofit.metrics.MetricsCallFactory;
import com.ss.android.framework.retrofit.metrics.MetricsEventListener;
import com.ss.android.framework.setting.AppSettings;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.app.AppLocaleManager;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.app.LocaleManager;
import com.ss.android.utils.app.LocalePreferences;
import com.ss.android.utils.app.LocaleUtils;
import com.ss.android.utils.app.ProviderStore;
import com.ss.android.utils.app.UrlUtils;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class BaseApiClient extends ApiRouteSwitch {

    public static UrlModifier urlModifier;
    public static NetClient netClient;
    public static String encodedKey;
    public static volatile CookieManager cookieManager;
    public static final String[] RETRY_KEYS = {
            "retry_count"
    };
    public static final String BASE_URL = BaseUrls.API_BASE_URL;
    /**
     * Flipped to true by the first main-process buildCommonParams call that finds any ids, so the
     * background save of those ids is posted at most once per process.
     */
    public static final AtomicBoolean paramsReported = new AtomicBoolean(false);
    /**
     * Parser behind parseJsonObject; a new one is created for each client instance.
     */
    public com.google.gson.JsonParser gson = new com.google.gson.JsonParser();

    // Retries a failed HTTPS request over plain HTTP for the configured fallback hosts.
    public Interceptor httpFallbackInterceptor = chain -> {
        try {
            Response response = chain.proceed(chain.request());
            return response;
        } catch (IOException e) {
            String host = chain.request().url().host();
            boolean isHttps = chain.request().isHttps();
            boolean isSwitch = FallbackConfig.httpFallbackHosts != null
                    && FallbackConfig.settingsHolder.getSettings().getFallbackMode().intValue() == 1
                    && FallbackConfig.httpFallbackHosts.contains(host) && isHttps;
            if (isSwitch) {
                Request.Builder requestBuilder = chain.request().newBuilder();
                HttpUrl url = chain.request().url()
                        .newBuilder()
                        .scheme("http")
                        .build();
                Request request = requestBuilder.url(url).build();
                // The request tag must be a RequestResult; it records the HTTP URL and the first
                // exception so the fallback attempt can be reported. A failure of the HTTP retry
                // propagates, because there is no second fallback.
                RequestResult mRequestResult = (RequestResult) request.tag();
                mRequestResult.message = url.toString();
                mRequestResult.success = true;
                mRequestResult.exception = e;
                return chain.proceed(request);
            }
            throw e;
        }
    };
    /**
     * Two CommonInterceptor instances that differ only in their flag; the true one is used only in
     * the signed client's chain.
     */
    public Interceptor commonInterceptor = new CommonInterceptor(false);
    public Interceptor commonInterceptorSigned = new CommonInterceptor(true);
    public Interceptor traceInterceptor = new PreloadInterceptor();
    /**
     * Adds a User-Agent header only when the provider returns a non-empty value. It also marks the
     * request's RequestResult tag as retried and stores the URL, so, like the fallback
     * interceptor, it needs that tag to be a RequestResult.
     */
    public Interceptor userAgentInterceptor = new Interceptor() {
        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request origin = chain.request();
            Request.Builder builder = origin.newBuilder();
            String userAgent =
                    UserAgentProvider.INSTANCE.getUserAgent(getAppContext(), null, true);
            if (!StringUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }
            RequestResult result = (RequestResult) origin.tag();
            result.retried = true;
            result.message = origin.url().toString();
            return chain.proceed(builder.build());
        }
    };
    public Interceptor paramsInterceptor = new RetryInterceptor();
    /**
     * Resolved during construction, so a NetworkInterceptorProvider must be registered before an
     * instance is created.
     */
    public Interceptor authInterceptor = ServiceRegistry.
            getFirstOrNull(NetworkInterceptorProvider.class).getInterceptor();
    public Dns dns = new BackupDnsResolver(ServiceRegistry.getFirst(NetworkService.class));

    /**
     * Interceptors run in the order they are added: params, then auth, then common, then the HTTPS
     * fallback, which wraps tracing and the network call. Only this client uses the backup DNS
     * resolver. Each timeout is 20 s, and the pool keeps up to 15 idle connections for 5 minutes.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder()
            .eventListenerFactory(MetricsEventListener.FACTORY).addInterceptor(paramsInterceptor)
            .addInterceptor(authInterceptor).addInterceptor(commonInterceptor)
            .addInterceptor(httpFallbackInterceptor).addInterceptor(traceInterceptor)
            .dns(dns).protocols(getProtocols())
            .connectTimeout(20000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .writeTimeout(20000L, TimeUnit.MILLISECONDS)
            .connectionPool(new ConnectionPool(15, 5, TimeUnit.MINUTES)).build();

    /**
     * Same chain and limits as the default client, but with the signed common interceptor and
     * without tracing or the backup resolver.
     */
    public OkHttpClient httpClientSigned = new OkHttpClient.Builder()
            .eventListenerFactory(MetricsEventListener.FACTORY).addInterceptor(paramsInterceptor)
            .addInterceptor(authInterceptor).addInterceptor(commonInterceptorSigned)
            .addInterceptor(httpFallbackInterceptor).protocols(getProtocols())
            .connectTimeout(20000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .writeTimeout(20000L, TimeUnit.MILLISECONDS)
            .connectionPool(new ConnectionPool(15, 5, TimeUnit.MINUTES)).build();

    /**
     * Runs params and auth, then only the User-Agent interceptor, with no common or fallback step;
     * it keeps OkHttp's default protocols instead of getProtocols().
     */
    public OkHttpClient httpClientUserAgent = new OkHttpClient.Builder()
            .eventListenerFactory(MetricsEventListener.FACTORY).addInterceptor(paramsInterceptor)
            .addInterceptor(authInterceptor).addInterceptor(userAgentInterceptor)
            .connectTimeout(20000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .writeTimeout(20000L, TimeUnit.MILLISECONDS)
            .connectionPool(new ConnectionPool(15, 5, TimeUnit.MINUTES)).build();

    /**
     * Each builder sends calls through a MetricsCallFactory wrapped around its own client; the
     * fields hold builders, not built Retrofit instances.
     */
    public Retrofit.Builder retrofitDefault =
            new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(new JsonConverterFactory())
                    .callFactory(new MetricsCallFactory(httpClient));

    public Retrofit.Builder retrofitSigned =
            new Retrofit.Builder().baseUrl(BASE_URL)
                    .callFactory(new MetricsCallFactory(httpClientSigned))
                    .addConverterFactory(new JsonConverterFactory());

    public Retrofit.Builder retrofitUserAgent =
            new Retrofit.Builder().baseUrl(BASE_URL)
                    .callFactory(new MetricsCallFactory(httpClientUserAgent))
                    .addConverterFactory(new JsonConverterFactory());

    /**
     * Same as buildCommonParams(false), so it also runs the context hook and ServiceHost start of
     * that branch.
     */
    public static Map<String, String> getCommonParams() {
        return buildCommonParams(false);
    }

    public static Context getAppContext() {
        return ServiceRegistry.getFirstOrNull(AppEnvironment.class).getContext();
    }

    /**
     * Lazily fetches the WebView CookieManager using double-checked locking on the volatile field,
     * and on API 19 waits 1.5 s before the first fetch. Any Throwable is swallowed, so the field
     * stays null, null is returned, and the next call tries again.
     */
    public static CookieManager getCookieManager() {
        if (cookieManager == null) {
            synchronized (BaseApiClient.class) {
                if (cookieManager == null) {
                    try {
                        // Waits before the first access on API 19.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            Thread.sleep(1500L);
                        }

                        cookieManager = CookieManager.getInstance();
                    } catch (Throwable throwable) {
                    }
                }
            }
        }

        return cookieManager;
    }

    /**
     * HTTP/2 and SPDY are offered only when the protocol policy is not 1, the device is not API
     * 19, and AppInfo does not disable HTTP/2; otherwise HTTP/1.1 is the only protocol. It runs
     * during field initialization, so both services must be registered by then.
     */
    public static List<Protocol> getProtocols() {
        if (ServiceRegistry.getFirstOrNull(NetworkConfig.class).getHttpProtocolPolicy().
                getTypedValue().intValue() != 1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
                && !ServiceRegistry.getFirstOrNull(AppInfo.class).isHttp2Disabled()) {
            return Util.immutableList(Protocol.HTTP_2, Protocol.SPDY_3, Protocol.HTTP_1_1);
        }

        return Util.immutableList(Protocol.HTTP_1_1);
    }

    public static void setNetClient(NetClient netClient) {
        BaseApiClient.netClient = netClient;
    }

    public static void setEncodedKey(String encodedKey) {
        // Stored after UrlUtils.sanitizeAscii, not as given.
        BaseApiClient.encodedKey = UrlUtils.sanitizeAscii(encodedKey);
    }

    /**
     * Hands the URL to the tracker and returns it unchanged.
     */
    public final String reportUrl(String originUrl) {
        NetworkTracker.getInstance().tracker.track(originUrl);
        return originUrl;
    }

    /**
     * Throws when the text parses to something other than a JSON object, because getAsJsonObject
     * rejects other element types.
     */
    public final com.google.gson.JsonObject parseJsonObject(String json) {
        return this.gson.parse(json).getAsJsonObject();
    }

    /**
     * Returns the URL's query parameters in their original order; null or empty input gives an
     * empty map. An IOException from parsing is reported, and the map is returned as UrlUtils left
     * it.
     */
    public static Map<String, String> parseQueryParams(String originUrl) {
        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        if (TextUtils.isEmpty(originUrl)) {
            return queryParams;
        }
        try {
            UrlUtils.parseUrl(originUrl, queryParams);
        } catch (IOException e) {
            ExceptionReporter.reportException(e);
        }
        return queryParams;
    }

    public static String buildUrlWithParams(String baseUrl) {
        StringBuilder sb = new StringBuilder(baseUrl);
        appendCommonParams(sb);
        return sb.toString();
    }

    public static StringBuilder appendCommonParams(StringBuilder sb) {
        int indexOfQuestion = sb.toString().indexOf(63);
        if (indexOfQuestion < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        // Appends the full common set as UTF-8 query text, without checking whether those keys
        // already appear in the URL (addCommonQueryParams does check).
        sb.append(UrlUtils.toQueryString(buildCommonParams(false), "UTF-8"));
        return sb;
    }

    public static Map<String, String> buildCommonParams(boolean usingGzip) {
        Context context = getAppContext();
        // With usingGzip false, the context hook and ServiceHost start run first. usingGzip true
        // also fixes ac to "WIFI" and skips the DeviceRegister openudid lookup further down.
        if (!usingGzip) {
            HookRegistry.ContextListener hook = HookRegistry.listener;
            if (hook != null) {
                hook.onContextReady(context);
            }
            ServiceRegistry.getFirstOrNull(ServiceHost.class).start();
        }
        // ConcurrentHashMap rejects null keys and values, so every put below needs a non-null
        // value or it throws.
        Map<String, String> params = new ConcurrentHashMap<>();
        Map<String, String> ssidMap = new ConcurrentHashMap<>();

        try {
            // Outside the main process, ids come from ProviderStore. In the main process,
            // ServiceHost fills them, and the first time it yields any, a copy is posted to the
            // main handler. That task saves the ids only if ProviderStore.readValue(context, 1) is
            // still empty when it runs, so ids already stored are never overwritten.
            if (!ProcessInfo.isMainProcess) {
                ProviderStore.loadSsids(context, ssidMap);
                LogConfig.isLoggable();
            } else {
                ServiceRegistry.getFirstOrNull(ServiceHost.class).
                        updateParamsSync(ssidMap, usingGzip);
                if (ssidMap.size() > 0) {
                    final Context appContext = getAppContext();
                    if (paramsReported.compareAndSet(false, true)
                            && TextUtils.isEmpty(ProviderStore.readValue(appContext, 1))) {
                        final HashMap<String, String> ssidMapCopy = new HashMap<>(ssidMap);
                        // Stores the ids once in the background if none are stored yet.
                        NetworkThreads.mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        String reportedSsids = ProviderStore.
                                                readValue(appContext, 1);
                                        if (TextUtils.isEmpty(reportedSsids)) {
                                            ProviderStore.saveSsids(appContext, ssidMapCopy);
                                        }
                                    }
                                });
                    }
                }
            }
        } catch (Exception ex) {
            // On any exception in the block above, ServiceHost fills the id map again, whichever
            // process this is.
            ServiceRegistry.getFirstOrNull(ServiceHost.class).updateParamsSync(ssidMap,
                    usingGzip);
        }
        String abGroup = null;

        HitClientAB clientAB = ClientABManager.INSTANCE.getCachedHitGroup();
        if (clientAB != null) {
            abGroup = clientAB.getHit_group_name();
        }

        if (!StringUtils.isEmpty(abGroup)) {
            params.put("enter_client_ab", abGroup);
        }

        // Launch state 2 gives cold_start "0" and every other state gives "1"; the value is never
        // empty, so the key is always sent.
        String coldStart = AppController.getInstance().getLaunchState() == 2
                ? "0" : "1";
        if (!StringUtils.isEmpty(coldStart)) {
            params.put("cold_start", coldStart);
        }

        String installId = ssidMap.get("install_id");
        if (!StringUtils.isEmpty(installId)) {
            params.put("iid", installId);
        }

        String deviceId = ssidMap.get("device_id");
        if (!StringUtils.isEmpty(deviceId)) {
            params.put("device_id", deviceId);
        }

        String openudid = ssidMap.get("openudid");
        // When the id map has no openudid and usingGzip is false, the value is read from
        // DeviceRegister. If that throws, the value stays empty and the key is left out.
        if (!usingGzip && StringUtils.isEmpty(openudid)) {
            openudid = "";

            try {
                BaseApplication application = BaseApplication.getInstance();
                DeviceRegister register = DeviceRegister.getInstance(application);
                openudid = register.getOpenUdid(true);
            } catch (Throwable throwable) {
            }
        }

        if (!StringUtils.isEmpty(openudid)) {
            params.put("openudid", openudid);
        }

        String gaid = ssidMap.get("gaid");
        if (!TextUtils.isEmpty(gaid)) {
            params.put("gaid", gaid);
        }

        String ac = usingGzip ? "WIFI"
                : NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(context));
        if (!StringUtils.isEmpty(ac)) {
            params.put("ac", ac);
        }

        String fp = ServiceRegistry.getFirstOrNull(TextProvider.class).getText();
        if (!TextUtils.isEmpty(fp)) {
            params.put("fp", fp);
        }

        // resolution is height*width in pixels; for example, a 1080x2340 portrait display gives
        // "2340*1080".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.put("dpi", String.valueOf(dm.densityDpi));
        String height = String.valueOf(dm.heightPixels);
        params.put("resolution", height + "*" + dm.widthPixels);

        params.put("channel", "gp");
        params.put("aid", String.valueOf(AppConfig.platformId));
        params.put("app_version", AppConfig.hostPrefix);
        params.put("app_version_minor", AppConfig.appChannel);
        params.put("device_platform", "android");
        params.put("device_type", Build.MODEL);
        params.put("brand", Build.MANUFACTURER);
        params.put("os", "android");
        // The map keeps the last put for a key, so this version_code is replaced further down.
        params.put("version_code", AppConfig.hostPrefix);
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        String hevc = "1";
        params.put("hevc_supported", hevc);
        boolean hasPlugin = ServiceRegistry.getFirstOrNull(ProcessChecker.class).isReady();
        String hasH265Plugin = hasPlugin ? "1" : "0";
        params.put("has_h265_plugin", hasH265Plugin);

        try {
            String osVersion = Build.VERSION.RELEASE;
            // Keeps only the first 10 characters; for example, "12.1.0-beta-x" becomes
            // "12.1.0-bet". If RELEASE is null, the put throws and the catch below leaves
            // os_version out.
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }

            params.put("os_version", osVersion);
        } catch (Exception ignored) {
        }

        String uuid = AppUtils.getUdid(context);
        // uuid is sent only when NetworkUtils2.isEmptyOrZero rejects neither case.
        if (!NetworkUtils2.isEmptyOrZero(uuid)) {
            params.put("uuid", uuid);
        }

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        if (tz != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // The offset for the current instant, in whole seconds, so daylight saving is
            // included; for example, UTC+05:30 gives "19800".
            String timeZone = String.valueOf(tz.getOffset(currentTimeMillis) / 1000);
            params.put("tz_offset", timeZone);
            params.put("tz_name", tz.getID());
        }

        String sysLanguage = LocaleUtils.getSystemLocale(context).getLanguage();
        if (!StringUtils.isEmpty(sysLanguage)) {
            params.put("sys_language", sysLanguage);
        }

        String sysRegion = LocaleUtils.getSystemLocale(context).getCountry();
        if (!StringUtils.isEmpty(sysRegion)) {
            // The system region is lowercased with the default locale, while the app region below
            // is lowercased with Locale.US.
            params.put("sys_region", sysRegion.toLowerCase());
        }

        AppController appController = AppController.getInstance();
        // language, ui_language and region come from the app's current and default locales, unlike
        // the sys_ values, which come from the system locale.
        Locale currentLocale = LocaleManager.getInstance().getCurrentLocale();
        String language = LocaleUtils.toLanguageCode(currentLocale);
        String uiLanguage = LocaleUtils.toLanguageCode(AppLocaleManager.getDefaultLocale());
        String secondLanguages = LocalePreferences.INSTANCE.getSecondLanguagesString();

        if (!StringUtils.isEmpty(language)) {
            params.put("language", language);
        }
        if (!StringUtils.isEmpty(uiLanguage)) {
            params.put("ui_language", uiLanguage);
        }
        if (!StringUtils.isEmpty(secondLanguages)) {
            params.put("second_languages", secondLanguages);
        }

        String region = currentLocale.getCountry();
        if (!StringUtils.isEmpty(region)) {
            params.put("region", region.toLowerCase(Locale.US));
        }

        String simRegion = LocaleUtils.getSimCountry(context);
        // sim_region is always present; it is an empty string when no SIM country is known.
        params.put("sim_region", simRegion == null ? "" : simRegion);

        String radio = NetworkUtils2.getNetworkSubtypeName(context);
        if (!StringUtils.isEmpty(radio)) {
            params.put("radio", radio);
        }

        params.put("original_channel", AppSettings.getInstance().getOriginalChannel());

        // Overwrites the version_code put earlier, so the value sent is AppConfig.retryLimit.
        String versionCode = AppConfig.retryLimit + "";
        params.put("version_code", versionCode);

        String brand = Build.BRAND;
        params.put("device_brand", brand);

        String updateVersion = AppConfig.appChannelId + "";
        params.put("update_version_code", updateVersion);

        String manifestVersion = AppConfig.retryLimit + "";
        params.put("manifest_version_code", manifestVersion);

        String abVersion = ServiceRegistry.getFirstOrNull(ServiceBridge.class).getAbVersion().getTypedValue();
        if (!TextUtils.isEmpty(abVersion)) {
            params.put("ab_version", abVersion);
        }

        params.put("app_version_minor", AppConfig.appChannel);
        params.put("release_build", AppController.getInstance().buildVersionTag());
        // The net client type and cronet availability are added only in test mode.
        if (AppConfig.isTestMode) {
            params.put("tech_netclient_type", String.valueOf(
                    ServiceRegistry.getFirstOrNull(NetClientConfig.class).getNetSdkType()));
            params.put("tech_cronet_enabled", String.valueOf(
                    ServiceRegistry.getFirstOrNull(NetClientConfig.class).isCronetAvailable()));
        }

        // The value must not be null, since the map would reject it.
        String simOperator = LocaleUtils.getSimOperator2(context);
        params.put("sim_oper", simOperator);
        return params;
    }

    /**
     * Returns whatever executeWithNetworkCheck returns and throws whatever it throws.
     */
    public final <T> T executeCall(Call<T> call, List<Headers> headerList) throws Exception {
        return executeWithNetworkCheck(call, null, false);
    }

    /**
     * A 2xx response returns its body. Any other status throws HttpResponseException with that
     * code, and its message joins the request URL, the code, the headers as JSON indented by 2,
     * and the status message, one per line.
     */
    private <T> T parseResponse(final Call<T> call, final retrofit2.Response<T> response)
            throws JSONException, HttpResponseException {
        if (response.isSuccessful()) {
            return response.body();
        }

        JSONObject headerJson = new JSONObject();
        final Headers headers = response.headers();
        if (headers != null) {
            for (String name : headers.names()) {
                headerJson.put(name, headers.get(name));
            }
        }

        throw new HttpResponseException(response.code(),
                call.request().url() + "\n" + response.code() + "\n"
                        + headerJson.toString(2) + "\n" + response.message());
    }

    /**
     * Merges common params into builder. A key absent from the URL is added. A key present but
     * empty is replaced when the common value is non-empty. A key present with a value is left
     * alone. Example: "...?ac=&x=1" with common ac=wifi ends with ac=wifi, while "...?ac=4g" keeps
     * 4g. A null builder or empty url does nothing.
     */
    public static void addCommonQueryParams(HttpUrl.Builder builder, String url, boolean usingGzip) {
        if (builder != null && !TextUtils.isEmpty(url)) {
            Map<String, String> _commonParams = buildCommonParams(usingGzip);
            Map<String, String> _originParams = parseQueryParams(url);

            for (Map.Entry<String, String> kv : _commonParams.entrySet()) {
                String key = kv.getKey();
                String value = kv.getValue();
                if (!StringUtils.isEmpty(key)) {
                    if (!_originParams.containsKey(key)) {
                        builder.addQueryParameter(key, value);
                    } else if (TextUtils.isEmpty(_originParams.get(key))
                            && !TextUtils.isEmpty(value)) {
                        builder.removeAllQueryParameters(key);
                        builder.addQueryParameter(key, value);
                    }
                }
            }
        }
    }

    /**
     * Works like executeWithNetworkCheck, but also copies each response header (one value per
     * name) into headers when that map is non-null. The copy happens before the status check, so
     * headers are filled even when an HttpResponseException follows.
     */
    public final <T> T executeCollectingHeaders(
            Call<T> call, List<Headers> headerList, Map<String, String> headers) throws Exception {
        try {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                throw new CustomNetworkUnavailableException("Network Unavailable");
            }
            ServiceRegistry.getFirstOrNull(ServiceHost.class).start();
            retrofit2.Response<T> response = call.execute();
            NetworkTracker.getInstance().onResponse(response);
            if (headers != null) {
                Headers responseHeaders = response.headers();
                if (responseHeaders != null) {
                    for (String name : responseHeaders.names()) {
                        headers.put(name, responseHeaders.get(name));
                    }
                }
            }
            return parseResponse(call, response);
        } catch (CustomIOException e) {
            throw e.getOriginException();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * With no network available, throws CustomNetworkUnavailableException without executing the
     * call. Otherwise it starts ServiceHost, executes the call synchronously on the calling
     * thread, reports the response to NetworkTracker and passes it to parseResponse.
     */
    public final <T> T executeWithNetworkCheck(
            Call<T> call, List<Headers> headerList, boolean flag) throws Exception {
        try {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                throw new CustomNetworkUnavailableException("Network Unavailable");
            }
            ServiceRegistry.getFirstOrNull(ServiceHost.class).start();
            retrofit2.Response<T> response = call.execute();
            NetworkTracker.getInstance().onResponse(response);
            return parseResponse(call, response);
        } catch (CustomIOException e) {
            throw e.getOriginException();
        } catch (Exception e) {
            throw e;
        }
    }

    public interface UrlModifier {
        HttpUrl.Builder modify(HttpUrl.Builder builder);
    }

    /**
     * An IOException that carries a URL and an underlying exception; both execute methods rethrow
     * the underlying exception in its place.
     */
    public static class CustomIOException extends IOException {
        public String mUrl;
        public Exception mOriginException;

        public Exception getOriginException() {
            return mOriginException;
        }

        public String getUrl() {
            return mUrl;
        }

        public CustomIOException(String url, Exception originException) {
            mUrl = url;
            mOriginException = originException;
        }
    }
}
