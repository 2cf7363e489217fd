/*
 * Robolectric UI tests for the comic reader, run against the test server that the session rule
 * provides for each test. Each test opens a book through the NovelReaderTest helpers and waits
 * until the page list holds the expected number of pages. It then acts as a user would: taps a
 * ninth of the pages, drags, clicks in the settings dialog or cycles the activity lifecycle.
 * Finally it checks the progress label, layout orientation, window brightness, toasts, logs,
 * guides, and the shelf and history screens. The private helpers here bundle the steps that the
 * tests share.
 */
package com.briberel.video;

import static com.briberel.video.NovelReaderTest.assertMenus;
import static com.briberel.video.NovelReaderTest.clickUntilStarted;
import static com.briberel.video.NovelReaderTest.details;
import static com.briberel.video.NovelReaderTest.idle;
import static com.briberel.video.NovelReaderTest.read;
import static com.briberel.video.NovelReaderTest.row;
import static com.briberel.video.NovelReaderTest.shelveAndRead;
import static com.briberel.video.NovelReaderTest.started;
import static com.briberel.video.NovelReaderTest.text;
import static com.briberel.video.NovelReaderTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briberel.video.dialog.CimocSettingDialog;
import com.briberel.video.ui.BookDetailsActivity;
import com.briberel.video.ui.BookShelfActivity;
import com.briberel.video.ui.CatalogActivity;
import com.briberel.video.ui.ComicActivity;
import com.briberel.video.ui.MyReadingHistoryActivity;
import com.briberel.video.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The comic reader (ComicActivity). 少年剑客 (201) pages sideways, 机械之心 (203) only up and down; the
 * screen is a little lower than a page, so one page shows at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReaderTest {

    @Rule
    public final TestServer.Session session = new TestServer.Session();

    @Before
    public void setUp() {
        // Adds a screen-height qualifier before each test, so every activity the test builds gets
        // this shorter screen.
        RuntimeEnvironment.setQualifiers("+h380dp");
    }

    private static ActivityController<ComicActivity> readComic(String bookId, int pages) throws Exception {
        ActivityController<ComicActivity> comic = read(bookId, ComicActivity.class);
        // Returns only after the adapter holds the given count, so readComic("201", 4) waits until
        // the first chapter's four pages are listed.
        TestServer.await(() -> pages(comic.get()) == pages);
        return comic;
    }

    private static int pages(ComicActivity comic) {
        // Counts every loaded page across all chapters, so the number grows as further chapters
        // load: 4, then 8, then 12 in the first test.
        return ((RecyclerView) comic.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static String progress(ComicActivity comic) {
        // Idles first so that the label shows the effect of the last tap rather than the state
        // before it.
        idle(2);
        return text(comic, R.id.tv_progress);
    }

    /** A tap on one ninth of the pages, 1 to 9 row by row. */
    private static void tapZone(ComicActivity comic, int zone) {
        View pages = comic.findViewById(R.id.recyclerview);
        // For zone 6, (5 % 3 + 0.5) = 2.5 gives x at 2.5/3 of the width (right column), and 5 / 3
        // + 0.5 = 1.5 gives y at the middle row. Zone 9 lands bottom right and zone 5 in the
        // centre.
        float x = ((zone - 1) % 3 + 0.5f) * pages.getWidth() / 3;
        float y = ((zone - 1) / 3 + 0.5f) * pages.getHeight() / 3;
        // The start and end points are the same, so the gesture is a tap and not a swipe.
        touch(pages, x, y, x, y);
        idle(2);
    }

    private static CimocSettingDialog settings(ComicActivity comic) {
        comic.findViewById(R.id.tv_setting).performClick();
        // Relies on the click showing the dialog at once, so the latest dialog is the settings
        // one.
        return (CimocSettingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void comicShowsItsPagesAndLoadsTheNextChaptersUntilTheLast() throws Exception {
        ComicActivity comic = readComic("201", 4).get();
        // The stored value is checked right after opening, so it is written by the time the first
        // chapter shows.
        assertEquals("50,70,100", SharedPreUtils.getInstance().getString("manhua_qingxidu"));
        assertEquals("第1话 下山    1/4", progress(comic));
        // In this sideways comic a middle-right tap goes forward one page and a middle-left tap
        // goes back.
        tapZone(comic, 6);
        assertEquals("第1话 下山    2/4", progress(comic));
        tapZone(comic, 4);
        assertEquals("第1话 下山    1/4", progress(comic));
        // Coming to a chapter's last page loads the next chapter and shows it from its first page.
        for (int i = 0; i < 3; i++) {
            // Three taps take page 1 to page 4, the chapter's last.
            tapZone(comic, 9);
        }
        // The next chapter arrives asynchronously, so the test waits for the list to reach eight
        // pages before reading the label.
        TestServer.await(() -> pages(comic) == 8);
        assertEquals("第2话 渡口    1/4", progress(comic));
        for (int i = 0; i < 3; i++) {
            // A top-right tap also goes forward; three taps reach chapter 2's last page, which
            // brings in chapter 3.
            tapZone(comic, 3);
        }
        TestServer.await(() -> pages(comic) == 12);
        for (int i = 0; i < 3; i++) {
            tapZone(comic, 6);
        }
        // Chapter 3 is the last one, so reaching its page 4 ends with a toast instead of a further
        // load.
        assertEquals("第3话 比剑    4/4", progress(comic));
        assertEquals("已加载完~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogueOpensTheComicAtTheChapterTappedAndTheTopLeadsToThePreviousOne() throws Exception {
        BookDetailsActivity page = details("203").get();
        clickUntilStarted(() -> page.findViewById(R.id.ll_catalogue));
        CatalogActivity catalogue = started(CatalogActivity.class).get();
        TestServer.await(() -> ((RecyclerView) catalogue.findViewById(R.id.read_iv_category)).getAdapter().getItemCount() == 3);
        // Row index 1 is the second chapter, which is why the reader opens at 第2话.
        row(catalogue, R.id.read_iv_category, 1).performClick();
        ComicActivity comic = started(ComicActivity.class).get();
        TestServer.await(() -> pages(comic) == 3);
        assertEquals("第2话 零件    1/3", progress(comic));

        // This comic pages only up and down, so a bottom-middle tap goes forward.
        tapZone(comic, 8);
        assertEquals("第2话 零件    2/3", progress(comic));
        View pages = comic.findViewById(R.id.recyclerview);
        // Drags from a tenth to nine tenths of the height, pulling down at the top of the chapter;
        // this loads the previous chapter and takes the list from 3 to 6 pages.
        touch(pages, 100, pages.getHeight() * 0.1f, 100, pages.getHeight() * 0.9f);
        TestServer.await(() -> pages(comic) == 6);
        tapZone(comic, 8);
        // After that load the reader sits on chapter 1's first page, so one tap forward shows 2/3.
        assertEquals("第1话 醒来    2/3", progress(comic));
    }

    @Test
    public void settingsSetPagingBrightnessAndQualityAndAreKept() throws Exception {
        ActivityController<ComicActivity> controller = readComic("201", 4);
        ComicActivity comic = controller.get();
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) comic.findViewById(R.id.recyclerview)).getLayoutManager();
        // This comic opens in sideways paging.
        assertEquals(LinearLayoutManager.HORIZONTAL, layout.getOrientation());
        CimocSettingDialog dialog = settings(comic);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(40);
        // A seek-bar value of 40 becomes a window brightness of 0.4.
        assertEquals(0.4f, comic.getWindow().getAttributes().screenBrightness, 0.01f);
        dialog.findViewById(R.id.rb_gaoqing).performClick();
        idle(1);
        // Choosing this quality makes the next page image request end with a q_70 quality suffix,
        // which the app logs under its tag.
        assertTrue(ShadowLog.getLogsForTag("briberel").stream().anyMatch(log -> log.msg.endsWith("/img/page1.png?x-oss-process=image/quality,q_70")));
        // Opens a fresh settings dialog rather than reusing the first one.
        settings(comic).findViewById(R.id.read_setting_rb_scroll).performClick();
        assertEquals(LinearLayoutManager.VERTICAL, layout.getOrientation());
        // Destroys the reader so that reopening it proves the choices were stored and not just
        // held in the activity.
        controller.pause().stop().destroy();

        comic = readComic("201", 4).get();
        layout = (LinearLayoutManager) ((RecyclerView) comic.findViewById(R.id.recyclerview)).getLayoutManager();
        assertEquals(LinearLayoutManager.VERTICAL, layout.getOrientation());
        dialog = settings(comic);
        // Both the quality and the scroll radio buttons come back checked after the reopen.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_gaoqing)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.read_setting_rb_scroll)).isChecked());
        dialog.findViewById(R.id.read_setting_rb_slide).performClick();
        // Switching back to slide restores horizontal paging at once, without a reopen.
        assertEquals(LinearLayoutManager.HORIZONTAL, layout.getOrientation());
    }

    @Test
    public void progressIsKeptAndShownOnTheShelfAndInTheHistory() throws Exception {
        // The book is shelved before reading, so the shelf can show its progress later.
        shelveAndRead("203");
        ActivityController<ComicActivity> comic = started(ComicActivity.class);
        TestServer.await(() -> pages(comic.get()) == 3);
        // Read, leave for another screen and come back, read on: today's minutes are the whole
        // minutes read, each saved once.
        idle(90);
        // Each pause and resume cycle saves the time read since the last save; two cycles must add
        // up without counting any stretch twice.
        comic.pause().stop().restart().resume();
        idle(90);
        comic.pause().stop().restart().resume();
        assertEquals("3", text(Robolectric.buildActivity(BookShelfActivity.class).setup().get(), R.id.reading_time_today));
        tapZone(comic.get(), 8);
        assertEquals("第1话 醒来    2/3", progress(comic.get()));
        // Progress is left at page 2 of chapter 1 before the reader is destroyed.
        comic.pause().stop().destroy();

        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        assertEquals("上次阅读到：第1话 醒来", text(shelf, R.id.book_status));
        MyReadingHistoryActivity history = Robolectric.buildActivity(MyReadingHistoryActivity.class).setup().get();
        assertEquals("上次阅读到：第1话 醒来", text(history, R.id.book_record));
        ComicActivity again = readComic("203", 3).get();
        // Reopening the book restores the saved page, not the chapter's first.
        assertEquals("第1话 醒来    2/3", progress(again));
    }

    @Test
    public void guidesShowOnceAndTheMenuLeadsToDetailsShareAndBack() throws Exception {
        ComicActivity comic = readComic("201", 4).get();
        assertEquals(View.VISIBLE, comic.findViewById(R.id.ll_horizontal).getVisibility());
        // Clicking the guide dismisses it.
        comic.findViewById(R.id.ll_horizontal).performClick();
        settings(comic).findViewById(R.id.read_setting_rb_scroll).performClick();
        // Switching to scroll paging shows the vertical guide, a separate guide from the sideways
        // one.
        assertEquals(View.VISIBLE, comic.findViewById(R.id.ll_vertical).getVisibility());
        comic.findViewById(R.id.ll_vertical).performClick();

        comic = readComic("203", 3).get();
        // On a second book neither guide shows, so each guide appears once and not once per book.
        assertEquals(View.GONE, comic.findViewById(R.id.ll_vertical).getVisibility());
        assertEquals(View.GONE, comic.findViewById(R.id.ll_horizontal).getVisibility());
        // A centre tap brings up the top menu instead of turning a page.
        tapZone(comic, 5);
        assertEquals(View.VISIBLE, comic.findViewById(R.id.read_abl_top_menu).getVisibility());
        assertMenus(comic, "203", "机械之心");
    }
}
