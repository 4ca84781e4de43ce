/*
 * Stand-in for the ATM-EditText library (com.earthling.atminput, not served by any registry). An
 * amount field that fills from the right like a cash machine: each typed digit shifts in at the end
 * and the text is shown as an amount with the currency prefix. With Decimals the last two digits are
 * cents ("RM 0.00", "RM 0.01", "RM 0.12", "RM 1.23"); Spacing puts a space after the currency;
 * Delimiter groups thousands with commas. The fields are read each time the text is formatted.
 */
package com.earthling.atminput;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ATMEditText extends AppCompatEditText {

    /** Longest amount kept, in digits (fits a long). */
    private static final int MAX_DIGITS = 15;

    public String Currency = "";
    public boolean Delimiter;
    public boolean Spacing;
    public boolean Decimals = true;

    private boolean formatting;

    public ATMEditText(Context context) {
        super(context);
        init();
    }

    public ATMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ATMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String formatted = format(s.toString());
                if (!formatted.contentEquals(s)) {
                    // the number key listener filters the text too and would drop the prefix
                    InputFilter[] filters = s.getFilters();
                    formatting = true;
                    s.setFilters(new InputFilter[0]);
                    s.replace(0, s.length(), formatted);
                    s.setFilters(filters);
                    formatting = false;
                }
                setSelection(s.length());
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // an empty field shows the zero amount once it is being typed into
        Editable text = getText();
        if (focused && text != null && text.length() == 0) {
            setText(format(""));
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // digits are only ever added or removed at the end
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    /** Turns whatever the field holds into the amount its digits make, formatted. */
    private String format(String text) {
        if (Currency != null && !Currency.isEmpty() && text.startsWith(Currency)) {
            text = text.substring(Currency.length());
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9' && !(digits.length() == 0 && c == '0')) digits.append(c);
        }
        if (digits.length() > MAX_DIGITS) digits.setLength(MAX_DIGITS);
        long value = digits.length() == 0 ? 0 : Long.parseLong(digits.toString());

        long whole = Decimals ? value / 100 : value;
        String wholeText = Delimiter ? String.format(java.util.Locale.US, "%,d", whole) : Long.toString(whole);
        StringBuilder out = new StringBuilder();
        if (Currency != null && !Currency.isEmpty()) {
            out.append(Currency);
            if (Spacing) out.append(' ');
        }
        out.append(wholeText);
        if (Decimals) {
            long cents = value % 100;
            out.append('.').append(cents < 10 ? "0" : "").append(cents);
        }
        return out.toString();
    }
}
