package com.jaltetec.didgah.common.ckeditor;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jaltetec.didgah.correspondence.R;

/**
 * The views of the smart-file editor screen. The editor is reached as editorWebView and as
 * webView, the names its callers use.
 */
public final class CKEditorBinding {
    public final View root;
    public final CKEditorWebView editorWebView;
    public final CKEditorWebView webView;
    public final CircularProgressIndicator progressBar;
    public final CompoundButton selectionSwitch;

    public CKEditorBinding(View root) {
        this.root = root;
        this.editorWebView = root.findViewById(R.id.fragment_ck_editor__web_view);
        this.webView = this.editorWebView;
        this.progressBar = root.findViewById(R.id.fragment_ck_editor__progress_bar);
        this.selectionSwitch = root.findViewById(R.id.fragment_ck_editor__switch_selection);
    }
}
