package unnamed

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import okhttp3.RequestBody

/**
 * Changes of the user's account data; each request is bound to the calling screen's lifecycle.
 */
interface UserInfoPresenter {
    fun modifyNickName(id: Int, oldUserName: String, newUserName: String, context: RxAppCompatActivity)
    fun modifyPassWord(id: Int, oldPassWord: String, newPassWord: String, context: RxAppCompatActivity)
    fun modifyUserInfo(id: Int, map: MutableMap<String, String>, context: RxAppCompatActivity)
    fun uploadHeadPic(id: Int, file: RequestBody, context: RxAppCompatActivity)
}
