/*
 * Declares the forum's HTTP endpoints for a Retrofit client: listing, searching and paging topics
 * and shares, reading details and replies, replying, deleting, collecting, praising, reporting,
 * voting and fetching user points and gift goods. Each method sends a form-encoded POST. It
 * returns an RxJava Observable that emits the parsed body, wrapped in BaseModle with a typed
 * payload or BaseModleNoinfo when no payload is read. Two variants return the raw body as a
 * String. The nested TopicConstants singleton, reached through CONSTANTS, holds fixed int and long
 * codes of the same types as several of these parameters.
 */
package unnamed;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.BaseModleNoinfo;
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail;
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo;
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates;
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo;
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail;
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject;
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail;
import com.evdanix.duiba.luntan.topicdetail.entity.UserTopicRelevantNum;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial;
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecialRelyMe;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, and the Observable return type needs
 * an RxJava 2 call adapter on that Retrofit instance. The request is made when the Observable is
 * subscribed, not when the method is called. Paths without a leading slash resolve under the base
 * URL's path, while paths such as "/api/count/c-t-r-m" resolve from the host root and drop the
 * base path. Primitive fields are always sent, so 0 goes out as "0". Only a null String field such
 * as topic or ct is left out of the body. The String-returning variants need a converter that can
 * produce String.
 */
public interface LunTanTopicApi {
    //主页面评论话题列表
    @POST("topic/g-t-list")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMain(@Field("lguid") long lguid
            , @Field("gid") long gid, @Field("mid") long mid, @Field("len") int len
            , @Field("t") int t, @Field("mmid") long mmid, @Field("dtId") long dtId);

    //主页面评论话题列表（分类筛选）
    @POST("topic/search")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainFiltrateCategory(@Field("lguid") long lguid
            , @Field("t") int t, @Field("gid") long gid, @Field("cid") long cid
            , @Field("idx") int idx, @Field("len") int len);


    //主页面评论话题列表（特训筛选）
    @POST("topic/search")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainFiltrateSpecialTopic(@Field("lguid") long lguid
            , @Field("t") int t, @Field("gid") long gid, @Field("st") long st
            , @Field("idx") int idx, @Field("len") int len);


    //主页相关联（标签）
    @POST("label/g-lbs")
    @FormUrlEncoded
    Observable<BaseModle<List<LabelLunTanHomeSearch>>> getTopicListLunTanHomeMainFiltrateLabel(@Field("gid") long gid);
    //主页相关联（标签，String类型）
    @POST("label/g-lbs")
    @FormUrlEncoded
    Observable<String> getTopicListLunTanHomeMainFiltrateLabelString(@Field("gid") long gid);

    // 主页评论话题列表lguid\dtId
    @POST("topic/g-hts")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListMainPageGeneral(@Field("lguid") long lguid, @Field("gid") long gid
            , @Field("idx") int idx, @Field("len") int len, @Field("dtId") long dtId);

    //  主页Top3特训话题(gid)
    @POST("share/g-s-h")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicSpecial>>> getTopicListMainPageTop3(@Field("lguid") long lguid, @Field("gid") long gid);
    //  主页Top3特训话题,String(gid)
    @POST("share/g-s-h")
    @FormUrlEncoded
    Observable<String> getTopicListMainPageTop3String(@Field("lguid") long lguid, @Field("gid") long gid);



    /**
     * Pages the g-ques-list endpoint by mid and len with no s field, so the server sees only
     * lguid, gid, mid and len.
     */
    @POST("topic/g-ques-list")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListQiuZhu(@Field("lguid") long lguid
            , @Field("gid") long gid, @Field("mid") long mid, @Field("len") int len);
    /**
     * Hits the same path as the method above but adds one more field. The Java parameter is named
     * type, while the form key is s, so the server only ever sees s. The constants class exposes
     * two ints of matching type, 0 and 1, through its QIUZHU getters.
     */
    @POST("topic/g-ques-list")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListQiuZhuFixedNoFie(@Field("lguid") long lguid
            , @Field("gid") long gid, @Field("mid") long mid, @Field("len") int len, @Field("s") int type);


