/*
 * Stand-in for the parking checkout plugin's SBCheckOutDelegate (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). What the app hears from SBCheckOut, always on the main thread.
 */
package com.dravavan.entervocheckoutplugin.delegation;

import com.dravavan.entervocheckoutplugin.dto.SBCheckOutTransaction;

public interface SBCheckOutDelegate {

    void onMessage(LogLevel level, String message);

    void onError(String message);

    void onStatus(SBCheckOutStatus newStatus, SBCheckOutTransaction info);

    /** The price is known: the app answers with bookPayment(sessionToken) or cancelPayment(). */
    void onConductPayment(String sessionToken);
}
