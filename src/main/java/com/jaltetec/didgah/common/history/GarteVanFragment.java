/*
 * Loads the app's release list and shows it as a flat list of header rows and change rows.
 * onViewCreated redraws from statusState when it is already set, and otherwise starts
 * loadReleases, whose answer goes to callbacks. updateView turns statusState into rows and can be
 * called before the view exists. The calendar type is chosen from the device language when the
 * fragment is created.
 */
package com.jaltetec.didgah.common.history;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.letter.RequestCallback;
import app.release.ReleaseInfo;
import app.release.StatusState;
import calendar.CalendarType;
import errordialog.ServerErrorHandler;
import gartevan.GarteVanCallbacks;
import gartevan.ReleaseItem;

/**
 * The changes history: every release of the app (number, date, "new" when newer than the
 * installed one) with its changes, as the update server lists them.
 */
public class GarteVanFragment extends BaseFragment {

    public CustomRecyclerView releasesRecyclerView;
    public CalendarType calendarType;
    public StatusState statusState;
    public final ServerErrorHandler errorHandler = new ServerErrorHandler();
    public final GarteVanCallbacks callbacks = new GarteVanCallbacks(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableRetainInstance();
        // Only the "fa" language gets the Jalali calendar; every other language gets Gregorian.
        // The choice is made once per onCreate.
        calendarType = "fa".equals(Locale.getDefault().getLanguage()) ? CalendarType.JALALI : CalendarType.GREGORIAN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_changes_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        releasesRecyclerView = view.findViewById(R.id.fragment_changes_history__recycler_view);
        // Rows do not expand, and the list's events go to callbacks.
        releasesRecyclerView.expandable = false;
        releasesRecyclerView.setCustomRecyclerViewListener(callbacks, false);
        // If statusState is already set, it is drawn again without a new request; only a null
        // statusState starts loading.
        if (statusState != null)
            updateView();
        else
            loadReleases();
    }

    /**
     * Asks the update server for the releases; the answer comes to callbacks.onTasksLoaded.
     */
    public void loadReleases() {
        Application application = requireActivity().getApplication();
        // Stays 0 if the package lookup fails, so the server is then asked with version 0.
        int versionCode = 0;
        try {
            versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // own package: not expected
        }
        // The list is reset before the request is sent, so the previous rows are not kept
        // alongside the new answer.
        releasesRecyclerView.reset();
        // The cast requires the application to be a BaseApplication, since that is where the
        // product type comes from; any other Application type throws ClassCastException.
        new RequestCallback(application, application, callbacks, versionCode,
                ((BaseApplication) application).getProductType()).execute();
    }

    /**
     * Shows each release as a header row followed by one row per change.
     */
    public void updateView() {
        // The answer may arrive before the view exists. In that case nothing is drawn here, and
        // onViewCreated draws later because statusState is then set.
        if (releasesRecyclerView == null)
            return;
        ArrayList items = new ArrayList();
        if (statusState != null) {
            // Each release becomes its header followed by its change rows. For example, a release
            // with two changes becomes three rows: header, change, change.
            for (model.ReleaseInfo release : statusState.versions) {
                ReleaseItem header = new ReleaseItem();
                // The header carries a null change, and that null is what tells it apart from the
                // change rows, which repeat the release's number, newer flag and date.
                header.item = new ReleaseInfo(release.versionNumber, release.isNewer, release.releaseDate, null);
                items.add(header);
                // A release without a change set still gets its header row.
                if (release.changeSet != null) {
                    for (String change : release.changeSet)
                        items.add(new ReleaseInfo(release.versionNumber, release.isNewer, release.releaseDate, change));
                }
            }
        }
        releasesRecyclerView.addItems(items, false, true);
    }
}
