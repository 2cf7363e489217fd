/*
 * A bookstore home feed in which each BookFeaturedResults section is drawn according to its type.
 * Types 1 and 3 through 7 use the FourColumns holder, filled with a nested list or grid driven by
 * BookListAdapter. Type 2 uses OneFour, which shows the first book as a large header over a
 * two-column grid of the rest. Any other type gets an Empty holder. A section's "more" link either
 * asks the registered CallBack to reload that section (more == 0) or opens
 * BookCityMoreListActivity (more == 1). Tapping a book opens BookDetailsActivity.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.device.ScreenUtils;
import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.ui.BookCityMoreListActivity;
import com.briberel.video.ui.BookDetailsActivity;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城
 */
public class BookCitysAdapter extends BaseRecyclerAdapter<BookCitysBean.BookFeaturedResults, BaseViewHolder> {

    /**
     * Set through setOnCallBack. It is consulted only when a section's more flag is 0.
     */
    private CallBack callBack;

    public BookCitysAdapter(Context context, List<BookCitysBean.BookFeaturedResults> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewType) {
        // viewType is the section's own type, for example 2 gives OneFour. Types not listed here,
        // such as 0, fall through to Empty.
        switch (viewType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return new FourColumns(view);
            case 2:
                return new OneFour(view);
        }
        return new Empty(view);
    }

    @Override
    public int layoutItemId(int viewType) {
        // Types above 0 use the list layout; 0 or below use the empty layout.
        if (viewType > 0) {
            // All positive types share this layout. Only the holder class decides which of its
            // views are bound.
            return R.layout.item_book_citys_list;
        }
        return R.layout.item_book_empty;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BookCitysBean.BookFeaturedResults item = mData.get(position);

        if (holder instanceof FourColumns) {
            int itemType = item.getType();
            // Types 4 and 7 render as a vertical list. Type 7 uses book item type 108 and type 4
            // uses 102.
            if (itemType == 4 || itemType == 7) {
                // A new nested adapter is created on every bind, replacing the one left by a
                // previous bind of this holder.
                BookListAdapter bookListAdapter = new BookListAdapter(mContext, item.getBookResults());
                if (itemType == 7) {
                    bookListAdapter.setViewType(108);
                } else {
                    bookListAdapter.setViewType(102);
                }

                FourColumns holder1 = (FourColumns) holder;

                holder1.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                holder1.recyclerView.setAdapter(bookListAdapter);
                bookListAdapter.notifyDataSetChanged();
                bookListAdapter.setOnItemClickListener((view, book, bookPosition) -> {
                    BookDetailsActivity.toBookDetailsActivity(mContext, book.get_id());
                });
            }

            // Grid sections: type 5 gives 2 columns with item type 106, type 6 gives 3 columns
            // with 107, and types 1 and 3 give 4 columns with 105.
            if (itemType == 1 || itemType == 3
                    || itemType == 5 || itemType == 6
            ) {
                BookListAdapter bookListAdapter = new BookListAdapter(mContext, item.getBookResults());

                int spanCount = 0;
                if (itemType == 5) {
                    bookListAdapter.setViewType(106);
                    spanCount = 2;
                } else if (itemType == 6) {
                    bookListAdapter.setViewType(107);
                    spanCount = 3;
                } else {
                    bookListAdapter.setViewType(105);
                    spanCount = 4;
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                FourColumns holder1 = (FourColumns) holder;

                holder1.recyclerView.setLayoutManager(gridLayoutManager);
                holder1.recyclerView.setAdapter(bookListAdapter);
                bookListAdapter.notifyDataSetChanged();
                bookListAdapter.setOnItemClickListener((view, book, bookPosition) -> {
                    BookDetailsActivity.toBookDetailsActivity(mContext, book.get_id());
                });
            }

            FourColumns holder1 = (FourColumns) holder;
            // Holders are recycled, so the link is hidden first. It is shown only for a non-empty
            // moreStr that is not "换一换".
            holder1.tv_more.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getMoreStr()) && !item.getMoreStr().equals("换一换")) {
                holder1.tv_more.setVisibility(View.VISIBLE);
                holder1.tv_more.setText(item.getMoreStr());
            }
            holder1.tv_title.setText(item.getName());
            // The click passes the position captured at bind time on to moreOperating.
            holder1.tv_more.setOnClickListener(v -> moreOperating(item, position));

        }

