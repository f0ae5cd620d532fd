/*
 * Keeps the fragment, its view model and the send path in step around one smart file. The view
 * model's result LiveData drives onChanged, which builds the editor page once, guarded by
 * editorLoaded. sendContent does nothing until that flag is set, then reads the editor's data
 * through JavaScript before the draft request is started. fileId must be read from the arguments
 * in onCreate, because onViewCreated hands it to the view model factory.
 */
package com.jaltetec.didgah.common.ckeditor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.BackPressCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jaltetec.didgah.correspondence.R;

import app.bridge.TaskRunner;
import app.callbacks.ClickDispatcher;
import app.ckeditor.callback.CKEditorContentCallback;
import app.ckeditor.callback.CKEditorEventCallback;
import app.ckeditor.callback.CKEditorResult;
import app.ckeditor.callback.CKEditorViewModel;
import app.correspondence.click.CheckChangeListener;
import app.correspondence.click.DraftOperationTask;
import app.errordialog.CorrespondenceErrorDialog;
import app.network.DialogStyle;

/**
 * Edits the HTML of a smart file (argument "key_draft_id", the file id) in CKEditor inside a web
 * view. The view model loads the content; TaskRunner 25 builds the editor page around it. Send
 * reads the editor's data back, stores it in the result and posts it to the server; the outcome
 * comes back through CKEditorEventCallback, which also tells the opener
 * ("request_key_ck_editor_fragment") and closes the editor.
 */
public class CKEditorFragment extends Fragment implements Observer {
    public static final String KEY_DRAFT_ID = "key_draft_id";

    /**
     * Attached to the activity in onViewCreated, before any result can reach onChanged and use it.
     */
    public final CorrespondenceErrorDialog errorHandler = new CorrespondenceErrorDialog();
    public CKEditorBinding binding;
    public CKEditorViewModel viewModel;
    public String fileId;
    /**
     * True once the page has been built for the current view. It stops a repeated or re-delivered
     * result from rebuilding the editor and gates sendContent.
     */
    public boolean editorLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Stays null when the argument is missing. That null then reaches both the view model
            // and the draft request.
            fileId = getArguments().getString(KEY_DRAFT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ck_editor, container, false);
        binding = new CKEditorBinding(view);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment instance can outlive its view, so a new, empty web view needs the page
        // built again. LiveData delivers its latest value to the new observer, so the rebuild
        // happens.
        editorLoaded = false;
        // JavaScript must be on both for the editor page and for the editor.getData() call in
        // sendContent.
        binding.editorWebView.getSettings().setJavaScriptEnabled(true);
        binding.editorWebView.getSettings().setDomStorageEnabled(true);
        binding.selectionSwitch.setOnCheckedChangeListener(new CheckChangeListener(2, this));
        errorHandler.attach(getActivity());
        // Back asks before leaving the editor (BackPressCallback kind 5); tied to the view, as the send form's pages.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressCallback(this, 5));
        final FragmentActivity activity = requireActivity();
        // ViewModelProvider reuses an existing CKEditorViewModel for this fragment, so the
        // factory, and with it the content load, runs only when none exists yet.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CKEditorViewModel(activity, fileId);
            }
        }).get(CKEditorViewModel.class);
        // Bound to the view's lifecycle, so results stop arriving once the view and its binding
        // are gone.
        viewModel.result.observe(getViewLifecycleOwner(), this);
    }

    /**
     * A new editor result: a failure is shown; the first content builds the editor page.
     */
    @Override
    public void onChanged(Object value) {
        CKEditorResult result = (CKEditorResult) value;
        // A null activity means the fragment is detached, and there is nothing to show on.
        if (result == null || getActivity() == null) {
            return;
        }
        // editorLoaded stays false here, so a later successful result can still build the page.
        if (result.exception != null) {
            binding.progressBar.hide();
            errorHandler.handleException(getActivity(), result.exception, "CKEditorFragment.loadContent()");
            return;
        }
        if (!editorLoaded) {
            editorLoaded = true;
            binding.progressBar.hide();
            // Building is posted to the main looper, so it runs on a later pass rather than inside
            // this LiveData dispatch.
            new Handler(Looper.getMainLooper()).post(new TaskRunner(25, this, result));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_ck_editor, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_fragment_ck_editor__send) {
            sendContent();
            return true;
        }
        if (item.getItemId() == R.id.menu_fragment_ck_editor__help) {
            new ClickDispatcher(13, this).onClick(binding.root);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the editor's HTML into the result, then posts it as the smart file's content.
     */
    public final void sendContent() {
        // Before the page exists there is no editor object to read from.
        if (getActivity() == null || !editorLoaded) {
            return;
        }
        final CKEditorContentCallback contentCallback = new CKEditorContentCallback(this);
        // evaluateJavascript hands back the script's result on the main thread as a JSON-encoded
        // string.
        binding.editorWebView.evaluateJavascript("editor.getData()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                contentCallback.onReceiveValue(value);
                // Read only after contentCallback has handled the value, so result.content holds
                // the editor's current data.
                CKEditorResult result = (CKEditorResult) viewModel.result.getValue();
                FragmentActivity activity = getActivity();
                // The fragment may have detached while the script ran, and without an activity the
                // request cannot be started.
                if (activity == null || result == null) {
                    return;
                }
                // The outcome of the post is handled by CKEditorEventCallback rather than here.
                new DraftOperationTask(activity, DialogStyle.DISMISS_AUTOMATICALLY, fileId, activity, result.content, new CKEditorEventCallback(0, CKEditorFragment.this)).startRequest();
            }
        });
    }
}
