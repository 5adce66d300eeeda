/*
 * Declares raw retrofit calls that take a full url per request, in query, header, form, multipart
 * and streaming forms; the String results depend on a converter in the retrofit instance that
 * builds this service.
 */
package com.bytedance.ttnet_wrapper.apiclient.frame;

import java.util.List;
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
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Generic retrofit service behind HttpRequestApiImpl: the full url is passed per call. Maps must
 * not be null (retrofit rejects null query and header maps).
 */
public interface IHttpInterfaceForTTNet {
    @GET
    Call<String> doGet(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    @POST
    Call<String> doPost(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body,
                        @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Call<String> doPostForm(@Url String url, @QueryMap Map<String, String> query, @FieldMap Map<String, String> fields,
                            @HeaderMap Map<String, String> headers);

    /**
     * No header map here: each part carries its own headers, and the multipart body sets
     * Content-Type with its boundary.
     */
    @Multipart
    @POST
    Call<String> doPostImage(@Url String url, @QueryMap Map<String, String> query, @Part List<MultipartBody.Part> parts);

    @Streaming
    @GET
    Call<ResponseBody> doGetStreaming(@Url String url, @QueryMap Map<String, String> query,
                                      @HeaderMap Map<String, String> headers);

    @Streaming
    @POST
    Call<ResponseBody> doPostStreaming(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body,
                                       @HeaderMap Map<String, String> headers);
}
