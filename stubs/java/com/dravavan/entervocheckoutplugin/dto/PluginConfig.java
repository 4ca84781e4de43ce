/*
 * Stand-in for the parking checkout plugin's PluginConfig (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). Only a body type of the client package's Retrofit services, which nothing in the app calls; no fields are read.
 */
package com.dravavan.entervocheckoutplugin.dto;

public class PluginConfig {
}
