package unnamed;

import android.webkit.WebView;

/**
 * The app's dev tool: the card 3-D Secure page can be inspected from a desktop browser.
 */
public class DevModule {

    public DevTools.Tool getTool() {
        // Applies to every WebView in the process, not only the 3-D Secure page.
        return application -> WebView.setWebContentsDebuggingEnabled(true);
    }
}
