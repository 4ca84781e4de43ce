/*
 * Stand-in for the parking checkout plugin's Environment (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). Which of the service's environments the plugin would talk to.
 */
package com.dravavan.entervocheckoutplugin.delegation;

public enum Environment {
    SANDBOX, PRELIVE, LIVE
}
