/*
 * Retrofit service behind most Retrofit-path requests of RetrofitNetClient, and every method takes
 * its full target through @Url. The methods differ in how the payload travels: multipart bodies, a
 * raw RequestBody, string bodies with a query map or header map, form fields, and two @Streaming
 * calls that return the unbuffered ResponseBody instead of a String.
 */
package com.ss.android.framework.retrofit;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StreamingRetrofitService {

    /**
     * Every multipart upload carries the fixed Content-Encoding: none header and no caller
     * headers.
     */
    @POST
    @Headers("Content-Encoding: none")
    Call<String> uploadMultipart(@Url
                                 String url, @Body
                                 MultipartBody multipartBody);

    @POST
    Call<String> postRequestBody(@Url
                                            String url, @Body
                                            RequestBody requestBody, @HeaderMap
                                            Map<String, String> headers);

    /**
     * queryParams are appended to the URL as query parameters; for example, {retry_count=2} adds
     * retry_count=2.
     */
    @POST
    Call<String> postBodyWithQuery(@Url
                                   String string, @Body
                                   String requestBody, @QueryMap
                                   Map<String, String> queryParams);

    @POST
    Call<String> postBodyStringHeaders(@Url
                                                    String url, @Body
                                                    String requestBody, @HeaderMap
                                                    Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Call<String> postFormWithHeaders(@Url
                                   String url, @FieldMap
                                   Map<String, String> fields, @HeaderMap
                                   Map<String, String> headers);


    /**
     * Takes headers only and no query map, so callers that pass their params here send them as
     * headers.
     */
    @GET
    Call<String> getWithHeaders(@Url
                                String getString, @HeaderMap
                                Map<String, String> headers);

    @GET
    @Streaming
    Call<ResponseBody> getStream(    @Url
                                                  String url, @HeaderMap
                                                  Map<String, String> headers);
    @POST
    @Streaming
    Call<ResponseBody> postStream(    @Url
                                                  String url, @Body
                                                  String body, @HeaderMap
                                                  Map<String, String> headers);
}
