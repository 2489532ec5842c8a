package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

/**
 * Screen setup (content, toolbar, window), keyboard, toasts and intents to other apps.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Receives the height of the status bar area over the content. */
    public interface TopInsetListener {
        EmptyResult onTopInset(int topInset);
    }

    public static void setContentLayout(Activity activity, int layoutRes) {
        activity.setContentView(layoutRes);
    }

    /** Makes the layout's toolbar the action bar; the toolbar shows the title in its own view. */
    public static void setupToolbar(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            // A screen with its own label in the manifest shows it as its title; the others leave
            // the title to their presenter (without a label, getTitle() is the app's name).
            try {
                if (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes != 0) {
                    setTitle(activity, activity.getTitle().toString());
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest: no label to show.
            }
        }
    }

    public static void setTitle(Activity activity, String title) {
        TextView titleView = activity.findViewById(R.id.toolbar_title);
        // Layouts without a toolbar_title view fall back to the activity's own title.
        if (titleView != null) {
            titleView.setText(title);
        } else {
            activity.setTitle(title);
        }
    }

    public static void setHomeAsUpEnabled(AppCompatActivity activity, boolean enabled) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /** Set through the action bar so it shows only while home-as-up is enabled. */
    public static void setNavigationIcon(AppCompatActivity activity, int drawableRes) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawableRes);
        } else {
            // Without an action bar the icon goes on the toolbar directly and shows whether or not
            // home-as-up is on.
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationIcon(drawableRes);
            }
        }
    }

    /** Runs before super.onCreate; lets the content draw under a transparent status bar. */
    public static void prepareWindow(Activity activity, boolean drawUnderStatusBar) {
        if (drawUnderStatusBar) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only with this flag set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // The flags already set are kept; the layout flags let the content lay out behind the
            // status bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** Reports the top window inset each time insets are applied; the content still gets them. */
    public static void applyTopInset(Activity activity, TopInsetListener listener) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            // The top inset is passed in pixels.
            listener.onTopInset(insets.getSystemWindowInsetTop());
            // Passing the insets on lets the content's own views still apply them.
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
        // Asks for a pass now so the listener gets the current inset without waiting for a layout
        // change.
        ViewCompat.requestApplyInsets(content);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus first: the keyboard is shown for the focused field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void dial(Context context, String phone) {
        // Uri.fromParts encodes the number, so characters like # or + need no escaping.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    public static void sendMessage(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null)));
    }

    public static void sendEmail(Context context, String email, String subject, String body) {
        // SENDTO with a mailto URI offers only e-mail apps; the address also goes into EXTRA_EMAIL
        // as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    /** False when no app can open the link. */
    public static boolean openUrl(Context context, String url) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Devices without a matching app (e.g. no dialer on a tablet) get the toast instead. */
    public static void startActivityOrToast(Context context, Intent intent, int messageRes) {
        if (!start(context, intent)) {
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean start(Context context, Intent intent) {
        try {
            // Only ActivityNotFoundException is caught; any other failure reaches the caller.
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
