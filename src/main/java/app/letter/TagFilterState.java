package app.letter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import app.tag.MessageEntry;

import calendar.CalendarType;
import date.DateFormatter;

import letter.SearchClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The search panel of the personal letter archive inside the cartable: the criteria views and the
 * LetterSource they fill. Shaking the device while the panel shows clears it.
 */
public final class TagFilterState implements SensorEventListener {

    /**
     * Acceleration change (m/s^2) that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 12f;

    public CartableFragment fragment;
    public LetterSource letterSource;
    public EditText subjectEdit;
    public EditText senderTitleEdit;
    public EditText receiverTitleEdit;
    public EditText letterNoEdit;
    public EditText incomingNoEdit;
    public TextView folderFlagView;
    public TextView searchFlagView;
    public TextView startDateView;
    public TextView endDateView;
    public View removeStartDateButton;
    public View removeEndDateButton;
    public TokenCompleteTextView tagTokenView;
    /**
     * The partition row: its label and the chosen partition.
     */
    public TextView labelView;
    public TextView valueView;
    public String[] folderFlagNames;
    public String[] searchFlagNames;
    public int folderFlagIndex;
    public int searchFlagIndex;
    /**
     * The partitions (PartitionQueryLoader). items holds "all" and then their titles, and
     * selectedIndex indexes items, 0 meaning no partition.
     */
    public List queries;
    public String[] items;
    public int selectedIndex;
    public int defaultIndex;
    public SensorManager sensorManager;
    public float accelX;
    public float accelY;
    public float accelZ;

    /**
     * Shows the current criteria and wires the pickers.
     */
    public void updateViews() {
        if (folderFlagNames != null && folderFlagIndex < folderFlagNames.length)
            folderFlagView.setText(folderFlagNames[folderFlagIndex]);
        if (searchFlagNames != null && searchFlagIndex < searchFlagNames.length)
            searchFlagView.setText(searchFlagNames[searchFlagIndex]);
        if (items != null && selectedIndex < items.length)
            valueView.setText(items[selectedIndex]);
        folderFlagView.setOnClickListener(new SearchClickListener(this, 0));
        searchFlagView.setOnClickListener(new SearchClickListener(this, 1));
        startDateView.setOnClickListener(new SearchClickListener(this, 4));
        endDateView.setOnClickListener(new SearchClickListener(this, 5));
        valueView.setOnClickListener(new SearchClickListener(this, 6));
        updateDateViews();
    }

    /**
     * Shows both dates (empty when unset) and offers to remove only a set one.
     */
    public void updateDateViews() {
        startDateView.setText(formatDate(letterSource.fromDate));
        endDateView.setText(formatDate(letterSource.toDate));
        removeStartDateButton.setVisibility(letterSource.fromDate > 0 ? View.VISIBLE : View.GONE);
        removeEndDateButton.setVisibility(letterSource.toDate > 0 ? View.VISIBLE : View.GONE);
    }

    private static String formatDate(long time) {
        if (time <= 0)
            return "";
        try {
            return DateFormatter.getInstance(CalendarType.JALALI).format(time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Empties every criterion; the partition goes back to the default one.
     */
    public void clearFilters() {
        subjectEdit.setText("");
        senderTitleEdit.setText("");
        receiverTitleEdit.setText("");
        letterNoEdit.setText("");
        incomingNoEdit.setText("");
        folderFlagIndex = 0;
        searchFlagIndex = 0;
        selectedIndex = defaultIndex;
        letterSource.fromDate = 0;
        letterSource.toDate = 0;
        if (tagTokenView != null)
            tagTokenView.clear();
        fragment.selectedTags = new ArrayList();
        updateViews();
    }

    public void reset() {
        clearFilters();
    }

    /**
     * The tags shown in the token view.
     */
    public List<MessageEntry> selectedTagList() {
        ArrayList<MessageEntry> tags = new ArrayList<>();
        if (tagTokenView != null && tagTokenView.getTokens() != null) {
            for (Object token : tagTokenView.getTokens())
                tags.add((MessageEntry) token);
        }
        return tags;
    }

    public ArrayList<MessageEntry> getSelectedTags() {
        return (ArrayList<MessageEntry>) selectedTagList();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float change = Math.abs(x - accelX) + Math.abs(y - accelY) + Math.abs(z - accelZ);
        accelX = x;
        accelY = y;
        accelZ = z;
        if (change > SHAKE_THRESHOLD && fragment.getActivity() != null)
            clearFilters();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
