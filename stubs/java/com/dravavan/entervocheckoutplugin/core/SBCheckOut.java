/*
 * Stand-in for the parking checkout plugin's SBCheckOut fragment (a payment SDK, not served by any
 * registry). The payment service behind it is not rebuilt here: no ticket is looked up and no money
 * moves. The fragment shows a plain view (the background drawable it was given, a panel coloured by
 * the color / background-color of the stylesheet's body rule, the checkout's state and one button).
 * start(ticket) prices the ticket from its digits: the last four digits are the amount in cents
 * (ticket "...2111" costs 21.11 MYR, VAT of 6% included); it reports PREPARATION_STARTED, then
 * PREPARATION_FINISHED with the priced transaction, then asks the delegate onConductPayment(session).
 * bookPayment(session) ends with PAYMENT_FINISHED and the paid transaction; cancelPayment() ends with
 * PRICE_DISPLAY_CANCELLED. After a payment the button "Done" reports STATUS_DISPLAY_FINISHED. Every
 * delegate call is posted to the main thread, in order.
 */
package com.dravavan.entervocheckoutplugin.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravavan.entervocheckoutplugin.delegation.AssetType;
import com.dravavan.entervocheckoutplugin.delegation.Environment;
import com.dravavan.entervocheckoutplugin.delegation.IdentificationType;
import com.dravavan.entervocheckoutplugin.delegation.LogLevel;
import com.dravavan.entervocheckoutplugin.delegation.SBCheckOutDelegate;
import com.dravavan.entervocheckoutplugin.delegation.SBCheckOutStatus;
import com.dravavan.entervocheckoutplugin.dto.SBCheckOutTransaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SBCheckOut extends Fragment {

    private static final String VERSION = "1.0-standin";
    private static final String ARG_ENVIRONMENT = "environment";
    private static final String CURRENCY = "MYR";
    private static final int VAT_RATE_PERCENT = 6;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private SBCheckOutDelegate delegate;
    private Drawable background;
    private String stylesheet;
    private String language = "en";

    /** The session waiting for bookPayment or cancelPayment, and its priced transaction. */
    private String sessionToken;
    private SBCheckOutTransaction priced;
    private SBCheckOutTransaction paid;

    private String stateText = "";
    private String buttonText;
    private Runnable buttonAction;

    private View root;
    private LinearLayout panel;
    private TextView stateView;
    private Button button;

    /** The apiKey would sign the calls to the payment service, which is not rebuilt here. */
    public static SBCheckOut newInstance(String apiKey, Environment environment) {
        SBCheckOut checkOut = new SBCheckOut();
        Bundle args = new Bundle();
        args.putString(ARG_ENVIRONMENT, environment.name());
        checkOut.setArguments(args);
        return checkOut;
    }

    public String version() {
        return VERSION;
    }

    public void setDelegate(SBCheckOutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAsset(Drawable drawable, AssetType type) {
        if (type == AssetType.IMAGE_BACKGROUND) {
            background = drawable;
            render();
        }
    }

    public void setAsset(String text, AssetType type) {
        if (type == AssetType.STYLESHEET) {
            stylesheet = text;
            render();
        }
    }

    public void start(String ticket, IdentificationType type) {
        paid = null;
        post(() -> delegate.onStatus(SBCheckOutStatus.PREPARATION_STARTED, null));
        if (!"en".equals(language)) {
            final String message = "Language " + language + " is not available, showing English";
            post(() -> delegate.onMessage(LogLevel.WARNING, message));
        }
        String digits = ticket == null ? "" : ticket.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            sessionToken = null;
            priced = null;
            final String message = "No ticket number in \"" + ticket + "\"";
            post(() -> delegate.onError(message));
            post(() -> delegate.onStatus(SBCheckOutStatus.PREPARATION_FAILED, null));
            show("Ticket " + ticket + "\nThe ticket could not be read.", "Done", this::finishStatusDisplay);
            return;
        }
        final SBCheckOutTransaction transaction = new SBCheckOutTransaction();
        transaction.epan = ticket;
        transaction.amount = Long.parseLong(digits.substring(Math.max(0, digits.length() - 4))) / 100.0;
        transaction.currency = CURRENCY;
        transaction.vat_rate = VAT_RATE_PERCENT + "%";
        transaction.vat_amount = Math.round(transaction.amount * VAT_RATE_PERCENT * 100.0 / (100 + VAT_RATE_PERCENT)) / 100.0;
        transaction.facility_id = digits.substring(0, Math.min(4, digits.length()));
        transaction.facility = environment() + " car park " + transaction.facility_id;
        transaction.entrytime = now();
        final String session = UUID.randomUUID().toString();
        sessionToken = session;
        priced = transaction;
        post(() -> delegate.onMessage(LogLevel.INFO, "Ticket " + ticket + " read by " + type));
        post(() -> delegate.onStatus(SBCheckOutStatus.PREPARATION_FINISHED, transaction));
        post(() -> delegate.onConductPayment(session));
        show("Ticket " + ticket + "\nAmount " + amount(transaction), "Cancel", this::cancelPayment);
    }

    public void bookPayment(String sessionToken) {
        if (priced == null || !this.sessionToken.equals(sessionToken)) {
            final String message = "No payment is waiting for session " + sessionToken;
            post(() -> delegate.onError(message));
            return;
        }
        final SBCheckOutTransaction transaction = new SBCheckOutTransaction();
        transaction.success = true;
        transaction.amount = priced.amount;
        transaction.currency = priced.currency;
        transaction.vat_amount = priced.vat_amount;
        transaction.vat_rate = priced.vat_rate;
        transaction.facility = priced.facility;
        transaction.facility_id = priced.facility_id;
        transaction.entrytime = priced.entrytime;
        transaction.epan = priced.epan;
        transaction.unique_pay_id = UUID.randomUUID().toString();
        transaction.transactionTime = now();
        this.sessionToken = null;
        priced = null;
        paid = transaction;
        post(() -> delegate.onStatus(SBCheckOutStatus.PAYMENT_FINISHED, transaction));
        show("Ticket " + transaction.epan + "\nPaid " + amount(transaction) + "\nReceipt " + transaction.unique_pay_id,
                "Done", this::finishStatusDisplay);
    }

    public void cancelPayment() {
        if (priced == null) {
            post(() -> delegate.onError("No payment to cancel"));
            return;
        }
        final String ticket = priced.epan;
        sessionToken = null;
        priced = null;
        post(() -> delegate.onStatus(SBCheckOutStatus.PRICE_DISPLAY_CANCELLED, null));
        show("Ticket " + ticket + "\nPayment cancelled", null, null);
    }

    private void finishStatusDisplay() {
        final SBCheckOutTransaction transaction = paid;
        post(() -> delegate.onStatus(SBCheckOutStatus.STATUS_DISPLAY_FINISHED, transaction));
        show(stateText, null, null);
    }

    /** Runs a delegate call later on the main thread, after those posted before it. */
    private void post(final Runnable call) {
        mainThread.post(() -> {
            if (delegate != null) {
                call.run();
            }
        });
    }

    private String environment() {
        Bundle args = getArguments();
        return args == null ? Environment.SANDBOX.name() : args.getString(ARG_ENVIRONMENT);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private static String amount(SBCheckOutTransaction transaction) {
        return String.format(Locale.US, "%.2f %s (incl. %.2f %s VAT %s)", transaction.amount, transaction.currency,
                transaction.vat_amount, transaction.currency, transaction.vat_rate);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Plugin.getInstance().setContext(context.getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout frame = new FrameLayout(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextSize(18);
        button = new Button(context);
        button.setOnClickListener(v -> {
            if (buttonAction != null) {
                buttonAction.run();
            }
        });
        panel.addView(stateView);
        panel.addView(button);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(padding, padding, padding, padding);
        frame.addView(panel, params);
        root = frame;
        render();
        return frame;
    }

    @Override
    public void onDestroyView() {
        root = null;
        panel = null;
        stateView = null;
        button = null;
        super.onDestroyView();
    }

    private void show(String text, String buttonText, Runnable buttonAction) {
        stateText = text;
        this.buttonText = buttonText;
        this.buttonAction = buttonAction;
        render();
    }

    private void render() {
        if (root == null) {
            return;
        }
        if (background != null) {
            root.setBackground(background);
        } else {
            root.setBackgroundColor(Color.LTGRAY);
        }
        Integer panelColour = bodyColour("background-color");
        panel.setBackgroundColor(panelColour != null ? panelColour : Color.argb(0xE6, 0xFF, 0xFF, 0xFF));
        Integer textColour = bodyColour("color");
        stateView.setTextColor(textColour != null ? textColour : Color.BLACK);
        stateView.setText(stateText);
        button.setText(buttonText);
        button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
    }

    /** A colour declared in the stylesheet's body rule, or null. */
    private Integer bodyColour(String property) {
        if (stylesheet == null) {
            return null;
        }
        Matcher body = Pattern.compile("(?:^|[},\\s])body\\s*\\{([^}]*)\\}", Pattern.CASE_INSENSITIVE).matcher(stylesheet);
        if (!body.find()) {
            return null;
        }
        Matcher value = Pattern.compile("(?:^|[;\\s])" + property + "\\s*:\\s*([^;]+)", Pattern.CASE_INSENSITIVE)
                .matcher(body.group(1));
        if (!value.find()) {
            return null;
        }
        try {
            return Color.parseColor(value.group(1).trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
