/*
 * Retrofit POST that sends a classification result as the request body to the sale path and
 * returns the checkout transaction it gets back.
 */
package com.dravavan.entervocheckoutplugin.client;

import com.dravavan.entervocheckoutplugin.dto.ClassificationResult;
import com.dravavan.entervocheckoutplugin.dto.SBCheckOutTransaction;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface SaleService {

    /**
     * SALE_URI is relative, so it resolves against the Retrofit base URL.
     */
    @POST(ClientConst.SALE_URI)
    Call<SBCheckOutTransaction> postSaleToBackend(@Header("X-SampB-SelfCheckout-App") String pluginVersion
                                                 , @Body ClassificationResult classificationResult);

}
