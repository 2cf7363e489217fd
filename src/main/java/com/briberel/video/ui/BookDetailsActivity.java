/*
 * Shows one book's details and recommendations, with a local add-to-shelf toggle. loadBook takes
 * the book id from the intent, restores the saved shelf list, marks whether the book is on it and
 * asks the presenter for the book and its recommendations. onBookData and onOtherTuijianList then
 * write the results into adapter rows 0 and 1. Shelf clicks change collBookBeanList and isAddShelf
 * in memory, and setBookShelfData redraws the button from that flag. The presenter's add and
 * delete callbacks overwrite the flag and the book's in_book_shelf value, and post a shelf refresh
 * event on success.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.file.SharedPreferencesUtils;
import com.briberel.video.R;
import com.briberel.video.adapter.BookDetailsAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.BookDetailBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.event.RefreshBookShelfEvent;
import com.briberel.video.presenter.BookDetailsPresenter;
import com.briberel.video.ui.iview.IBookDetailsView;
import com.briberel.video.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The local shelf is kept in collBookBeanList, which is saved under "collbook_list" on each pause.
 * The page's shelf state is the local shelf's, logged in or not.
 */
public class BookDetailsActivity extends BaseActivity<BookDetailsPresenter> implements View.OnClickListener, IBookDetailsView {

    private ImageView toolbarBack;
    private List<BookDetailBean> mData = new ArrayList<>();
    private BookDetailsAdapter bookDetailsAdapter;
    /**
     * Set by onBookData or by adding to the shelf; it stays null until the presenter answers, so
     * share and read clicks do nothing before then.
     */
    private CollBookBean bookBean;
    private String bookId;
    private TextView tvAddBookrack;
    private ImageView ivAddBookrack;
    private boolean isAddShelf;//是否已添加书架
    private List<CollBookBean> collBookBeanList = new ArrayList<>();
    private ShareDialog shareDialog;
    private Animation animation;
    private NestedScrollView scrollView;
    private TextView tv_data_source;
    private LinearLayout ll_data_source;

