package duia.living.sdk.core.net;

import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.model.RedpacketReceiveEntity;
import duia.living.sdk.core.model.RedpacketRecordDetailEntity;
import duia.living.sdk.core.model.RedpacketStatusEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.living.play.bean.OpenDouyinEntity;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The live room's server calls (the base address is the caller's: ApiUrls.apiBBSURL, apiRPURL or
 * apiketangURL).
 */
public interface LivingRestApi {

    /** bbs: questions like the one being typed. */
    @GET("bbs/sameQuestion")
    Observable<BaseModel<SameQuestionEntity>> getSameQuestion(@Query("keyword") String keyword,
                                                              @Query("phoneClassId") long phoneClassId,
                                                              @Query("id") long id);

    /** bbs: answers under a question of the room. */
    @GET("bbs/gbbsChilds")
    Observable<BaseModel<List<GbbsChildsEntity>>> getGbbsChilds(@Query("phoneClassChaneId") long phoneClassChaneId,
                                                                 @Query("topicId") long topicId,
                                                                 @Query("roomId") int roomId);

    /** bbs: the room's questions. */
    @GET("bbs/questionList")
    Observable<BaseModel<List<LivingQuestionEntity>>> getQuestionList(@Query("roomId") long roomId,
                                                                     @Query("type") long type,
                                                                     @Query("categoryId") long categoryId,
                                                                     @Query("fabulousTopicId") long fabulousTopicId,
                                                                     @Query("topicId") long topicId,
                                                                     @Query("liveId") int liveId);

    /** rp: who received a red packet. */
    @GET("redpacket/recordDetail")
    Observable<LivingBaseModel<ArrayList<RedpacketRecordDetailEntity>>> getRecordDetail(
            @Query("redpacketRecordId") String redpacketRecordId, @Query("extra") String extra);

    /** rp: the room's current red packet. */
    @GET("redpacket/status")
    Observable<LivingBaseModel<RedpacketStatusEntity>> getRedpacketStatus(@Query("roomId") String roomId);

    /** rp: opens a red packet for the user. */
    @FormUrlEncoded
    @POST("redpacket/receive")
    Observable<LivingBaseModel<RedpacketReceiveEntity>> getReceiveRedpack(@Field("userName") String userName,
                                                                         @Field("id") long id,
                                                                         @Field("roomId") String roomId,
                                                                         @Field("type") int type,
                                                                         @Field("sourceType") int sourceType,
                                                                         @Field("token") String token,
                                                                         @Field("deviceId") String deviceId);

    /** ketang: the ratings of a class lesson. */
    @GET("classCourse/grade")
    Observable<BaseModel<List<LivingScoreResultEntity>>> getClassCourseGrade(@Query("classId") int classId,
                                                                            @Query("courseId") int courseId);

    /** ketang: saves a student's rating of the teacher for a lesson. */
    @FormUrlEncoded
    @POST("classCourse/grade/save")
    Observable<BaseModel<String>> classCourseGrade(@Field("classId") int classId,
                                                   @Field("courseId") int courseId,
                                                   @Field("studentId") int studentId,
                                                   @Field("phoneClassLessonId") int phoneClassLessonId,
                                                   @Field("gradeType") int gradeType,
                                                   @Field("grade") int grade,
                                                   @Field("gradeContent") String gradeContent,
                                                   @Field("userNickName") String userNickName);

    /** ketang: the goods panel of a live course. */
    @GET("live/douyinInfo")
    Observable<BaseModel<OpenDouyinEntity>> getDouyinInfo(@Query("courseId") int courseId);
}
