package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver's documents as a list of text and photo items: texts are kept as typed, a photo is
 * uploaded as soon as it is picked (the item shows progress, then a mark), and the right button
 * submits them once every required one is filled in; missing ones are marked then.
 */
public class DocumentsPresenter<V extends DocumentsView> extends AccountScreen<V> implements PayoutView.Actions {
    public List<Document> documents;
    /**
     * Cursor position per row, handed back to the row each time it is bound.
     */
    public final Map<Integer, Integer> selections = new HashMap<>();
    public boolean editing = true;
    /** Submitting was tried, so missing documents get the error border. */
    public boolean checked;
    /**
     * Row waiting for a picked photo; -1 when none.
     */
    public int picking = -1;
    /**
     * Row whose photo is uploading; -1 when none, reset once nothing is busy.
     */
    public int uploading = -1;

    public void load() {
        processor.server().getProfile(session(), reply(profile -> documents = profile.documents));
    }

    public void save() {
        processor.server().saveDocuments(session(), documents, reply(saved -> close()));
    }

    public void renderButtons() {
        view.setRightButtonText(documents != null && !busy ? text(R.string.Account_Button_Submit) : null);
    }

    @Override
    public void render() {
        // No reload after an error, so a failed load is not retried on each render.
        if (documents == null && !busy && error == null) {
            load();
        }
        uploading = busy ? uploading : -1;
        // An upload shows on its own row, so the full-screen progress stays off.
        view.showProgress(busy && uploading < 0);
        renderButtons();
        showError();
        view.notifyDocumentsChanged();
    }

    @Override
    public int getDocumentCount() {
        return documents == null ? 0 : documents.size();
    }

    @Override
    public DocumentType getDocumentType(int position) {
        return documents.get(position).type;
    }

    @Override
    public void bindDocument(int position, DocumentsView.Item item) {
        Document document = documents.get(position);
        boolean missing = document.required && !document.isFilled();
        item.setTitle(document.title);
        // The last argument picks the plain border; the red one marks a missing document.
        item.setValue(document.text, selections.get(position), !(checked && missing));
        item.setRequiredVisible(missing);
        item.setProgressVisible(position == uploading);
        // Hidden on the row while a new photo uploads.
        item.setSuccessVisible(document.photoUrl != null && position != uploading);
        item.setEnabled(editing && !busy);
    }

    @Override
    public void onSelectionChanged(int position, int selectionStart) {
        selections.put(position, selectionStart);
    }

    @Override
    public void onTextChanged(int position, String text, int selectionStart, DocumentsView.Item item) {
        if (position >= 0 && editing) {
            Document document = documents.get(position);
            document.text = text;
            selections.put(position, selectionStart);
            // Only the marker changes here; the border waits until the field loses focus.
            item.setRequiredVisible(document.required && !document.isFilled());
        }
    }

    @Override
    public void onFocusChanged(int position, boolean hasFocus, boolean required) {
        // The border follows the text once the field is left.
        if (!hasFocus) {
            view.notifyDocumentChanged(position);
        }
    }

    @Override
    public void onDocumentClick(int position) {
        // Text rows are edited in place; only photo rows open the picker.
        if (position >= 0 && editing && !busy && documents.get(position).type == DocumentType.IMAGE) {
            picking = position;
            choosePhoto(source -> view.pickPhoto(source));
        }
    }

    @Override
    public void onPhotoSelected(Photo photo) {
        // Ignored without a pending pick or when the photo is not a local one.
        if (picking < 0 || !(photo instanceof LocalPhoto)) {
            return;
        }
        Document document = documents.get(uploading = picking);
        upload((LocalPhoto) photo, reply(url -> document.photoUrl = url));
        update();
    }

    @Override
    public void onRightButtonClick() {
        // Set first, so the render that follows marks every missing row.
        checked = true;
        for (Document document : documents) {
            if (document.required && !document.isFilled()) {
                update();
                return;
            }
        }
        save();
        update();
    }

    @Override
    public void onEditSave() {
        onRightButtonClick();
    }

    @Override
    public void onBack() {
        close();
    }
}
