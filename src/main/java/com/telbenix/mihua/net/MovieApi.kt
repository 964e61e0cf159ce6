/*
 * Declares the Retrofit endpoints of the movie backend as suspend functions that return parsed
 * response bodies. Most GET endpoints take an opaque params string and a code string as query
 * parameters; searchNet fills them with a DES-encrypted key and the app's version code. The
 * listing endpoints ask for caching through Cache-Control max-age=7200, which is two hours.
 * fetchHistoryLove and the POST endpoints carry no such header. The POST endpoints send
 * form-encoded fields taken from a map and return a BaseModel with an untyped payload.
 */
package com.telbenix.mihua.net

import com.telbenix.mihua.bean.HistoryLoveResponse
import com.telbenix.mihua.bean.HotSearchResponse
import com.telbenix.mihua.bean.JVideoResponse
import com.telbenix.mihua.net.repository.BaseModel
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface MovieApi {

    /**
     * Unlike the other GET endpoints, this one takes only the code parameter and no params.
     */
    @GET("queryHot")
    @Headers("Cache-Control:max-age=7200")
    suspend fun queryHot(
        @Query("code") code:String
    ): HotSearchResponse

    @GET("search3")
    @Headers("Cache-Control:max-age=7200")
    suspend fun search(
        @Query("params") params: String,
        @Query("code") code: String
    ): JVideoResponse


    @GET("fetchDataList3")
    @Headers("Cache-Control:max-age=7200")
    suspend fun fetchDataList(
        @Query("params") params: String,
        @Query("code") code:String
    ): JVideoResponse


    @GET("fetchDetailById3")
    @Headers("Cache-Control:max-age=7200")
    suspend fun fetchDetailById(
        @Query("params") params: String,
        @Query("code") code:String
    ): JVideoResponse


    @GET("recommend3")
    @Headers("Cache-Control:max-age=7200")
    suspend fun recommend(
        @Query("params") params: String,
        @Query("code")code: String
    ): JVideoResponse


    /**
     * This endpoint has no Cache-Control header, so it is not given the two-hour max-age that the
     * listing calls get.
     */
    @GET("fetchHistoryLove")
    suspend fun fetchHistoryLove(
        @Query("params") params: String,
        @Query("code") code: String
    ): HistoryLoveResponse

    /**
     * Each map entry becomes one form field in the request body.
     */
    @FormUrlEncoded
    @POST("updateLoveHistory")
    suspend fun updateLoveHistory(
        @FieldMap map: Map<String, String>
    ): BaseModel<Any>

    @FormUrlEncoded
    @POST("sendEmail3")
    suspend fun sendEmail(
        @FieldMap map: Map<String, String>
    ): BaseModel<Any>

    @FormUrlEncoded
    @POST("feedback3")
    suspend fun sendFeedback(
        @FieldMap map: Map<String, String>
    ): BaseModel<Any>

    @GET("fetchData3")
    @Headers("Cache-Control:max-age=7200")
    suspend fun fetchData(@Query("params") params: String, @Query("code") code: String): JVideoResponse
}
