/*
 * Hosts the home screen. initData sets up the four-page indicator pager and click listeners for
 * four entry buttons. It also adds a back-stack listener that shows the entry container only while
 * a pushed fragment is on it, registers with EventBus and may show an agreement prompt. onClick
 * sends each entry to a new activity, to the release dialog, or into the container through
 * showEntry. The dialog is kept in a field so onActivityResult can hand it the picked result. A
 * ReLoginEvent clears the session and opens the login screen.
 */
package com.briberel.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.briberel.video.adapter.MainAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.dialog.AgreementDialog;
import com.briberel.video.dialog.ReleaseVideoDialog;
import com.briberel.video.event.ReLoginEvent;
import com.briberel.video.ui.BookShelfActivity;
import com.briberel.video.ui.CartoonFragment;
import com.briberel.video.ui.CommunityFragment;
import com.briberel.video.ui.HolographicFragmnet;
import com.briberel.video.ui.HomeFragment;
import com.briberel.video.ui.LiveFragment;
import com.briberel.video.ui.MeFragment;
import com.briberel.video.ui.QuickLogonActivity;
import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.mvp.MvpBasePresenter;
import com.shizhefei.view.indicator.IndicatorViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * The main screen: the four tabs of MainAdapter, and entries to publish a video, the live rooms,
 * the book city and the bookshelf. A fragment entry shows over the tabs, on the back stack.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preferences key of the agreement flag; only its presence is checked, so any stored value
     * stops the prompt.
     */
    private static final String AGREED = "agreement_agreed";
    private ReleaseVideoDialog releaseVideoDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        // No presenter: BaseActivity skips attachView in onCreate and detachView in onDestroy when
        // this is null.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(findViewById(R.id.tab_indicator),
                findViewById(R.id.viewPager));
        indicatorViewPager.setAdapter(new MainAdapter(this, getSupportFragmentManager(), Arrays.asList(
                new HomeFragment(), new CommunityFragment(), new HolographicFragmnet(), new MeFragment())));
        // With four pages, a limit of 3 keeps every other page within reach of the current one, so
        // no tab's view is torn down when switching tabs.
        indicatorViewPager.setPageOffscreenLimit(3);
        for (int id : new int[]{R.id.entry_release, R.id.entry_live, R.id.entry_book_city, R.id.entry_book_shelf}) {
            findViewById(id).setOnClickListener(this);
        }
        View entryContainer = findViewById(R.id.entry_container);
        // showEntry pushes a fragment and raises the count to 1 or more, which shows the
        // container; popping the last one brings the count to 0 and hides it again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> entryContainer.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));
        EventBus.getDefault().register(this);
        // A null result means no flag stored yet; the prompt reappears on each launch until its
        // callback has stored true.
        if (SharedPreferencesUtils.getInstance().getObject(AGREED) == null) {
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.setOnCallBack(() -> SharedPreferencesUtils.getInstance().setObject(AGREED, true));
            agreementDialog.show(this, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_release:
                // Publishing reads the logged-in user, so it asks for a login first.
                if (!AccountManager.isLogin()) {
                    startActivity(new Intent(this, QuickLogonActivity.class));
                    return;
                }
                // A new dialog each time; the field holds the latest one so onActivityResult can
                // forward the chosen result to it.
                releaseVideoDialog = new ReleaseVideoDialog(this);
                releaseVideoDialog.show();
                break;
            case R.id.entry_live:
                showEntry(LiveFragment.newInstance());
                break;
            case R.id.entry_book_city:
                showEntry(CartoonFragment.newInstance(0));
                break;
            case R.id.entry_book_shelf:
                startActivity(new Intent(this, BookShelfActivity.class));
                break;
        }
    }

    private void showEntry(Fragment fragment) {
        // replace swaps out whatever entry fragment is in the container, and addToBackStack(null)
        // lets back undo it; repeated taps add one back-stack entry per tap, each needing its own
        // back press.
        getSupportFragmentManager().beginTransaction().replace(R.id.entry_container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the release dialog's request code with RESULT_OK is forwarded; a cancelled pick, or
        // no dialog opened since this activity was created, is ignored.
        if (requestCode == ReleaseVideoDialog.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && releaseVideoDialog != null) {
            releaseVideoDialog.onResult(data);
        }
    }

    /**
     * Delivered on the main thread, so starting an activity here is allowed; the session is
     * cleared first, so isLogin is already false when the login screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(ReLoginEvent event) {
        AccountManager.loginOut(this);
        startActivity(new Intent(this, QuickLogonActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no ReLoginEvent reaches an activity being torn down;
        // registration happens once per onCreate, in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
