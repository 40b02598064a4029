/*
 * Acts as a plain WebView with only the inflation constructor, unlike the library, which adds
 * listener and file-upload handling.
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the AdvancedWebView library, which is not served: a plain WebView, as a layout
 * inflates it.
 */
public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
