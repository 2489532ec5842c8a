/*
 * Loads the payout from the server into the document list the base class edits, and switches that
 * list between a read-only and an editing mode. Edit keeps a copy of the documents, Cancel
 * restores it, and Save sends the documents. load and save both end in show, which resets the mode
 * flags, so a saved reply comes back read-only.
 */
package unnamed;

import java.util.List;

/**
 * Payout details as document items: shown read-only with Edit; editing offers Save and Cancel
 * (which puts the old values back). The footer shows the server's check of the details.
 */
public class PayoutPresenter extends DocumentsPresenter<PayoutView> {
    public Payout payout;
    /**
     * Filled by Edit and read back only by Cancel, so outside editing it may hold old values.
     */
    public List<Document> before;

    {
        editing = false;
    }

    public final void show(Payout result) {
        payout = result;
        documents = result.fields;
        editing = false;
        checked = false;
    }

    @Override
    public void load() {
        processor.server().getPayout(session(), reply(this::show));
    }

    @Override
    public void save() {
        processor.server().savePayout(session(), documents, reply(this::show));
    }

    @Override
    public void renderButtons() {
        // Before the first reply there is no payout, so the status line and its kind are cleared.
        view.setStatus(payout == null ? null : payout.statusText, payout == null ? null : payout.status);
        view.updateButtons(editing ? PayoutView.Navigation.CANCEL : PayoutView.Navigation.BACK,
                editing ? PayoutView.ButtonMode.SAVE : PayoutView.ButtonMode.EDIT);
        view.setEditSaveVisible(documents != null && !busy);
    }

    @Override
    public void onEditSave() {
        if (editing) {
            onRightButtonClick();
        } else {
            before = Document.copy(documents);
            editing = true;
            update();
        }
    }

    @Override
    public void onBack() {
        if (editing) {
            documents = before;
            editing = false;
            checked = false;
            update();
        } else {
            close();
        }
    }
}
