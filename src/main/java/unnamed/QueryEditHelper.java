/*
 * An EditText binding that also serves as a NotesControl; both constructors pass straight to
 * EditTextBinding.
 */
package unnamed;

import android.app.Activity;
import android.widget.EditText;

public class QueryEditHelper extends EditTextBinding implements NotesControl {

    public QueryEditHelper(EditText view) {
        super(view);
    }

    public QueryEditHelper(Activity activity, int viewId) {
        super(activity, viewId);
    }
}
