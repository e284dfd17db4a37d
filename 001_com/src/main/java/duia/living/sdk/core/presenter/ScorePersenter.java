/*
 * Sends the teacher-rating requests to the ketang base URL. One method fetches a list of score
 * results for a class and course, and the other submits a rating. Both build the same chain: a
 * LivingRestApi service, the endpoint call, the RxSchedulers transformer and an anonymous
 * BaseObserver. Its hooks call super and then pass results or failures to the caller's
 * MVPModelCallbacks.
 */
package duia.living.sdk.core.presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.model.IScoreModel;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

import unnamed.ApiUrls;

/**
 * 讲师评分相关接口
 */

public class ScorePersenter implements IScoreModel {
    /**
     * The method returns nothing, and the score list arrives only through mMVPModelCallbacks.
     */
    public void getTeachScore(int classId, int courseId,  final MVPModelCallbacks<List<LivingScoreResultEntity>> mMVPModelCallbacks) {
        LivingRestApi restApi = ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), LivingRestApi.class);
        restApi.getClassCourseGrade(classId,courseId)
                .compose(RxSchedulers.<BaseModel<List<LivingScoreResultEntity>>>compose())
                .subscribe(new BaseObserver<List<LivingScoreResultEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors go to the caller only after the base observer's own onError has
                        // run.
                        mMVPModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel status) {
                        super.onException(status);
                        mMVPModelCallbacks.onException(status);
                    }

                    @Override
                    protected void onSuccess(List<LivingScoreResultEntity> baseModel) {
                        mMVPModelCallbacks.onSuccess(baseModel);
                    }
                });

    }

    @Override
    public void teacherScore(int classId, int courseId, int studentId, int phoneClassLessonId, int gradeType, int grade, String gradeContent, String userNickName,final MVPModelCallbacks<String> mMVPModelCallbacks) {
        LivingRestApi restApi = ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), LivingRestApi.class);
        // The eight rating fields are passed by position to classCourseGrade, so the argument
        // order must match that endpoint's parameters.
        restApi.classCourseGrade(classId,courseId,studentId,phoneClassLessonId,gradeType,grade,gradeContent,userNickName)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMVPModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel status) {
                        super.onException(status);
                        mMVPModelCallbacks.onException(status);
                    }

                    @Override
                    protected void onSuccess(String baseModel) {
                        // The server's String payload is forwarded unchanged.
                        mMVPModelCallbacks.onSuccess(baseModel);
                    }
                });

    }

}
