/*
 * Lets the user enter an SMS verification code and reports each change to the presenter as a
 * normalized string. A broadcast receiver registered in onCreate and removed in onDestroy listens
 * for retrieved SMS and launches the consent screen for result. A granted SMS is parsed for the
 * code, which is written into the input and thus reaches the presenter through the same text
 * watcher. The presenter drives the screen through setters: a countdown time line, progress, the
 * no-SMS button, a message and a try-again view. Presenter-sent code is written with the watcher
 * detached.
 */
package com.lanviren.taxi.android.presentation;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.lanviren.platform.android.view.TimeLine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityUtils;
import unnamed.ClickListenerBinding;
import unnamed.CodeFilter;
import unnamed.R;
import unnamed.EditTextUtils;
import unnamed.HintClient;
import unnamed.ProcessorComponent;
import unnamed.ProcessorState;
import unnamed.SmsCodeContract;
import unnamed.SmsConsentClient;
import unnamed.SmsHintClient;

public class SmsCodeActivity
        extends ProcessorActivity<ProcessorState, ProcessorComponent, SmsCodeContract.Presenter>
        implements SmsCodeContract {

    /**
     * Created in registerSmsReceiver and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    public SmsReceiver smsReceiver;
    public SmsHintClient hintRequester;

    public ProgressBar progressView;
    public EditText codeInput;
    public TextWatcher codeWatcher;
    public TextView noSmsButton;
    public TextView messageView;
    public TextView timeLineHint;
    public TimeLine timeLine;
    public View tryAgainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set; the receiver only launches an activity for result
        // and never touches views.
        registerSmsReceiver();

        ActivityUtils.setContentLayout(this, R.layout.sms_code);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActivityUtils.setNavigationIcon(this, R.drawable.ic_header_back_arrow_a);

        codeInput = findViewById(R.id.sms_code_edit);
        codeInput.requestFocus();

        codeWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Every keystroke sends the normalized text, including deletions and clearing the
                // field.
                sendCallback(presenter -> presenter.onCodeChanged(CodeFilter.normalize(s.toString())));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        codeInput.addTextChangedListener(codeWatcher);

        progressView = findViewById(R.id.sms_code_progress);

        noSmsButton = findViewById(R.id.sms_code_no_sms);
        noSmsButton.setOnClickListener(v -> sendCallback(SmsCodeContract.Presenter::onNoSmsClicked));

        tryAgainView = findViewById(R.id.sms_code_tryagain);
        tryAgainView.setOnClickListener(v -> sendCallback(SmsCodeContract.Presenter::onTryAgainClicked));

        timeLine = findViewById(R.id.sms_code_time_line);
        timeLineHint = findViewById(R.id.sms_code_time_line_hint);

        messageView = findViewById(R.id.sms_code_message);

        View termsAndConditions = findViewById(R.id.sms_code_terms_and_conditions);

        if (termsAndConditions != null) {
            // The view is looked up and wired only when the layout contains it.
            termsAndConditions.setOnClickListener(new ClickListenerBinding(v -> sendCallback(
                    SmsCodeContract.Presenter::onTermsClicked)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering after super keeps the receiver live until the activity is fully torn down.
        unregisterReceiver(smsReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar back arrow and system back both go to onBackClicked, so the presenter alone
        // decides whether to leave.
        if (id == android.R.id.home) {
            sendCallback(SmsCodeContract.Presenter::onBackClicked);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        sendCallback(SmsCodeContract.Presenter::onBackClicked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 is the request code handed to SmsReceiver in registerSmsReceiver; a result with any
        // other code is ignored here.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                final String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                // Takes the last number of at least three digits from the SMS text
                Pattern pattern = Pattern.compile(".*\\b(\\d{3,})\\b");
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    String code = matcher.group(1);
                    // setText fires codeWatcher, so the parsed code reaches the presenter as if
                    // typed.
                    codeInput.setText(code);
                }
            }
        }
    }

    @Override
    public void callNumber(String number) {
        ActivityUtils.dial(this, number);
    }


    @Override
    public void showTimeLine(boolean visible, long duration, long elapsed, String hint) {
        timeLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        timeLineHint.setText(hint);
        timeLineHint.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        if (visible) {
            // Passing elapsed resumes the countdown part-way, so a screen shown again does not
            // restart it from zero.
            timeLine.startProgress(duration, elapsed, true);
        } else {
            timeLine.cancelAnimation();
        }
    }

    @Override
    public void setNoSmsButton(boolean visible, String label) {
        noSmsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        noSmsButton.setText(label);
    }

    @Override
    public void setProgressVisible(boolean active) {
        progressView.setVisibility(active ? View.VISIBLE : View.GONE);
        // Input and the no-SMS button are disabled while busy so no new code or request arrives
        // mid-request.
        codeInput.setEnabled(!active);
        noSmsButton.setEnabled(!active);
    }

    @Override
    public void setCode(String code, int maxCodeLength) {
        // Replaces any earlier filters with a single length cap; a longer code passed in is cut to
        // maxCodeLength.
        codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCodeLength) });

        // The watcher is detached while writing, so code coming from the presenter is not sent
        // back to it as a user change.
        codeInput.removeTextChangedListener(codeWatcher);
        codeInput.setText(code);
        EditTextUtils.moveCursorToEnd(codeInput);
        codeInput.addTextChangedListener(codeWatcher);
    }

    @Override
    public HintClient getHintClient() {
        // Created on first use and reused afterwards.
        if (hintRequester == null) {
            hintRequester = new SmsHintClient(this);
        }
        return hintRequester;
    }

    @Override
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void setTryAgainVisible(boolean visible) {
        tryAgainView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void registerSmsReceiver() {
        // Consent listening is started before the receiver is registered, so the broadcast
        // carrying the consent intent has a receiver waiting.
        SmsConsentClient.from(this).startUserConsent(null);
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

        // The receiver is given startActivityForResult and request code 10, so the consent
        // screen's result comes back to onActivityResult under that code.
        smsReceiver = new SmsReceiver(this::startActivityForResult, 10);

        // Only Play services holds this permission, so no other app can hand over a consent intent.
        registerReceiver(smsReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }
}