    // 晒晒列表
    @POST("topic/g-c-list")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListShaiZheng(@Field("lguid") long lguid
            , @Field("gid") long gid, @Field("mid") long mid, @Field("len") int len);

    //  获取主页相关联搜索 topic
    @POST("topic/search")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainFiltrateLabel(@Field("lguid") long lguid
            , @Field("t") int t, @Field("gid") long gid, @Field("lid") long lid
            , @Field("idx") int idx, @Field("len") int len);

    //  获取主页相关联搜索
    @POST("topic/search")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainFiltrateExample(@Field("lguid") long lguid
            , @Field("t") int t, @Field("gid") long gid, @Field("eid") long eid
            , @Field("idx") int idx, @Field("len") int len);

    // 获取主页搜索
    @kotlin.Deprecated(message = "该方法理论上是不成立的，因为咱们后台要求lid、eid、cid、topic入参只能存在一个，所以得用下面的getTopicListLunTanHomeMainFiltrateLabel()、getTopicListLunTanHomeMainFiltrateExample()等")
    @POST("topic/search")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainSearch(@Field("lguid") long lguid
            , @Field("t") int t, @Field("gid") long gid, @Field("lid") long lid, @Field("eid") long eid, @Field("cid") long cid
            , @Field("topic") String topic, @Field("idx") int idx, @Field("len") int len);

    //    搜索话题(关键字)
    @POST("topic/search")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainSearchKeyWord(@Field("lguid") long lguid
            , @Field("t") int t, @Field("gid") long gid, @Field("topic") String  topic
            , @Field("idx") int idx, @Field("len") int len);

    // 搜索话题(关键字)
    @POST("newIndex/getRecommendTopicList")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListLunTanHomeMainSearchKeyWordNewBang(@Field("groupId") long groupId
            , @Field("topicTitle") String  topic, @Field("idx") int idx, @Field("len") int len);

    //    置顶话题列表
    @POST("topic/top-list")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneralTop3>>> getTopicListTop(@Field("lguid") long lguid, @Field("gid") long gid);


    //    我收藏过的话题列表
    @POST("topic/c-ts")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListThisUserCellectGeneral(@Field("uid") long uid
            , @Field("lguid") long lguid, @Field("mid") long mid, @Field("len") int len);
    //    我收藏过的分享列表
    @POST("share/c-ts")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicSpecial>>> getTopicListThisUserCellectSpecial(@Field("uid") long uid
            , @Field("lguid") long lguid, @Field("t") int t, @Field("mid") long mid, @Field("len") int len);
    //    我发过的话题列表
    @POST("topic/m-ts")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneral>>> getTopicListThisUserSendTopicRecord(@Field("uid") long uid
            , @Field("lguid") long lguid, @Field("mid") long mid, @Field("len") int len, @Field("appType") int appType);
    //    特训话题列表(t: 1 电台)，按 id 倒序，mid 之前的 len 条
    @POST("share/g-st-list")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicSpecial>>> getTopicListSpecial(@Field("uid") long uid, @Field("gid") long gid
            , @Field("t") int t, @Field("mid") long mid, @Field("len") int len);
    //    获取我参与过的分享列表
    @POST("share/g-j-st")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicSpecial>>> getTopicListUserJoinHuoDong(@Field("uid") long uid
            , @Field("mid") long mid, @Field("len") int len);


    //    回复 me 的列表
    @POST("reply/f-m-replys")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicGeneralRelyMe>>> getTopicListRplyThisUserGeneral(@Field("uid") long uid
            , @Field("mid") long mid, @Field("len") int len, @Field("appType") int appType);

    //    回复 me 的列表（特训）
    @POST("st-reply/replys-f-uid")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicSpecialRelyMe>>> getTopicListRplyThisUserSpecial(@Field("uid") long uid
            , @Field("t") int t, @Field("mid") long mid, @Field("len") int len, @Field("appType") int appType);


