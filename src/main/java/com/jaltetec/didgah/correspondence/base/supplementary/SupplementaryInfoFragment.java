/*
 * Shows a list in a RecyclerView through a ReferenceAdapter, and the mode sets how the adapter
 * treats the items. onViewCreated reads the mode, the data and an optional access result and
 * command from the arguments, hands them to the adapter and picks a grid or list layout. onResume
 * gives the adapter the current calendarType and redraws. When state is restored and this same
 * instance still holds its view and adapter, those are reused and not built again.
 */
package com.jaltetec.didgah.correspondence.base.supplementary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;

import app.letter.QueueItem;

import java.util.List;

import app.storage.Persistable;
import reference.ReferenceAdapter;

public class SupplementaryInfoFragment extends BaseFragment
{
    /**
     * Mode values shared with SupplementaryInfoActivity; they arrive as the key_mode argument and
     * are copied into adapter.mode.
     */
    public static final int MODE_HISTORY = 0;
    public static final int MODE_REFERENCE_CONTENT = 1;
    public static final int MODE_RELATED_DOCUMENTS = 2;
    private static final String ARG_KEY_MODE = "key_mode";
    private static final String ARG_KEY_DATA_SET = "key_data_set";
    private static final String ARG_KEY_HAS_SHOW_ACCESS = "key_has_show_detail_access";
    private static final String ARG_KEY_SHOW_COMMAND = "key_has_show_detail_command";
    /**
     * Raw List from the arguments; in history mode every element must be a QueueItem, or the cast
     * below throws ClassCastException.
     */
    public List dataSet;
    public int mode;
    public ReferenceAdapter adapter;

    public Configuration.AccessResult hasShowDetailAccess;
    public Command hasShowDetailCommand;
    public RecyclerView recyclerView;

    public SupplementaryInfoFragment()
    {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        enableOptionsMenu();
        enableRetainInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated on first creation, or when state was restored but this instance
        // holds no view; otherwise the same RecyclerView is returned.
        if (savedInstanceState == null || recyclerView == null)
        {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_letter_supplementary, container, false);
        }

        return recyclerView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Each resume copies calendarType into the adapter and redraws, so the list uses the
        // calendarType current at that moment.
        if (getActivity() != null && isContentReady())
        {
            adapter.configuration = calendarType;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Full setup runs on first creation or when no adapter was kept; otherwise the kept
        // adapter only receives the current activity.
        if (savedInstanceState == null || adapter == null)
        {
            if (getActivity() != null)
            {
                recyclerView.setHasFixedSize(true);
                adapter = new ReferenceAdapter((AppCompatActivity) getActivity(), calendarType);
                recyclerView.setAdapter(adapter);
            }

            Bundle arguments = getArguments();
            // A null bundle or a missing mode key throws IllegalArgumentException, and so does a
            // missing data key below, which fails view creation.
            if (arguments == null || !arguments.containsKey(ARG_KEY_MODE))
            {
                throw new IllegalArgumentException("Mode can not be null");
            }
            mode = arguments.getInt(ARG_KEY_MODE);

            // Only the key's presence is checked, so a key holding null still passes.
            if (!arguments.containsKey(ARG_KEY_DATA_SET))
            {
                throw new IllegalArgumentException("DataSet can not be null");
            }
            dataSet = (List) arguments.getSerializable(ARG_KEY_DATA_SET);

            if (arguments.containsKey(ARG_KEY_HAS_SHOW_ACCESS))
            {
                hasShowDetailAccess = (Configuration.AccessResult) arguments.getSerializable(ARG_KEY_HAS_SHOW_ACCESS);
            }
            if (arguments.containsKey(ARG_KEY_SHOW_COMMAND))
            {
                hasShowDetailCommand = (Command) arguments.getSerializable(ARG_KEY_SHOW_COMMAND);
            }
            // Clears the activity's static reference once this fragment holds the list itself.
            SupplementaryInfoActivity.dataSet = null;

            if (getActivity() != null)
            {
                adapter.items = dataSet;
                adapter.mode = mode;

                // History items that have no Priority get a default one, and the adapter's
                // per-item lists are extended to match the item count.
                if (mode == MODE_HISTORY)
                {
                    for (Persistable item : (List<Persistable>) dataSet)
                    {
                        QueueItem queueItem = (QueueItem) item;
                        if (queueItem.priority == null)
                        {
                            queueItem.priority = new Priority();
                        }
                    }
                    // Appends one entry per item to each list; with 3 items, checkedStates gains
                    // false, false, false and counts gains 0, 0, 0.
                    int counter = 0;
                    while (counter < adapter.items.size())
                    {
                        adapter.checkedStates.add(false);
                        adapter.counts.add(0);
                        counter++;
                    }
                }
                // Either value may be null when its key was absent or held null.
                adapter.accessResult = hasShowDetailAccess;
                adapter.command = hasShowDetailCommand;
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            // The kept adapter may still hold the activity from before recreation, so it is given
            // the current one.
            adapter.activity = (AppCompatActivity) getActivity();
        }

        // The layout manager is set on every view creation, first or restored, so a rotation can
        // change it: a two-column staggered grid only on a landscape tablet, and a single-column
        // list otherwise.
        boolean isTablet = getResources().getBoolean(R.bool.device_is_tablet);
        boolean isLandscape = getResources().getBoolean(R.bool.app_is_landscape);

        if (getActivity() != null)
        {
            recyclerView.setLayoutManager(
                    isTablet && isLandscape ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            : new LinearLayoutManager(getActivity()));
        }
    }
}
