package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher for callers that only react to onTextChanged. */
public abstract class TextChangedWatcher implements TextWatcher {

    /**
     * Only onTextChanged stays abstract, so each subclass has to supply it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not needed by the callers.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not needed by the callers.
    }
}
