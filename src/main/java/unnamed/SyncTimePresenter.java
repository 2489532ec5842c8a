/*
 * Shows a screen that compares the device's time zone and clock with the server's status, and
 * switches between guidance for fixing them and an OK button. render runs the processor's checks
 * again on every redraw. onVerifyAgain sets working, redraws, fetches a fresh status and redraws
 * again when it arrives. onOk hands control back to the processor.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The device's clock or time zone disagrees with the server's: shows the correct ones, checks
 * again on request, and goes on with OK once they agree.
 */
public class SyncTimePresenter extends ScreenCallback<SyncTimeView> implements SyncTimeView.Actions {
    public boolean working;

    @Override
    public void render() {
        boolean zoneWrong = processor.isZoneWrong();
        // A wrong zone already counts as wrong, so the clock check is skipped in that case.
        boolean wrong = zoneWrong || processor.isClockWrong();
        TimeZone zone = TimeZone.getTimeZone(processor.status.timeZone);
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(zone);
        // The correct time is the local clock shifted by the processor's measured drift and shown
        // in the server's zone; a drift of -120000 shows the time two minutes earlier.
        String correctTime = format.format(new Date(System.currentTimeMillis() + processor.clockDriftMillis));
        view.setWorking(working);
        view.showMessage(text(wrong ? R.string.SyncTime_Message_Wrong : R.string.SyncTime_Message_Right));
        view.showCorrectTime(wrong ? text(R.string.SyncTime_CorrectTime, correctTime) : null);
        view.showCorrectTimezone(zoneWrong ? text(R.string.SyncTime_CorrectTimezone, zone.getID()) : null);
        view.showIncorrectTimezone(zoneWrong ? text(R.string.SyncTime_IncorrectTimezone, TimeZone.getDefault().getID()) : null);
        view.setButtonsVisible(wrong);
        view.setOkVisible(!wrong);
    }

    @Override
    public void onVerifyAgain() {
        working = true;
        update();
        processor.fetchStatus(new DispatchServer.Reply<AppStatus>() {
            @Override
            public void onResult(AppStatus status) {
                working = false;
                update();
            }

            @Override
            public void onError(String message) {
                working = false;
                notice(message);
            }
        });
    }

    @Override
    public void onOk() {
        processor.proceed();
    }
}
