/*
 * Opens books in ReadActivity from their details page and checks what the page view draws. shown()
 * draws the page onto a Canvas that records each text string and background colour as a line. The
 * tests then look for chapter text, page indicators such as "1/2" and colours in that record. The
 * ReadSettingManager singleton carries text size, colours, night mode and page mode from one
 * reader to the next within a test. readCount asks the server directly how many reading reports it
 * holds. Time passes by idling the main looper, and loading waits poll through TestServer.await.
 */
package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briberel.video.bean.CollBookBean;
import com.briberel.video.dialog.ReadSettingDialog;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.BookDetailsActivity;
import com.briberel.video.ui.BookShelfActivity;
import com.briberel.video.ui.CatalogActivity;
import com.briberel.video.ui.MyReadingHistoryActivity;
import com.briberel.video.ui.ReadActivity;
import com.briberel.video.utils.PageMode;
import com.briberel.video.utils.ReadSettingManager;
import com.briberel.video.utils.StringUtils;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.Request;

/**
 * The novel reader (ReadActivity) opened from a book's details page, its catalogues and settings.
 * The screen is landscape: at the largest text size a first chapter takes two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Rule
    public final TestServer.Session session = new TestServer.Session();

    @Before
    public void setUp() {
        // The +land qualifier makes the device landscape for every test, and page counts such as
        // 1/2 at size 40 depend on it.
        RuntimeEnvironment.setQualifiers("+land");
    }

    static void idle(int seconds) {
        // Runs everything the main looper has scheduled within the next given number of seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the activity the app asked for last. */
    static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // This takes the intent off the queue, so a wrong target class fails here rather than
        // inside buildActivity.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks the view (once it is there and does something) until it starts an activity. */
    static void clickUntilStarted(Supplier<View> view) throws Exception {
        // Each poll clicks again, because the view may exist before its data loads, when a click
        // does nothing. peekNextStartedActivity leaves the intent for started() to take.
        TestServer.await(() -> {
            if (view.get() != null) {
                view.get().performClick();
            }
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
    }

    static ActivityController<BookDetailsActivity> details(String bookId) {
        return Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent(app(), BookDetailsActivity.class).putExtra("bookId", bookId)).setup();
    }

    /** 开始阅读 on the book's details page. */
    static <T extends Activity> ActivityController<T> read(String bookId, Class<T> reader) throws Exception {
        BookDetailsActivity page = details(bookId).get();
        clickUntilStarted(() -> page.findViewById(R.id.tv_bookrack));
        return started(reader);
    }

    private static ActivityController<ReadActivity> readNovel(String bookId, String firstText) throws Exception {
        ActivityController<ReadActivity> reader = read(bookId, ReadActivity.class);
        // Waiting for the chapter's opening text means the chapter is loaded and laid out, not
        // just requested.
        TestServer.await(() -> shown(reader.get()).contains(firstText));
        return reader;
    }

    /** The texts and background colour the page view draws, once a page turn is over. */
    static String shown(ReadActivity reader) {
        // One idle second lets any page-turn animation finish before the frame is recorded.
        idle(1);
        View page = reader.findViewById(R.id.read_pv_page);
        StringBuilder drawn = new StringBuilder();
        // Only drawText and drawColor are recorded, one line each. Every other drawing call goes
        // to the bitmap and leaves no trace.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }

            @Override
            public void drawColor(int color) {
                // Drops alpha and prints six hex digits: 0xFFF8F8EC becomes #F8F8EC.
                drawn.append(String.format("#%06X\n", color & 0xFFFFFF));
            }
        });
        return drawn.toString();
    }

    /** 加入书架 and 开始阅读 on the book's details page, which is left as the reader opens. */
    static void shelveAndRead(String bookId) throws Exception {
        ActivityController<BookDetailsActivity> page = details(bookId);
        // Each poll clicks add-to-shelf until the label reads 已在书架, which also covers the details
        // still loading.
        TestServer.await(() -> {
            page.get().findViewById(R.id.ll_add_bookrack).performClick();
            return text(page.get(), R.id.tv_add_bookrack).equals("已在书架");
        });
        clickUntilStarted(() -> page.get().findViewById(R.id.tv_bookrack));
        // The pause leaves the details page in the background while the reader comes up.
        page.pause();
    }

    /** Whether the page shown is of that chapter (its title in the header) and that page ("2/3"). */
    private static boolean at(ReadActivity reader, String chapter, String page) {
        List<String> drawn = Arrays.asList(shown(reader).split("\n"));
        return drawn.get(1).equals(chapter) && drawn.contains(page);
    }

    /** A tap (from = to) or a swipe on the view. */
    static void touch(View view, float x, float y, float toX, float toY) {
        // All three events share the down time t. The move and the up follow 50 and 100 ms later
        // at the end point, so equal start and end points make a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void tapPage(ReadActivity reader, float xPart, float yPart) {
        View page = reader.findViewById(R.id.read_pv_page);
        // x and y are fractions of the page size: 0.1 is the left edge, 0.9 the right and 0.5 the
        // middle.
        touch(page, page.getWidth() * xPart, page.getHeight() * yPart, page.getWidth() * xPart, page.getHeight() * yPart);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row must be
        // on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many reading times the server holds for the book. */
    static int readCount(String bookId) {
        // The app's own OkHttp client makes the query, and read_count is read from data.book in
        // the JSON reply.
        try (okhttp3.Response response = RetrofitUtil.getInstance().getClient().newCall(new Request.Builder()
                .url(RetrofitUtil.serverUrl() + "youkong/book?id=" + bookId).build()).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getJSONObject("book").getInt("read_count");
        } catch (Exception e) {
            // Any network or parse failure fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    /** Draws the screen while the drawer slides (it moves as it is drawn); whether it ended open. */
    static boolean drawerOpened(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Twenty steps of 50 ms give the slide one second, with a full draw of the window after
        // each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // The drawer tested is the one holding the chapter list, read_iv_category.
        return ((DrawerLayout) activity.findViewById(R.id.read_dl_slide)).isDrawerOpen(activity.findViewById(R.id.read_iv_category));
    }

    private static ReadSettingDialog settings(ReadActivity reader) {
        click(reader, R.id.tv_setting);
        // The settings dialog is the last dialog shown after the click.
        return (ReadSettingDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((RadioButton) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void novelOpensFromItsDetailsPageAtItsFirstChapterLaidOutIntoPages() throws Exception {
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        String page = shown(reader);
        // The background colour comes first, then the chapter title twice. At the default size the
        // chapter fits one page.
        assertTrue(page.startsWith("#F8F8EC\n第一章 落星镇\n第一章 落星镇\n"));
        assertTrue(page.contains("1/1\n"));
        // Book 101 has three chapters.
        assertEquals(3, ((RecyclerView) reader.findViewById(R.id.read_iv_category)).getAdapter().getItemCount());

        // At size 40 the same chapter needs two pages. A new reader is opened so that the new size
        // takes effect.
        ReadSettingManager.getInstance().setTextSize(40);
        ActivityController<ReadActivity> open = readNovel("101", "落星镇在群山的褶皱里");
        assertTrue(shown(open.get()).contains("1/2\n"));

        // Another book handed to the open reader opens in a reader of its own.
        BookDetailsActivity other = details("102").get();
        clickUntilStarted(() -> other.findViewById(R.id.tv_bookrack));
        // Handing the new book's intent to the open reader makes it finish and start another
        // ReadActivity for book 102.
        open.newIntent(shadowOf(app()).getNextStartedActivity());
        assertTrue(open.get().isFinishing());
        ReadActivity next = started(ReadActivity.class).get();
        TestServer.await(() -> shown(next).contains("老城区的雨巷尽头"));
    }

    @Test
    public void pagesTurnByTapsAndSwipesAndCrossIntoTheNeighbouringChapters() throws Exception {
        ReadSettingManager.getInstance().setTextSize(40);
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        // On page 1 of the first chapter there is nothing before it, so a left tap stays on 1/2.
        tapPage(reader, 0.1f, 0.5f);
        assertTrue(shown(reader).contains("1/2\n"));
        tapPage(reader, 0.9f, 0.5f);
        String second = shown(reader);
        assertTrue(second.contains("2/2\n") && second.contains("指尖碰到灯身"));

        View page = reader.findViewById(R.id.read_pv_page);
        // A swipe from 80% to 20% of the width at y 100 turns forward past the chapter's last page
        // into 第二章.
        touch(page, page.getWidth() * 0.8f, 100, page.getWidth() * 0.2f, 100);
        TestServer.await(() -> shown(reader).contains("陆遥把铜灯带回铺子"));
        assertTrue(at(reader, "第二章 铜灯", "1/2"));

        // Swiping back from the second chapter's first page lands on the first chapter's last
        // page, 2/2.
        touch(page, page.getWidth() * 0.2f, 100, page.getWidth() * 0.8f, 100);
        assertTrue(at(reader, "第一章 落星镇", "2/2"));
    }

    @Test
    public void readerCatalogueListsTheChaptersAndJumpsToTheOneTapped() throws Exception {
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        click(reader, R.id.tv_read_contents);
        assertTrue(drawerOpened(reader));
        assertEquals("第三章 夜渡", ((TextView) row(reader, R.id.read_iv_category, 2)).getText().toString());

        // The tapped row becomes the selected one, and row 0, the chapter open before, loses its
        // selection.
        row(reader, R.id.read_iv_category, 2).performClick();
        TestServer.await(() -> shown(reader).contains("七天后的夜里"));
        assertTrue(row(reader, R.id.read_iv_category, 2).isSelected());
        assertFalse(row(reader, R.id.read_iv_category, 0).isSelected());
    }

    @Test
    public void bookTheServerNoLongerHasShowsAnEmptyCatalogue() throws Exception {
        // The bean is built from JSON with an id the server lacks. Opened off the shelf, the
        // reader finds no catalogue and draws the empty-list message.
        CollBookBean gone = new Gson().fromJson("{\"_id\":\"999\",\"title\":\"旧书\",\"bookType\":1}", CollBookBean.class);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(app(), ReadActivity.class).putExtra("bean", gone).putExtra("isInbookShelf", false)).setup().get();
        TestServer.await(() -> shown(reader).contains("目录列表为空"));
    }

    @Test
    public void catalogueScreenOpensTheNovelAtTheChapterTapped() throws Exception {
        BookDetailsActivity page = details("101").get();
        clickUntilStarted(() -> page.findViewById(R.id.ll_catalogue));
        CatalogActivity catalogue = started(CatalogActivity.class).get();
        assertEquals("星河旧梦", text(catalogue, R.id.toolbar_title));
        // Row 1 is the second chapter, whose opening text the new reader must show.
        TestServer.await(() -> ((RecyclerView) catalogue.findViewById(R.id.read_iv_category)).getAdapter().getItemCount() == 3);
        row(catalogue, R.id.read_iv_category, 1).performClick();
        ReadActivity reader = started(ReadActivity.class).get();
        TestServer.await(() -> shown(reader).contains("陆遥把铜灯带回铺子"));
    }

    @Test
    public void settingsChangeTheLayoutColoursNightAndPageModeAndStayForTheNextBook() throws Exception {
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        ReadSettingDialog dialog = settings(reader);
        // Thirty presses each way pin the size at a bound whatever it started at. One step back
        // from the bottom gives 13, and from the top 39.
        for (int i = 0; i < 30; i++) {
            dialog.findViewById(R.id.read_setting_tv_font_minus).performClick();
        }
        dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
        assertEquals(13, ReadSettingManager.getInstance().getTextSize());
        for (int i = 0; i < 30; i++) {
            dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
        }
        // At the largest size the first chapter spans two pages.
        assertTrue(shown(reader).contains("1/2\n"));
        dialog.findViewById(R.id.read_setting_tv_font_minus).performClick();
        assertEquals(39, ReadSettingManager.getInstance().getTextSize());

        int[] backgrounds = {R.id.bg_f8f8ec, R.id.bg_f5e0be, R.id.bg_dbe2c9, R.id.bg_ccd9e4, R.id.bg_151515};
        String[] colours = {"#F8F8EC", "#F5E0BE", "#DBE2C9", "#CCD9E4", "#151515"};
        // Going from the dark colour back to the first makes every click differ from the colour
        // already shown.
        for (int i = 4; i >= 0; i--) {
            dialog.findViewById(backgrounds[i]).performClick();
            assertTrue(shown(reader).startsWith(colours[i]));
        }
        // dbe2c9 is left chosen so that night mode can be seen overriding it.
        dialog.findViewById(R.id.bg_dbe2c9).performClick();
        dialog.dismiss();

        // Night mode paints #151515 and relabels the button 白天.
        click(reader, R.id.tv_night_reading);
        assertEquals("白天", text(reader, R.id.tv_night_reading));
        assertTrue(shown(reader).startsWith("#151515"));
        settings(reader);
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        // Picking a day colour while in night mode ends night mode. The label returns to 夜读, and
        // the page takes the new colour.
        dialog.findViewById(R.id.bg_f5e0be).performClick();
        assertEquals("夜读", text(reader, R.id.tv_night_reading));
        assertTrue(shown(reader).startsWith("#F5E0BE"));
        // Night mode is switched on again so that the next book should open in it.
        click(reader, R.id.tv_night_reading);

        int[] modes = {R.id.read_setting_rb_none, R.id.read_setting_rb_scroll, R.id.read_setting_rb_slide};
        PageMode[] values = {PageMode.NONE, PageMode.SCROLL, PageMode.COVER};
        for (int i = 0; i < 3; i++) {
            // Choosing a page mode closes the dialog at once. Reopening it must show that mode
            // checked and the setting stored.
            settings(reader).findViewById(modes[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(values[i], ReadSettingManager.getInstance().getPageMode());
            assertTrue(checked(settings(reader), modes[i]));
            dialog.dismiss();
        }

        // The next book should keep every choice: night background, two pages at size 39, slide
        // mode and F5E0BE still checked.
        reader = readNovel("102", "老城区的雨巷尽头").get();
        String page = shown(reader);
        assertTrue(page.startsWith("#151515") && page.contains("1/2\n"));
        assertEquals("白天", text(reader, R.id.tv_night_reading));
        dialog = settings(reader);
        assertTrue(checked(dialog, R.id.read_setting_rb_slide) && checked(dialog, R.id.bg_f5e0be));
    }

    @Test
    public void progressIsKeptAndShownOnTheShelfAndInTheHistory() throws Exception {
        ReadSettingManager.getInstance().setTextSize(40);
        shelveAndRead("101");
        ActivityController<ReadActivity> reader = started(ReadActivity.class);
        TestServer.await(() -> shown(reader.get()).contains("落星镇在群山的褶皱里"));
        // At size 40, two right taps go from 1/2 to 2/2 and then into 第二章 1/2. A third reaches its
        // 2/2.
        tapPage(reader.get(), 0.9f, 0.5f);
        tapPage(reader.get(), 0.9f, 0.5f);
        TestServer.await(() -> at(reader.get(), "第二章 铜灯", "1/2"));
        tapPage(reader.get(), 0.9f, 0.5f);
        assertTrue(at(reader.get(), "第二章 铜灯", "2/2"));
        // The reader is torn down before the shelf and history read the saved position.
        reader.pause().stop().destroy();

        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        TestServer.await(() -> "上次阅读到：第二章 铜灯".equals(text(shelf, R.id.book_status)));
        // The shelf row must reopen the book at the same page, not just the same chapter.
        clickUntilStarted(() -> row(shelf, R.id.recycler, 0));
        ReadActivity again = started(ReadActivity.class).get();
        TestServer.await(() -> at(again, "第二章 铜灯", "2/2"));

        MyReadingHistoryActivity history = Robolectric.buildActivity(MyReadingHistoryActivity.class).setup().get();
        assertEquals("上次阅读到：第二章 铜灯", text(history, R.id.book_record));
    }

    @Test
    public void eachChaptersReadingTimeGoesToTheServerAndTodaysMinutesAddUp() throws Exception {
        // Counts are taken relative to what the server held before, since the seed's value is not
        // assumed.
        int reports = readCount("101");
        ActivityController<ReadActivity> reader = readNovel("101", "落星镇在群山的褶皱里");
        // At the default size chapter one is a single page. The right tap after 90 s therefore
        // leaves the chapter, and one report is expected.
        idle(90);
        tapPage(reader.get(), 0.9f, 0.5f);
        TestServer.await(() -> readCount("101") == reports + 1);
        idle(60);
        // Stopping the reader reports the current chapter's time as well.
        reader.pause().stop();
        TestServer.await(() -> readCount("101") == reports + 2);
        // Back in front the time counts on; each stretch's seconds and minutes are taken once.
        reader.restart().resume();
        idle(30);
        reader.pause().stop();
        TestServer.await(() -> readCount("101") == reports + 3);
        // A resume and stop with no time idled in between adds no report, as the final assert
        // checks.
        reader.restart().resume().pause().stop().destroy();

        reader = readNovel("102", "老城区的雨巷尽头");
        idle(60);
        reader.pause().stop().destroy();
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        // 90 + 60 + 30 s on book 101 and 60 s on book 102 make 240 s, so the shelf shows 4 minutes
        // today.
        assertEquals("4", text(shelf, R.id.reading_time_today));
        assertEquals(reports + 3, readCount("101"));
    }

    @Test
    public void footerShowsTheBatteryAndTheTimeAndFollowsThem() throws Exception {
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        // Only a level extra is sent, and the footer shows it as a percentage.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37));
        assertTrue(shown(reader).contains("37%\n"));
        // After two minutes a time tick should redraw the clock with the current HH:mm.
        idle(120);
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(shown(reader).contains(StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm") + "\n"));
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        assertTrue(shown(reader).contains("80%\n"));
    }

    @Test
    public void eachPageModesGuideShowsOnce() throws Exception {
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        // The horizontal guide shows on first open, and a click hides it. Scroll mode then shows
        // its own vertical guide.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_horizontal).getVisibility());
        click(reader, R.id.ll_horizontal);
        assertEquals(View.GONE, reader.findViewById(R.id.ll_horizontal).getVisibility());
        settings(reader).findViewById(R.id.read_setting_rb_scroll).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_vertical).getVisibility());
        click(reader, R.id.ll_vertical);

        // A fresh reader shows neither guide, even after switching to slide mode.
        reader = readNovel("101", "落星镇在群山的褶皱里").get();
        settings(reader).findViewById(R.id.read_setting_rb_slide).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.ll_vertical).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.ll_horizontal).getVisibility());
    }

    @Test
    public void menuOpensOnTheMiddleAndLeadsToDetailsShareAndBack() throws Exception {
        ReadActivity reader = readNovel("101", "落星镇在群山的褶皱里").get();
        // The middle of the page opens the menu. A right tap then only hides it, since chapter
        // one, a single page, stays on screen.
        tapPage(reader, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_abl_top_menu).getVisibility());
        tapPage(reader, 0.9f, 0.5f);
        assertEquals(View.GONE, reader.findViewById(R.id.read_abl_top_menu).getVisibility());
        assertTrue(shown(reader).contains("落星镇在群山的褶皱里"));
        assertMenus(reader, "101", "星河旧梦");
    }

    /**
     * Checks that iv_xiangqing opens details for this book id, that iv_right shows the share
     * dialog, and that back finishes the reader.
     */
    static void assertMenus(Activity reader, String bookId, String title) {
        click(reader, R.id.iv_xiangqing);
        assertEquals(bookId, started(BookDetailsActivity.class).get().getIntent().getStringExtra("bookId"));
        click(reader, R.id.iv_right);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(title, text(reader, R.id.tv_book_name));
        click(reader, R.id.toolbar_back);
        assertTrue(reader.isFinishing());
    }
}
