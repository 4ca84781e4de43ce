/*
 * Retrofit GET that requests a client token from a caller-supplied URL, passing the app id and
 * customer id as query parameters.
 */
package com.dravavan.entervocheckoutplugin.client;

import com.dravavan.entervocheckoutplugin.dto.TokenResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface TokenService {

    /**
     * The query parameter names come from ClientConst.
     */
    @GET
    Call<TokenResult> getToken(@Header("X-SampB-SelfCheckout-App") String pluginVersion
                             , @Url String url
                             , @Query(ClientConst.PARAM_APPID) String appid
                             , @Query(ClientConst.PARAM_CUSTOMERID) String customerId);
}
