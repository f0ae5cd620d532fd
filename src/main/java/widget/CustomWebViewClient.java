package widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.common.ui.DidgahHelpFragment;

/**
 * WebViewClient of the app's web pages. Kind 0 serves the help page: once a page has loaded,
 * the web view shows again and the progress indicator goes away.
 */
public class CustomWebViewClient extends WebViewClient {

    public final int kind;
    public final Fragment fragment;

    public CustomWebViewClient(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        switch (kind) {
            case 0: {
                DidgahHelpFragment helpFragment = (DidgahHelpFragment) fragment;
                if (helpFragment.webView != null)
                    helpFragment.webView.setVisibility(View.VISIBLE);
                if (helpFragment.progressBar != null)
                    helpFragment.progressBar.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
