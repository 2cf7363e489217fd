/*
 * Declares two live-stream GET endpoints that return the raw ResponseBody, so callers parse the
 * payload themselves; the nearby query sends user id and coordinates as strings.
 */
package com.briberel.video.network.live;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveApiService {
    @GET("api/live/card_recommend")
    Observable<ResponseBody> card_recommend();

    /**
     * 附近直播按gps定位
     *
     * @param uid
     * @param gpslongitude
     * @param gpslatitude
     */
    @GET("api/live/near_flow_old")
    Observable<ResponseBody> near_flow_old(@Query("uid") String uid, @Query("longitude") String gpslongitude, @Query("latitude") String gpslatitude);

}
