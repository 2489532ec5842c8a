/*
 * The document list screen's contract: the view draws rows and asks its callback for the count,
 * type and contents of each. It reports typing, cursor moves, focus, clicks and picked photos back
 * by position.
 */
package unnamed;

/** List of documents to fill in: texts and photos, each maybe required. */
public interface DocumentsView extends ProcessorView {
    void notifyDocumentsChanged();

    void setRightButtonText(String label);

    void notifyDocumentChanged(int position);

    void pickPhoto(PhotoPicker.Source source);

    void showProgress(boolean enabled);

    interface Item {
        void setProgressVisible(boolean visible);

        /**
         * The selection is the cursor position to restore, or null when none was recorded.
         */
        void setValue(String title, Integer selection, boolean required);

        void setSuccessVisible(boolean visible);

        void setTitle(String title);

        void setRequiredVisible(boolean required);

        void setEnabled(boolean enabled);
    }

    interface Callback extends ProcessorView.Callback {
        void onRightButtonClick();

        void onPhotoSelected(Photo photo);

        void onBack();

        int getDocumentCount();

        DocumentType getDocumentType(int position);

        /**
         * Fills the given row item from the document at that position, setting each of its fields
         * on every call.
         */
        void bindDocument(int position, Item item);

        void onSelectionChanged(int position, int selectionStart);

        /**
         * The item is passed so the required marker can be refreshed without redrawing the row.
         */
        void onTextChanged(int position, String text, int selectionStart, Item item);

        void onDocumentClick(int position);

        void onFocusChanged(int position, boolean hasFocus, boolean required);
    }

    /** The driver's document screens, which also switch between editing and saving. */
    interface Actions extends Callback {
        void onEditSave();
    }
}
