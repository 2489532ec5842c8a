package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Base of the account screens' presenters: a server call marks the screen busy until its reply,
 * and a refusal is kept as the error the screen shows.
 */
public abstract class AccountScreen<V extends ProcessorView> extends ScreenCallback<V> {
    public boolean busy;
    public String error;

    public final <T> DispatchServer.Reply<T> reply(ValueListener<T> result) {
        // busy and the cleared error show at the screen's next update, not here.
        busy = true;
        error = null;
        return DispatchServer.reply(value -> {
            busy = false;
            result.accept(value);
            // The result runs before update, so the render sees the new value.
            update();
        }, message -> {
            busy = false;
            error = message;
            update();
        });
    }

    /** Shows a refusal once. */
    public final void showError() {
        if (error != null) {
            alert(null, error);
            // Cleared after alerting so later renders don't show it again.
            error = null;
        }
    }

    /** Asks camera or gallery, then the view picks the photo. */
    public final void choosePhoto(ValueListener<PhotoPicker.Source> pick) {
        ProcessorView.DialogControl dialog = view.createDialog(ProcessorView.DialogType.ACTION_LIST);
        dialog.setTitle(text(R.string.Account_Photo_Title));
        dialog.setActions(Arrays.asList(text(R.string.Account_Photo_Camera), text(R.string.Account_Photo_Gallery)),
                index -> pick.accept(PhotoPicker.Source.values()[index]));
        dialog.show();
    }

    /** Sends a photo taken on the device to the server; the reply gets its URL. */
    public final void upload(LocalPhoto photo, DispatchServer.Reply<String> reply) {
        try (InputStream in = processor.context.getContentResolver().openInputStream(photo.uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole photo is read into memory before it is uploaded.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            processor.server().uploadPhoto(session(), out.toByteArray(), reply);
        } catch (IOException e) {
            // An unreadable photo takes the reply's error path, so the caller handles it like a
            // server refusal.
            reply.onError(text(R.string.Account_Photo_Unreadable));
        }
    }
}
