package com.jaltetec.didgah.common.ckeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

/**
 * The WebView hosting the CKEditor page. The text-selection action menu (copy, paste, ...) can be
 * switched off, so a read-only editor offers no editing actions.
 */
public class CKEditorWebView extends WebView {

    private boolean showActionModeMenu = true;

    public CKEditorWebView(Context context) {
        super(context);
    }

    public CKEditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CKEditorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowActionModeMenu(boolean show) {
        this.showActionModeMenu = show;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return showActionModeMenu ? super.startActionMode(callback) : null;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return showActionModeMenu ? super.startActionMode(callback, type) : null;
    }
}
