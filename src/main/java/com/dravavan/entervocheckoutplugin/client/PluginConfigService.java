/*
 * Retrofit GET that fetches the plugin configuration from a caller-supplied URL, sending the
 * plugin version and the project id as the X-API-KEY header.
 */
package com.dravavan.entervocheckoutplugin.client;

import com.dravavan.entervocheckoutplugin.dto.PluginConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

interface PluginConfigService {

    @GET
    Call<PluginConfig> getCfg( @Header("X-SampB-SelfCheckout-App") String pluginVersion
                             , @Url String url
                             , @Header("X-API-KEY") String projectId);
}
