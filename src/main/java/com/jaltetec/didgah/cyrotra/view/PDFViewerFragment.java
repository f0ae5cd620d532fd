/*
 * Displays a PDF page by page in a PDFViewPager with a page slider and a watermark, and offers
 * edit and download actions from the options menu. onViewCreated reads the Uri and file details
 * from the arguments, lets a saved Uri override them, and posts a DispatchRunnable on the main
 * looper, delayed by a second for smart files. refreshContent loads a PDF directly from its Uri.
 * For a smart file that has no Uri yet, it downloads the body as a PDF and shows a progress
 * indicator in the meantime. Each loadPdf builds a new PdfPageAdapter and releases the previous
 * one, and onDestroy releases the last.
 */
package com.jaltetec.didgah.cyrotra.view;

import res.Ids;
import res.Layouts;
import res.Menus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.correspondence.draft.NoopClickListener;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import app.files.BodyFile;

import es.voghdev.pdfviewpager.library.adapter.BitmapCache;
import es.voghdev.pdfviewpager.library.adapter.PdfPageAdapter;

import es.voghdev.pdfviewpager.library.PDFViewPager;

import cyrotra.viewer.PdfExportAction;
import cyrotra.viewer.PdfViewerListener;
import cyrotra.viewer.PdfPageChangeListener;
import cyrotra.viewer.PdfFragmentRef;

import app.callbacks.DispatchRunnable;

import app.log.TaggedCallback;

import session.AccountUtils;

import es.voghdev.pdfviewpager.library.adapter.PdfScale;

import java.util.ArrayList;

public class PDFViewerFragment extends BaseFragment {

    /**
     * Lowercase, dotless extensions for which the download-PDF menu item may be shown.
     */
    public static final ArrayList tiffExtensions = new ArrayList();
    public PDFViewPager pdfViewPager;
    public Uri uri;
    public String fileId;
    public String fileName;
    public String pdfFileName;
    public boolean isSmartFile;
    public Configuration.AccessResult accessResult;
    public Command command;
    public Slider slider;
    public PdfPageAdapter pdfAdapter;
    /**
     * False from onViewCreated until onDestroyView, so it tells whether the view hierarchy is
     * alive.
     */
    public boolean destroyed;
    public CircularProgressIndicator progressIndicator;
    public View divider;
    public View container;
    public WatermarkView watermarkView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_pdf_viewer, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Results posted under this key reach a PdfViewerListener for this fragment; passing this
        // as the lifecycle owner ties the listener to the fragment's lifecycle.
        requireActivity().getSupportFragmentManager().setFragmentResultListener("request_key_ck_editor_fragment", this, new PdfViewerListener(this));

        setHasOptionsMenu(true);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        destroyed = false;

        watermarkView = view.findViewById(Ids.fragment_pdf_viewer__watermark_view);
        pdfViewPager = view.findViewById(Ids.fragment_pdf_viewer__pdf_view_pager);
        slider = view.findViewById(Ids.fragment_pdf_viewer__slider);
        progressIndicator = view.findViewById(Ids.fragment_pdf_viewer__progressBar);
        divider = view.findViewById(Ids.fragment_pdf_viewer__divider);
        container = view.findViewById(Ids.fragment_pdf_viewer__container);

        if (getArguments() != null) {
            // A Uri already held in the field is kept rather than replaced by the argument.
            if (uri == null)
                uri = getArguments().getParcelable("key_uri");
            fileId = getArguments().getString("file_id");
            fileName = getArguments().getString("file_name");
            pdfFileName = getArguments().getString("pdf_file_name");
            isSmartFile = getArguments().getBoolean("is_smart_file");
            accessResult = (Configuration.AccessResult) getArguments().getSerializable("save_or_share_pdf_file_access_result");
            command = (Command) getArguments().getSerializable("save_or_share_pdf_file_command");
        }

        // A saved Uri overrides both, so after recreation the fragment resumes from the Uri it
        // stored in onSaveInstanceState.
        if (savedInstanceState != null)
            uri = savedInstanceState.getParcelable("key_uri");

        // The title falls back from the file name to the Uri's last path segment, then to an empty
        // string.
        requireActivity().setTitle(fileName == null ? (uri != null ? uri.getLastPathSegment() : "") : fileName);

