/*
 * A ViewPager adapter that turns each article in a list into a full-page video view, and gives
 * each page its own TXVodPlayer that starts loading the article's URL as soon as the page is
 * created. Players are tracked in playerInfoList by page position. instantiateItem adds a player,
 * and destroyItem stops and removes every player recorded for that position, so the list follows
 * the pages the pager currently holds. setArtList has to be called before the pager asks for
 * pages, and onDestroy stops whatever players remain. Each page's share and like callbacks either
 * open one shared ShareDialog or post an encrypted like request.
 */
package com.briberel.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.PlayerInfo;
import com.briberel.video.dialog.ManCommentDialog;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.widget.ViewPlayerItemWidget;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class MyPagerAdapter extends PagerAdapter {

    /**
     * Page source. getCount treats null as zero pages, but instantiateItem and
     * instantiatePlayerInfo index into it directly.
     */
    private List<ArtListBean> artList;
    /**
     * Handed to every player through setVodListener, so one listener receives the events of all
     * pages. findPlayerInfo(TXVodPlayer) maps an event back to its page.
     */
    private ITXVodPlayListener listener;

    private CallBack callBack;

    /**
     * Players of the pages that are currently instantiated. A position can appear more than once,
     * because instantiatePlayerInfo does not check for duplicates.
     */
    ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();
    private ManCommentDialog manCommentDialog;
    private Context context;
    /**
     * Created on the first share from any page and reused after that; its data is reset before
     * each show.
     */
    private ShareDialog shareDialog;

    public MyPagerAdapter(Context context,ITXVodPlayListener listener) {
        this.listener=listener;
        this.context=context;
    }

    /**
     * Only replaces the reference. The pager re-reads getCount only after notifyDataSetChanged, so
     * callers have to trigger that themselves.
     */
    public void setArtList(List<ArtListBean> artList) {
        this.artList = artList;
    }

    /**
     * Requires setArtList to have been called with a list that covers pos, or get(pos)
     * throws. Each call adds a new entry, even if the position is already tracked.
     */
    protected PlayerInfo instantiatePlayerInfo(int pos) {
        LogUtils.d("instantiatePlayerInfo " + pos);
        PlayerInfo playerInfo = new PlayerInfo();
        // Players are built from the application context rather than the context passed to the
        // constructor.
        TXVodPlayer mPlayer = new TXVodPlayer(CommonUtils.getApp());
        mPlayer.setRenderRotation(0);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mPlayer.setVodListener(listener);

        //设置缓存文件夹的方法需要在startPlay 之前调用
        TXVodPlayConfig config = new TXVodPlayConfig();
        // getExternalFilesDir can return null when external storage is unavailable. In that case
        // no cache folder is set and the config keeps its default.
        File sdcardDir = CommonUtils.getApp().getExternalFilesDir(null);
        if (sdcardDir != null) {
            String sdcardPath = sdcardDir.getAbsolutePath();
            config.setCacheFolderPath(sdcardPath + "/txcache");
        }
        //设置缓存文件个数，多少个文件后弹出最早的文件，需要清除删除缓存文件
        config.setMaxCacheItems(5);
        mPlayer.setConfig(config);

        //设置是否自动播放
        mPlayer.setAutoPlay(false);

        playerInfo.playURL =artList.get(pos).getUrl();

        playerInfo.vodPlayer = mPlayer;
        playerInfo.pos = pos;

        playerInfoList.add(playerInfo);
        return  playerInfo;
    }

    protected void destroyPlayerInfo(int position) {
        PlayerInfo playerInfo;
        // findPlayerInfo returns only the first match, so the lookup repeats until no player with
        // this position is left. Each pass rescans the list after the previous removal.
        while ((playerInfo = findPlayerInfo(position)) != null) {
            playerInfo.vodPlayer.stopPlay(true);
            playerInfoList.remove(playerInfo);
            LogUtils.d("destroyPlayerInfo " + position);
        }

    }

    /**
     * Linear scan in list order. Returns the first entry whose pos matches, or null.
     */
    public PlayerInfo findPlayerInfo(int position) {
        for (int i = 0; i < playerInfoList.size(); ++i) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.pos == position) {
                return playerInfo;
            }
        }
        return null;
    }

    /**
     * Compares by reference, so only the exact player instance matches; an equal but different
     * object does not.
     */
    public PlayerInfo findPlayerInfo(TXVodPlayer player) {
        for (int i = 0; i < playerInfoList.size(); ++i) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.vodPlayer == player) {
                return playerInfo;
            }
        }
        return null;
    }

    /**
     * Stops every player with stopPlay(true), which also clears the last frame, then empties the
     * list. After this every findPlayerInfo lookup returns null.
     */
    public void onDestroy() {
        for (PlayerInfo playerInfo : playerInfoList) {
            playerInfo.vodPlayer.stopPlay(true);
        }
        playerInfoList.clear();
    }

    @Override
    public int getCount() {
        return artList != null ? artList.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt with their players whenever the list changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogUtils.i("MyPagerAdapter instantiateItem, position = " + position);
        // The callbacks below capture videoInfo, so share and like always act on this page's
        // article.
        ArtListBean videoInfo = artList.get(position);
        // Inflated with no parent; container.addView attaches it at the end of the method.
        final ViewPlayerItemWidget view = (ViewPlayerItemWidget) LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content,null);
        // The view id equals the page position, which lets code holding the pager find a page's
        // view by its position.
        view.setId(position);
        view.setCallBack(new ViewPlayerItemWidget.CallBack() {
            @Override
            public void showShareDialog() {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(context);
                }
                shareDialog.setData(videoInfo.getName(), videoInfo.getSimpleInfo(), videoInfo.getImg());
                shareDialog.showDialog();
            }

            @Override
            public void like(int status) {
                // The like request is JSON encrypted by AesSignUtils.des and sent to zanArt. Both
                // result callbacks are empty, so the response is not used.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", status);
                    jsonObject.put("artId", videoInfo.getId());
                    jsonObject.put("reqEncrypt", 1);
                    jsonObject.put("resEncrypt", 1);
                    jsonObject.put("timestamp", System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = jsonObject.toString();
                LogUtils.i("加密之前数据："+json);
                String encrypt = AesSignUtils.des(json, Cipher.ENCRYPT_MODE);
                LogUtils.i("加密串："+encrypt);


                RetrofitUtil.getInstance().zanArt(encrypt
                        , new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {

                            @Override
                            public void onNext(ResultBean<String> bean) {

                            }

                            @Override
                            public void onError(int state, String msg) {
                            }
                        }, context));
            }
        });
        // The player is created, then attached to this page's video view, and only then started,
        // so the prepared stream renders into the right view.
        PlayerInfo playerInfo = instantiatePlayerInfo(position);
        playerInfo.playerView = view.videoView;
        playerInfo.vodPlayer.setPlayerView(view.videoView);
        playerInfo.vodPlayer.startVodPlay(playerInfo.playURL);
        view.bindData(videoInfo);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogUtils.i("MyPagerAdapter destroyItem, position = " + position);
        // Stops and removes all players recorded for this position before the page view leaves the
        // container.
        destroyPlayerInfo(position);
        container.removeView((View) object);
    }

    public interface CallBack {
        void onLike(int status);
    }
}
