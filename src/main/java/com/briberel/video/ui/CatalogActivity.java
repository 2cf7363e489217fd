/*
 * Lists a book's chapters and opens the reader at the tapped one. toCatalogActivity puts the book
 * and a shelf flag into the intent. initData reads them, sets the title and asks CatalogPresenter
 * for chapters by the book's id, and showCategory refills the adapter's list in place.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briberel.video.R;
import com.briberel.video.adapter.CategoryAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.presenter.CatalogPresenter;
import com.briberel.video.ui.iview.ICatalogView;
import com.briberel.video.utils.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public class CatalogActivity extends BaseActivity<CatalogPresenter> implements ICatalogView {

    private TextView toolbar_title;
    private ImageView toolbar_back;

    private RecyclerView mLvCategory;
    private List<TxtChapter> mData = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;
    private CollBookBean mCollBook;
    private boolean isInbookShelf=false;

    /**
     * The bean travels as a Serializable extra.
     */
    public static void toCatalogActivity(Context context,CollBookBean bean,boolean isInbookShelf){
        Intent intent=new Intent(context,CatalogActivity.class);
        intent.putExtra("bean",bean);
        intent.putExtra("isInbookShelf",isInbookShelf);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_catalog;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_back=findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLvCategory=findViewById(R.id.read_iv_category);
        mLvCategory.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mCategoryAdapter=new CategoryAdapter(this,mData);
        // No chapter is shown as selected in this list.
        mCategoryAdapter.setShowSelect(false);
        mLvCategory.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnCallBack(new CategoryAdapter.CallBack() {
            @Override
            public void onItemClick(int pos) {
                // A tap does nothing while no book has been read from the intent.
                if (mCollBook == null){
                    return;
                }
                // The shelf state sent to the reader comes from the book's in_book_shelf value,
                // where 1 means true, and pos is the index of the tapped chapter.
                toReadPageActivity(CatalogActivity.this,mCollBook,mCollBook.getIn_book_shelf()==1,pos);
            }
        });


        // Without extras mCollBook stays null and the flag stays false.
        if (getIntent().getExtras()!=null){
            mCollBook= (CollBookBean) getIntent().getExtras().getSerializable("bean");
            isInbookShelf=getIntent().getExtras().getBoolean("isInbookShelf");
        }
        if (mCollBook!=null){
            toolbar_title.setText(mCollBook.getTitle());
        }
        // When no book was passed, the id "0" is requested, so a request is made either way.
        presenter.loadCategory(mCollBook!=null?mCollBook.get_id():"0");
    }



    @Override
    protected CatalogPresenter createPresenter() {
        return new CatalogPresenter(this);
    }

    @Override
    public void showCategory(List<TxtChapter> bookChapters) {
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        mData.clear();
        mData.addAll(bookChapters);
        mCategoryAdapter.notifyDataSetChanged();

    }
}