        // Smart files wait 1000 ms before the runnable runs; other files are handled on the next
        // pass of the main loop.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DispatchRunnable(16, this),
                isSmartFile ? 1000L : 0L
        );
    }

    public final void refreshContent() {
        // Returns early once the fragment is detached, since the download and the views below need
        // the activity.
        if (getActivity() == null)
            return;

        // Non-smart files are loaded from the Uri as is; loadPdf ignores a null Uri.
        if (!isSmartFile) {
            loadPdf(uri);
            progressIndicator.hide();
            container.setVisibility(View.VISIBLE);
        } else {
            // A smart file without a Uri is first downloaded as a PDF. The container stays
            // INVISIBLE, keeping its layout space, while the progress indicator shows, and
            // PdfExportAction receives the body file.
            if (uri == null) {
                progressIndicator.show();
                container.setVisibility(View.INVISIBLE);

                if (getActivity() != null) {
                    final BodyFile bodyFile = new BodyFile(fileId, fileName);
                    bodyFile.download(
                            getActivity().getApplication(),
                            new PdfExportAction(this, bodyFile),
                            ServerUrls.getPdfDownloadUrl(bodyFile.encId)
                    );
                }
            } else {
                loadPdf(uri);
                progressIndicator.hide();
                container.setVisibility(View.VISIBLE);
                // Rebuilds the menu so the edit item, shown only for a smart file with a Uri, now
                // appears.
                getActivity().invalidateOptionsMenu();
            }
        }

        Context context = requireContext();
        Account account = AccountUtils.getAccount(context);
        String watermarkText;
        // Same source as the image viewer: the account's key_watermark_text, else the account
        // name.
        if (account != null) {
            watermarkText = AccountManager.get(context).getUserData(account, "key_watermark_text");
            if (watermarkText == null)
                watermarkText = AccountUtils.getAccountName(context);
        } else
            watermarkText = AccountUtils.getAccountName(context);
        watermarkView.setText(watermarkText);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(Menus.activity_pdf_viewer, menu);

        MenuItem downloadPdf = menu.findItem(Ids.menu_activity_pdf_viewer__item_download_pdf_file);
        MenuItem editPdf = menu.findItem(Ids.menu_activity_pdf_viewer__edit_pdf_file);

        // Edit is shown only for a smart file whose PDF Uri is known.
        editPdf.setVisible(isSmartFile && uri != null);

        try {
            // The extension is the text after the last dot, lowercased, so scan.TIFF gives tiff. A
            // name without a dot yields the whole name. A null fileName throws, and the catch
            // hides the item.
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            downloadPdf.setVisible(tiffExtensions.contains(extension) && accessResult != Configuration.AccessResult.HAS_NOT_ACCESS);
        } catch (Exception e) {
            downloadPdf.setVisible(false);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the Uri is saved; the other fields are read again from the arguments in
        // onViewCreated.
        outState.putParcelable("key_uri", uri);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees the last adapter's cached page bitmaps, up to the cache's count, and closes its
        // PdfRenderer, as releaseAdapter does for replaced adapters.
        if (pdfAdapter != null) {
            BitmapCache cache = pdfAdapter.bitmapCache;
            if (cache != null) {
                int size = cache.count;
                Bitmap[] array = cache.bitmaps;
                for (int i = 0; i < size; i++) {
                    if (array[i] != null) {
                        array[i].recycle();
                        array[i] = null;
                    }
                }
            }

            PdfRenderer pdfRender = pdfAdapter.renderer;
            if (pdfRender != null)
                pdfRender.close();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Ids.menu_activity_pdf_viewer__item_download_pdf_file) {
            ((BaseActivity) requireActivity()).checkAccess(accessResult, command, new PdfViewerListener(this));
            return true;
        }

        if (item.getItemId() == Ids.menu_activity_pdf_viewer__edit_pdf_file) {
            // Replaces the activity's container, and so this fragment, with a CKEditorFragment for
            // the same file id under key_draft_id. The back-stack entry lets Back return to the
            // PDF.
            final String fileId = this.fileId;
            Fragment fragment = new CKEditorFragment();
            Bundle args = new Bundle();
            args.putString("key_draft_id", fileId);
            fragment.setArguments(args);

            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(Ids.activity_pdf_viewer__container, fragment, "tag_fragment_ck_editor");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        return false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    public final void loadPdf(Uri pdfFilePath) {
        // Nothing to load without a path or while detached, so the current adapter stays in place.
        if (pdfFilePath == null || getActivity() == null)
            return;

        FragmentActivity activity = getActivity();
        PdfPageAdapter previous = pdfAdapter;
        String path = pdfFilePath.getPath();
        PdfPageAdapter adapter = new PdfPageAdapter();
        adapter.scale = new PdfScale();
        adapter.path = path;
        adapter.context = activity;
        adapter.renderQuality = 2.0F;
        adapter.offScreenSize = 1;
        adapter.init();
        adapter.clickListener = new NoopClickListener(1);
        pdfAdapter = adapter;

        // With several pages the slider is 1-based while the pager is 0-based: a 5-page file gives
        // a range of 1 to 5 and, on page index 0, a slider value of 1.
        if (pdfAdapter.getCount() > 1) {
            pdfViewPager.addOnPageChangeListener(new PdfPageChangeListener(this));
            slider.setValueFrom(1f);
            slider.setValueTo(pdfAdapter.getCount());
            slider.setValue(pdfViewPager.getCurrentItem() + 1);
            slider.addOnChangeListener(new PdfFragmentRef(this));
            slider.setLabelFormatter(new TaggedCallback(13));
        } else {
            // A single page needs no slider, so the slider and divider are hidden and the bottom
            // margins of the pager and the watermark drop to 0 to fill the freed space.
            slider.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pdfViewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            pdfViewPager.setLayoutParams(layoutParams);

            layoutParams = (ViewGroup.MarginLayoutParams) watermarkView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            watermarkView.setLayoutParams(layoutParams);
        }

        pdfViewPager.setAdapter(pdfAdapter);
        // The old adapter is released only after the pager holds the new one, so the pager is
        // never left with an adapter whose bitmaps and renderer are gone.
        if (previous != null && previous != pdfAdapter)
            releaseAdapter(previous);
    }

    private static void releaseAdapter(PdfPageAdapter adapter) {
        // Recycles each cached bitmap and clears its slot, then closes the renderer; the adapter
        // cannot render afterwards.
        BitmapCache cache = adapter.bitmapCache;
        if (cache != null) {
            for (int i = 0; i < cache.count; i++) {
                if (cache.bitmaps[i] != null) {
                    cache.bitmaps[i].recycle();
                    cache.bitmaps[i] = null;
                }
            }
        }
        if (adapter.renderer != null)
            adapter.renderer.close();
    }

    static {
        tiffExtensions.add("tif");
        tiffExtensions.add("tiff");
    }
}
