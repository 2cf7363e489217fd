/*
 * Fills the bookshelf with the user's books as a grid or a list, switched by setViewType;
 * getItemViewType returns that value for every row so layoutItemId inflates the matching layout.
 * Each row shows a title, a cover and a reading status that starts as 未阅读. For book type 1 the
 * status comes from the saved reading record plus an asynchronous chapter lookup through
 * BookRepository, tracked per row and in one shared CompositeDisposable; for other types it comes
 * from the list given to setRecordList.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.BookRecordBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.utils.BookRepository;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BookShelfAdapter extends BaseRecyclerAdapter<CollBookBean, BookShelfAdapter.MyHolder> {
    /**
     * Values used as view type; any value other than the list type inflates the grid layout.
     */
    public static final int VIEW_TYPE_LIST = 101, VIEW_TYPE_GRID = 102;
    /**
     * Grid is the default until setViewType changes it; getItemViewType returns this value for
     * every position.
     */
    private int viewType = VIEW_TYPE_GRID;
    private CompositeDisposable mDisposable;
    private Context context;
    /**
     * Books with reading progress for types other than 1, matched to shelf books by id; when null,
     * that lookup is skipped.
     */
    private List<CollBookBean> recordList;

    public BookShelfAdapter(Context context, List<CollBookBean> data) {
        super(context, data);
        this.context = context;
    }

    public void setRecordList(List<CollBookBean> recordList) {
        this.recordList = recordList;
    }

    @Override
    public MyHolder getHolder(View v, int viewType) {
        return new MyHolder(v);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int layoutItemId(int viewType) {
        if (viewType == VIEW_TYPE_LIST) {
            return R.layout.item_bookshelf_list;
        } else {
            return R.layout.item_book_shelf;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * 添加Disposable
     */
    private void addDisposable(Disposable disposable) {
        // Created lazily on the first chapter lookup, so it stays null until a type 1 row with a
        // saved record has been bound.
        if (this.mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final CollBookBean collBookBean = mData.get(position);
        // A recycled row drops the chapter lookup of the book it showed before, so that late
        // result can't land on this book; the container holds one lookup per row.
        if (holder.disposable != null) {
            // mDisposable is non-null here because a holder only keeps a disposable after
            // addDisposable has run; removing from a CompositeDisposable also disposes the
            // subscription.
            mDisposable.remove(holder.disposable);
            holder.disposable = null;
        }
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(holder.itemView,collBookBean,position);
            }
        });
        holder.book_name.setText(collBookBean.getTitle());
        // Reset first because the holder may be recycled; the text stays 未阅读 unless a record or a
        // chapter title replaces it.
        holder.book_status.setText("未阅读");
        if (collBookBean.getBookType() == 1) {//章节类型
            final BookRecordBean recordBean = BookRepository.getInstance().getBookRecord(collBookBean.get_id());
            if (recordBean != null) {
                // Chapter index from the saved record, used as a zero-based index; e.g. chapter 3
                // needs at least four chapters in the list, so a list of three leaves the status
                // unchanged.
                final int chapter = recordBean.getChapter();
                Disposable disposable = BookRepository
                        .getInstance()
                        .getBookChaptersInRx(collBookBean.get_id())
                        .compose(RxUtils::toSimpleSingle)
                        .subscribe((bookChapters, throwable) -> {
                            if (bookChapters != null && bookChapters.size()>0&&bookChapters.size()>chapter) {
                                BookChapterBean bookChapterBean = bookChapters.get(chapter);
                                if (bookChapterBean != null) {
                                    holder.book_status.setText("上次阅读到：" + (bookChapterBean.getTitle()));
                                }
                            }
                        });
                // The row's current subscription is kept in the shared container.
                holder.disposable = disposable;
                // The container holds every pending lookup started by any row, so disposing it
                // stops all of them together.
                addDisposable(disposable);
            }
        } else {
            if (recordList != null) {
                // Linear search by id where the first match wins; a book with no match keeps 未阅读.
                for (CollBookBean bookBean : recordList) {
                    if (bookBean != null && bookBean.get_id().equals(collBookBean.get_id())) {
                        holder.book_status.setText("上次阅读到：" + (bookBean.getLastChapter()));
                        break;
                    }
                }
            }
        }
        ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),holder.book_image,3);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The disposable is the chapter lookup started by this holder's last bind, or null when that
     * bind started none.
     */
    public class MyHolder extends BaseViewHolder {
        private TextView book_name, book_status;
        private ImageView book_image;
        private Disposable disposable;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            book_image = itemView.findViewById(R.id.book_image);
            book_name = itemView.findViewById(R.id.book_name);
            book_status = itemView.findViewById(R.id.book_status);
        }
    }

}
