/*
 * Builds Retrofit converters that parse response bodies with Gson and turn a {code, msg, data}
 * envelope whose code is not 200 into a thrown DataException. Request bodies go through the stock
 * Gson converter, which uses the same Gson instance.
 */
package com.ixnevex.fc.component.core.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson converter whose answers in the {code, msg, data} envelope fail with a [DataException]
 * when the code is not 200.
 */
class SGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {
    private val mDelegate = GsonConverterFactory.create(gson)

    companion object {
        @JvmStatic
        fun create(): SGsonConverterFactory = SGsonConverterFactory(Gson())
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The adapter is looked up once for the declared return type, and the returned converter
        // reuses it for every body.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val value = adapter.fromJson(it.charStream())
                // Only TResp values are checked. A code of 500 throws DataException(500, msg), and
                // a missing code also fails and becomes -1. Any other type passes through
                // unchecked.
                if (value is TResp<*> && value.code != 200) {
                    throw DataException(value.code ?: -1, value.msg)
                }
                value
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return mDelegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
