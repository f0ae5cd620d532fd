/*
 * Fragment that shows the help site in a WebView with JavaScript enabled, starting at a URL built
 * in onCreate. Its refresh and home menu items hide the WebView, show the progress indicator, then
 * reload or load the start URL. A CustomWebViewClient that receives this fragment is attached to
 * the WebView.
 */
package com.jaltetec.didgah.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.common.BaseApplication;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import widget.CustomWebViewClient;

import res.CommonIds;
import res.CommonLayouts;
import res.CommonMenus;

public class DidgahHelpFragment extends Fragment {

    public String helpUrl;
    public CircularProgressIndicator progressBar;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Parts are joined with no separator, so base "B" and version "V" give "BV/android/".
        this.helpUrl = BaseApplication.helpBaseUrl + BaseApplication.helpVersion + "/android/";
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(CommonMenus.fragment_didgah_help, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommonLayouts.fragment_didgah_help, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both items hide the page and show the indicator before loading.
        if (item.getItemId() == CommonIds.fragment_didgah_help__menu_item_refresh) {
            webView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            webView.reload();
            return true;
        } else if (item.getItemId() == CommonIds.fragment_didgah_help__menu_item_home) {
            webView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(helpUrl);
            return true;
        }

        // Other items return false so the activity can handle them, including the toolbar's home
        // arrow.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // webView and progressBar are assigned only here, so the menu handlers and the hosting
        // activity's back handling need the view to exist.
        webView = view.findViewById(CommonIds.fragment_didgah_help__web_view);
        progressBar = view.findViewById(CommonIds.fragment_didgah_help__progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(0, this));
        webView.loadUrl(helpUrl);
    }
}
