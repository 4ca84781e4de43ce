/*
 * Shared client constants: request timeouts, config host URLs for each environment, relative
 * endpoint paths and the query parameter names the Retrofit services use.
 */
package com.dravavan.entervocheckoutplugin.client;

public class ClientConst {

    /**
     * Timeouts are in seconds; all four are 30.
     */
    public static final int TOKEN_TIMEOUT_SECS          = 30;
    public static final int SALE_TIMEOUT_SECS           = 30;
    public static final int CLASSIFICATION_TIMEOUT_SECS = 30;
    public static final int CONFIG_TIMEOUT_SECS         = 30;


    public static final String CONFIG_URI   = "PluginConfigWebService/config";
    /**
     * Base URLs end with a slash so Retrofit resolves relative paths such as CONFIG_URI beneath
     * them instead of replacing their last segment.
     */
    public static final String CONFIG_URL_SANDBOX   = "https://sk-plugin-appgateway.gateway.example:8443/";
    public static final String CONFIG_URL_PRELIVE   = "https://preprod-appgateway.gateway.example:8444/";
    public static final String CONFIG_URL_LIVE      = "https://appgateway.gateway.example:8444/";

    public static final String CLIENTTOKEN_URI  = "clienttokenforcustomer";
    public static final String CALCULATION_URI  = "calculationExt";
    public static final String SALE_URI         = "sale";

    public static final String PARAM_CUSTOMERID = "customerId";
    public static final String PARAM_APPID      = "appid";
    public static final String PARAM_CODE       = "code";

}
