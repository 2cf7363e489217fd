/*
 * Loads two live-room feeds, nearby and recommended, through LiveRetrofitUtil and hands each to
 * the attached IHotView as a flat list of LiveBean rooms. Both methods subscribe with an Rx
 * Subscriber whose callbacks check isViewAttached before touching the view, so a response that
 * arrives after detach is dropped. Each onNext reads the raw body as text, parses it with Gson
 * into its own response bean, copies creator and stream fields into new LiveBean objects and keeps
 * only rooms that got a non-empty stream address. onComplete is signalled on completion, on error
 * and at the start of every onNext.
 */
package com.briberel.video.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.HotBean;
import com.briberel.video.bean.LiveBean;
import com.briberel.video.bean.LiveNearBean;
import com.briberel.video.network.live.LiveRetrofitUtil;
import com.briberel.video.ui.iview.IHotView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class HotPresenter extends BasePresenter<IHotView> {
    /**
     * Kept from the constructor; neither request method here reads it.
     */
    private Context context;

    public HotPresenter(Context context) {
        this.context = context;
    }

    /**
     * Requests the nearby feed; each flow item with info becomes a room carrying the creator
     * portrait, nick and level, the first extra stream address and the distance.
     */
    public void near_flow_old() {
        LiveRetrofitUtil.getInstance().near_flow_old(
                new Subscriber<ResponseBody>(){
                    @Override
                    public void onCompleted() {
                        // A successful request reaches onComplete twice, once at the start of
                        // onNext and again here when the stream completes.
                        if (isViewAttached()) {
                            getView().onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only signals onComplete; onData is not called.
                        if (isViewAttached()) {
                            getView().onComplete();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody datas) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Signalled before parsing, so it is reached even when the parsing below
                        // returns early or throws.
                        getView().onComplete();
                        try {
                            // string() reads the whole body in one go and can be read only once;
                            // its IOException is caught at the end of this method.
                            String result = datas.string();
                            Log.d("retrofit-----------", result);
                            // A null or empty body skips parsing, so onData still gets called,
                            // with an empty list.
                            List<LiveBean> rooms = new ArrayList<>();
                            if (!TextUtils.isEmpty(result)) {
                                LiveNearBean homeData = new Gson().fromJson(result, LiveNearBean.class);
                                // If Gson yields null the method returns without calling onData.
                                if (homeData == null) {
                                    return;
                                }
                                if (homeData.getFlow()!=null) {
                                    // Example: three flow items, where the second has no info and
                                    // the third has an empty extra_stream_addrs list, give one
                                    // room; the other two never pass the stream check at the end
                                    // of the loop.
                                    for (int i = 0; i < homeData.getFlow().size(); i++) {
                                        // room stays null when the item or its info is missing,
                                        // and the check below then drops it.
                                        LiveBean room = null;
                                        LiveNearBean.FlowBean flowBean = homeData.getFlow().get(i);
                                        if (flowBean!=null) {
                                            LiveNearBean.FlowBean.InfoBean infoBean = flowBean.getInfo();
                                            if (infoBean!=null) {
                                                LiveNearBean.FlowBean.InfoBean.CreatorBean creatorBean = infoBean.getCreator();
                                                // A room is created whenever info exists, even
                                                // without a creator, so name, image and level may
                                                // stay unset.
                                                room = new LiveBean();
                                                if (creatorBean != null) {
                                                    room.setImg(creatorBean.getPortrait());
                                                    room.setName(creatorBean.getNick());
                                                    room.setLevel(creatorBean.getLevel());
                                                }
                                                List<LiveNearBean.FlowBean.InfoBean.ExtraStreamAddrsBean> extraStreamAddrsBeans = infoBean.getExtra_stream_addrs();
                                                // Only the first entry of extra_stream_addrs is
                                                // used; a null or empty list, or a null first entry,
                                                // leaves stream_addr unset and the room is later
                                                // dropped.
                                                if (extraStreamAddrsBeans!=null&&extraStreamAddrsBeans.size()>0) {
                                                    LiveNearBean.FlowBean.InfoBean.ExtraStreamAddrsBean extraStreamAddrsBean = extraStreamAddrsBeans.get(0);
                                                    if (extraStreamAddrsBean!=null) {
                                                        room.setStream_addr(extraStreamAddrsBean.getStream_addr());
                                                    }
                                                }
                                                // Distance is copied whether or not a creator was
                                                // present.
                                                room.setDistance(infoBean.getDistance());
                                            }
                                        }
                                        // A non-empty stream address is the only filter; rooms
                                        // that pass keep the order of the server's flow list.
                                        if (room != null&&!TextUtils.isEmpty(room.getStream_addr())) {
                                            rooms.add(room);
                                        }
                                    }
                                }
                            }
                            // Receives a non-null list, possibly empty, on every path except the
                            // null-parse return above.
                            getView().onData(rooms);
                        } catch (IOException e) {
                            // A failed body read is only printed; the view gets no onData for this
                            // response.
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Requests recommended cards; each card whose data has live_info becomes a room with
     * real_number_text stored through setP_num, the first extra stream address and the creator
     * portrait and nick, while level and distance stay unset.
     */
    public void card_recommend() {
        LiveRetrofitUtil.getInstance().card_recommend(
                new Subscriber<ResponseBody>(){
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onComplete();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody datas) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Signalled before parsing for the same reason as in near_flow_old.
                        getView().onComplete();
                        try {
                            String result = datas.string();
                            Log.d("retrofit-----------", result);
                            List<LiveBean> rooms = new ArrayList<>();
                            // An empty body still leads to onData with an empty list.
                            if (!TextUtils.isEmpty(result)) {
                                HotBean homeData = new Gson().fromJson(result, HotBean.class);
                                if (homeData == null) {
                                    return;
                                }
                                if (homeData.getCards()!=null) {
                                    for (int i = 0; i < homeData.getCards().size(); i++) {
                                        // room is only built when the card, its data and its
                                        // live_info are all present.
                                        LiveBean room = null;
                                        HotBean.CardsBean cardsBean = homeData.getCards().get(i);
                                        if (cardsBean!=null) {
                                            HotBean.CardsBean.DataBean dataBean = cardsBean.getData();
                                            if (dataBean!=null) {
                                                HotBean.CardsBean.DataBean.LiveInfoBean liveInfoBeans = dataBean.getLive_info();
                                                if (liveInfoBeans != null) {
                                                    room = new LiveBean();
                                                    room.setP_num(liveInfoBeans.getReal_number_text());
                                                    List<HotBean.CardsBean.DataBean.LiveInfoBean.ExtraStreamAddrsBean> extraStreamAddrsBeans = liveInfoBeans.getExtra_stream_addrs();
                                                    // Same rule as the nearby feed: only the first extra
                                                    // stream entry counts, and without it the room is
                                                    // dropped.
                                                    if (extraStreamAddrsBeans!=null&&extraStreamAddrsBeans.size()>0) {
                                                        HotBean.CardsBean.DataBean.LiveInfoBean.ExtraStreamAddrsBean extraStreamAddrsBean = extraStreamAddrsBeans.get(0);
                                                        if (extraStreamAddrsBean != null) {
                                                            room.setStream_addr(extraStreamAddrsBean.getStream_addr());
                                                        }
                                                    }
                                                    HotBean.CardsBean.DataBean.LiveInfoBean.CreatorBean creatorBeans = liveInfoBeans.getCreator();
                                                    if (creatorBeans != null) {
                                                        room.setImg(creatorBeans.getPortrait());
                                                        room.setName(creatorBeans.getNick());
                                                    }
                                                }
                                            }
                                        }
                                        // Cards lacking data, live_info or a stream address are
                                        // skipped silently.
                                        if (room != null&&!TextUtils.isEmpty(room.getStream_addr())) {
                                            rooms.add(room);
                                        }
                                    }
                                }
                            }
                            // Reached with a non-null list unless Gson returned null above.
                            getView().onData(rooms);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Nothing is built here; both requests go straight to LiveRetrofitUtil.
     */
    @Override
    public void createModel() {
    }
}