    //    话题分类列表
    @POST("cate/g-cates")
    @FormUrlEncoded
    Observable<BaseModle<List<TopicCates>>> getTopicCates(@Field("gid") long gid);


    //    用户话题相关数量
    @POST("/api/count/c-t-r-m")
    @FormUrlEncoded
    Observable<BaseModle<UserTopicRelevantNum>> getUserTopicRelevantNum(@Field("uid") long uid);


    //    话题 获取回复详情
    @POST("st-reply/g-r-d")
    @FormUrlEncoded
    Observable<BaseModle<TopicReplyDetailObject>> getTopicReplyDetailSpecial(@Field("rid") long rid, @Field("tid") long tid
            , @Field("uid") long uid, @Field("signtoken") String signToken);

    //    话题 获取回复详情
    @POST("reply/g-r-d")
    @FormUrlEncoded
    Observable<BaseModle<TopicReplyDetailObject>> getTopicReplyDetailGeneral(@Field("rid") long rid, @Field("tid") long tid
            , @Field("uid") long uid, @Field("signtoken") String signToken);

    //    获取话题详情
    @POST("topic/g-t-d")
    @FormUrlEncoded
    Observable<BaseModle<TopicGeneralDetail>> getTopicDetailGeneral(@Field("uid") long uid, @Field("tid") long tid, @Field("addView") int addView);
    //    获取话题详情
    @POST("share/g-t-d")
    @FormUrlEncoded
    Observable<BaseModle<TopicSpecialDetail>> getTopicDetailSpecial(@Field("uid") long uid, @Field("tid") long tid, @Field("addView") int addView);

    //删除回复
    @POST("reply/delete")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> deleteTopicReplyGeneral(@Field("uid") long uid, @Field("rid") long rid);
    //删除回复
    @POST("st-reply/delete")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> deleteTopicReplySpecial(@Field("uid") long uid, @Field("rid") long rid);

    //    删除话题
    @POST("topic/delete")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> deleteTopic(@FieldMap Map<String, String> map);


    /*更新收听*/
    @POST("share/update-listen")
    @FormUrlEncoded
    Observable<BaseModle<Integer>> startLessonDianTai(@Field("id") long id);


    //    删除我的帖子
    @POST("/api/topic/delete")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> deleteMyPost(@Field("uid") long uid, @Field("tid") long tid);


    //    删除我的评论
    @POST("/api/reply/del-sms")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> deleteReply(@Field("uid") int uid, @Field("rid") int rid);
    //    删除我的全部评论
    @POST("/api/reply/del-all-sms")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> deleteAllReply(@Field("uid") int uid);


    //    获取我的评论数
    @POST("/api/reply/c-n-r")
    @FormUrlEncoded
    Observable<BaseModle<String>> getMyReplyCount(@Field("uid") long uid);

    //      话题点赞
    @POST("topic/praise")
    @FormUrlEncoded
    Observable<BaseModle<PraiseTopicResInfo>> praiseTopic(@Field("uid") long uid, @Field("tid") long tid);

    //      话题点赞,分享页面
    @POST("share/praise")
    @FormUrlEncoded
    Observable<BaseModle<PraiseTopicResInfo>> praiseTopicSpecial(@Field("uid") long uid, @Field("tid") long tid);

    //    加入特训话题的活动
    @POST("share/j-at")
    @FormUrlEncoded
    Observable<BaseModle<Integer>> joinHuoDong(@Field("uid") long uid, @Field("tid") long tid);

    //    收藏话题
    @POST("share/collect")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> collectTopicSpecial(@Field("uid") long uid, @Field("tid") long tid);

    //    收藏话题,取消
    @POST("share/cancel-collect")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> cancelCollectTopicSpecial(@Field("uid") long uid, @Field("tid") long tid);


    //    收藏话题,用于 xx_general
    @POST("topic/collect")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> collectTopic(@Field("uid") long uid, @Field("tid") long tid);

