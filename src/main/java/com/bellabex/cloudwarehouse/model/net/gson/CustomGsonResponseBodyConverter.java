/*
 * Retrofit response converter that checks the JSON body's status envelope first and decodes the
 * full body into the target type only after that. The body is read once into a string and parsed
 * as HttpStatus. If the code is not accepted, that becomes an ApiException carrying the server's
 * code and msg. Otherwise the same text is turned back into bytes and read through the supplied
 * TypeAdapter.
 */
package com.bellabex.cloudwarehouse.model.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.bellabex.cloudwarehouse.model.net.exception.ApiException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final static Charset UTF_8 = Charset.forName("UTF-8");

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        if (gson == null || adapter == null) {
            throw new ApiException(1000, "ANALYTIC SERVER DATA ERROR");
        }
        // string() consumes the body stream, so the text is kept here and reused for both the
        // status parse and the final decode.
        String response = value.string();
        HttpStatus status = gson.fromJson(response, HttpStatus.class);
        if (status == null) {
            value.close();
            throw new RuntimeException();
        }
        if (status.isCodeInvalid()) {
            value.close();
            throw new ApiException(status.getCode(), status.getMessage());
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
        // The bytes are encoded with the same charset the reader then decodes with, so the adapter
        // sees the original text unchanged.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        } finally {
            value.close();
        }
    }
}
