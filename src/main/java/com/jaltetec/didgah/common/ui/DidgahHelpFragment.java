package com.jaltetec.didgah.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.w_2;

import com.jaltetec.didgah.common.BaseApplication;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import widget.CustomWebViewClient;

import res.CommonIds;
import res.CommonLayouts;
import res.CommonMenus;

public class DidgahHelpFragment extends w_2 {

    public String helpUrl;
    public CircularProgressIndicator progressBar;
    public WebView webView;

    @Override
    public final void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);
        r0();

        this.helpUrl = "http://www.help.example/help/mobile/" + BaseApplication.helpVersion + "/android/";
    }

    @Override
    public final void W(Menu menu, MenuInflater inflater) {
        inflater.inflate(CommonMenus.fragment_didgah_help, menu);
    }

    @Override
    public final View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommonLayouts.fragment_didgah_help, container, false);
    }

    @Override
    public final boolean c0(MenuItem item) {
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

        return false;
    }

    @Override
    public final void i0(View view, Bundle savedInstanceState) {
        webView = view.findViewById(CommonIds.fragment_didgah_help__web_view);
        progressBar = view.findViewById(CommonIds.fragment_didgah_help__progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(0, this));
        webView.loadUrl(helpUrl);
    }
}
