/*
 * Hosts the send-draft flow. onCreate first creates the activity-scoped SendDraftViewModel through
 * SendDraftViewModelFactory from the intent extras; fragments later fetch it from the activity
 * without a factory and receive this instance. It then installs the toolbar, with the close icon
 * as the up button, and places SendDraftContainerFragment in activity_send_draft__container, or
 * finds it again by tag after recreation. refresh asks the view model to load through that
 * container fragment. canLeave reports false while a CKEditorFragment fills the container.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import app.log.AppLogger;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.correspondence.click.DraftIdentifier;
import app.documentmanager.config.DocumentManagerConfig;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.SendDraftViewModel;
import app.correspondence.draft.SendDraftViewModelFactory;
import session.SubscriptionType;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import java.util.List;

public class SendDraftActivity extends BaseActivity {

    public SendDraftContainerFragment containerFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_draft);

        registerViewModel();
        initToolbar();
        initContentFragments(savedInstanceState);
    }

    private void registerViewModel() {
        // isDocumentArchive on this config becomes the factory's isSingleID argument.
        DocumentManagerConfig documentManagerConfig = DocumentManagerConfig.forVersion(getApplication());

        // Each extra is null when absent, and all of them are passed to the factory unchanged.
        DraftAction draftAction = (DraftAction) this.getIntent().getSerializableExtra("key_action");
        List references = (List) this.getIntent().getSerializableExtra("key_draft_reference");
        DraftIdentifier identifier = (DraftIdentifier) this.getIntent().getSerializableExtra("key_forward_reply_initial_data_request");
        SubscriptionType subscriptionType = ((BaseApplication) getApplication()).subscriptionType;
        boolean isSingleID = documentManagerConfig.isDocumentArchive();
        SendDraftViewModelFactory sendDraftViewModelFactory = new SendDraftViewModelFactory(identifier, draftAction, this, references, subscriptionType, isSingleID);
        ViewModelProvider appForViewModel = new ViewModelProvider(this, sendDraftViewModelFactory);
        // Called only to create the view model and store it in this activity's ViewModelStore; the
        // returned instance is not kept here.
        appForViewModel.get(SendDraftViewModel.class);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }

    private void initContentFragments(Bundle savedInstanceState) {
        // On recreation, the fragment manager restores the container fragment itself, so adding it
        // again would stack a second copy. It is looked up by the same tag instead.
        if (savedInstanceState == null) {
            containerFragment = new SendDraftContainerFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_send_draft__container, containerFragment, "tag_fragment_send_draft_container");
            transaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            containerFragment = (SendDraftContainerFragment) fragmentManager.findFragmentByTag("tag_fragment_send_draft_container");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The close icon behaves like the back button, so back callbacks registered by fragments,
        // such as AddFinalReceiversFragment's, also run for it.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void refresh() {
        // Skipped when the container fragment is missing or detached. If its viewModel has not
        // been set yet, it is fetched from the activity store first, then load is called with the
        // application and the fragment's appState.
        if (containerFragment != null && containerFragment.getActivity() != null) {
            if (containerFragment.viewModel == null) {
                ViewModelProvider appForViewModel = new ViewModelProvider(containerFragment.requireActivity());
                containerFragment.viewModel = appForViewModel.get(SendDraftViewModel.class);
            }
            containerFragment.viewModel.load(containerFragment.getActivity().getApplication(), containerFragment.appState);
        }
    }

    @Override
    public final boolean canLeave() {
        // Reports false only while a CKEditorFragment is the fragment currently in the activity
        // container.
        return !(getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container) instanceof CKEditorFragment);
    }
}
