/*
 * Retrofit asks this factory for a converter for each declared response type; it looks up Gson's
 * adapter for that exact type, generic arguments included, and wraps it. The single default Gson
 * made in create is shared by all converters, so JSON keys map to field names as written.
 */
package com.bellabex.cloudwarehouse.model.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands Retrofit a CustomGsonResponseBodyConverter for every response type. Requests need no
 * converter: the services send only form fields and multipart RequestBody parts.
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonResponseBodyConverter<>(gson, adapter);
    }
}
