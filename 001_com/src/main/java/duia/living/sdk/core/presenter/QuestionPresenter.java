/*
 * Sends the "ask a question" requests for a live room. Each method gets a LivingRestApi service
 * for the BBS base URL, calls one endpoint, applies the shared RxSchedulers transformer and
 * subscribes an anonymous BaseObserver. That observer runs the base hook first and then passes
 * errors, non-success responses or payloads on to the caller's MVPModelCallbacks. Callers get
 * results only through those callbacks, since every method returns void. No state is kept between
 * calls, and the service is looked up again on each call.
 */
package duia.living.sdk.core.presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.IQuestionModel;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

import unnamed.ApiUrls;

/**
 * 我要提问相关的接口
 */

public class QuestionPresenter implements IQuestionModel {

    @Override
    public void bbsSameQuestion(String keyword, long phoneClassId, long id, final MVPModelCallbacks<SameQuestionEntity> mMVPModelCallbacks) {
        LivingRestApi restApi = ServiceGenerator.getCustomService(ApiUrls.apiBBSURL(), LivingRestApi.class);
        // Keyword, phoneClassId and id go to getSameQuestion unchanged. The result is a single
        // SameQuestionEntity, while the other two methods return lists.
        restApi.getSameQuestion(keyword, phoneClassId, id)
                .compose(RxSchedulers.<BaseModel<SameQuestionEntity>>compose())
                .subscribe(new BaseObserver<SameQuestionEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        // Calling super first keeps the base observer's own error handling, and
                        // the caller is told afterwards.
                        super.onError(e);
                        mMVPModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel status) {
                        super.onException(status);
                        mMVPModelCallbacks.onException(status);
                    }

                    @Override
                    protected void onSuccess(SameQuestionEntity baseModel) {
                        // The payload is forwarded as received, with no check for null.
                        mMVPModelCallbacks.onSuccess(baseModel);
                    }
                });
    }

    @Override
    public void getGbbsChilds(long phoneClassChaneId, long topicId, int roomId, final MVPModelCallbacks<List<GbbsChildsEntity>> mMVPModelCallbacks) {
        LivingRestApi restApi = ServiceGenerator.getCustomService(ApiUrls.apiBBSURL(), LivingRestApi.class);
        // Arguments are passed in the order they were received. Here roomId is an int, while
        // getQuestionPosts takes it as a long.
        restApi.getGbbsChilds(phoneClassChaneId, topicId, roomId)
                .compose(RxSchedulers.<BaseModel<List<GbbsChildsEntity>>>compose())
                .subscribe(new BaseObserver<List<GbbsChildsEntity>>() {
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
                    protected void onSuccess(List<GbbsChildsEntity> baseModel) {
                        mMVPModelCallbacks.onSuccess(baseModel);
                    }
                });
    }

    @Override
    public void getQuestionPosts(long roomId, long type,long categroyId,long fabulousTopicId,long topicId,int liveId, final MVPModelCallbacks<List<LivingQuestionEntity>> mvpModelCallbacks) {
        LivingRestApi restApi = ServiceGenerator.getCustomService(ApiUrls.apiBBSURL(), LivingRestApi.class);
        // The six filter values are passed by position to getQuestionList, so their order must
        // match that endpoint's parameters.
        restApi.getQuestionList(roomId, type,categroyId,fabulousTopicId,topicId,liveId)
                .compose(RxSchedulers.<BaseModel<List<LivingQuestionEntity>>>compose())
                .subscribe(new BaseObserver<List<LivingQuestionEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mvpModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel status) {
                        super.onException(status);
                        // Non-success responses reach the caller as the raw BaseModel, so the
                        // caller can inspect the status itself.
                        mvpModelCallbacks.onException(status);
                    }

                    @Override
                    protected void onSuccess(List<LivingQuestionEntity> baseModel) {
                        mvpModelCallbacks.onSuccess(baseModel);
                    }
                });
    }

}
