/*
 * Retrofit converter factory that turns a response body into a String when the service method
 * declares a String result, and turns any request body into JSON-typed text. Response conversion
 * depends on the declared type: other result types fall through to the base Converter.Factory,
 * which declines them so Retrofit moves on to the next factory. Request conversion applies to
 * every type and sends String.valueOf of the body under the shared JSON_MEDIA_TYPE.
 */
package com.ss.android.framework.retrofit;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory{
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeToken<String> token = new TypeToken<String>() {
        };
        // A TypeToken of plain String yields String.class, so this identity test matches only
        // methods whose result is exactly String, such as Call<String>, and not
        // Call<ResponseBody>.
        if (type == token.getType()) {
            return new ResponseBodyConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Retrofit's built-in converters handle RequestBody bodies first, so every other @Body
        // parameter reaches this converter: a String or a Gson JsonObject, sent as its text.
        return new RequestBodyConverter();
    }

    public final class ResponseBodyConverter implements Converter<ResponseBody, String> {
        private ResponseBodyConverter() {
        }

        @Override
        public String convert(ResponseBody value) throws IOException {
            // Reads the whole body into memory and decodes it with the response charset, or UTF-8
            // when the response names none.
            return value.string();
        }
    }

    public final class RequestBodyConverter implements Converter<Object, RequestBody> {
        private RequestBodyConverter() {
        }

        @Override
        public RequestBody convert(Object value) throws IOException {
            // Every body goes out as application/json in UTF-8.
            return RequestBody.create(JSON_MEDIA_TYPE, String.valueOf(value));
        }
    }
}
