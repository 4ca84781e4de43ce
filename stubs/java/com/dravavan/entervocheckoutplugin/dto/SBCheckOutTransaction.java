/*
 * Stand-in for the parking checkout plugin's SBCheckOutTransaction (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). One checkout: the priced ticket, and once booked the payment. Times are yyyyMMddHHmmss.
 * Java with public fields, because the app reads both info.success and info.getSuccess().
 */
package com.dravavan.entervocheckoutplugin.dto;

public class SBCheckOutTransaction {

    public boolean success;
    public double amount;
    public String currency;
    public double vat_amount;
    public String vat_rate;
    public String unique_pay_id;
    public String facility;
    public String facility_id;
    public String entrytime;
    public String transactionTime;
    /** The ticket number. */
    public String epan;

    public boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "SBCheckOutTransaction{success=" + success + ", amount=" + amount + ", currency=" + currency
                + ", vat_amount=" + vat_amount + ", vat_rate=" + vat_rate + ", unique_pay_id=" + unique_pay_id
                + ", facility=" + facility + ", facility_id=" + facility_id + ", entrytime=" + entrytime
                + ", transactionTime=" + transactionTime + ", epan=" + epan + "}";
    }
}
