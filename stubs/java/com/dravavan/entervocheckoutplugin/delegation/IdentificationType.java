/*
 * Stand-in for the parking checkout plugin's IdentificationType (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). How the parking ticket was identified.
 */
package com.dravavan.entervocheckoutplugin.delegation;

public enum IdentificationType {
    BARCODE
}
