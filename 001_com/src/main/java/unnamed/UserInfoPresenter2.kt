/*
 * Handles profile edits by passing each request to PersonInfoModel with an anonymous ApiObserver
 * that drives one of four optional views. For each call, onSubscribe shows that view's loading
 * state, onSuccess hands the response to the view, onComplete hides loading, and onFailure
 * classifies the throwable with getHttpApiFailureCause and shows the matching placeholder. The
 * views are nullable mutable properties, so a callback is skipped while its view is null, and a
 * view can be attached after construction. Every observer is created with mIsShowErrorToast set to
 * true.
 */
package unnamed

import android.content.Context

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.disposables.Disposable

import okhttp3.RequestBody

/**
 * The constructor context is stored, but the request methods use their own RxAppCompatActivity
 * argument instead; personInfoModel defaults to a new PersonInfoModel for each presenter.
 */
class UserInfoPresenter2 constructor(
    var context: Context,
    var nickNameView: NickNameView? = null,
    var passWordView: PassWordView? = null,
    var userHeadView: UserHeadView? = null,
    var userInfoView: UserInfoView? = null,
    private val personInfoModel: PersonInfoModel = PersonInfoModel()
) : UserInfoPresenter {
    /**
     * Compared case-sensitively against stateInfo in the password failure path.
     */
    val SUCCESS = "SUCCESS"
    override fun modifyNickName(id: Int, oldUserName: String, newUserName: String, context: RxAppCompatActivity) {
        personInfoModel.modifyNickName(id, oldUserName, newUserName, context, object : ApiObserver<BaseModle<List<String>>>(mIsShowErrorToast = true) {
            override fun onComplete() {
                nickNameView?.dismissLodding()

            }

            // Causes other than the three checked here show no placeholder.
            override fun onFailure(modle: BaseModle<List<String>>?, e: Throwable) {
                val failureCause = getHttpApiFailureCause(e)
                if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    nickNameView?.showNoDataPlaceholder(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    nickNameView?.showWrongStatePlaceholder(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    nickNameView?.showNoNetPlaceholder(e)
                }
            }

            // In RxJava onSubscribe comes before any result callback, so showLodding runs before
            // the view gets a result or a placeholder.
            override fun onSubscribe(d: Disposable) {
                nickNameView?.showLodding()
            }

            // The nickname response carries a list of strings, while the other three calls expect
            // a single string.
            override fun onSuccess(baseModule: BaseModle<List<String>>) {
                nickNameView?.modifyNickName(baseModule)
            }
        })
    }

    /**
     * Callbacks go to passWordView, and NO_INFO failures are handled differently here than in the
     * other three methods.
     */
    override fun modifyPassWord(id: Int, oldPassWord: String, newPassWord: String, context: RxAppCompatActivity) {
        personInfoModel.modifyPassWord(id, oldPassWord, newPassWord, context, object : ApiObserver<BaseModle<String>>(mIsShowErrorToast = true) {
            override fun onComplete() {
                passWordView?.dismissLodding()
            }

            override fun onFailure(modle: BaseModle<String>?, e: Throwable) {
                val failureCause = getHttpApiFailureCause(e)
                // Only NO_INFO with stateInfo equal to SUCCESS reaches showSuccess; a null model
                // or null stateInfo makes the comparison false, and any other cause not listed
                // shows nothing.
                when (failureCause) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                        // an empty response still counts as success when the state info says so
                        if (modle?.stateInfo.equals(SUCCESS)) {
                            passWordView?.showSuccess(modle, e)
                        }
                    }
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> passWordView?.showWrongStatePlaceholder(e)
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> passWordView?.showNoNetPlaceholder(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                passWordView?.showLodding()
            }

            // The whole BaseModle is passed on, with no stateInfo check on this path.
            override fun onSuccess(baseModule: BaseModle<String>) {
                passWordView?.modifyPassWord(baseModule)

            }
        })
    }

    /**
     * The whole field map is sent through personInfoModel.modifySex, and all callbacks go to
     * userInfoView.
     */
    override fun modifyUserInfo(id: Int, map: MutableMap<String, String>, context: RxAppCompatActivity) {
        personInfoModel.modifySex(id, map, context, object : ApiObserver<BaseModle<String>>(mIsShowErrorToast = true) {
            override fun onComplete() {
                userInfoView?.dismissLodding()
            }

            override fun onFailure(modle: BaseModle<String>?, e: Throwable) {
                // setIndex(1) is applied to the throwable before its cause is read, as in
                // uploadHeadPic; the nickname and password paths do not call it.
                e.setIndex(1)
                val failureCause = getHttpApiFailureCause(e)
                if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    userInfoView?.showNoDataPlaceholder(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    userInfoView?.showWrongStatePlaceholder(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    userInfoView?.showNoNetPlaceholder(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                userInfoView?.showLodding()
            }

            override fun onSuccess(baseModule: BaseModle<String>) {
                userInfoView?.modifyUserInfo(baseModule)
            }
        })
    }

    /**
     * file is an already built request body for the picture; results reach userHeadView through
     * uploadUserHead.
     */
    override fun uploadHeadPic(id: Int, file: RequestBody, context: RxAppCompatActivity) {
        personInfoModel.uploadHeadPic(id, file, context, object : ApiObserver<BaseModle<String>>(mIsShowErrorToast = true) {
            override fun onComplete() {
                userHeadView?.dismissLodding()
            }

            override fun onFailure(modle: BaseModle<String>?, e: Throwable) {
                e.setIndex(1)
                val failureCause = getHttpApiFailureCause(e)
                if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    userHeadView?.showNoDataPlaceholder(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    userHeadView?.showWrongStatePlaceholder(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    userHeadView?.showNoNetPlaceholder(e)
                }
            }

            override fun onSubscribe(d: Disposable) {
                userHeadView?.showLodding()

            }

            override fun onSuccess(baseModule: BaseModle<String>) {
                userHeadView?.uploadUserHead(baseModule)
            }
        })
    }
}
