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

import io.reactivex.e;

import java.util.List;

/**
 * Every call runs its request through ResponseTransformer.create(), so callers always get the
 * transformed stream.
 */
public class ApiService {

    public static e<Response<Object>> followUser(String cid
            , String uid) {

        return ApiManager.getApi()
                .followUser(cid, uid)
                .c(ResponseTransformer.create());
    }

    public static e<Response<Object>> unfollowUser(String cid
            , String uid) {

        return ApiManager.getApi()
                .unfollowUser(cid, uid)
                .c(ResponseTransformer.create());
    }

    public static e<Response<BarrageConfig>> getBarrageConfig() {

        return ApiManager.getApi()
                .getBarrageConfig()
                .c(ResponseTransformer.create());
    }

    public static e<Response<FollowInfo>> getFollowInfo(String uid) {

        return ApiManager.getApi()
                .getFollowInfo(uid)
                .c(ResponseTransformer.create());
    }

    public static e<Response<GameQiniuData>> getQiniuData() {

        return ApiManager.getApi()
                .getQiniuData()
                .c(ResponseTransformer.create());
    }

    public static e<Response<List<HotTopicTag>>> getHotTopicTags() {

        // The tag type is fixed to "search". getHotTopicTagsByType takes a numeric type instead.
        return ApiManager.getApi()
                .getHotTopicTags("search")
                .c(ResponseTransformer.create());
    }

    public static e<Response<List<HotTopicTag>>> getHotTopicTagsByType(int type) {

        return ApiManager.getApi()
                .getHotTopicTagsByType(type)
                .c(ResponseTransformer.create());
    }

    /**
     * The device id is sent only when isAnonymous is false. Otherwise null goes in its place.
     */
    public static e<Response<Object>> postContent(String title
            , int event
            , boolean isAnonymous) {

        String devId = null;
        if (!isAnonymous) {
            devId = DeviceInfoManager.getInstance().getDeviceId();
        }

        // typePosition and contestId are always null here. postRequest is the variant that sets
        // them.
        return ApiManager.getApi()
                .postContent(null,
                        null,
                        title,
                        event,
                        devId)
                .c(ResponseTransformer.create());
    }

    private static e<Response<Object>> postRequest(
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
                .c(ResponseTransformer.create());
    }

    public static e<Response<Object>> postContentOf(
            String typePosition,
            String contestId,
            boolean isAnonymous
    ) {
        // Event type 3 with null content: only the position and contest ids are posted.
        return postRequest(typePosition, contestId, null, 3, isAnonymous);
    }

    public static e<Response<Object>> fetchAppConfig(
    ) {
        return ApiManager.getApi()
                .fetchAppConfig()
                .c(ResponseTransformer.create());
    }

    public static e<Response<Object>> updateUserProfile(boolean isAnonymous
            , String alias
            , String remark) {

        // Same anonymity rule as postContent: no device id when anonymous.
        String devId = !isAnonymous ? DeviceInfoManager.getInstance().getDeviceId() : null;
        return ApiManager.getApi()
                .updateUserProfile(devId, alias, remark)
                .c(ResponseTransformer.create());
    }

    public static e<Response<List<TopicInfo>>> searchTopics(String word, int page) {
        // The fixed type decides which of the two search endpoints' result shapes applies;
        // searchUsers uses "user".
        String type = "topic";
        return ApiManager.getApi()
                .searchTopics(word, type, page)
                .c(ResponseTransformer.create());
    }

    public static e<Response<List<SearchUserInfo>>> searchUsers(String word, int page) {
        String type = "user";
        return ApiManager.getApi()
                .searchUsers(word, type, page)
                .c(ResponseTransformer.create());
    }

    /**
     * Both arguments are boxed, so null can be passed through.
     */
    public static e<Response<Object>> getUserTasks(Long userId, Integer activityType) {
        return ApiManager.getApi()
                .getUserTasks(userId, activityType)
                .c(ResponseTransformer.create());
    }

}
