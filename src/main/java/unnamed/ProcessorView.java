package unnamed;

import android.app.Dialog;

/**
 * A screen driven by a processor: it shows the dialogs its callback asks for and finishes when
 * told to.
 */
public interface ProcessorView extends BaseView {

    /**
     * The kinds of dialog that createDialog is asked for.
     */
    enum DialogType {
        ALERT,
        ACTION_LIST,
        INPUT
    }

    /** A dialog the callback fills in and shows; its buttons report back to the callback. */
    interface DialogControl {
        void setTitle(String title);

        void setMessage(String message);

        /** One action per text; the index of the chosen one reaches the listener. */
        void setActions(java.util.List<String> actions, ValueListener<Integer> listener);

        void show();

        void dismiss();
    }

    interface InputDialogControl extends DialogControl {
        void setInput(String text, ValueListener<String> listener);
    }

    /**
     * Lets a callback avoid putting a second dialog over one already shown.
     */
    boolean isDialogShown();

    boolean showDialogIfNone(Dialog dialog);

    DialogControl createDialog(DialogType type);

    InputDialogControl createInputDialog();

    void dismissDialog();

    ButtonControl getNavigationUp();

    boolean isFinishing();
}
