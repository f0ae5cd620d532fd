/*
 * Drives MainScreen, signed in as ali, through a letter's file rows and checks each outcome
 * against the server held in screen.server: which activity a tap starts, what DownloadManager was
 * asked for, which dialogs and toasts show, and which requests the server logged. openLetter has
 * to run before tapFile or adapterOf, since both find the file row in the window's decor view.
 * tapFile clears the shadow's started-activity queue first, so only the tap's own start comes
 * back. The viewer tests then build the started PDF or image viewer from that intent with
 * Robolectric and drive it with dispatched touch events, draining the main looper after each step.
 * @Before gives each test a fresh MainScreen and @After stops whichever one is current.
 */
package com.jaltetec.didgah.cyrotra.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;

import image.gesture.LetterTerminateTask;
import session.AccountUtils;

/**
 * Files of a letter, from the main screen: a tap on a file downloads it from the stand-in server and
 * opens it in the app's PDF or image viewer, or hands it out through the FileProvider; body files are
 * kept encrypted and read from that copy the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Recreated for each test by start; withheldCommandsKeepFilesClosed replaces it with one on
     * its own server, so stop always closes the current screen.
     */
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // Signs in as ali; the helpers below read screen.activity and screen.server from this
        // object.
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        screen.stop();
    }

    View decor() {
        // The root for MainScreen.find and click, so a search covers the whole window, dialogs'
        // owner included, rather than a single list.
        return screen.activity.getWindow().getDecorView();
    }

    /** Opens the letter of the row showing subject and waits for its file row fileName. */
    void openLetter(String subject, String fileName) throws Exception {
        // Clicks the cartable row whose text is subject; the assert fails the test when no row
        // shows it.
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        // The file rows appear only after the letter loads, so the looper is run until a view with
        // fileName exists, and the test fails if the wait ends first.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.find(decor(), fileName) != null));
    }

    /** Taps the file row and returns the activity it starts (null if none within the wait). */
    Intent tapFile(String fileName) throws Exception {
        // Cleared so that a start left over from an earlier tap is not mistaken for this one.
        shadowOf(screen.activity).clearNextStartedActivities();
        assertTrue(MainScreen.click(decor(), fileName));
        // The wait's result is not asserted: a tap that starts nothing (a refusal or an error)
        // gives null after the wait, and callers check for that.
        MainScreen.idleUntil(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent from the queue, whereas peek above leaves
        // it in place.
        return shadowOf(screen.activity).getNextStartedActivity();
    }

    long downloads(String fileId) {
        // Counts the logged download requests for one file id; the endsWith match keeps "f3" from
        // also counting "encFileID=f31".
        return screen.server.requestLog.stream().filter(r -> r.contains("/file/download/") && r.endsWith("encFileID=" + fileId)).count();
    }

    @Test
    public void pdfBodyFileShowsItsPagesWithTheWatermark() throws Exception {
        openLetter("Network upgrade plan", "Network upgrade letter.docx");
        Intent intent = tapFile("Network upgrade letter.docx");
        // A body file opens in the app's own PDF viewer whatever its extension; the intent names
        // that activity, not an outside app.
        assertEquals(PDFViewerActivity.class.getName(), intent.getComponent().getClassName());
        // The view is recorded by a separate server call, so the request log is polled until a
        // request for letter instance li1 appears.
        assertTrue("the body file's view is logged", MainScreen.idleUntil(() -> screen.server.requestLog.stream().anyMatch(r -> r.contains("letterBodyFileDownloadLog?encLetterInstanceID=li1"))));

        // Robolectric does not launch the started activity, so it is built here from the captured
        // intent.
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        PDFViewerFragment pdf = (PDFViewerFragment) viewer.getSupportFragmentManager().findFragmentByTag("tag_pdf_viewer_fragment;");
        // The pager's adapter is set only once the document has loaded, hence the wait.
        assertTrue(MainScreen.idleUntil(() -> pdf.pdfViewPager.getAdapter() != null));
        assertEquals("the stand-in's letter has three pages", 3, pdf.pdfViewPager.getAdapter().getCount());
        // Each page drawn at twice its size (595 x 842 points, the server's MediaBox).
        android.graphics.Bitmap page = pdf.pdfAdapter.renderPage(0);
        // The size comes, through ShadowPdfProcessor, from the page's MediaBox width and height.
        assertEquals(1190, page.getWidth());
        assertEquals(1684, page.getHeight());
        // The watermark carries the signed-in account's name, read the same way the app reads it.
        assertEquals(AccountUtils.getAccountName(viewer), pdf.watermarkView.text);
        assertEquals(View.VISIBLE, pdf.slider.getVisibility());
        // The slider's range matches the page count, so its value is the page number counted from
        // 1 (pager index + 1).
        assertEquals(3f, pdf.slider.getValueTo(), 0f);

        // The user drags the slider to its end: the last page shows.
        touch(pdf.slider, MotionEvent.ACTION_DOWN, pdf.slider.getWidth() - 1);
        // A down and an up at the last pixel make a tap on the slider's end: the value becomes 3
        // and the pager moves to index 2.
        touch(pdf.slider, MotionEvent.ACTION_UP, pdf.slider.getWidth() - 1);
        // Slider and pager changes are posted to the main looper, so the looper is drained before
        // each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pdf.pdfViewPager.getCurrentItem());
        // Turning the pager moves the slider back.
        pdf.pdfViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Pager index 1 is page 2, so the slider reads 2.
        assertEquals(2f, pdf.slider.getValue(), 0f);
    }

    static void touch(View view, int action, float x) {
        // The same downTime and eventTime make each call a separate gesture; the event is recycled
        // after dispatch because it came from the pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void attachmentGoesOutThroughTheFileProvider() throws Exception {
        // An installed PDF reader, as Robolectric registers one.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit ACTION_VIEW intent resolves only to activities whose filter has the DEFAULT
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        // The activity is registered first so that the filter has an activity to attach to.
        shadowOf(screen.activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("reader", "reader.View"));
        shadowOf(screen.activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("reader", "reader.View"), filter);

        openLetter("Network upgrade plan", "Network plan.pdf");
        // An attachment, unlike a body file, is handed to an outside app, here the reader
        // registered above.
        Intent intent = tapFile("Network plan.pdf");
        assertNotNull("the reader is started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.jaltetec.didgah.correspondence.cyrotra.fileprovider", intent.getData().getAuthority());
        // Without the read grant, the reader could not open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver goes via the FileProvider, which shows that the URI
        // maps to the downloaded file.
        try (InputStream in = screen.activity.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals("the reader gets the server's bytes", screen.server.fileBytes("f2"), in.readAllBytes());
        }
    }

    /** The stand-in server's bytes at the address DownloadManager was given, fetched with its headers. */
    static byte[] fetch(DownloadManager.Request request) throws Exception {
        // Robolectric's DownloadManager only records a request, so its URI and headers are
        // replayed over HttpURLConnection against the server.
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(shadow.getUri().toString()).openConnection();
        // The headers are copied so the fetch is made as the app's request would be;
        // downloadButtonSavesToDownloads relies on the server answering it as the signed-in user.
        for (android.util.Pair<String, String> header : shadow.getRequestHeaders())
            connection.setRequestProperty(header.first, header.second);
        // Any answer other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadButtonSavesToDownloads() throws Exception {
        openLetter("Network upgrade plan", "Network plan.pdf");
        View row = MainScreen.find(decor(), "Network plan.pdf");
        // Climbs from the name's text view to the first ancestor that holds the download icon,
        // which is the file row.
        while (row.findViewById(R.id.didgah_file_list_item_file__image_view_download) == null)
            row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.didgah_file_list_item_file__image_view_download).performClick());
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow records each enqueued request without running it.
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The file is saved to the public Downloads folder under its display name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Network plan.pdf").getPath(),
                shadowOf(request).getDestination().getPath());
        assertArrayEquals("as the signed-in user, the server's file", screen.server.fileBytes("f2"), fetch(request));

        // a second download at once: each end is reported once, by its own download
        assertTrue(row.findViewById(R.id.didgah_file_list_item_file__image_view_download).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The toast count before the completions; each broadcast has to add exactly one toast.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        // Ids 0 and 1 are the two requests in the order they were enqueued, as the shadow numbers
        // them from 0.
        for (long id = 0; id < 2; id++) {
            shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Each broadcast names a single download id. Only that download may report its end, so
            // the count is toasts + 1 after id 0 and toasts + 2 after id 1.
            screen.activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + id + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        }
    }

    @Test
    public void pdfViewerSavesTheConvertedScan() throws Exception {
        // The letter is in the Outgoing folder, which is clicked in the tree after showAllItems.
        screen.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, "Outgoing"));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Server room access")));
        openLetter("Server room access", "Access rules scan.tif");
        Intent intent = tapFile("Access rules scan.tif");
        assertEquals("a tif body file opens as PDF", PDFViewerActivity.class.getName(), intent.getComponent().getClassName());

        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        PDFViewerFragment pdf = (PDFViewerFragment) viewer.getSupportFragmentManager().findFragmentByTag("tag_pdf_viewer_fragment;");
        assertTrue(MainScreen.idleUntil(() -> pdf.pdfViewPager.getAdapter() != null));
        // The PDF the server made from the scan has two pages.
        assertEquals(2, pdf.pdfViewPager.getAdapter().getCount());
        android.view.Menu menu = shadowOf(viewer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_activity_pdf_viewer__item_download_pdf_file).isVisible());
        // Acts as a tap on the menu item; it returns true only when the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.menu_activity_pdf_viewer__item_download_pdf_file, 0));
        shadowOf(Looper.getMainLooper()).idle();

        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The title is the letter's subject followed by _1.pdf, not the scan's file name.
        assertEquals("Server room access_1.pdf", shadowOf(request).getTitle().toString());
        // The bytes DownloadManager would fetch equal the PDF the viewer opened from the intent's
        // data path.
        assertArrayEquals("the server's PDF of the scan", Files.readAllBytes(new File(intent.getData().getPath()).toPath()), fetch(request));
    }

    /** A touch event of one or two fingers at the given x, y pairs. */
    static MotionEvent fingers(long down, long at, int action, float... xy) {
        // xy holds x, y pairs, so four values give two pointers and an odd trailing value is
        // dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay the same across the events of one gesture, which is how
            // each finger is tracked.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, at, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void imageBodyFileOpensZoomable() throws Exception {
        openLetter("Annual budget review", "Budget request scan.png");
        Intent intent = tapFile("Budget request scan.png");
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // presenter is set once the image has loaded, which the wait covers.
        assertTrue(MainScreen.idleUntil(() -> viewer.presenter != null));
        assertEquals(View.VISIBLE, viewer.imageView.getVisibility());
        // A width of 40 shows that the drawable is the image the server returned.
        assertEquals("the server's image", 40, viewer.imageView.getDrawable().getIntrinsicWidth());
        LetterTerminateTask zoom = (LetterTerminateTask) viewer.presenter;
        // Scale 1 is the unzoomed starting state.
        assertEquals(1f, zoom.getScale(), 0.01f);

        // A double tap zooms in to the middle step.
        float x = viewer.imageView.getWidth() / 2f, y = viewer.imageView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each 50 ms long, fall well within the default double-tap timeout,
        // so they count as a double tap.
        for (long at : new long[]{t, t + 100}) {
            viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The zoom may take several frames, so the looper runs until the scale settles at
        // midScale; the next assert checks the result.
        MainScreen.idleUntil(() -> Math.abs(zoom.getScale() - zoom.midScale) < 0.01f);
        assertEquals(zoom.midScale, zoom.getScale(), 0.01f);

        // Zoomed in, a drag moves the image with the finger.
        float left = zoom.getDisplayRect(zoom.getDrawMatrix()).left;
        // A downTime one second later keeps this drag from being joined to the earlier taps.
        long d = SystemClock.uptimeMillis() + 1000;
        viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 10 px each take the finger 50 px to the right.
        for (int step = 1; step <= 5; step++)
            viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(d, d + step * 20, MotionEvent.ACTION_MOVE, x + step * 10, y, 0));
        viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(d, d + 1000, MotionEvent.ACTION_UP, x + 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A drag to the right moves the image's left edge to the right.
        assertTrue(zoom.getDisplayRect(zoom.getDrawMatrix()).left > left);

        // Two fingers spreading apart zoom in further.
        float scale = zoom.getScale();
        long p = d + 2000;
        viewer.imageView.dispatchTouchEvent(fingers(p, p, MotionEvent.ACTION_DOWN, x - 100, y));
        // Index 1 shifted into the action marks the second finger as the one going down.
        viewer.imageView.dispatchTouchEvent(fingers(p, p + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, y, x + 100, y));
        for (int step = 1; step <= 5; step++)
            viewer.imageView.dispatchTouchEvent(fingers(p, p + 10 + step * 20, MotionEvent.ACTION_MOVE, x - 100 - step * 10, y, x + 100 + step * 10, y));
        // The second finger lifts first, then the first finger with a plain ACTION_UP, which ends
        // the gesture.
        viewer.imageView.dispatchTouchEvent(fingers(p, p + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 150, y, x + 150, y));
        viewer.imageView.dispatchTouchEvent(fingers(p, p + 210, MotionEvent.ACTION_UP, x - 150, y));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(zoom.getScale() > scale);
    }

    @Test
    public void bodyFileOpenedTwiceIsReadFromItsEncryptedCopy() throws Exception {
        openLetter("Network upgrade plan", "Network upgrade letter.docx");
        Intent first = tapFile("Network upgrade letter.docx");
        // The first tap downloads f3 once.
        assertEquals(1, downloads("f3"));
        // The PDF the viewer opened, kept to compare against later opens.
        byte[] pdf = Files.readAllBytes(new File(first.getData().getPath()).toPath());
        // The kept copy takes the body file's .docx name in the app's files dir.
        File[] kept = screen.activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".docx"));
        assertEquals("one kept copy", 1, kept.length);
        // ISO-8859-1 maps each byte to one char, so an unencrypted PDF would show its %PDF header
        // here.
        assertFalse("the kept copy is encrypted", new String(Files.readAllBytes(kept[0].toPath()), "ISO-8859-1").contains("%PDF"));

        // Deleting the opened file makes the second open depend on the kept copy alone.
        new File(first.getData().getPath()).delete();
        Intent second = tapFile("Network upgrade letter.docx");
        assertNotNull(second);
        // The count stays at 1: the second tap read the kept copy instead of downloading.
        assertEquals("no second download", 1, downloads("f3"));
        assertArrayEquals(pdf, Files.readAllBytes(new File(second.getData().getPath()).toPath()));

        // A copy that no longer decrypts is downloaded again.
        Files.write(kept[0].toPath(), new byte[]{1, 2, 3});
        Intent third = tapFile("Network upgrade letter.docx");
        assertNotNull(third);
        // Three bytes that no longer decrypt make the tap download f3 again, which brings the
        // count to two.
        assertEquals(2, downloads("f3"));
        assertArrayEquals(pdf, Files.readAllBytes(new File(third.getData().getPath()).toPath()));
    }

    /** The adapter of the file list that shows fileName. */
    app.filelist.FileAdapter adapterOf(String fileName) {
        View row = MainScreen.find(decor(), fileName);
        // Climbs to the view that is a direct child of a RecyclerView; that list's adapter owns
        // progressDialog.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            row = (View) row.getParent();
        return (app.filelist.FileAdapter) ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getAdapter();
    }

    @Test
    public void downloadShowsProgressAndCancels() throws Exception {
        openLetter("Network upgrade plan", "Network upgrade letter.docx");
        app.filelist.FileAdapter adapter = adapterOf("Network upgrade letter.docx");
        // The body file's download runs to its end before the viewer starts.
        assertNotNull(tapFile("Network upgrade letter.docx"));
        assertEquals(screen.activity.getString(R.string.dialog_download_body_file__title), shadowOf(adapter.progressDialog).getTitle().toString());
        // Progress 100 on a closed dialog shows that the dialog stays with the adapter after the
        // download ends.
        assertEquals("the whole file came", 100, adapter.progressDialog.getProgress());
        assertFalse(adapter.progressDialog.isShowing());

        // Cancelled while it downloads (the server answers only after the cancel): nothing opens or stays.
        shadowOf(screen.activity).clearNextStartedActivities();
        // While this block holds screen.server's monitor, the server's answer waits, so the cancel
        // comes before any bytes arrive.
        synchronized (screen.server) {
            assertTrue(MainScreen.click(decor(), "Server room.png"));
            // Looked up again, since the attachment may sit in a different file list than the body
            // file.
            adapter = adapterOf("Server room.png");
            assertEquals(screen.activity.getString(R.string.dialog_download_attachment__title), shadowOf(adapter.progressDialog).getTitle().toString());
            // cancel, not dismiss, so the dialog's cancel listener runs and stops the task.
            adapter.progressDialog.cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The task ends with the abort reported through the host's error dialog.
        android.app.ProgressDialog progress = adapter.progressDialog;
        // The host's error dialog takes the progress dialog's place as the latest dialog.
        assertTrue(MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() != progress));
        // The request still reached the server once; the cancel does not prevent that.
        assertEquals(1, downloads("f4"));
        assertEquals(null, shadowOf(screen.activity).getNextStartedActivity());
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No partial .png is left in the files dir.
        assertEquals(0, screen.activity.getFilesDir().list((dir, name) -> name.endsWith(".png")).length);
    }

    @Test
    public void withheldCommandsKeepFilesClosed() throws Exception {
        screen.stop();
        standin.StandInServer server = standin.StandInServer.start(0);
        server.withholdCommands(1101004, 1101007); // ShowLetterBodyFile, SaveOrShareLetterAttachment
        // A fresh screen on a server that withholds both commands; the default screen was stopped
        // first.
        screen = new MainScreen("ali", "ali123", server);
        openLetter("Network upgrade plan", "Network upgrade letter.docx");
        // A plain click rather than tapFile, because no activity is expected and tapFile would
        // wait for one.
        assertTrue(MainScreen.click(decor(), "Network upgrade letter.docx"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing opens", null, shadowOf(screen.activity).getNextStartedActivity());
        assertEquals("You have no access to this action.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("nothing is downloaded", 0, downloads("f3"));

        View row = MainScreen.find(decor(), "Network plan.pdf");
        while (row.findViewById(R.id.didgah_file_list_item_file__image_view_download) == null)
            row = (View) row.getParent();
        // The click's result is not asserted; the check that matters is that no save request
        // follows.
        row.findViewById(R.id.didgah_file_list_item_file__image_view_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no save to Downloads", 0,
                shadowOf((DownloadManager) screen.activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void refusedFileShowsTheError() throws Exception {
        openLetter("Network upgrade plan", "Server room.png");
        // Removing f4 from the server's files makes its download fail.
        screen.server.files.remove("f4");
        assertTrue(MainScreen.click(decor(), "Server room.png"));
        // Passes once a shown dialog contains the default server-error text.
        assertTrue(MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MainScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.activity.getString(R.string.error__default_server_error)) != null));
        assertEquals("nothing opens", null, shadowOf(screen.activity).getNextStartedActivity());
    }
}
