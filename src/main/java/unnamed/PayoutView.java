/*
 * The payout screen's contract: a status line with its kind, Cancel or Back navigation, and one
 * button that reads Save or Edit.
 */
package unnamed;

/** Payout details as documents, with a status line and edit/save. */
public interface PayoutView extends DocumentsView {
    enum Status {
        SUCCESS,
        FAILED,
        PENDING
    }

    enum Navigation {
        CANCEL,
        BACK
    }

    enum ButtonMode {
        SAVE,
        EDIT
    }

    void setTitle(String title);

    void setStatus(String status, Status statusType);

    void updateButtons(Navigation navigation, ButtonMode buttonMode);

    void setEditSaveVisible(boolean visible);

    interface Actions extends DocumentsView.Actions {
    }
}
