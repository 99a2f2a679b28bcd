/*
 * Builds the backend client once per process and hands it out through getApi. It is an OkHttp
 * client whose interceptor adds the session token, with Gson parsing bodies into Response
 * envelopes and the RxJava 2 adapter turning each call into a Flowable. The base URL is read from
 * string resources through ProviderRegistry's context, so that context must be set before the
 * first getApi call. Api declares the endpoints, and a request is only sent when its Flowable is
 * subscribed.
 */
package com.soldalin.game.network;

import com.soldalin.game.model.BarrageConfig;
import com.soldalin.game.model.FollowInfo;
import com.soldalin.game.model.GameQiniuData;
import com.soldalin.game.model.HotTopicTag;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.SearchUserInfo;
import com.soldalin.game.model.TopicInfo;
import com.soldalin.game.support.UserSession;
import com.soldalin.game.util.provider.ProviderRegistry;
import com.soldalin.mlzb.R;

import java.io.IOException;
import java.util.List;

import io.reactivex.Flowable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend client. Its base URL is the app setting api_base_url. The method names are
 * ApiService's; each path says what the callers use the call for.
 */
public class ApiManager {

    /**
     * volatile, so a thread that sees api as non-null also sees it fully built. This pairs with
     * the double check in getApi.
     */
    private static volatile Api api;

    public static Api getApi() {
        // The first check skips the lock once api is built. The second check, inside the lock,
        // stops two threads that both saw null from building two clients.
        if (api == null) {
            synchronized (ApiManager.class) {
                if (api == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(ApiManager::addToken)
                            .build();
                    // Retrofit refuses a base URL that does not end in '/'. The relative paths in
                    // Api resolve against it.
                    api = new Retrofit.Builder()
                            .baseUrl(ProviderRegistry.getContext().getString(R.string.api_base_url))
                            .client(client)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(Api.class);
                }
            }
        }
        return api;
    }

    /**
     * The logged-in user's token goes with every request; while logged out none is sent.
     */
    private static okhttp3.Response addToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        UserSession session = UserSession.getInstance();
        // Login state is read for each request as it is sent, not when the client is built, so a
        // login or logout applies to the next request without rebuilding api.
        if (session.isLoggedIn()) {
            // header replaces any token header the request already has instead of adding a second
            // one.
            request = request.newBuilder().header("token", session.getUser().token).build();
        }
        return chain.proceed(request);
    }

    /**
     * Each method's Flowable emits one parsed Response and completes. An HTTP error status arrives
     * as an error, not as an item.
     */
    public interface Api {

        /**
         * Field values go in a form body, and Retrofit leaves out any field whose value is null.
         */
        @FormUrlEncoded
        @POST("user/nickname-avatar")
        Flowable<Response<Object>> updateNicknameAndAvatar(@Field("nickname") String nickname, @Field("avatar") String avatar);

        @FormUrlEncoded
        @POST("user/unfollow")
        Flowable<Response<Object>> unfollowUser(@Field("cid") String cid, @Field("uid") String uid);

        @GET("barrage/colors")
        Flowable<Response<BarrageConfig>> getBarrageConfig();

        @GET("user/follow-info")
        Flowable<Response<FollowInfo>> getFollowInfo(@Query("uid") String uid);

        @GET("upload/token")
        Flowable<Response<GameQiniuData>> getQiniuData();

        /**
         * Both hot-topic methods use the same path. This one sends type, the other sends page.
         */
        @GET("topics/hot")
        Flowable<Response<List<HotTopicTag>>> getHotTopicTags(@Query("type") String type);

        /** TopicActivity passes the page of recommendations it wants. */
        @GET("topics/hot")
        Flowable<Response<List<HotTopicTag>>> getHotTopicTagsByType(@Query("page") int page);

        /**
         * event is sent as its decimal number. A null devId leaves device_id out of the form.
         */
        @FormUrlEncoded
        @POST("feedback")
        Flowable<Response<Object>> postContent(@Field("type_position") String typePosition,
                                               @Field("contest_id") String contestId,
                                               @Field("content") String content,
                                               @Field("event") int event,
                                               @Field("device_id") String devId);

        /** Deletes the logged-in account. */
        @POST("account/delete")
        Flowable<Response<Object>> deleteAccount();

        /** With a device id it registers the account for that device; without one it logs in. */
        @FormUrlEncoded
        @POST("account/register-or-login")
        Flowable<Response<Object>> registerOrLogin(@Field("device_id") String devId,
                                                   @Field("account") String account,
                                                   @Field("password") String password);

        /**
         * searchTopics and searchUsers send the same query. Only the type value and the class Gson
         * parses data into differ.
         */
        @GET("search")
        Flowable<Response<List<TopicInfo>>> searchTopics(@Query("word") String word,
                                                         @Query("type") String type,
                                                         @Query("page") int page);

        @GET("search")
        Flowable<Response<List<SearchUserInfo>>> searchUsers(@Query("word") String word,
                                                             @Query("type") String type,
                                                             @Query("page") int page);

        /** Birthday in seconds, or gender: whichever is non-null is saved. */
        @FormUrlEncoded
        @POST("user/birthday-gender")
        Flowable<Response<Object>> updateBirthdayAndGender(@Field("birthDay") Long birthDay,
                                                           @Field("gender") Integer gender);
    }
}
