/*
 * Drives a book detail screen made of two rows: a header row showing one book's cover, title,
 * author, score, counts, status line and intro, and a row holding a nested four-column grid of
 * recommended books. coverData appends one bean of type 0 and one of type 1, and getItemViewType
 * returns that stored type so that getHolder and layoutItemId pick the matching holder and layout.
 * The header reads its book from the bean's object field, while the recommended row reads the list
 * filled by setBookRecommendData.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.log.LogUtils;
import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.BookDetailBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.ui.BookDetailsActivity;
import com.briberel.video.ui.CatalogActivity;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.widget.ImageRatingView;

import java.util.ArrayList;
import java.util.List;

public class BookDetailsAdapter extends
        BaseRecyclerAdapter<BookDetailBean, BaseViewHolder> {
    /**
     * View type constants; they must match the type values coverData stores in each bean, since
     * getItemViewType returns that stored value.
     */
    private final int TYPE_BOOKS_HEAD=0;
    private final int TYPE_RECOMMEND_BOOKS=1;
    private String bookId;
    /**
     * Owned by this adapter and refilled in place by setBookRecommendData, so every nested adapter
     * built on bind reads this same list instance.
     */
    private List<CollBookBean> mBookRecommendData=new ArrayList<>();
    /**
     * Expand state of the intro text: the expand link's click toggles it, and the next click reads
     * it to choose between collapsing to four lines and showing all lines.
     */
    private boolean isShowDes;



    public BookDetailsAdapter(Context context, List<BookDetailBean> data) {
        super(context, data);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Loop index becomes the bean type, so the first bean added is the header row (0) and the
     * second is the recommended row (1); a second call would append another pair.
     */
    public void coverData() {
        for (int i=0;i<2;i++){
            BookDetailBean bookBean=new BookDetailBean();
            bookBean.setType(i);
            mData.add(bookBean);
        }
    }

    /**
     * Maps the stored bean type to a holder class; layoutItemId applies the same mapping to pick
     * the layout.
     */
    @Override
    public BaseViewHolder getHolder(View v, int viewType) {
        if (viewType==TYPE_BOOKS_HEAD){
            return new BooksHeadViewHolder(v);
        }else if(viewType==TYPE_RECOMMEND_BOOKS){
            return new RecommendBooksViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * The type is read from the bean at this position; e.g. the second bean added by coverData
     * gives 1, which selects the recommended row.
     */
    @Override
    public int getItemViewType(int position) {
        BookDetailBean bookDetail=mData.get(position);
        return bookDetail.getType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final BookDetailBean bookDetailBean=mData.get(position);
        if (holder instanceof BooksHeadViewHolder){
            // Header binding stops early when the bean or its book object is missing, leaving the
            // row's views as they were.
            if (bookDetailBean==null){
                return;
            }
            // The header bean carries the book as an untyped object; this cast relies on it having
            // been set to a CollBookBean.
            CollBookBean collBookBean= (CollBookBean) bookDetailBean.getObject();
            if (collBookBean==null){
                return;
            }
            ((BooksHeadViewHolder) holder).book_name.setText(collBookBean.getTitle());
            ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),((BooksHeadViewHolder) holder).user_photo,3);
            ((BooksHeadViewHolder) holder).book_author.setText(collBookBean.getAuthor());
            ((BooksHeadViewHolder) holder).book_score.setText(collBookBean.getScore() +"分");
            // Defaults describe other book types: no length prefix and the unit 话. Book type 1
            // adds the length plus " | " and switches the unit to 章, so 30 chapters read 连载至30章
            // for type 1 and 连载至30话 otherwise.
            String article = "",title="话", finishState = "";
            if (collBookBean.getBookType() == 1) {
                article = collBookBean.getLength() + " | ";
                title="章";
            }

            ((BooksHeadViewHolder) holder).chapter_count.setText("连载至" + collBookBean.getChaptersCount() + title);
            ((BooksHeadViewHolder) holder).ratingbar.setRating(collBookBean.getScore());
            ((BooksHeadViewHolder) holder).tv_popularity.setText(collBookBean.getRenqi_count());
            //是否完结
            if (collBookBean.getCompleted()) {
                finishState = "完本";
            } else {
                finishState = "连载";
            }
            ((BooksHeadViewHolder) holder).book_details.setText(article + finishState + " | " + collBookBean.getSecondTypeName());
            ((BooksHeadViewHolder) holder).tv_read.setText(collBookBean.getRead_count());
            ((BooksHeadViewHolder) holder).tv_book_intro.setText(collBookBean.getShortIntro());
            ((BooksHeadViewHolder) holder).tv_diankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When expanded, a click caps the intro at four lines and relabels the link
                    // 展开; when collapsed, it turns single-line mode off and relabels it 收起.
                    if (isShowDes) {
                        ((BooksHeadViewHolder) holder).tv_book_intro.setMaxLines(4);
                        ((BooksHeadViewHolder) holder).tv_diankai.setText("展开");
                    } else {
                        ((BooksHeadViewHolder) holder).tv_book_intro.setSingleLine(false);
                        ((BooksHeadViewHolder) holder).tv_diankai.setText("收起");
                    }

                    isShowDes = !isShowDes;
                }
            });

            ((BooksHeadViewHolder) holder).tv_book_intro.post(new Runnable() {
                @Override
                public void run() {
                    int line = ((BooksHeadViewHolder) holder).tv_book_intro.getLineCount();
                    LogUtils.i("简介有多少行：" + line);
                    if (line > 4) {
                        ((BooksHeadViewHolder) holder).tv_diankai.setVisibility(View.VISIBLE);
                    } else {
                        ((BooksHeadViewHolder) holder).tv_diankai.setVisibility(View.GONE);
                    }
                }
            });
            ((BooksHeadViewHolder) holder).tv_time.setText("更新于"+collBookBean.getUpdated());
            ((BooksHeadViewHolder) holder).ll_catalogue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the catalogue for this book; the shelf flag is true only when
                    // getIn_book_shelf returns 1.
                    CatalogActivity.toCatalogActivity(mContext,collBookBean,collBookBean.getIn_book_shelf()==1);
                }
            });
        }else if (holder instanceof RecommendBooksViewHolder){
            // Each bind of this row attaches a new nested adapter and a four-column grid, both
            // reading mBookRecommendData.
            final BookRecommendAdapter bookRecommendAdapter;
            bookRecommendAdapter = new BookRecommendAdapter(mContext, mBookRecommendData);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            ((RecommendBooksViewHolder) holder).recommendRecycler.setLayoutManager(gridLayoutManager);
            ((RecommendBooksViewHolder) holder).recommendRecycler.setAdapter(bookRecommendAdapter);
            bookRecommendAdapter.notifyDataSetChanged();
            // Tapping a recommended book opens the detail screen for that book's id.
            bookRecommendAdapter.setOnItemClickListener((v, item, pos) -> {
                BookDetailsActivity.toBookDetailsActivity(mContext,item.get_id());//打开相应详情信息
            });
        }
    }

    /**
     * Copies into the existing list instead of replacing it and sends no change notice, so the
     * nested grid shows the new books only after the recommended row is bound again.
     */
    public void setBookRecommendData(List<CollBookBean> data) {
        mBookRecommendData.clear();
        mBookRecommendData.addAll(data);
    }

    /**
     * Layout per view type, mirroring getHolder; any other type returns 0.
     */
    @Override
    public int layoutItemId(int viewType) {
        if (viewType == TYPE_BOOKS_HEAD) {
            return R.layout.item_details_head;
        } else if (viewType == TYPE_RECOMMEND_BOOKS){
            return R.layout.item_details_recommend_books;
        }
        return 0;
    }

    public void setChapter(BookDetailBean.Chapter chapter) {

    }

    /**
     * Views of the header row, looked up once from its inflated layout.
     */
    private class BooksHeadViewHolder extends BaseViewHolder {
        private ImageView user_photo;
        private TextView  book_name, book_author, book_details, tv_book_intro,book_score;
        private TextView tv_time, tv_popularity,tv_read,tv_diankai,chapter_count;
        private ImageRatingView ratingbar;
        private LinearLayout ll_catalogue;

        private BooksHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            user_photo=itemView.findViewById(R.id.user_photo);
            book_name=itemView.findViewById(R.id.book_name);
            ratingbar=itemView.findViewById(R.id.ratingbar);
            book_author=itemView.findViewById(R.id.book_author);
            book_details=itemView.findViewById(R.id.book_details);
            tv_read = itemView.findViewById(R.id.tv_read);
            tv_popularity = itemView.findViewById(R.id.tv_popularity);
            tv_book_intro=itemView.findViewById(R.id.tv_book_intro);
            tv_diankai = itemView.findViewById(R.id.tv_diankai);
            chapter_count=itemView.findViewById(R.id.chapter_count);
            tv_time=itemView.findViewById(R.id.tv_time);
            book_score=itemView.findViewById(R.id.book_score);
            ll_catalogue= itemView.findViewById(R.id.ll_catalogue);
        }
    }

    /**
     * Holds the nested list that displays the recommended grid.
     */
    private class RecommendBooksViewHolder extends BaseViewHolder {
        private RecyclerView recommendRecycler;

        private RecommendBooksViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendRecycler = itemView.findViewById(R.id.recommend_recycler);
        }

    }

}
