/*
 * Stand-in for the parking checkout plugin's AssetType (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). The kinds of asset the app can give the plugin's view.
 */
package com.dravavan.entervocheckoutplugin.delegation;

public enum AssetType {
    IMAGE_BACKGROUND, STYLESHEET
}