    public static void toBookDetailsActivity(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailsActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    protected BookDetailsPresenter createPresenter() {
        return new BookDetailsPresenter(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        scrollView = findViewById(R.id.scrollView);
        tv_data_source = findViewById(R.id.tv_data_source);
        ll_data_source = findViewById(R.id.ll_data_source);
        TextView tvReadBook = findViewById(R.id.tv_bookrack);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("");
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        ImageView iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_button_share);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookBean == null) return;
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getContext());
                }
                shareDialog.setData(bookBean.getTitle(), bookBean.getShortIntro(), bookBean.getCover());
                shareDialog.showDialog();
            }
        });
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        bookDetailsAdapter = new BookDetailsAdapter(this, mData);
        recycler.setAdapter(bookDetailsAdapter);
        // The shelf click and onBookData read mData.get(0) without a size check, so row 0 must
        // exist once the adapter is set up here.
        bookDetailsAdapter.coverData();
        bookDetailsAdapter.notifyDataSetChanged();

        tvReadBook.setOnClickListener(this);
        LinearLayout llAddBookrack = findViewById(R.id.ll_add_bookrack);
        ivAddBookrack = findViewById(R.id.iv_add_bookrack);
        tvAddBookrack = findViewById(R.id.tv_add_bookrack);
        llAddBookrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until onBookData has put the book into row 0.
                if (mData.get(0).getObject() != null) {
                    if (isAddShelf) {//在书架上
                        // Removes every entry with this id, not just the first, so any duplicates
                        // in the stored list are all dropped.
                        Iterator<CollBookBean> iterator = collBookBeanList.iterator();
                        while (iterator.hasNext()) {
                            CollBookBean object = iterator.next();
                            if (object.get_id().equals(bookId)) {
                                iterator.remove();
                                isAddShelf = false;
                            }
                        }
                        bookBean.setIn_book_shelf(0);
                    } else {
                        // Takes the row-0 book, so the shelf list holds the same object that is
                        // later handed to the reader, with in_book_shelf set to 1.
                        bookBean = (CollBookBean) mData.get(0).getObject();
                        bookBean.setIn_book_shelf(1);
                        collBookBeanList.add(bookBean);//添加书架
                        isAddShelf = true;
                    }
                    setBookShelfData(isAddShelf);
                }
            }
        });
        findViewById(R.id.ll_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips opening history if the page is already finishing.
                if (getContext() == null || getContext().isFinishing()) {
                    return;
                }
                Intent intent = new Intent(getContext(), MyReadingHistoryActivity.class);
                startActivity(intent);
            }
        });
        loadBook(getIntent().getExtras());
    }

    /**
     * Only redraws the button; callers set isAddShelf, and bookBean's in_book_shelf, themselves
     * first.
     */
    private void setBookShelfData(boolean isShelf) {
        if (isShelf) {//在书架上
            ivAddBookrack.setImageResource(R.drawable.icon_join_success);
            tvAddBookrack.setTextColor(getResources().getColor(R.color.color_9c9c9c));
            tvAddBookrack.setText("已在书架");
        } else {
            ivAddBookrack.setImageResource(R.drawable.icon_add_bookrack);
            tvAddBookrack.setTextColor(getResources().getColor(R.color.color_606060));
            tvAddBookrack.setText("加入书架");
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_book_details;
    }

    /**
     * Called on create and on each new intent. isAddShelf is reset first so the previous book's
     * shelf mark doesn't carry over. When the bundle is null, bookId keeps its previous value. For
     * example, with stored ids A and B and bookId B, the loop finds B and the button shows the
     * on-shelf state.
     */
    public void loadBook(Bundle bundle) {
        isAddShelf = false;
        if (bundle != null) {
            bookId = bundle.getString("bookId");
        }
        bookDetailsAdapter.setBookId(bookId);
        // The stored list is read logged in or not, as onPause writes it back either way. If
        // nothing is stored, collBookBeanList keeps its current contents.
        List<CollBookBean> dataList = (List<CollBookBean>) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.COLLBOOK_LIST);
        if (dataList != null) {
            collBookBeanList.clear();
            collBookBeanList.addAll(dataList);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).get_id().equals(bookId)) {
                    isAddShelf = true;
                    break;
                }
            }
        }
        setBookShelfData(isAddShelf);
        // Both requests answer through onBookData and onOtherTuijianList.
        presenter.book(bookId);
        presenter.otherTuijian(bookId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity instance is reused, so it reloads for the new book and then scrolls back to
        // the top.
        loadBook(intent.getExtras());
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.COLLBOOK_LIST, collBookBeanList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bookrack) {
            if (bookBean != null) {
                // Passes whether the book is on the shelf, as recorded in in_book_shelf, which
                // onBookData and the shelf click keep in step with isAddShelf.
                toReadPageActivity(this, bookBean, bookBean.getIn_book_shelf() == 1);
            }
        }
    }

    @Override
    public void onBookData(CollBookBean bookBean, BookDetailBean.Chapter chapter, boolean isInShoucang, boolean isInBookStore) {
        this.bookBean = bookBean;
        bookDetailsAdapter.setChapter(chapter);
        // Row 0 is the book header: its object is replaced, and that row alone is redrawn with the
        // bean as payload.
        BookDetailBean bookDetailBean = mData.get(0);
        bookDetailBean.setObject(bookBean);
        bookDetailsAdapter.notifyItemChanged(0, bookDetailBean);
        // The local shelf's state from loadBook stays, logged in or not; the book carries it
        // to the reader.
        setBookShelfData(isAddShelf);
        if (bookBean != null) {
            bookBean.setIn_book_shelf(isAddShelf ? 1 : 0);
            if (TextUtils.isEmpty(bookBean.getData_source())) {
                ll_data_source.setVisibility(View.GONE);
            } else {
                ll_data_source.setVisibility(View.VISIBLE);
                String data_source = String.format(getResources().getString(R.string.data_source), bookBean.getData_source());
                tv_data_source.setText(data_source);
            }
        }
    }

    @Override
    public void onOtherTuijianList(List<CollBookBean> dataList) {
        bookDetailsAdapter.setBookRecommendData(dataList);
        // Row 1 holds the recommendation list.
        bookDetailsAdapter.notifyItemChanged(1);
    }

    /**
     * The delete and add callbacks set the flag from the presenter's outcome. Success keeps the
     * new state and tells shelf listeners to refresh through EventBus; failure restores the
     * previous state and posts nothing.
     */
    @Override
    public void onDelBookshelfSuccess() {
        isAddShelf = false;
        if (bookBean != null) {
            bookBean.setIn_book_shelf(0);
        }
        setBookShelfData(isAddShelf);
        EventBus.getDefault().post(new RefreshBookShelfEvent());
    }

    @Override
    public void onDelBookshelfFailure() {
        isAddShelf = true;
        if (bookBean != null) {
            bookBean.setIn_book_shelf(1);
        }
        setBookShelfData(isAddShelf);
    }

    @Override
    public void onAddBookshelfFailure() {
        isAddShelf = false;
        if (bookBean != null) {
            bookBean.setIn_book_shelf(0);
        }
        setBookShelfData(isAddShelf);
    }

    @Override
    public void onAddBookshelfSuccess() {
        isAddShelf = true;
        if (bookBean != null) {
            bookBean.setIn_book_shelf(1);
        }
        setBookShelfData(isAddShelf);
        EventBus.getDefault().post(new RefreshBookShelfEvent());
    }
}
