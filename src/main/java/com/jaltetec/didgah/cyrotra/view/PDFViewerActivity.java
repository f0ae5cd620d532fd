/*
 * Hosts a PDFViewerFragment under a toolbar with a back button. On first creation it copies the
 * intent's data Uri, the file id and names, the smart-file flag, and the save-or-share access
 * result and command into the fragment's arguments. It then adds the fragment to the container.
 * The fragment reads these arguments itself, so the activity keeps no state of its own.
 */
package com.jaltetec.didgah.cyrotra.view;

import res.Drawables;
import res.Ids;
import res.Layouts;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;

public class PDFViewerActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_pdf_viewer);

        final Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(Drawables.ic_back);
        }

        // Only on first creation: after a configuration change the fragment manager restores the
        // fragment it already holds, and adding another would put a second viewer in the
        // container.
        if (savedInstanceState == null) {
            Uri pdfFilePath = getIntent().getData();
            String fileId = getIntent().getStringExtra("file_id");
            String fileName = getIntent().getStringExtra("file_name");
            String pdfFileName = getIntent().getStringExtra("pdf_file_name");
            // Defaults to false, so a plain PDF is assumed when the extra is absent.
            boolean isSmartFile = getIntent().getBooleanExtra("is_smart_file", false);
            Configuration.AccessResult saveOrSharePdfFileAccessResult = (Configuration.AccessResult) getIntent().getSerializableExtra("save_or_share_pdf_file_access_result");
            Command saveOrSharePdfFileCommand = (Command) getIntent().getSerializableExtra("save_or_share_pdf_file_command");

            PDFViewerFragment pdfViewerFragment = new PDFViewerFragment();
            Bundle args = new Bundle();
            // The intent's data Uri is stored under key_uri, the key the fragment reads it back
            // from.
            args.putParcelable("key_uri", pdfFilePath);
            args.putString("file_id", fileId);
            args.putString("file_name", fileName);
            args.putString("pdf_file_name", pdfFileName);
            args.putBoolean("is_smart_file", isSmartFile);
            args.putSerializable("save_or_share_pdf_file_access_result", saveOrSharePdfFileAccessResult);
            args.putSerializable("save_or_share_pdf_file_command", saveOrSharePdfFileCommand);
            pdfViewerFragment.setArguments(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(Ids.activity_pdf_viewer__container, pdfViewerFragment, "tag_pdf_viewer_fragment;");
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like Back, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
