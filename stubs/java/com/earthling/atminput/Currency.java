/*
 * Stand-in for the ATM-EditText library (com.earthling.atminput, not served by any registry): the
 * currency prefixes an ATMEditText can show.
 */
package com.earthling.atminput;

public final class Currency {

    public static final String MALAYSIA = "RM";

    private Currency() {
    }
}
