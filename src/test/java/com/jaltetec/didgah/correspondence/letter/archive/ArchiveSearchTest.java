/*
 * Opens ali's personal letter archive from the navigation drawer before each test and checks how
 * the search panel's criteria turn into archive requests and listed rows. search() fires the
 * panel's toolbar action and waits for a new request and a settled list. openPanel() uses the same
 * action to show the panel again after a search. pick() and pickIn() drive the date picker month
 * by month to a given day, and pickIn also drives a DatePickerFragment built directly with a
 * Gregorian calendar. Results are read through letters(), which keeps only the subjects among the
 * list's texts.
 */
package com.jaltetec.didgah.correspondence.letter.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.tag.TagTraceTest;

import calendar.CalendarType;
import datepicker.DatePickerFragment;
import dates.PickerCalendar;

/**
 * The personal letter archive from the drawer: its search panel by subject and by dates picked
 * in the Jalali calendar and by tags picked in the tag screen; the day picker in the calendar it
 * is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveSearchTest {

    MainScreen screen;
    /**
     * The search panel container. It is looked up again after a recreate, because the old
     * activity's views are no longer shown.
     */
    View panel;

    @Before
    public void start() throws Exception {
        screen = new MainScreen("ali", "ali123");
        openArchive();
    }

    void openArchive() throws Exception {
        // Selecting the drawer item posts work to the main looper; a second of looper time lets it
        // run before the wait below.
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation__item_brief_personal_archive_letter_search, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Done when the latest logged request is an archive one, so the panel is checked only
        // after the archive has been asked for.
        assertTrue(MainScreen.idleUntil(() -> screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("GetPersonalArchive")));
        panel = screen.cartable().searchPanelContainer;
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @After
    public void stop() {
        screen.stop();
    }

    /**
     * Subjects in the server's data. letters() keeps only the row texts that start with one of
     * them.
     */
    static final List<String> SUBJECTS = List.of("Network upgrade plan", "Annual budget review", "Holiday schedule", "Old circular",
            "Server room access", "Weekly circular");

    /** The letter subjects of the list. */
    List<String> letters() {
        // Duplicates are kept: a subject listed twice is returned twice, as the budget search
        // expects.
        List<String> subjects = new ArrayList<>();
        for (String text : screen.rowTexts())
            if (SUBJECTS.stream().anyMatch(text::startsWith))
                subjects.add(text);
        return subjects;
    }

    /** Search (the panel's toolbar action), then waits for the list. */
    void search() throws Exception {
        // The request count taken before the action lets the wait below tell this search from
        // earlier traffic.
        int before = screen.server.requestLog.size();
        screen.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_cartable__item_all));
        assertTrue(MainScreen.idleUntil(() -> screen.server.requestLog.size() > before));
        // A short pause off the main looper, because the condition below can already hold for the
        // rows of the previous search.
        Thread.sleep(300);
        // Done when either the empty view shows or matching rows exist.
        assertTrue(MainScreen.idleUntil(() -> screen.list().emptyView.getVisibility() == View.VISIBLE || !letters().isEmpty()));
    }

    void openPanel() {
        // The same item that runs the search brings the panel back after one, as the visibility
        // check confirms.
        screen.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_cartable__item_all));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    TextView view(int id) {
        return panel.findViewById(id);
    }

    /** Taps the date field, goes to the month, taps the day and OK. */
    void pick(int field, int year, int month, int day) {
        view(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start and end fields show their pickers under different tags, chosen here by the
        // field id.
        DatePickerFragment picker = (DatePickerFragment) screen.activity.getSupportFragmentManager()
                .findFragmentByTag(field == R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date
                        ? "tag_date_picker_dialog_start" : "tag_date_picker_dialog_end");
        pickIn(picker, year, month, day);
    }

    static void pickIn(DatePickerFragment picker, int year, int month, int day) {
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // At most 120 month steps, ten years either way. If the month is never reached, the loop
        // ends and the day click below still runs.
        for (int i = 0; i < 120; i++) {
            // Months are counted as year*12+month. The picker's Calendar.MONTH is zero-based while
            // month is one-based, hence the minus one: 1405 and month 9 give the target 1405*12+8
            // = 16868.
            int shown = picker.shown.get(Calendar.YEAR) * 12 + picker.shown.get(Calendar.MONTH);
            if (shown == year * 12 + month - 1)
                break;
            // Steps back when the shown month is later than the target, and forward otherwise.
            dialog.findViewById(shown > year * 12 + month - 1 ? R.id.date_picker__button_previous_month : R.id.date_picker__button_next_month).performClick();
        }
        // The day is found by its text in the days grid, then confirmed with OK.
        assertTrue(MainScreen.click(dialog.findViewById(R.id.date_picker__grid_days), String.valueOf(day)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subjectSearchListsMatchesOrTheEmptyMessage() throws Exception {
        ((EditText) view(R.id.fragment_cartable_personal_archive_letter_search__edit_text_letter_subject)).setText("budget");
        search();
        // Two instances of the budget letter match budget, so the subject is listed twice.
        assertEquals(List.of("Annual budget review", "Annual budget review"), letters());
        // GetPersonalArchiveLetterItems is the path used against this server; the older-server
        // test expects a different one.
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("GetPersonalArchiveLetterItems"));

        openPanel();
        ((EditText) view(R.id.fragment_cartable_personal_archive_letter_search__edit_text_letter_subject)).setText("no such letter");
        search();
        // No rows at all, and the empty view carries the no-match message.
        assertEquals(List.of(), screen.rowTexts());
        assertEquals(View.VISIBLE, screen.list().emptyView.getVisibility());
        assertEquals("No letter matches the search.", screen.list().emptyView.getText().toString());
    }

    @Test
    public void datesPickedInJalaliBoundTheSearch() throws Exception {
        // Day 1 to day 10 of month 9 of 1405 in the Jalali calendar, shown in the fields as
        // 1405/09/01 and 1405/09/10.
        pick(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date, 1405, 9, 1);
        pick(R.id.fragment_cartable_personal_archive_letter_search__text_view_end_date, 1405, 9, 10);
        assertEquals("1405/09/01", view(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date).getText().toString());
        assertEquals("1405/09/10", view(R.id.fragment_cartable_personal_archive_letter_search__text_view_end_date).getText().toString());
        search();
        assertEquals(List.of("Holiday schedule", "Network upgrade plan"), letters());
    }

    /** A start after the end pulls the end along to it. */
    @Test
    public void startAfterEndMovesTheEnd() throws Exception {
        pick(R.id.fragment_cartable_personal_archive_letter_search__text_view_end_date, 1405, 9, 10);
        // The start, the 11th, comes after the end, the 10th, so the end moves to the 11th and the
        // range is that single day.
        pick(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date, 1405, 9, 11);
        assertEquals("1405/09/11", view(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date).getText().toString());
        assertEquals("1405/09/11", view(R.id.fragment_cartable_personal_archive_letter_search__text_view_end_date).getText().toString());
        search();
        assertEquals(List.of("Server room access"), letters());
    }

    /** An older server is searched by the letter path, with the same criteria. */
    @Test
    public void olderServerSearchesByTheLetterPath() throws Exception {
        // The screen built in start() is stopped first, so a screen on the older server replaces
        // it.
        screen.stop();
        standin.StandInServer older = standin.StandInServer.start(0);
        // The server offers only these DOCUMENT_MANAGER versions; with them the search is expected
        // on the letter path with page 1 and a page size of 20.
        older.offerVersions("DOCUMENT_MANAGER", "V20211117", "V20230114", "V20230829", "V20230919");
        screen = new MainScreen("ali", "ali123", older);
        openArchive();
        ((EditText) view(R.id.fragment_cartable_personal_archive_letter_search__edit_text_letter_subject)).setText("budget");
        search();
        assertEquals(List.of("Annual budget review", "Annual budget review"), letters());
        assertTrue(older.requestLog.get(older.requestLog.size() - 1).contains("/letter/letter/GetPersonalArchive?pageNo=1&pageSize=20"));
    }

    /** The picked dates and flags outlive a rotation; clear empties them. */
    @Test
    public void criteriaSurviveRotationAndClearResetsThem() throws Exception {
        pick(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date, 1405, 9, 1);
        // recreate() builds a new activity, as a rotation does; idling lets the restored fragments
        // lay out.
        screen.controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The cartable fragment and its panel belong to the new activity and must be looked up
        // again before reading fields.
        com.jaltetec.didgah.correspondence.cartable.CartableFragment cartable = (com.jaltetec.didgah.correspondence.cartable.CartableFragment)
                screen.controller.get().getSupportFragmentManager().findFragmentByTag("cartable");
        panel = cartable.searchPanelContainer;
        assertEquals("1405/09/01", view(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date).getText().toString());
        // The start date's remove button is visible again along with the restored date.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.fragment_cartable_personal_archive_letter_search__button_remove_start_date).getVisibility());

        screen.controller.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                shadowOf(screen.controller.get()).getOptionsMenu().findItem(R.id.menu_fragment_cartable__item_clear_filter));
        assertEquals("", view(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date).getText().toString());
        // After clearing, buildSearchParams reports fromDate as 0.
        assertEquals(0L, cartable.buildSearchParams().fromDate);
    }

    /** A picker handed the Gregorian calendar offers Gregorian months and days. */
    @Test
    public void gregorianCalendarShowsGregorianDays() throws Exception {
        int[] picked = new int[3];
        // The callback copies the picked year, month and day into picked for the assertion below.
        DatePickerFragment picker = DatePickerFragment.newInstance((f, y, m, d) -> {
            picked[0] = y;
            picked[1] = m;
            picked[2] = d;
        }, 2026, 1, 10, new PickerCalendar(CalendarType.GREGORIAN));
        // Month 1 is shown as February, so the month given to newInstance is zero-based.
        picker.show(screen.activity.getSupportFragmentManager(), "DatePickerDialog");
        shadowOf(Looper.getMainLooper()).idle();
        TextView month = picker.getDialog().findViewById(R.id.date_picker__text_view_month);
        assertEquals("February 2026", month.getText().toString());
        // February 2026 has 28 days, and the grid holds one child per day.
        assertEquals(28, ((android.view.ViewGroup) picker.getDialog().findViewById(R.id.date_picker__grid_days)).getChildCount());
        // pickIn steps from February to March 2026 (target 2026*12+2) and taps the 31st.
        pickIn(picker, 2026, 3, 31);
        // The callback reports month 2 for March, zero-based like the month handed in.
        assertEquals(List.of(2026, 2, 31), List.of(picked[0], picked[1], picked[2]));
    }

    @Test
    public void tagsPickedInTheTagFieldBoundTheSearch() throws Exception {
        TokenCompleteTextView tags = panel.findViewById(R.id.fragment_cartable_personal_archive_letter_search__tag_token_view);
        tags.openPicker(); // the field's arrow
        // TagTraceTest's helper picks Network under >Projects in the tag screen.
        TagTraceTest.pick(screen.activity, ">Projects", "Network");
        assertEquals("Network", tags.getTokens().get(0).getTitle());
        search();
        // Only the letter with that tag is listed after the search.
        assertEquals(List.of("Network upgrade plan"), letters());
    }
}
