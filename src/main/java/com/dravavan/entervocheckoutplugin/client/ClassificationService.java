/*
 * Retrofit call that sends an image, encoded as text, and an app id as query parameters to a
 * caller-supplied URL.
 */
package com.dravavan.entervocheckoutplugin.client;

import com.dravavan.entervocheckoutplugin.dto.ClassificationResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface ClassificationService {

    @GET
    Call<ClassificationResult> classify(@Header("X-SampB-SelfCheckout-App") String pluginVersion
            , @Url String url
            , @Query(ClientConst.PARAM_APPID) String appid
            , @Query(ClientConst.PARAM_CODE) String base64Image);
}
