/*
 * Stand-in for the parking checkout plugin's SBCheckOutStatus (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). The steps of a checkout that SBCheckOut reports to its delegate.
 */
package com.dravavan.entervocheckoutplugin.delegation;

public enum SBCheckOutStatus {
    PREPARATION_STARTED,
    PREPARATION_FINISHED,
    PREPARATION_FAILED,
    PAYMENT_FINISHED,
    PRICE_DISPLAY_CANCELLED,
    STATUS_DISPLAY_FINISHED
}
