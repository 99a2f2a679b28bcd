/*
 * Wraps the game's backend calls without holding any state: each endpoint method gets the API from
 * ApiManager.getApi(), calls one endpoint and passes the resulting Flowable through
 * ResponseTransformer.create(), so callers always receive a Flowable of Response. Methods that
 * take isAnonymous send the device ID from DeviceInfoManager only for non-anonymous calls and null
 * otherwise. The search methods fix the search type string, and postContentOf reaches the endpoint
 * through the private postRequest with a fixed event code.
 */
package com.soldalin.game.support;

import com.soldalin.game.model.BarrageConfig;
import com.soldalin.game.model.FollowInfo;
import com.soldalin.game.model.GameQiniuData;
import com.soldalin.game.model.HotTopicTag;
import com.soldalin.game.model.Response;
import com.soldalin.game.model.SearchUserInfo;
import com.soldalin.game.model.TopicInfo;
import com.soldalin.game.network.ApiManager;
import com.soldalin.game.network.rx.ResponseTransformer;
import com.soldalin.game.util.DeviceInfoManager;

import io.reactivex.Flowable;

import java.util.List;

public class ApiService {

    public static Flowable<Response<Object>> updateNicknameAndAvatar(String nickname
            , String avatar) {

        // The same compose step ends every method here, so a change to how responses are unwrapped
        // belongs in ResponseTransformer rather than in each method.
        return ApiManager.getApi()
                .updateNicknameAndAvatar(nickname, avatar)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> unfollowUser(String cid
            , String uid) {

        return ApiManager.getApi()
                .unfollowUser(cid, uid)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<BarrageConfig>> getBarrageConfig() {

        return ApiManager.getApi()
                .getBarrageConfig()
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<FollowInfo>> getFollowInfo(String uid) {

        return ApiManager.getApi()
                .getFollowInfo(uid)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<GameQiniuData>> getQiniuData() {

        return ApiManager.getApi()
                .getQiniuData()
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<List<HotTopicTag>>> getHotTopicTags() {

        // The tag type is fixed to "search". getHotTopicTagsByType takes a page number instead.
        return ApiManager.getApi()
                .getHotTopicTags("search")
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<List<HotTopicTag>>> getHotTopicTagsByType(int page) {

        return ApiManager.getApi()
                .getHotTopicTagsByType(page)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> postContent(String content
            , int event
            , boolean isAnonymous) {

        // devId stays null for anonymous posts, so the request carries no device identifier;
        // otherwise it is whatever DeviceInfoManager reports.
        String devId = null;
        if (!isAnonymous) {
            devId = DeviceInfoManager.getInstance().getDeviceId();
        }

        // The first two arguments are null here; postRequest fills these same two slots with
        // typePosition and contestId.
        return ApiManager.getApi()
                .postContent(null,
                        null,
                        content,
                        event,
                        devId)
                .compose(ResponseTransformer.create());
    }

    /**
     * Shared body for posts that carry a type position and contest ID; it applies the same
     * anonymous rule for devId as postContent.
     */
    private static Flowable<Response<Object>> postRequest(
            String typePosition,
            String contestId,
            String content,
            int event,
            boolean isAnonymous
    ) {
        String devId = null;
        if (!isAnonymous) {
            devId = DeviceInfoManager.getInstance().getDeviceId();
        }

        return ApiManager.getApi()
                .postContent(typePosition,
                        contestId,
                        content,
                        event,
                        devId)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> postContentOf(
            String typePosition,
            String contestId,
            boolean isAnonymous
    ) {
        // Content is null and event is fixed at 3, so postContentOf("a", "7", true) sends ("a",
        // "7", null, 3, null) to postContent.
        return postRequest(typePosition, contestId, null, 3, isAnonymous);
    }

    public static Flowable<Response<Object>> deleteAccount(
    ) {
        return ApiManager.getApi()
                .deleteAccount()
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> registerOrLogin(boolean isAnonymous
            , String account
            , String password) {

        // Same rule as the post methods: an anonymous login sends a null device ID.
        String devId = !isAnonymous ? DeviceInfoManager.getInstance().getDeviceId() : null;
        return ApiManager.getApi()
                .registerOrLogin(devId, account, password)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<List<TopicInfo>>> searchTopics(String word, int page) {
        // The type string selects topic results; searchUsers follows the same pattern with "user".
        String type = "topic";
        return ApiManager.getApi()
                .searchTopics(word, type, page)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<List<SearchUserInfo>>> searchUsers(String word, int page) {
        String type = "user";
        return ApiManager.getApi()
                .searchUsers(word, type, page)
                .compose(ResponseTransformer.create());
    }

    /**
     * Boxed parameters let a caller pass null for either value instead of a number.
     */
    public static Flowable<Response<Object>> updateBirthdayAndGender(Long birthDay, Integer gender) {
        return ApiManager.getApi()
                .updateBirthdayAndGender(birthDay, gender)
                .compose(ResponseTransformer.create());
    }

}
