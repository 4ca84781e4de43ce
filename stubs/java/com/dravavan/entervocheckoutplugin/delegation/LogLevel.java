/*
 * Stand-in for the parking checkout plugin's LogLevel (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). The level of a log message sent to the delegate.
 */
package com.dravavan.entervocheckoutplugin.delegation;

public enum LogLevel {
    INFO, WARNING
}
