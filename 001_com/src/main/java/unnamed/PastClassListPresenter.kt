/*
 * Loads past classes through ReuseAiClassApi and reports to the view only through the three
 * lambdas given at construction. getPastList shows loading, then on every outcome shows content
 * and passes either a filtered list or null to resetClassList. After destory sets the flag, the
 * callbacks no longer touch the view, but nothing here cancels the request itself.
 */
package unnamed

import com.evdanix.ai_class.api.ReuseAiClassApi
import com.evdanix.ai_class.entity.ClassListTmpBean
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

class PastClassListPresenter
    (
    var showLoading: ()-> Unit, var showContent:()-> Unit, var resetClassList: (List<ClassListBean>?)->Unit

) {
    var isDestory: Boolean = false
    fun destory() {
        isDestory = true
    }

    fun getPastList() {
        if (!isDestory) {
            showLoading()
        }
        ReuseAiClassApi.getPastList(object : MVPModelCallbacks<ClassListTmpBean>() {
            override fun onError(e: Throwable?) {
                if (!isDestory) {
                    showContent()
                    resetClassList(null)
                }
            }

            override fun onException(ex: BaseModel<*>?) {
                if (!isDestory) {
                    showContent()
                    resetClassList(null)
                }
            }

            override fun onSuccess(model: ClassListTmpBean?) {
                // A null model, or a list that AppUtils2.checkList rejects, is reported as null,
                // the same as an error.
                if (model != null && AppUtils2.checkList(model.classList)) {
                    if (isDestory) return;
                    showContent()
                    val classListBeans = ArrayList<ClassListBean>()
                    for (classListBean in model.classList) {
                        // Only courseType 0 entries are kept: types [0, 1, 0] give a two-item
                        // list, and if none match, an empty list rather than null is passed on.
                        if (classListBean.courseType == 0) {
                            classListBeans.add(classListBean)
                        }
                    }
                    resetClassList(classListBeans)

                } else {
                    if (isDestory) return;
                    showContent()
                    resetClassList(null)
                }
            }
        })
    }
}
