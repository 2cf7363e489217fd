/*
 * Drives the book screens end to end under Robolectric. A plain AppCompatActivity is the host that
 * screens are started from; next takes the next started intent, follow builds the activity it
 * names, and layout forces a 1080×1920 pass so list rows and pager pages exist to be read.
 * TestServer.Session runs as a JUnit rule around each test, and tests change what StubServer
 * answers by reaching its store and editing it in place. Expected values are literals matching the
 * server's data or replies fetched through the same API client the app uses. Lists are compared as
 * the joined texts of their rows.
 */
package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.BookRecordBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.BookDetailsActivity;
import com.briberel.video.ui.CartoonActivity;
import com.briberel.video.ui.CatalogActivity;
import com.briberel.video.ui.MyReadingHistoryActivity;
import com.briberel.video.ui.RankingActivity;
import com.briberel.video.ui.SearchActivity;
import com.briberel.video.ui.WebActivity;
import com.briberel.video.utils.BookRepository;
import com.briberel.video.utils.ReadUtil;
import com.briberel.video.widget.EnhanceTabLayout;
import com.briberel.video.widget.xbanner.XBanner;
import com.common.baselib.bean.ResultBean;
import com.common.baselib.file.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Subscriber;
import stubserver.StubServer;

/**
 * The book jobs: the book city's channels, the more-list, details and the local shelf, shelf
 * management, reading history, search and rankings, against the in-process server.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    /**
     * The activity that screens are started from, rebuilt before each test.
     */
    private Activity host;

    @Rule
    public final TestServer.Session session = new TestServer.Session();

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @Test
    public void theBookCityEntryShowsTheStoreWithItsChannelIconsAndReloadsOnAPull() throws Exception {
        View city = bookCity();
        RecyclerView icons = city.findViewById(R.id.rv_icons);
        RecyclerView sections = city.findViewById(R.id.book_content_list);
        // The four sections are awaited first; icons, titles and the search word are read once
        // they are bound.
        TestServer.await(() -> rows(sections).size() == 4);
        // rows joins each icon row's texts, so this pins both the icons and their order.
        assertEquals("[精品, 男频, 女频, 排行, 完本, 新书, 书单, 专题]", rows(icons).toString());
        assertEquals("[精品推荐, 漫画热读, 完本佳作, 新书速递]", rows(sections, R.id.tv_title).toString());
        assertEquals("星河旧梦", ((TextView) city.findViewById(R.id.searchKey)).getText().toString());
        assertEquals(View.VISIBLE, city.findViewById(R.id.banner).getVisibility());
        // The second and third icons are expected to start a screen with index 2 and 3, one more
        // than their position.
        icons.getChildAt(1).performClick();
        assertEquals(2, next().getIntExtra("index", 0));
        icons.getChildAt(2).performClick();
        assertEquals(3, next().getIntExtra("index", 0));
        // The search bar passes the search word it shows as searchName.
        city.findViewById(R.id.rl_search).performClick();
        assertEquals("星河旧梦", next().getStringExtra("searchName"));

        // The book city now answers with channel 3's layout. It is the same object under both
        // keys, so removing an icon below changes both, and the pulled reload must show channel
        // 3's sections and the shortened icon list.
        layouts().put("store", layouts().get("3"));
        ((JsonArray) TestServer.field(layouts().get("3"), "iconConfs")).remove(1); // one icon left
        View refresh = city.findViewById(R.id.smartRefreshLayout);
        // A drag at x 300 from y 100 down to 500, sent straight to the refresh layout's
        // dispatchTouchEvent, pulls it down to start a refresh.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 500}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 300, touch[1], 0));
        }
        // The new section titles mark the reload as done before the icons are checked.
        TestServer.await(() -> rows(sections, R.id.tv_title).toString().equals("[女生热读, 完本佳作]"));
        assertEquals("[精品, 男频, 女频]", rows(icons).toString());
    }

    @Test
    public void channelPagesShowTheirContentAndTheirIconsAndBannersOpenTheirPages() throws Exception {
        // toPage starts channel 3's page from the host, and follow builds it.
        CartoonActivity.toPage(host, 3);
        Activity women = follow().get();
        RecyclerView womenSections = women.findViewById(R.id.book_content_list);
        TestServer.await(() -> rows(womenSections).size() == 2);
        assertEquals("女频", text(women, R.id.toolbar_title));
        // A section row joins its title with the more link's text, so the row starts with the
        // title.
        assertTrue(rows(womenSections).get(0).startsWith("女生热读更多"));

        CartoonActivity.toPage(host, 2);
        Activity page = follow().get();
        assertEquals("男频", text(page, R.id.toolbar_title));
        RecyclerView icons = page.findViewById(R.id.rv_icons);
        // The channel's three icons are awaited before they are read.
        TestServer.await(() -> rows(icons).size() == 3);
        assertEquals("[精品, 排行, 福利]", rows(icons).toString());
        assertEquals("雨巷修表铺", text(page, R.id.searchKey));
        // The first icon opens the more-list with type -3, the request path, section id 1 and the
        // section's title as extras.
        icons.getChildAt(0).performClick();
        Intent more = next();
        assertEquals(-3, more.getIntExtra("type", 0));
        assertEquals("/youkong/bookStore/getRequestMoreData", more.getStringExtra("loadUrl"));
        assertEquals(1, more.getIntExtra("id", 0));
        assertEquals("精品推荐", more.getStringExtra("title"));
        icons.getChildAt(1).performClick();
        assertEquals(RankingActivity.class.getName(), next().getComponent().getClassName());
        // The third icon's tap is checked only through the toast it shows.
        icons.getChildAt(2).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        // Pages are found by content description, which XBanner sets from each model's title.
        XBanner banner = page.findViewById(R.id.banner);
        // A book banner opens details with its book id; an image banner opens WebActivity with a
        // URL ending in its image path and with its title.
        bannerPage(banner, "雨巷修表铺").performClick();
        assertEquals("102", next().getStringExtra("bookId"));
        bannerPage(banner, "书城活动").performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/img/banner2.png"));
        assertEquals("书城活动", web.getStringExtra("title"));
    }

    @Test
    public void aFailedFirstLoadOffersAReloadThatLoadsOnATap() throws Exception {
        // Without the store layout the first book city load fails, and the reload text must
        // appear.
        layouts().remove("store");
        View city = bookCity();
        TextView reload = city.findViewById(R.id.tv_reload);
        TestServer.await(() -> reload.getVisibility() == View.VISIBLE);
        // TestServer is started again before the tap so the reload gets the book city's four
        // sections.
        TestServer.start();
        reload.performClick();
        RecyclerView sections = city.findViewById(R.id.book_content_list);
        TestServer.await(() -> rows(sections).size() == 4);
        // After a good reload the reload text is hidden again.
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSectionsMoreListsThatSectionsBooks() throws Exception {
        CartoonActivity.toPage(host, 2);
        Activity page = follow().get();
        RecyclerView sections = page.findViewById(R.id.book_content_list);
        TestServer.await(() -> rows(sections).size() == 2);
        // The first section's more link opens its more-list, titled with the section's name.
        sections.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Activity more = follow().get();
        assertEquals("男生热读", text(more, R.id.toolbar_title));
        RecyclerView list = more.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(list, R.id.name).size() == 4);
        assertEquals("[星河旧梦, 雨巷修表铺, 少年剑客, 机械之心]", rows(list, R.id.name).toString());
        // Row 2 is book 201; a tap opens its details with that id.
        list.getChildAt(2).performClick();
        assertEquals("201", next().getStringExtra("bookId"));

        // A pull the server fails on (a broken section: HTTP 500) ends, so the next pull asks again.
        ((List<Object>) store("sections")).add(0, null);
        // Both autoRefresh calls must return true; the second runs only after the error toast,
        // once the failed pull has finished.
        SmartRefreshLayout refresh = more.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        // String.valueOf covers a null latest toast; the toast is expected to carry the HTTP
        // status 500.
        TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void detailsShowTheBookAndOpenRecommendationsShareAndCatalogue() throws Exception {
        // Expected values come from the same details reply the page gets, so only the fixed parts
        // are literals.
        CollBookBean book = books("101").get(0);
        ActivityController<? extends Activity> controller = details("101");
        Activity page = controller.get();
        assertEquals("林深", text(page, R.id.book_author));
        assertEquals("8.7分", text(page, R.id.book_score));
        assertEquals("连载至3章", text(page, R.id.chapter_count));
        assertEquals(book.getLength() + " | 完本 | 玄幻", text(page, R.id.book_details));
        assertEquals(book.getRenqi_count(), text(page, R.id.tv_popularity));
        assertEquals(book.getRead_count(), text(page, R.id.tv_read));
        assertEquals("更新于" + book.getUpdated(), text(page, R.id.tv_time));
        assertEquals(book.getShortIntro(), text(page, R.id.tv_book_intro));
        TextView intro = page.findViewById(R.id.tv_book_intro);
        // The toggle lifts the intro's line limit to Integer.MAX_VALUE; a second tap restores 4
        // and the first label.
        page.findViewById(R.id.tv_diankai).performClick();
        assertEquals("收起", text(page, R.id.tv_diankai));
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        page.findViewById(R.id.tv_diankai).performClick();
        assertEquals("展开", text(page, R.id.tv_diankai));
        assertEquals(4, intro.getMaxLines());
        assertEquals("数据来源：本站原创", text(page, R.id.tv_data_source));

        RecyclerView recommend = page.findViewById(R.id.recommend_recycler);
        TestServer.await(() -> !rows(recommend).isEmpty());
        // The first recommendation's row text is later expected as the page's book name.
        String other = rows(recommend).get(0);
        recommend.getChildAt(0).performClick();
        Intent again = next();
        // The details activity is declared singleTop, so a repeat start is delivered with
        // newIntent to the same page, as the system does for the top activity.
        ActivityInfo info = page.getPackageManager().getActivityInfo(again.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        controller.newIntent(again);
        TestServer.await(() -> other.equals(text(page, R.id.book_name)));
        // An unknown id given to the same page ends in the expected toast.
        controller.newIntent(new Intent().putExtra("bookId", "999"));
        TestServer.await(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.iv_right).performClick();
        // The latest dialog must be the share dialog and must still be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.findViewById(R.id.ll_catalogue).performClick();
        Intent catalogue = next();
        assertEquals(CatalogActivity.class.getName(), catalogue.getComponent().getClassName());
        // The catalogue gets the whole book as a Serializable extra, and it must be the book shown
        // last, the recommended one, not 101 or 999.
        assertEquals(again.getStringExtra("bookId"), ((CollBookBean) catalogue.getSerializableExtra("bean")).get_id());
    }

    @Test
    public void theDetailsPageAddsToAndRemovesFromTheLocalShelf() throws Exception {
        ActivityController<? extends Activity> controller = details("101");
        // The label shows the book's shelf state and flips as soon as it is tapped.
        assertEquals("加入书架", text(controller.get(), R.id.tv_add_bookrack));
        controller.get().findViewById(R.id.ll_add_bookrack).performClick();
        assertEquals("已在书架", text(controller.get(), R.id.tv_add_bookrack));
        // The shelf is read from collbook_list only after the page is destroyed.
        controller.pause().stop().destroy();
        assertEquals("[101]", shelf());

        // Logged in, adding a book still extends the same local list.
        TestServer.login("13800000003");
        controller = details("102");
        controller.get().findViewById(R.id.ll_add_bookrack).performClick();
        controller.pause().stop().destroy();
        assertEquals("[101, 102]", shelf());
        // Reopened logged in: the local shelf's state shows, goes to the reader, and taps take
        // the book off and on again without listing it twice.
        controller = details("102");
        assertEquals("已在书架", text(controller.get(), R.id.tv_add_bookrack));
        controller.get().findViewById(R.id.tv_bookrack).performClick();
        // The default false means a missing extra fails this check.
        assertTrue(next().getBooleanExtra("isInbookShelf", false));
        controller.get().findViewById(R.id.ll_add_bookrack).performClick();
        assertEquals("加入书架", text(controller.get(), R.id.tv_add_bookrack));
        controller.get().findViewById(R.id.ll_add_bookrack).performClick();
        controller.pause().stop().destroy();
        // Taking 102 off and on again leaves a single entry for it, still after 101.
        assertEquals("[101, 102]", shelf());

        // Logged out, book 101 added earlier still shows as on the shelf; this time the list is
        // read after pause alone, so the removal must be saved by then.
        AccountManager.loginOut(host);
        controller = details("101");
        assertEquals("已在书架", text(controller.get(), R.id.tv_add_bookrack));
        controller.get().findViewById(R.id.ll_add_bookrack).performClick();
        assertEquals("加入书架", text(controller.get(), R.id.tv_add_bookrack));
        controller.get().findViewById(R.id.tv_bookrack).performClick();
        // The default true means a missing extra fails this check.
        assertFalse(next().getBooleanExtra("isInbookShelf", true));
        controller.pause();
        assertEquals("[102]", shelf());
        // A newly opened shelf screen lists only the remaining book.
        RecyclerView list = openShelf().get().findViewById(R.id.recycler);
        assertEquals("[雨巷修表铺]", rows(list, R.id.book_name).toString());
    }

    @Test
    public void theShelfEntryShowsTheLocalShelfWithLastReadingAndSwitchesItsView() throws Exception {
        ActivityController<? extends Activity> controller = openShelf();
        Activity page = controller.get();
        // An empty shelf shows its empty page and hint.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty_page).getVisibility());
        assertEquals("书架空空如也，加点书看看吧~", text(page, R.id.tv_hint));
        // The view-mode row of the more popup is refused on an empty shelf with a toast.
        more(page, R.id.layout_model);
        assertEquals("当前书架还没有书籍哦，去书城逛逛吧~", ShadowToast.getTextOfLatestToast());

        ArrayList<CollBookBean> books = books("101", "202");
        SharedPreferencesUtils.getInstance().setObject("collbook_list", books);
        // setObject has already serialised the list, so this last chapter reaches only the reading
        // record written next, not the shelf copy. Row 1 therefore takes its text from saved
        // chapters and a book record, row 2 from the reading record.
        books.get(1).setLastChapter("第2话");
        SharedPreferencesUtils.getInstance().setObject("reading_record_list", new ArrayList<>(books.subList(1, 2)));
        // The fetched chapters are tagged with book 101's id so the repository lookup by that id
        // finds them.
        List<BookChapterBean> chapters = fetch(s -> CartoonRetrofitUtil.getInstance().bookChapter("101", "0", s));
        for (BookChapterBean chapter : chapters) {
            chapter.setBookId("101");
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(chapters);
        // Saving runs asynchronously, so all three chapters are awaited before the shelf reloads.
        TestServer.await(() -> BookRepository.getInstance().getBookChaptersInRx("101").blockingGet().size() == 3);
        BookRecordBean record = new BookRecordBean();
        record.setBookId("101");
        // Chapter index 1 points at the chapter title the first row is expected to show.
        record.setChapter(1);
        BookRepository.getInstance().saveBookRecord(record);
        // Today's reading time, expected on the page as 12.
        ReadUtil.saveReadTime(12);
        // Pausing and resuming makes the shelf reload what was just stored.
        controller.pause().resume();
        RecyclerView list = page.findViewById(R.id.recycler);
        TestServer.await(() -> rows(list).toString().equals("[星河旧梦上次阅读到：第二章 铜灯, 樱花信箱上次阅读到：第2话]"));
        assertEquals("12", text(page, R.id.reading_time_today));
        // A row rebound to the next book before the first book's chapters are read keeps its own.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Two holders are bound by hand: reused goes to row 0 and at once to row 1, and later goes
        // to row 0. If row 0's chapter lookup finished into reused, its text would end with row
        // 0's chapter; the waits expect that chapter in later only.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(0));
        RecyclerView.ViewHolder later = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(later, 0);
        TestServer.await(() -> texts(later.itemView).endsWith("第二章 铜灯"));
        assertEquals("樱花信箱上次阅读到：第2话", texts(reused.itemView));
        // The header image loads asynchronously; any drawable is enough.
        TestServer.await(() -> ((ImageView) page.findViewById(R.id.head_img)).getDrawable() != null);

        // The mode switch is stored as true under book_shelf_list_model, and a shelf opened
        // afterwards uses a non-grid layout manager.
        more(page, R.id.layout_model);
        assertEquals(Boolean.TRUE, SharedPreferencesUtils.getInstance().getObject("book_shelf_list_model"));
        RecyclerView reopened = openShelf().get().findViewById(R.id.recycler);
        assertFalse(reopened.getLayoutManager() instanceof GridLayoutManager);
        more(page, R.id.layout_history);
        assertEquals(MyReadingHistoryActivity.class.getName(), next().getComponent().getClassName());
        // Management gets both shelf books as a Serializable list extra.
        more(page, R.id.layout_management);
        assertEquals(2, ((List<?>) next().getSerializableExtra("list")).size());
    }

    @Test
    public void managingTheShelfDeletesTheCheckedBooksAfterConfirmation() throws Exception {
        // The management page opens from the more popup with the three stored books.
        SharedPreferencesUtils.getInstance().setObject("collbook_list", books("101", "102", "103"));
        more(openShelf().get(), R.id.layout_management);
        AppCompatActivity page = (AppCompatActivity) follow().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals("[星河旧梦未阅读, 雨巷修表铺未阅读, 青梅煮茶未阅读]", rows(list).toString());
        // Deleting with nothing checked, even when confirmed, only shows a toast and keeps all
        // three.
        page.findViewById(R.id.tv_delete).performClick();
        confirm(page);
        assertEquals("请选择需要删除的书籍", ShadowToast.getTextOfLatestToast());
        assertEquals("[101, 102, 103]", shelf());

        // Checking the middle row and confirming removes only 102, and the list drops to two rows.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        confirm(page);
        assertEquals("[101, 103]", shelf());
        assertEquals(2, rows(list).size());

        // tv_right checks every row and changes its label; deleting then empties the shelf and the
        // page finishes.
        page.findViewById(R.id.tv_right).performClick();
        assertEquals("取消全选", text(page, R.id.tv_right));
        page.findViewById(R.id.tv_delete).performClick();
        confirm(page);
        assertEquals("[]", shelf());
        assertTrue(page.isFinishing());
    }

    @Test
    public void historyListsNewestFirstOpensDetailsAndClearsAfterConfirmation() throws Exception {
        ArrayList<CollBookBean> read = books("101", "202");
        read.get(0).setLastChapter("第二章 铜灯");
        // Only 101 carries a last chapter and a read time; 202 has neither.
        read.get(0).setLastRead("2024-05-01 10:00:00");
        SharedPreferencesUtils.getInstance().setObject("reading_record_list", read);
        // History opens from any details page, here book 103's.
        details("103").get().findViewById(R.id.ll_history).performClick();
        AppCompatActivity page = (AppCompatActivity) follow().get();
        RecyclerView list = page.findViewById(R.id.recycler_history);
        // 202 was stored last and is listed first; 101's row joins title, last chapter and read
        // time.
        assertEquals("[樱花信箱未阅读, 星河旧梦上次阅读到：第二章 铜灯2024-05-01 10:00:00]", rows(list).toString());
        list.getChildAt(1).performClick();
        assertEquals("101", next().getStringExtra("bookId"));

        // Confirmed clearing removes the key, so getObject gives null, the empty page shows and
        // the clear button is hidden.
        page.findViewById(R.id.tv_right).performClick();
        confirm(page);
        assertNull(SharedPreferencesUtils.getInstance().getObject("reading_record_list"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty_page).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void searchFindsByKeywordAndHotKeyAndKeepsTheSearchedWords() throws Exception {
        // The word passed in becomes the search box's hint.
        SearchActivity.toSearchActivity(host, "星河旧梦");
        ActivityController<? extends Activity> controller = follow();
        Activity page = controller.get();
        ViewGroup hot = page.findViewById(R.id.tv_tag);
        ViewGroup history = page.findViewById(R.id.tagGroup_history);
        RecyclerView results = page.findViewById(R.id.search_result_list);
        // The five hot keys are awaited in the tv_tag group.
        TestServer.await(() -> hot.getChildCount() == 5);
        assertEquals("星河旧梦", ((EditText) page.findViewById(R.id.et_search)).getHint().toString());

        search(page, "林深");
        // Expected results come from the same search request and are compared by title.
        List<CollBookBean> found = fetch(s -> CartoonRetrofitUtil.getInstance().search("林深", s));
        TestServer.await(() -> rows(results, R.id.name).equals(titles(found)));
        search(page, "无此书");
        // A search that finds nothing ends in the expected toast.
        TestServer.await(() -> "没有搜索到内容~~".equals(ShadowToast.getTextOfLatestToast()));

        // iv_del clears the box before the next search.
        page.findViewById(R.id.iv_del).performClick();
        // The 古言 tag runs a search, while the 星河旧梦 tag below opens book 101's details instead.
        tag(hot, "古言").performClick();
        TestServer.await(() -> rows(results, R.id.name).toString().equals("[青梅煮茶]"));
        search(page, "林深"); // the tag's text replaced by a typed word
        TestServer.await(() -> rows(results, R.id.name).equals(titles(found)));
        page.findViewById(R.id.iv_del).performClick();
        tag(hot, "星河旧梦").performClick();
        assertEquals("101", next().getStringExtra("bookId"));
        // Resuming refreshes the history tags, expected to number four after the searches above.
        controller.pause().resume();
        assertEquals(4, history.getChildCount());
        // A history tag repeats the search for its word.
        tag(history, "林深").performClick();
        TestServer.await(() -> rows(results, R.id.name).equals(titles(found)));
        page.findViewById(R.id.iv_del).performClick();
        // del_history empties the history group at once.
        page.findViewById(R.id.del_history).performClick();
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void rankingsListEachTabAndPeriodOfBothGenders() throws Exception {
        RankingActivity.toActivity(host);
        Activity page = follow().get();
        EnhanceTabLayout tabs = page.findViewById(R.id.enhance_tab_layout);
        assertEquals("男生", tabs.getTabLayout().getTabAt(0).getText().toString());
        assertEquals("女生", tabs.getTabLayout().getTabAt(1).getText().toString());
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Each page's fragment is taken from the pager adapter by position to reach its view.
        View boys = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        RecyclerView list = boys.findViewById(R.id.content_recyclerview);
        // In this data, tab i of the boys' page is config i + 1, and the girls' first list is
        // config 5.
        awaitRanking(list, 1, 0);
        RecyclerView tabList = boys.findViewById(R.id.tab_recyclerview);
        assertEquals("[人气榜, 完结榜, 新书榜, 阅读榜]", rows(tabList).toString());
        tabList.getChildAt(1).performClick();
        awaitRanking(list, 2, 0);
        // The second tab's first row is expected to contain 完本.
        assertTrue(rows(list).get(0).contains("完本"));
        // rb_yue and rb_zong switch the period to dateType 1 and 2.
        boys.findViewById(R.id.rb_yue).performClick();
        awaitRanking(list, 2, 1);
        boys.findViewById(R.id.rb_zong).performClick();
        awaitRanking(list, 2, 2);
        list.getChildAt(0).performClick();
        assertEquals(BookDetailsActivity.class.getName(), next().getComponent().getClassName());

        tabs.getTabLayout().getTabAt(1).select();
        // Selecting tab 1 moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        View girls = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        awaitRanking(girls.findViewById(R.id.content_recyclerview), 5, 0);

        page.findViewById(R.id.iv_search).performClick();
        Activity search = follow().get();
        ((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting the untouched box is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /** What the server's store holds under this name, to change it. */
    private static Object store(String name) {
        // Reads StubServer's static store and then its named member; callers cast and edit it in
        // place so the server answers with the change.
        return TestServer.field(TestServer.field(StubServer.class, "store"), name);
    }

    /** The server's book city and channel pages by id, to change what they hold. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> layouts() {
        // Keyed by layout id as a string, with "store" for the book city itself.
        return (Map<String, Object>) store("layouts");
    }

    private static void awaitRanking(RecyclerView list, int configId, int dateType) throws Exception {
        // An empty expected list would let an empty screen pass the wait, so it is refused.
        List<CollBookBean> books = fetch(s -> CartoonRetrofitUtil.getInstance().getRankBooks(configId, dateType, s));
        assertFalse(books.isEmpty());
        TestServer.await(() -> rows(list, R.id.name).equals(titles(books)));
    }

    private static MainActivity main() {
        // agreement_agreed is stored before setup, so MainActivity starts with it already true.
        SharedPreferencesUtils.getInstance().setObject("agreement_agreed", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The book city entry of the main screen, opened. */
    private static View bookCity() {
        MainActivity main = main();
        main.findViewById(R.id.entry_book_city).performClick();
        // Runs the main looper's queued tasks so the entry's content is in place.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.entry_container);
    }

    private static ActivityController<? extends Activity> openShelf() throws Exception {
        main().findViewById(R.id.entry_book_shelf).performClick();
        return follow();
    }

    /** Picks a row of the shelf's more-dialog. */
    private static void more(Activity shelf, int row) {
        shelf.findViewById(R.id.image_more).performClick();
        // The more menu is a PopupWindow, taken as the latest one shown from the application
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    private static void search(Activity page, String key) {
        EditText box = page.findViewById(R.id.et_search);
        box.setText(key);
        // Fires the search action straight on the box, as the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View tag(ViewGroup group, String text) {
        // Every child is cast to TextView; a tag that is not found ends in AssertionError.
        layout(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + text);
    }

    private static View bannerPage(XBanner banner, String title) {
        layout(banner);
        // The banner's first child is its ViewPager, which holds only pages near the current one,
        // so only those can be found.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (title.contentEquals(pager.getChildAt(i).getContentDescription())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner " + title);
    }

    private ActivityController<? extends Activity> details(String bookId) throws Exception {
        BookDetailsActivity.toBookDetailsActivity(host, bookId);
        ActivityController<? extends Activity> controller = follow();
        // Waits for the book name so callers get a loaded page.
        TestServer.await(() -> !text(controller.get(), R.id.book_name).isEmpty());
        return controller;
    }

    /** Clicks 确定 on the confirmation dialog the page shows. */
    private static void confirm(AppCompatActivity page) {
        // Idling before lets the dialog fragment show, and idling after lets the confirmation's
        // work run.
        shadowOf(Looper.getMainLooper()).idle();
        // Found by its fragment tag; a page without it fails here with a NullPointerException.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ClearanceConfirmationDialog");
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids of the books on the local shelf. */
    @SuppressWarnings("unchecked")
    private static String shelf() {
        List<String> ids = new ArrayList<>();
        // getObject gives null for a missing key, so the shelf list must be stored before this is
        // called.
        for (CollBookBean b : (List<CollBookBean>) SharedPreferencesUtils.getInstance().getObject("collbook_list")) {
            ids.add(b.get_id());
        }
        return ids.toString();
    }

    /** The books as the details request gives them. */
    private static ArrayList<CollBookBean> books(String... ids) throws Exception {
        ArrayList<CollBookBean> books = new ArrayList<>();
        for (String id : ids) {
            // One details request per id, in order; the explicit type argument fixes fetch's T as
            // BookDetailBean.
            books.add(BooksTest.<com.briberel.video.bean.BookDetailBean>fetch(s -> CartoonRetrofitUtil.getInstance().getBookDetails(id, s)).getBook());
        }
        return books;
    }

    private static List<String> titles(List<CollBookBean> books) {
        List<String> titles = new ArrayList<>();
        for (CollBookBean b : books) {
            titles.add(b.getTitle());
        }
        return titles;
    }

    /** A request through the app's book API client, waited for. */
    private static <T> T fetch(Consumer<Subscriber<ResultBean<T>>> request) throws InterruptedException {
        AtomicReference<ResultBean<T>> reply = new AtomicReference<>();
        // The subscriber only keeps the reply; a failed request becomes an AssertionError.
        request.accept(new Subscriber<ResultBean<T>>() {
            @Override
            public void onNext(ResultBean<T> result) {
                reply.set(result);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // Polls until onNext has run, then returns the data whatever the reply's code is.
        TestServer.await(() -> reply.get() != null);
        return reply.get().data;
    }

    private static Intent next() {
        // Takes the next started intent not yet taken, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ActivityController<? extends Activity> follow() throws Exception {
        Intent intent = next();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        layout(controller.get().getWindow().getDecorView());
        return controller;
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // A fixed, exact 1080×1920 pass over the whole window; RecyclerView creates its rows
        // during layout, so every read goes through this first.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String text(Activity activity, int id) {
        layout(activity.getWindow().getDecorView());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of each row of a list (of the view with this id in each, if one is given). */
    private static List<String> rows(RecyclerView list, int... id) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // With an id, each row's text comes from that view only.
            rows.add(texts(id.length > 0 ? list.getChildAt(i).findViewById(id[0]) : list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        // Views that are not VISIBLE add nothing, a TextView gives its text without descending,
        // and groups join their children's texts with no separator, so "title" and "more" give
        // "titlemore".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
