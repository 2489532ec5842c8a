/*
 * An abstract list screen for documents whose count, types and contents all come from the
 * callback; the activity only renders them. DocumentsAdapter asks the callback for the count and
 * the DocumentType at each position, inflates an image row or a text row to match, and passes each
 * holder to callback.bindDocument as a DocumentsView.Item for the callback to fill. Clicks, focus
 * changes, text edits and cursor moves on a row go back to the callback, keyed by adapter
 * position. Subclasses can override the row layouts and supply a footer view, which appears as one
 * extra row at the end. Photos picked for documents come back through onActivityResult, and
 * progress is a modal dialog.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.widget.EditTextSelectable;

import unnamed.Actor;
import unnamed.ActivityUtils;
import unnamed.AppProgressDialog;
import unnamed.ChildManager;
import unnamed.DocumentType;
import unnamed.DocumentsView;
import unnamed.R;
import unnamed.EditTextUtils;
import unnamed.Photo;
import unnamed.PhotoPicker;
import unnamed.PhotoUtils;
import unnamed.TextChangedWatcher;

public abstract class DocumentsActivity<TActor extends Actor, TChildManager extends ChildManager, TCallback extends DocumentsView.Callback>
        extends ProcessorActivity<TActor, TChildManager, TCallback>
        implements DocumentsView {

    /**
     * Created in onCreate but attached to the list only in onStart.
     */
    public DocumentsAdapter adapter;
    public RecyclerView recyclerView;

    public TextView rightButton;

    public AppProgressDialog progressDialog;

    @Override
    public void notifyDocumentsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRightButtonText(String label) {
        rightButton.setText(label);
        // A null label hides the button and removes its click listener; any other label shows it
        // and sends onRightButtonClick on tap.
        rightButton.setVisibility(label == null ? View.GONE : View.VISIBLE);
        rightButton.setOnClickListener(label == null ? null : (View v) -> sendCallback(DocumentsView.Callback::onRightButtonClick));
    }

    public int getImageItemLayout() {
        return R.layout.documents_image_list_item;
    }

    public int getTextItemLayout() {
        return R.layout.documents_text_list_item;
    }

    /**
     * Null means no footer. A non-null view adds one row after the last document, backed by
     * EmptyViewHolder.
     */
    public View getFooterView() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are capped at 1024 by 1024 here, unlike the profile screens; a null result sends
        // nothing.
        Photo photoResult = PhotoUtils.handleResult(requestCode, resultCode, data, this, false, 1024, 1024);
        if (photoResult != null) {
            sendCallback(callback -> callback.onPhotoSelected(photoResult));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the callback entirely; super is not called, so the activity does not
        // finish here by itself.
        sendCallback(DocumentsView.Callback::onBack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setContentLayout(this, R.layout.documents);
        ActivityUtils.setupToolbar(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        rightButton = toolbar.findViewById(R.id.toolbar_button_right);

        recyclerView = findViewById(R.id.documents_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DocumentsAdapter();

        progressDialog = new AppProgressDialog(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        sendCallback(DocumentsView.Callback::onBack);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyDocumentChanged(int position) {
        // Do not update if we are scrolling.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void pickPhoto(PhotoPicker.Source photoProcessingMethod) {
        switch (photoProcessingMethod) {
            case CAMERA:
                PhotoUtils.takePhoto(this);
                break;
            case GALLERY:
                PhotoUtils.pickFromGallery(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(boolean enabled) {
        if (enabled) {
            progressDialog.showIn(this);
        } else {
            progressDialog.dismiss();
        }
    }

    public class DocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Once the activity is destroyed the callback is not queried and the count is 0. The
            // footer still adds one row: three documents with a footer gives 4 rows, and a
            // destroyed activity with a footer gives 1.
            int count;
            if (isDestroyed()) {
                count = 0;
            } else {
                count = getCallback().getDocumentCount();
            }
            return getFooterView() == null ? count : count + 1;
        }

        @Override
        public int getItemViewType(int position) {
            DocumentsView.Callback callback = getCallback();
            // Document rows use the DocumentType ordinal as view type, so onCreateViewHolder can
            // map it back with values(). Positions past the documents are the footer and get -1.
            if (position < callback.getDocumentCount()) {
                return callback.getDocumentType(position).ordinal();
            } else {
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            sendCallback(callback -> {
                // The footer position is skipped. The cast to Item holds for document rows because
                // their holders extend BaseViewHolder.
                if (position < callback.getDocumentCount()) {
                    callback.bindDocument(
                            position,
                            (DocumentsView.Item) holder
                    );
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (-1 == viewType) {
                return new EmptyViewHolder();
            }
            final DocumentType type
                    = DocumentType.values()[viewType];

            BaseViewHolder viewHolder
                    = null;

            switch (type) {
                case IMAGE: {
                    View view
                            = DocumentsActivity.this.getLayoutInflater().inflate(getImageItemLayout(), parent, false);
                    viewHolder
                            = new ImageViewHolder(view);
                    break;
                }
                case TEXT: {
                    View view
                            = DocumentsActivity.this.getLayoutInflater().inflate(getTextItemLayout(), parent, false);
                    viewHolder
                            = new TextViewHolder(view);
                    break;
                }
                // A DocumentType other than IMAGE or TEXT leaves the holder null.
                default:
                    /* nothing */
                    break;
            }

            return viewHolder;
        }

        public class TextViewHolder extends BaseViewHolder {

            public EditTextSelectable editText;
            /**
             * Set by the text watcher so the cursor move that typing causes is not reported as a
             * separate selection change; it is reset after each selection event.
             */
            public boolean textChanged;

            public final EditTextSelectable.SelectionChangeListener selectionListener = new EditTextSelectable.SelectionChangeListener() {
                @Override
                public void onSelectionChange(final int selStart, final int selEnd) {
                    // Reports only selection moves not caused by typing and inside the current
                    // text length, and only for rows that still have an adapter position.
                    if (!textChanged
                            && selStart <= editText.getText().length()) {
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            sendCallback(callback -> callback.onSelectionChanged(position, selStart));
                        }
                    }
                    textChanged = false;
                }
            };

            public final TextChangedWatcher textWatcher = new TextChangedWatcher() {
                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    textChanged = true;
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        sendCallback(callback -> callback.onTextChanged(position, s.toString(), editText.getSelectionStart(), TextViewHolder.this));
                    } else {
                        // If the row has no position yet, the report is posted to the list's queue
                        // and sent with whatever position the row has when that runs.
                        recyclerView.post(() -> {
                            int postedPosition = getAdapterPosition();
                            sendCallback(callback -> callback.onTextChanged(postedPosition, s.toString(), editText.getSelectionStart(), TextViewHolder.this));
                        });
                    }
                }
            };

            public View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Beyond five lines the text scrolls inside the field, so the parent is asked
                    // not to intercept touches until the finger lifts or the gesture is cancelled.
                    // Returning false still lets the EditText handle the touch.
                    if (editText.getLineCount() > 5) {
                        switch (MotionEventCompat.getActionMasked(event)) {
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            };

            public TextViewHolder(View itemView) {
                super(itemView, DocumentType.TEXT);
                editText = itemView.findViewById(R.id.documents_list_item_text);

                // The text wraps and shows at most five lines, the same limit the touch listener
                // uses to decide when the field scrolls on its own.
                editText.setHorizontallyScrolling(false);
                editText.setMaxLines(5);

                bindEditText();
            }

            public final void bindEditText() {
                editText.addSelectionListener(selectionListener);
                editText.addTextChangedListener(textWatcher);
                editText.setOnFocusChangeListener(this);
                editText.setOnTouchListener(touchListener);
            }

            public final void unbindEditText() {
                editText.removeSelectionListener(selectionListener);
                editText.setOnFocusChangeListener(null);
                editText.removeTextChangedListener(textWatcher);
                editText.setOnTouchListener(null);
            }

            @Override
            public void setValue(String title, Integer selection, boolean required) {
                super.setValue(title, selection, required);

                // Listeners are detached while the text and selection are set from code, so
                // filling a row does not echo onTextChanged, onSelectionChanged or focus events
                // back to the callback; they are attached again afterwards.
                unbindEditText();
                editText.setText(title);
                EditTextUtils.setSelection(editText, selection);

                // required true selects the plain rounded border, and false selects the red one.
                final int border = required ? R.drawable.payout_edit_text_rounded_border_background : R.drawable.payout_edit_text_rounded_red_border_background;
                editText.setBackgroundResource(border);
                bindEditText();
            }

            @Override
            public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                editText.setEnabled(enabled);
            }

        }

        public class ImageViewHolder extends BaseViewHolder {

            public ProgressBar progressBar;
            public ImageView successImage;

            public ImageViewHolder(View itemView) {
                super(itemView, DocumentType.IMAGE);
                progressBar = itemView.findViewById(R.id.documents_list_item_progress_bar);
                successImage = itemView.findViewById(R.id.documents_list_item_success_image);
            }

            @Override
            public void setProgressVisible(boolean visible) {
                // INVISIBLE keeps the row layout stable while the indicator is hidden.
                progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void setSuccessVisible(boolean visible) {
                successImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

        }

        public class BaseViewHolder extends RecyclerView.ViewHolder
                implements DocumentsView.Item, View.OnClickListener, View.OnFocusChangeListener {

            /**
             * Kept from the last setValue so focus changes can report it to the callback.
             */
            public boolean isRequired;

            public TextView titleView;
            public TextView requiredTextView;

            public BaseViewHolder(View itemView, DocumentType type) {
                super(itemView);
                titleView = itemView.findViewById(R.id.documents_list_item_title);
                requiredTextView = itemView.findViewById(R.id.documents_list_item_required_text);
                // The whole row is clickable and reports onDocumentClick with the row's current
                // adapter position.
                itemView.setOnClickListener(this);
            }

            @Override
            public void setProgressVisible(boolean success) {
                /* ignore */
            }

            @Override
            public void setValue(String title, Integer selection, boolean required) {
                this.isRequired = required;
            }

            @Override
            public void setSuccessVisible(boolean success) {
                /* ignore */
            }

            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }

            @Override
            public void setRequiredVisible(boolean required) {
                requiredTextView.setVisibility(required ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(final View view) {
                sendCallback(callback -> callback.onDocumentClick(getAdapterPosition()));
            }

            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Focus events are ignored while the activity is finishing and for rows with no
                // adapter position (a negative value).
                if (!isFinishing()) {
                    final int position = getAdapterPosition();
                    if (position >= 0) {
                        sendCallback(callback -> callback.onFocusChanged(position, hasFocus, isRequired));
                    }
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
                itemView.setEnabled(enabled);
            }

        }

        public class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder() {
                // Only created for view type -1, which getItemViewType returns only for the extra
                // row that exists when getFooterView is non-null.
                super(getFooterView());
            }

        }

    }
}
