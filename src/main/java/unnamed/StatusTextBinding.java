package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/** Each screen maps a status to its own text style. */
public abstract class StatusTextBinding extends TextBinding<TextView> implements StatusTextControl {

    public StatusTextBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }

    public StatusTextBinding(View root, int viewId) {
        super(root, viewId);
    }

    /** The style resource for a status, or 0 to keep the current style. */
    public abstract int getTextStyle(Status status);

    @Override
    public void bind(Status status) {
        int style = getTextStyle(status);
        // 0 is never a resource ID, so it marks "keep the style"; the text is never changed here.
        if (style != 0) {
            TextViewCompat.setTextAppearance(view, style);
        }
    }
}
