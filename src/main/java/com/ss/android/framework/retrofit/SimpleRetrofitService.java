/*
 * Retrofit service with one POST and one GET, each sent to a caller-supplied URL through @Url with
 * a caller-supplied header map. Retrofit throws on a null @HeaderMap, so callers pass an empty map
 * instead.
 */
package com.ss.android.framework.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SimpleRetrofitService {

    @POST
    Call<String> postSimpleBody(@Url
                                         String url, @Body
                                         String body, @HeaderMap
                                         Map<String, String> headers);

    @GET
    Call<String> getSimple(@Url
                                    String url, @HeaderMap
                                    Map<String, String> headers);
}