        if (holder instanceof OneFour) {
            OneFour holder1 = (OneFour) holder;
            holder1.tv_more.setOnClickListener(v -> moreOperating(item, position));
            holder1.tv_more.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getMoreStr()) && !item.getMoreStr().equals("换一换")) {
                holder1.tv_more.setVisibility(View.VISIBLE);
                holder1.tv_more.setText(item.getMoreStr());
            }
            holder1.tv_title.setText(item.getName());
            // With no books the method stops here, so only the title and the more link are bound.
            if (item.getBookResults().isEmpty()) {
                return;
            }
            // The first book fills the top header: author and type, cover, short intro and title.
            CollBookBean bookBean = item.getBookResults().get(0);
            holder1.author_and_type_name.setText(bookBean.getAuthor() + " / " + bookBean.getSecondTypeName());
            ImageLoaderUtil.getInstance().loadRoundImage(mContext, bookBean.getCover(), holder1.image, 3);
            holder1.simple_info.setText(bookBean.getShortIntro());
            holder1.name.setText(bookBean.getTitle());

            // Collects every book except the first for the grid. For example, with 5 books the
            // header shows book 0 and the grid shows books 1 to 4.
            List<CollBookBean> list = new ArrayList<>();

            for (int i = 0; i < item.getBookResults().size(); i++) {
                if (i > 0) {
                    list.add(item.getBookResults().get(i));
                }
            }

            BookListAdapter bookListAdapter = new BookListAdapter(mContext, list);
            bookListAdapter.setViewType(104);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            holder1.recyclerView.setLayoutManager(gridLayoutManager);
            holder1.recyclerView.setAdapter(bookListAdapter);
            // the decoration is kept across rebinds, so add it only once
            if (holder1.recyclerView.getItemDecorationCount() == 0) {
                holder1.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // gap between the two columns
                        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                            // The left column (span 0) gets 6dp on its right and the right column
                            // (span 1) gets 6dp on its left, which makes a 12dp gap between them.
                            outRect.right = ScreenUtils.dp2px(6.0F);
                        } else {
                            outRect.left = ScreenUtils.dp2px(6.0F);
                        }
                    }
                });
            }
            bookListAdapter.notifyDataSetChanged();

            bookListAdapter.setOnItemClickListener((view, book, bookPosition) -> {
                BookDetailsActivity.toBookDetailsActivity(mContext, book.get_id());
            });
            // Tapping the header opens the details of the first book.
            holder1.top_layout.setOnClickListener(v -> {
                BookDetailsActivity.toBookDetailsActivity(mContext, bookBean.get_id());
            });

        }
    }

    /**
     * When more is 0, the section position, its moreRequestUrl and its id go to the callback so
     * the caller can fetch replacement content. When more is 1, the more-list screen opens with
     * the URL prefixed by "/youkong". Any other value does nothing.
     */
    private void moreOperating(BookCitysBean.BookFeaturedResults item, int position) {
        if (item.getMore() == 0) { //换一换
            if (callBack != null) {
                callBack.onLoadData(position, item.getMoreRequestUrl(), item.getId());
            }
        } else if (item.getMore() == 1) { //更多
            BookCityMoreListActivity.toActivity(mContext, -3, "/youkong" + item.getMoreRequestUrl(), item.getId(), item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the section's adapter position, request URL and id when a section asks to be
     * reloaded.
     */
    public interface CallBack {
        void onLoadData(int position, String url, int id);
    }

    private static class FourColumns extends BaseViewHolder {
        private RecyclerView recyclerView;
        private TextView tv_title;
        private TextView tv_more;

        private FourColumns(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tv_more = itemView.findViewById(R.id.tv_more);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    private static class OneFour extends BaseViewHolder {
        private RecyclerView recyclerView;
        private RelativeLayout top_layout;
        private TextView author_and_type_name;
        private ImageView image;
        private TextView simple_info;
        private TextView name;
        private TextView tv_more;
        private TextView tv_title;

        private OneFour(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            top_layout = itemView.findViewById(R.id.top_layout);
            // The OneFour holder makes top_layout visible when it is created. FourColumns holders,
            // built from the same layout, leave it untouched.
            top_layout.setVisibility(View.VISIBLE);
            author_and_type_name = itemView.findViewById(R.id.author_and_type_name);
            image = itemView.findViewById(R.id.image);
            simple_info = itemView.findViewById(R.id.simple_info);
            name = itemView.findViewById(R.id.name);
            tv_more = itemView.findViewById(R.id.tv_more);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Binds nothing: onBindViewHolder only handles FourColumns and OneFour.
     */
    private static class Empty extends BaseViewHolder {

        public Empty(View itemView) {
            super(itemView);

        }
    }
}
