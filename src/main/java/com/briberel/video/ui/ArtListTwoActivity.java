/*
 * Hosts a CaricatureVideoListFragment for a given type under a toolbar whose back button closes
 * the page. toPage puts the type into the intent, and initData reads it, picks the toolbar title
 * and installs the fragment in the container.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;

public class ArtListTwoActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    private int type;

    public static void toPage(Context context, int type){
        Intent intent = new Intent(context,ArtListTwoActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_artlist_two;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {
        // A missing extra gives 0, which, like any value other than 2, gets the second title.
        type = getIntent().getIntExtra("type",0);
        if(type == 2){
            toolbar_title.setText("盗梦空间");
        }else{
            toolbar_title.setText("次元世界");
        }

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of that change not surviving a state restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,CaricatureVideoListFragment.newInstance(type)).commitAllowingStateLoss();
    }


}
