/*
 * Builds Retrofit clients for two servers from one interface, with the factory's type choosing
 * which base URL setting is read. Each getService call builds a new Retrofit instance with a Gson
 * converter. Callers then invoke the suspend methods of ApiService inside a coroutine. The gold
 * endpoints take an appkey query, and the config endpoints post a JSON body and answer a
 * ConfigBean.
 */
package com.net.api

import com.common.util.ConfigUtils
import com.data.bean.ConfigBean
import com.data.bean.VersionQueryBean
import com.zensarex.hkjb.gfgd.oods.StorePriceResponse
import com.zensarex.hkjb.gfgd.oods.QuoteListResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Type 2 is the app's config server, type 3 the gold price API. Each base URL is a setting
 * (config_url, gold_api_url).
 */
class ApiServiceFactory(private val type: Int) {
    /**
     * Any type other than 2 uses gold_api_url. The URL is read on every call, so a changed setting
     * applies to the next service built, and Retrofit rejects a base URL without a trailing slash.
     */
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(ConfigUtils.getString(if (type == 2) "config_url" else "gold_api_url"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}

interface ApiService {
    @GET("store")
    suspend fun storeGoldList(@Query("appkey") appkey: String, @Query("date") date: String): StorePriceResponse

    @GET("shgold")
    suspend fun shGoldList(@Query("appkey") appkey: String): QuoteListResponse

    @GET("hkgold")
    suspend fun hkGoldList(@Query("appkey") appkey: String): QuoteListResponse

    @GET("bankgold")
    suspend fun bankGoldList(@Query("appkey") appkey: String): QuoteListResponse

    @GET("london")
    suspend fun londonGoldList(@Query("appkey") appkey: String): QuoteListResponse

    @POST("config")
    suspend fun getUpdate(@Body query: VersionQueryBean): ConfigBean

    @POST("feedback")
    suspend fun feedback(@Body feedback: Map<String, String>): ConfigBean
}