    //    取消收藏话题,用于 xx_general
    @POST("topic/cancel-collect")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> cancelCollectTopic(@Field("uid") long uid, @Field("tid") long tid);

    //    话题回复
    @POST("reply/publish")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> replyTopic(@Field("uid") long uid, @Field("tid") long tid
            , @Field("at") int at, @Field("frid") long frid
            , @Field("ct") String ct, @Field("s") int s);

    /**
     * Overloads replyTopic on the same path: Retrofit tells the two apart only by their Java
     * signatures. Calling the shorter overload omits tno and stid from the body entirely, rather
     * than sending them as zero. A long 0L for frid is available from
     * CONSTANTS.getHTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT().
     */
    @POST("reply/publish")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> replyTopic(@Field("uid") long uid, @Field("tid") long tid
            , @Field("at") int at, @Field("frid") long frid
            , @Field("ct") String ct, @Field("s") int s, @Field("tno") int tno, @Field("stid") long stid);

    //    特训话题回复
    @POST("st-reply/publish")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> replyTopicSpecial(@Field("uid") long uid, @Field("tid") long tid
            , @Field("at") int at, @Field("frid") long frid
            , @Field("ct") String ct, @Field("s") int s);

    /**
     * Mirrors the replyTopic overload pair for st-reply/publish. The shorter replyTopicSpecial
     * sends six fields, this one eight, adding tno and stid.
     */
    @POST("st-reply/publish")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> replyTopicSpecial(@Field("uid") long uid, @Field("tid") long tid
            , @Field("at") int at, @Field("frid") long frid
            , @Field("ct") String ct, @Field("s") int s, @Field("tno") int tno, @Field("stid") long stid);

    //    楼主采纳
    @POST("reply/red")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> louZhuAccept(@Field("uid") long uid, @Field("rid") long rid);

    //    打赏话题
    @POST("share/ds")
    @FormUrlEncoded
    Observable<BaseModle<Integer>> rewardsTopic(@Field("uid") long uid, @Field("tid") long tid, @Field("gid") long gid);


    //举报话题接口

    @POST("user/complain")
    @FormUrlEncoded
    Observable<BaseModleNoinfo> reportTopicOrReply(@Field("uid") long uid, @Field("t") int t, @Field("tid") long tid);


    //判断当前贴子是否开启验证码
    @POST("duiba/g-gp")
    @FormUrlEncoded
    Observable<BaseModle<SendPicIsValidationPhoneNo>> sendPicIsValidationPhoneNo(@Field("gid") int gid);

    //获取用户积分
    @POST("user/g-u")
    @FormUrlEncoded
    Observable<BaseModle<UserIntegral>> getUserIntegral(@Field("uid") long uid);


    // 获取礼品列表
    @POST("goods/g-list")
    @FormUrlEncoded
    Observable<BaseModle<List<GoodsDetail>>> getGoodsListWithGoodsType(@Field("uid") long uid,
                                                                       @Field("t") int t,
                                                                       @Field("mid") long mid,
                                                                       @Field("len") int len);

    //投票选项
    @FormUrlEncoded
    @POST("/api/topic/userVote")
    Observable<BaseModle<TopicPublic.VoteResult>> userVote(@Field("userId") long userId, @Field("topicId") long topicId, @Field("voteOption") String voteOption);

    /**
     * Interface fields are implicitly public static final, so callers read codes as
     * LunTanTopicApi.CONSTANTS.getX(). Because the value is not a compile-time constant, it is
     * assigned when the interface is initialized. At that point it takes the single instance built
     * during TopicConstants' own initialization.
     */
    TopicConstants CONSTANTS = TopicConstants.INSTANCE;





    /**
     * A class nested in an interface is implicitly public and static, so it needs no outer
     * instance. Being final with a private constructor, it can have no subclass, and INSTANCE is
     * the only object the shown code creates.
     */
    final class TopicConstants {
        /**
         * Package-private, so code outside this package reaches the singleton only through
         * CONSTANTS. It is created once, when the class is first initialized.
         */
        static final TopicConstants INSTANCE = new TopicConstants();

