/*
 * Runs the SMS code screen around one CodeRequest at a time. start records when the server's wait
 * ends and posts one update for that moment, so render swaps the wait line for the resend and
 * no-SMS buttons without polling. onCodeChanged sends a full code once, and busy blocks a second
 * request. Each reply ends in done, which clears busy and the code and shows the message. A resend
 * replaces the request and restarts the wait.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The SMS code: checked as soon as it is complete; after the server's wait a new code and a call
 * to the support line are offered.
 */
public class SmsCodePresenter extends ScreenCallback<SmsCodeContract> implements SmsCodeContract.Presenter {
    public final String phone;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable offer = this::update;
    public CodeRequest request;
    public String code = "";
    public String message;
    public boolean busy;
    /** SystemClock.elapsedRealtime() when a new code and the call are offered. */
    public long offerAt;

    public SmsCodePresenter(String phone, CodeRequest request) {
        this.phone = phone;
        start(request);
    }

    public final void start(CodeRequest request) {
        this.request = request;
        offerAt = SystemClock.elapsedRealtime() + request.waitSeconds * 1000L;
        // Removing the earlier post leaves one pending update, the one for the new request's wait.
        handler.removeCallbacks(offer);
        handler.postDelayed(offer, request.waitSeconds * 1000L);
    }

    @Override
    public void render() {
        long left = offerAt - SystemClock.elapsedRealtime();
        boolean waiting = left > 0;
        view.setMessage(message != null ? message : text(R.string.SmsCode_Message, phone));
        view.setCode(code, request.codeLength);
        view.setProgressVisible(busy);
        // The line fills up over the wait and is full when the time left is over.
        view.showTimeLine(waiting, request.waitSeconds * 1000L, Math.max(left, 0), waiting ? text(R.string.SmsCode_Wait) : null);
        // The no-SMS call is offered only after the wait and only when a support phone is known.
        view.setNoSmsButton(!waiting && request.supportPhone != null, text(R.string.SmsCode_NoSms, request.supportPhone));
        view.setTryAgainVisible(!waiting);
    }

    @Override
    public void onCodeChanged(String code) {
        // Extra digits are cut off: with codeLength 4, typing "12345" keeps "1234", which is then
        // sent.
        this.code = code.length() > request.codeLength ? code.substring(0, request.codeLength) : code;
        // busy stops a second request while one is in flight; the code is kept but not sent.
        if (this.code.length() == request.codeLength && !busy) {
            busy = true;
            message = null;
            update();
            processor.server().signInWithCode(phone, this.code, new DispatchServer.Reply<SignIn>() {
                @Override
                public void onResult(SignIn signIn) {
                    // done is passed on as the callback of the profile choice, so that outcome
                    // resets this screen in the same way.
                    processor.choose(signIn, null, SmsCodePresenter.this::done);
                }

                @Override
                public void onError(String message) {
                    done(message);
                }
            });
        }
    }

    /** A request ended: its message shows and the code is entered anew. */
    public final void done(String message) {
        busy = false;
        this.message = message;
        code = "";
        update();
    }

    @Override
    public void onNoSmsClicked() {
        view.callNumber(request.supportPhone);
    }

    @Override
    public void onTryAgainClicked() {
        busy = true;
        update();
        processor.server().requestCode(phone, new DispatchServer.Reply<CodeRequest>() {
            @Override
            public void onResult(CodeRequest request) {
                // The new request goes in before done renders, so the screen shows the new wait
                // and hides the resend and no-SMS buttons again.
                start(request);
                done(text(R.string.SmsCode_Message_Sent, phone));
            }

            @Override
            public void onError(String message) {
                done(message);
            }
        });
    }

    @Override
    public void onTermsClicked() {
        // Without a terms link the click does nothing.
        if (request.termsUrl != null) {
            ActivityUtils.openUrl((Context) view, request.termsUrl);
        }
    }

    @Override
    public void onBackClicked() {
        // Drops the pending update so it does not run for a closed screen.
        handler.removeCallbacks(offer);
        close();
    }
}
