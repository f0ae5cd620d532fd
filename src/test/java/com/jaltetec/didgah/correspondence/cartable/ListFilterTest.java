package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaltetec.didgah.correspondence.R;

/**
 * A staff that is not migrated lists by partition: the today partition first, another chosen from
 * the menu, and pull to refresh loads the first page again under it; a refresh that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {

    MainScreen screen;

    @After
    public void stop() {
        screen.stop();
    }

    String lastRequest() {
        return screen.server.requestLog.get(screen.server.requestLog.size() - 1);
    }

    @Test
    public void partitionFilterAndPullToRefresh() throws Exception {
        // ali's last staff was s2, the acting finance manager, whose folders are not migrated.
        RuntimeEnvironment.getApplication().getSharedPreferences("client_config", 0).edit().putString("key_last_staff", "s2").commit();
        screen = new MainScreen("ali", "ali123");
        assertEquals(List.of("1405/08/29", "Sara Karimi", "Annual budget review", "1405/08/29 11:00"), screen.rowTexts());
        assertTrue(lastRequest(), lastRequest().contains("encStaffID=s2") && lastRequest().contains("encPartitionID=p1"));

        Menu partitions = shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_cartable__item_partition).getSubMenu();
        assertEquals("Previous years", partitions.findItem(2).getTitle().toString());
        screen.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, partitions.findItem(2));
        MainScreen.idleUntil(() -> screen.list().emptyView.getVisibility() == View.VISIBLE);
        assertTrue(lastRequest(), lastRequest().contains("encPartitionID=p2"));
        assertEquals(List.of(), screen.rowTexts());
        assertEquals(View.VISIBLE, screen.list().emptyView.getVisibility());

        int before = screen.server.requestLog.size();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.list().swipeRefreshLayout)).onRefresh();
        MainScreen.idleUntil(() -> screen.server.requestLog.size() > before && !screen.list().swipeRefreshLayout.isRefreshing());
        assertEquals(before + 1, screen.server.requestLog.size());
        assertTrue(lastRequest(), lastRequest().contains("pageNo=1") && lastRequest().contains("encPartitionID=p2"));
        assertFalse(screen.list().swipeRefreshLayout.isRefreshing());
    }

    /** A refresh the server does not answer ends in the empty list, no spinner, and the error shown. */
    @Test
    public void failedRefreshEndsTheSpinner() throws Exception {
        screen = new MainScreen("ali", "ali123");
        screen.server.stop();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.list().swipeRefreshLayout)).onRefresh();
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().isEmpty() && !screen.list().swipeRefreshLayout.isRefreshing()));
        assertEquals(List.of(), screen.rowTexts());
        assertEquals(View.VISIBLE, screen.list().emptyView.getVisibility());
        assertFalse(screen.list().swipeRefreshLayout.isRefreshing());
    }
}