        //主页面评论列表
        private static final int SEARCH_TYPE_ALL = 0;
        /**
         * Together with SEARCH_TYPE_ALL (0), this gives two distinct int codes, 0 and 1, of the
         * same int type as the t field of the topic/search methods. Both are private and are read
         * only through their getters.
         */
        private static final int SEARCH_TYPE_QIU_ZHU = 1;

        /**
         * Value 0, returned by getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX(). It is an int,
         * matching the s field of getTopicListQiuZhuFixedNoFie.
         */
        private static final int QIUZHU_TYPE_NO_FIX = 0;
        /**
         * Value 1, returned by getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_FIXED(), so the two QIUZHU
         * codes never collide.
         */
        private static final int QIUZHU_TYPE_FIXED = 1;

        /**
         * Starts a run of three distinct report codes, 1, 2 and 3. They are int like the t field
         * of reportTopicOrReply, and none of them is 0.
         */
        private static final int REPORT_GENERAL_TOPIC = 1;
        /**
         * Value 2 of the report codes, exposed by
         * getHTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC_REPLY().
         */
        private static final int REPORT_GENERAL_TOPIC_REPLY = 2;
        /**
         * Value 3, the last report code, exposed by
         * getHTTP_ACTION_TOPIC_REPORT_REPORT_SPECIAL_TOPIC_REPLY().
         */
        private static final int REPORT_SPECIAL_TOPIC_REPLY = 3;

        /**
         * Value 2, kept private and readable only through getCLINT_ID_ANDROID(). The identifier is
         * used as it stands.
         */
        private static final int CLINT_ID_ANDROID = 2;
        /**
         * Declared long with value 0L, so it can be passed straight to the long frid parameter of
         * the reply methods without widening.
         */
        private static final long REPLY_FIRID_DEFAULT = 0L;

        /**
         * Being private, the constructor stops any other instance outside this class, so every
         * caller shares INSTANCE.
         */
        private TopicConstants() {
        }

        /**
         * Each getter is final and just returns its private constant, so callers depend on the
         * method and not on the field. Changing a value here changes what every caller sends. This
         * one returns 0.
         */
        public final int getGET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL() {

            return SEARCH_TYPE_ALL;
        }

        /**
         * Returns 1, the second search code, so callers never need to hard-code the number.
         */
        public final int getGET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_QIU_ZHU() {

            return SEARCH_TYPE_QIU_ZHU;
        }

        /**
         * Returns 0, the QIUZHU code of the pair that differs from FIXED.
         */
        public final int getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX() {

            return QIUZHU_TYPE_NO_FIX;
        }

        /**
         * Returns 1, the other QIUZHU code.
         */
        public final int getHTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_FIXED() {

            return QIUZHU_TYPE_FIXED;
        }

        /**
         * Returns 1, the first of the three report codes.
         */
        public final int getHTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC() {

            return REPORT_GENERAL_TOPIC;
        }

        /**
         * Returns 2, sitting between the two other report codes.
         */
        public final int getHTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC_REPLY() {

            return REPORT_GENERAL_TOPIC_REPLY;
        }

        /**
         * Returns 3, the highest report code.
         */
        public final int getHTTP_ACTION_TOPIC_REPORT_REPORT_SPECIAL_TOPIC_REPLY() {

            return REPORT_SPECIAL_TOPIC_REPLY;
        }

        /**
         * Returns 2. The value equals REPORT_GENERAL_TOPIC_REPLY, but the two are separate fields,
         * so changing one leaves the other alone.
         */
        public final int getCLINT_ID_ANDROID() {

            return CLINT_ID_ANDROID;
        }

        /**
         * The only getter returning long: it returns 0L, matching frid's type in replyTopic and
         * replyTopicSpecial.
         */
        public final long getHTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT() {
            return REPLY_FIRID_DEFAULT;
        }
    }
}
