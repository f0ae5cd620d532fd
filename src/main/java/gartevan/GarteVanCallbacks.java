package gartevan;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.log.AppLogger;
import app.selection.AdapterCallbacks;
import app.selection.DetailHolder;

import com.jaltetec.didgah.common.history.GarteVanFragment;

import app.release.ReleaseInfo;
import app.release.StatusState;
import app.release.TasksCallback;

import util.MessageUtils;

import app.resources.CommonLayout;
import app.resources.CommonStrings;

import app.error.ServiceException;

import calendar.CalendarType;
import date.DateConversionException;
import date.DateFormatter;

/**
 * Adapter and task callbacks for the changes history list. It binds release headers (view type 1)
 * and release rows (view type 3) and passes loaded status or failures back to the fragment.
 */
public final class GarteVanCallbacks
        implements AdapterCallbacks,
                   TasksCallback {
    public final GarteVanFragment fragment;

    public GarteVanCallbacks(GarteVanFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void reset() {

    }

    @Override
    public void bindItem(DetailHolder holder, int position, int itemViewType) {

        GarteVanFragment fragment = this.fragment;
        // Type 3 rows are read from getItems() by position, so the position must index that list
        // directly.
        if(itemViewType == 3) {

            ReleaseViewHolder viewHolder = (ReleaseViewHolder) holder;
            FragmentActivity activity = fragment.getActivity();

            ReleaseInfo releaseItem = (ReleaseInfo) fragment.releasesRecyclerView.getItems().get(position);


            TextView descriptionTextView = viewHolder.textView;
            // When fragment.getActivity() is null nothing is set, and a recycled row keeps the text and
            // typeface of its previous bind.
            if(activity != null) {

                descriptionTextView.setText(releaseItem.getDescription());
                // New releases are drawn bold. The typeface is set on every bind because holders
                // are reused.
                descriptionTextView.setTypeface(
                        MessageUtils.getTypeface(activity), releaseItem.isNew ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        else if(itemViewType == 1) {

            // Header rows hold a ReleaseItem whose item field carries the ReleaseInfo, so that
            // field must be non-null.
            ReleaseHeaderViewHolder viewHolder = (ReleaseHeaderViewHolder) holder;

            Context context = fragment.getActivity();
            ReleaseItem item = (ReleaseItem) fragment.releasesRecyclerView.getItem(position);
            CalendarType calendarType = fragment.calendarType;

            TextView versionNumberView = viewHolder.versionNumberTextView;
            TextView releaseDateTextView = viewHolder.releaseDateTextView;
            TextView newVersionTextView = viewHolder.newVersionTextView;

            if(context != null) {

                versionNumberView.setText(
                        context.getString(
                                CommonStrings.list_item_release_header__version_number_title, item.item.getVersion()));
                try {

                    releaseDateTextView.setText(
                            context.getString(CommonStrings.list_item_release_header__release_date_title,
                                    DateFormatter.getInstance(calendarType).format(item.item.releaseDate)));
                } catch(DateConversionException ex) {
                    // The release date is cleared when it cannot be converted.
                    releaseDateTextView.setText("");
                }
                // Both branches set typeface and visibility, so a reused header never shows the
                // "new" state of another release.
                if(item.item.isNew) {

                    versionNumberView.setTypeface(MessageUtils.getTypeface(context), Typeface.BOLD);
                    releaseDateTextView.setTypeface(MessageUtils.getTypeface(context), Typeface.BOLD);
                    newVersionTextView.setVisibility(View.VISIBLE);
                }
                else {

                    versionNumberView.setTypeface(MessageUtils.getTypeface(context), Typeface.NORMAL);
                    releaseDateTextView.setTypeface(MessageUtils.getTypeface(context), Typeface.NORMAL);
                    newVersionTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindDetails(DetailHolder holder, int position) {

    }

    @Override
    public int getTotalCount() {

        return 0;
    }

    @Override
    public DetailHolder createItemHolder(ViewGroup parent, int type) {

        // Only type 1 gets the header layout. Every other type, including 3, gets the plain
        // release row.
        if(type == 1) {

            return new ReleaseHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(CommonLayout.list_item_release_header, parent, false));
        }

        return new ReleaseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(CommonLayout.list_item_release, parent, false));
    }

    @Override
    public AppCompatActivity getActivity() {

        return null;
    }

    @Override
    public void onSelectionFinished() {

    }

    @Override
    public String getTitle() {

        return fragment.getString(CommonStrings.fragment_changes_history__empty_title);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        return false;
    }

    @Override
    public void refreshList() {

    }

    @Override
    public SpannableString highlight(String value) {

        return null;
    }

    @Override
    public void setItemChecked(int position, boolean isChecked) {

    }

    @Override
    public void setSelectedCount(int count) {

    }

    @Override
    public void onTasksLoaded(StatusState statusState) {

        GarteVanFragment fragment = this.fragment;
        // The state is assigned first so the following updateView call runs with it in place.
        fragment.statusState = statusState;
        fragment.updateView();
    }

    @Override
    public void onExceptionOccurred(int code, ServiceException exception) {

        AppLogger.getInstance().logException("GarteVanFragment.$appUpdateCallback().onExceptionOccurred", exception);

        GarteVanFragment fragment = this.fragment;
        // Loading is stopped and the list emptied before the error handler runs, so the list does
        // not stay in a loading state behind the error.
        fragment.releasesRecyclerView.stopLoading();
        fragment.releasesRecyclerView.addItems(null, false, false);
        fragment.errorHandler.showError(fragment.getActivity(), exception, "GarteVanFragment.getTasks()");
    }
}
