/*
 * Hosts a CartoonFragment for a chosen index under a toolbar whose back button closes the screen.
 * toPage puts the index into the intent; onCreate reads it, sets the title from it and places the
 * fragment in the container.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.briberel.video.R;

/**
 * 动漫页面
 */
public class CartoonActivity extends FragmentActivity {


    private ImageView toolbar_back;
    private TextView toolbar_title;
    private int index;

    public static void toPage(Context context, int index) {
        Intent intent = new Intent(context, CartoonActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without an extra the index is 2.
        index = getIntent().getIntExtra("index", 2);
        // Only index 2 gets the first title; every other value gets the second.
        toolbar_title.setText(index == 2 ? "男频" : "女频");
        // replace, not add, so after recreation the restored fragment in the container is swapped
        // for a new one instead of stacked with it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CartoonFragment.newInstance(index)).commitAllowingStateLoss();
    }


}
