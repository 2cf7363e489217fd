/*
 * Holds a book's chapter list, the current chapter and page, and the pages of the current chapter,
 * and paints them for PageView. refreshChapterList builds the chapter list and restores the saved
 * position. openChapter reads the chapter's text from BookRepository and then either lays it out
 * with layout or asks the listener to fetch it. next, prev and skipToChapter move the position and
 * call openChapter again. Layout waits until both prepareDisplay has supplied a size and a chapter
 * list has arrived, whichever comes last. draw paints the current status, and each settings change
 * is stored through ReadSettingManager and then repaints.
 */
package com.briberel.video.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.BookRecordBean;
import com.briberel.video.bean.CollBookBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays the current chapter's text (kept in BookRepository) out into pages for PageView's size and
 * the text size, turns pages and chapters, keeps the reading record and draws a page with its
 * header (chapter title) and footer (page, time, battery).
 */
public class PageLoader {
    /**
     * These statuses choose what draw shows; only STATUS_FINISH has pages to draw.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_CATEGORY_EMPTY = 5;
    /**
     * Bounds in sp that setTextSize clamps to.
     */
    private static final int MIN_TEXT_SIZE = 12;
    private static final int MAX_TEXT_SIZE = 40;

    private final PageView mPageView;
    private final CollBookBean mCollBook;
    private CallBack mCallBack;
    private OnPageChangeListener mListener;
    private final List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * Set by the first refreshChapterList; openChapter does nothing until then.
     */
    private boolean isChapterListPrepare;
    /**
     * The saved record is applied only once, so later chapter-list refreshes keep the reader's
     * current position.
     */
    private boolean isRecordRestored;
    private int mStatus = STATUS_LOADING;
    private int mChapterPos;
    private int mPagePos;
    /**
     * Holds the laid-out pages of the current chapter, or null while the chapter is not laid out.
     */
    private List<TxtPage> mPages;
    /**
     * Counts openChapter calls, so refreshChapterList can tell whether the listener already opened
     * a chapter.
     */
    private int mOpenCount;
    /**
     * The chapter id last passed to requestChapters, kept so repeated opens of a missing chapter
     * ask for it only once; chapterError clears it.
     */
    private String mRequestedId;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMarginW;
    private final int mMarginH;
    private int mWidth;
    private int mHeight;
    private int mTextSize;
    private int mTitleSize;
    private boolean isNightMode;
    private PageStyle mPageStyle;
    private PageMode mPageMode;
    private int mBgColor;
    /**
     * Shown as 100% until updateBattery supplies a level.
     */
    private int mBattery = 100;
    private String mTime;

    PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mCollBook = collBook;
        // Side margins of 15dp, plus top and bottom margins of 28dp that also hold the header and
        // footer text.
        mMarginW = px(TypedValue.COMPLEX_UNIT_DIP, 15);
        mMarginH = px(TypedValue.COMPLEX_UNIT_DIP, 28);
        mTipPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 12));
        mTitlePaint.setFakeBoldText(true);
        ReadSettingManager settings = ReadSettingManager.getInstance();
        isNightMode = settings.isNightMode();
        mPageStyle = settings.getPageStyle();
        mPageMode = settings.getPageMode();
        applyTextSize(settings.getTextSize());
        applyColors();
        mTime = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
    }

    /**
     * Rounds to whole pixels; for example, 15dp at density 2.75 is 41.25, which becomes 41.
     */
    private int px(int unit, float value) {
        return Math.round(TypedValue.applyDimension(unit, value, mPageView.getResources().getDisplayMetrics()));
    }

    private void applyTextSize(int sp) {
        mTextSize = px(TypedValue.COMPLEX_UNIT_SP, sp);
        // Titles are 4 sp larger than body text, for example 22 sp for 18 sp text.
        mTitleSize = px(TypedValue.COMPLEX_UNIT_SP, sp + 4);
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyColors() {
        // Night mode overrides the chosen style without replacing mPageStyle, so turning night
        // mode off restores the chosen style.
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        mTextPaint.setColor(style.fontColor);
        mTitlePaint.setColor(style.fontColor);
        mTipPaint.setColor(style.fontColor);
        mBgColor = style.bgColor;
    }

    public void setOnCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    /**
     * Takes the book's catalogue (getCollBook().setBookChapters); on the first one that has chapters
     * the reading record gives the chapter and page to open.
     */
    public void refreshChapterList() {
        mChapterList.clear();
        if (mCollBook.getBookChapters() != null) {
            for (BookChapterBean bean : mCollBook.getBookChapters()) {
                TxtChapter chapter = new TxtChapter();
                chapter.setId(bean.getId());
                chapter.setTitle(bean.getTitle());
                mChapterList.add(chapter);
            }
        }
        isChapterListPrepare = true;
        if (!isRecordRestored && !mChapterList.isEmpty()) {
            isRecordRestored = true;
            BookRecordBean record = BookRepository.getInstance().getBookRecord(mCollBook.get_id());
            if (record != null) {
                // The saved chapter and page may not fit the current chapter list; the next line
                // and openChapter clamp them.
                mChapterPos = record.getChapter();
                mPagePos = record.getPagePos();
            }
        }
        // Keeps the position inside the list; for example, chapter 120 on a 100-chapter list
        // becomes 99. An empty list gives -1 from the min, which the max turns into 0.
        mChapterPos = Math.max(0, Math.min(mChapterPos, mChapterList.size() - 1));
        int opened = mOpenCount;
        if (mListener != null) {
            mListener.onCategoryFinish(mChapterList);
        }
        // If the listener already opened a chapter from onCategoryFinish, for example through
        // skipToChapter, the counter has changed and this second open is skipped.
        if (opened == mOpenCount) {
            openChapter();
        }
    }

    /**
     * Shows the current chapter once the catalogue and the view's size are known: laid out when its
     * text is stored, else loading while requestChapters fetches it.
     */
    public void openChapter() {
        // Counted before the early returns, so any call made during onCategoryFinish is detected.
        mOpenCount++;
        mPages = null;
        // A width of 0 means prepareDisplay has not run yet; prepareDisplay calls back here once
        // the size is known.
        if (!isChapterListPrepare || mWidth == 0) {
            return;
        }
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.invalidate();
            return;
        }
        if (mListener != null) {
            mListener.onChapterChange(mChapterPos);
        }
        TxtChapter chapter = mChapterList.get(mChapterPos);
        // A null result means the chapter was never stored or could not be read.
        String text = BookRepository.getInstance().getChapterInfo(mCollBook.get_id(), chapter.getId());
        if (text == null) {
            mStatus = STATUS_LOADING;
            mPageView.invalidate();
            // The chapter is requested only when its id differs from the last request, so
            // reopening the same missing chapter waits for the request already made.
            if (mListener != null && !chapter.getId().equals(mRequestedId)) {
                mRequestedId = chapter.getId();
                mListener.requestChapters(Collections.singletonList(chapter));
            }
            return;
        }
        mPages = layout(chapter.getTitle(), text);
        // The list is empty when the chapter has no non-blank paragraph.
        mStatus = mPages.isEmpty() ? STATUS_EMPTY : STATUS_FINISH;
        // Clamps into range, so the Integer.MAX_VALUE that prev passes becomes the last page; with
        // 7 pages, that is index 6.
        mPagePos = Math.max(0, Math.min(mPagePos, mPages.size() - 1));
        mPageView.invalidate();
        if (mListener != null) {
            mListener.onPageCountChange(mPages.size());
            mListener.onPageChange(mPagePos);
        }
    }

    /**
     * The title (centred, larger) and the paragraphs, broken into lines of the visible width and
     * into pages of the visible height; a paragraph's last line ends with "\n".
     */
    private List<TxtPage> layout(String title, String text) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
        // The title is always the first paragraph, so the first page always opens with it.
        paragraphs.add(title == null ? "" : title);
        for (String paragraph : text.split("\n")) {
            if (!paragraph.trim().isEmpty()) {
                // Blank lines are dropped, and each paragraph is trimmed and indented with two
                // ideographic spaces.
                paragraphs.add("\u3000\u3000" + paragraph.trim());
            }
        }
        // If only the title is left, the text had no content, and openChapter reports
        // STATUS_EMPTY.
        if (paragraphs.size() == 1) {
            return pages;
        }
        int visibleWidth = mWidth - 2 * mMarginW;
        int visibleHeight = mHeight - 2 * mMarginH;
        int rHeight = visibleHeight;
        int titleLines = 0;
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < paragraphs.size(); i++) {
            boolean isTitle = i == 0;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            int size = isTitle ? mTitleSize : mTextSize;
            String paragraph = paragraphs.get(i);
            while (paragraph.length() > 0) {
                // A new page starts only when the next line does not fit and the current page
                // already has a line, so a line taller than the page still gets placed and the
                // loop moves on.
                if (rHeight < size && !lines.isEmpty()) {
                    pages.add(page(pages.size(), title, lines, titleLines));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    rHeight = visibleHeight;
                }
                // breakText counts how many characters fit in the width. The floor of 1 makes a
                // character wider than the line still advance the loop.
                int count = Math.max(1, paint.breakText(paragraph, true, visibleWidth, null));
                String line = paragraph.substring(0, count);
                paragraph = paragraph.substring(count);
                // The trailing "\n" marks a paragraph's last line, and draw gives that line extra
                // space below it.
                lines.add(paragraph.isEmpty() ? line + "\n" : line);
                titleLines += isTitle ? 1 : 0;
                rHeight -= size + size / 2;
            }
            rHeight -= size / 2;
        }
        // The last page is always added, even when it is only partly full.
        pages.add(page(pages.size(), title, lines, titleLines));
        return pages;
    }

    private static TxtPage page(int position, String title, List<String> lines, int titleLines) {
        TxtPage page = new TxtPage();
        page.position = position;
        page.title = title;
        page.lines = lines;
        page.titleLines = titleLines;
        return page;
    }

    void prepareDisplay(int width, int height) {
        mWidth = width;
        mHeight = height;
        openChapter();
    }

    boolean next() {
        // Moves within the chapter while pages remain, and after the last page goes to page 0 of
        // the next chapter. It returns false only at the end of the book.
        if (mStatus == STATUS_FINISH && mPagePos < mPages.size() - 1) {
            return turnTo(mPagePos + 1);
        }
        if (mChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        return changeChapter(mChapterPos + 1, 0);
    }

    boolean prev() {
        if (mStatus == STATUS_FINISH && mPagePos > 0) {
            return turnTo(mPagePos - 1);
        }
        if (mChapterPos <= 0) {
            return false;
        }
        // Opens the previous chapter at its last page.
        return changeChapter(mChapterPos - 1, Integer.MAX_VALUE);
    }

    private boolean turnTo(int pagePos) {
        mPagePos = pagePos;
        mPageView.invalidate();
        if (mListener != null) {
            mListener.onPageChange(mPagePos);
        }
        return true;
    }

    /**
     * Reports the reading time of the chapter left, then opens the other one at the given page (the
     * last one for Integer.MAX_VALUE).
     */
    private boolean changeChapter(int chapterPos, int pagePos) {
        if (mCallBack != null) {
            // This is still the chapter being left, because mChapterPos changes only after the
            // call.
            mCallBack.onReportTime(getCurChapterId());
        }
        mChapterPos = chapterPos;
        mPagePos = pagePos;
        openChapter();
        return true;
    }

    public void skipToChapter(int pos) {
        // An out-of-range position is ignored and the current page stays on screen.
        if (pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        mChapterPos = pos;
        mPagePos = 0;
        openChapter();
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public String getCurChapterId() {
        // Returns null before any chapter list has arrived or when the list is empty.
        return mChapterList.isEmpty() ? null : mChapterList.get(mChapterPos).getId();
    }

    public int getPageStatus() {
        return mStatus;
    }

    public void chapterError() {
        mStatus = STATUS_ERROR;
        // Clearing the request id lets the next openChapter of this chapter request it again.
        mRequestedId = null;
        mPageView.invalidate();
    }

    public void updateBattery(int level) {
        mBattery = level;
        mPageView.invalidate();
    }

    public void updateTime() {
        mTime = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
        mPageView.invalidate();
    }

    /**
     * Keeps the chapter and page in BookRepository and the chapter's title on the book, for the
     * bookshelf and the reading history.
     */
    public void saveRecord() {
        // Without a chapter list the positions mean nothing, so no record is written.
        if (mChapterList.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.get_id());
        record.setChapter(mChapterPos);
        record.setPagePos(mPagePos);
        BookRepository.getInstance().saveBookRecord(record);
        // This changes only the book object in memory; the method does not store the book itself.
        mCollBook.setLastChapter(mChapterList.get(mChapterPos).getTitle());
    }

    public void setNightMode(boolean nightMode) {
        ReadSettingManager.getInstance().setNightMode(nightMode);
        isNightMode = nightMode;
        applyColors();
        mPageView.invalidate();
    }

    public void setTextSize(int textSize) {
        // For example, 50 becomes 40 and 5 becomes 12, and the clamped value is what gets stored.
        textSize = Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, textSize));
        ReadSettingManager.getInstance().setTextSize(textSize);
        applyTextSize(textSize);
        // The layout is redone only while pages are shown; a chapter still loading picks up the
        // new size when it opens. The page index is kept and then clamped, so after a resize it
        // may show different text.
        if (mStatus == STATUS_FINISH) {
            openChapter();
        }
    }

    public void setPageMode(PageMode pageMode) {
        ReadSettingManager.getInstance().setPageMode(pageMode);
        // The mode is only stored here; PageView reads it through getPageMode.
        mPageMode = pageMode;
    }

    PageMode getPageMode() {
        return mPageMode;
    }

    public void setPageStyle(PageStyle pageStyle) {
        ReadSettingManager.getInstance().setPageStyle(pageStyle);
        mPageStyle = pageStyle;
        applyColors();
        mPageView.invalidate();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        float tipSize = mTipPaint.getTextSize();
        if (!mChapterList.isEmpty()) {
            // The header baseline sits centred in the top margin; for example, a 77 px margin and
            // 33 px tip text give 55.
            canvas.drawText(mChapterList.get(mChapterPos).getTitle(), mMarginW, (mMarginH + tipSize) / 2, mTipPaint);
        }
        // The footer baseline is placed the same way, centred in the bottom margin.
        float footer = mHeight - (mMarginH - tipSize) / 2;
        if (mStatus == STATUS_FINISH) {
            TxtPage page = mPages.get(mPagePos);
            // Each line's baseline moves down by its size before it is drawn, then by half its
            // size, or a full size after a paragraph's last line, to match layout.
            float y = mMarginH;
            for (int i = 0; i < page.lines.size(); i++) {
                String line = page.lines.get(i);
                boolean end = line.endsWith("\n");
                if (end) {
                    line = line.substring(0, line.length() - 1);
                }
                boolean isTitle = i < page.titleLines;
                int size = isTitle ? mTitleSize : mTextSize;
                y += size;
                // Title lines are centred using their measured width, while body lines start at
                // the left margin.
                canvas.drawText(line, isTitle ? (mWidth - mTitlePaint.measureText(line)) / 2 : mMarginW, y,
                        isTitle ? mTitlePaint : mTextPaint);
                y += end ? size : size / 2;
            }
            // The page number counts from 1, for example "3/12".
            canvas.drawText((mPagePos + 1) + "/" + mPages.size(), mMarginW, footer, mTipPaint);
        } else {
            // Each other status shows its own message centred on the page. STATUS_CATEGORY_EMPTY
            // falls through to the last message.
            String tip = mStatus == STATUS_LOADING ? "正在拼命加载中..." : mStatus == STATUS_ERROR ? "加载失败"
                    : mStatus == STATUS_EMPTY ? "文章内容为空" : "目录列表为空";
            canvas.drawText(tip, (mWidth - mTextPaint.measureText(tip)) / 2, mHeight / 2f, mTextPaint);
        }
        String battery = mBattery + "%";
        // The battery percentage is right-aligned at the margin, and the icon and time are placed
        // to its left.
        float x = mWidth - mMarginW - mTipPaint.measureText(battery);
        canvas.drawText(battery, x, footer, mTipPaint);
        // The icon is 1.6 tip sizes wide, with a third of a tip size as the gap. Its fill is
        // proportional to the level, so 50% fills half the outline.
        float width = tipSize * 1.6f;
        x -= width + tipSize / 3;
        mTipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, footer - tipSize * 0.8f, x + width, footer, mTipPaint);
        // The paint is shared with the footer text, so it goes back to FILL before the time is
        // drawn and stays FILL for later frames.
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, footer - tipSize * 0.8f, x + width * mBattery / 100f, footer, mTipPaint);
        canvas.drawText(mTime, x - tipSize / 2 - mTipPaint.measureText(mTime), footer, mTipPaint);
    }

    /**
     * Hooks for the host; in this class, changeChapter calls onReportTime with the id of the
     * chapter being left.
     */
    public interface CallBack {
        void onShowAd(boolean isShowAd);

        void onLoadAd();

        void onReportTime(String chapterId);

        void onChapterTime(String chapterId);
    }

    /**
     * On each open that gets past the early returns, onChapterChange comes first, followed by
     * either requestChapters or onPageCountChange and then onPageChange.
     */
    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        void requestChapters(List<TxtChapter> requestChapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);
    }
}
