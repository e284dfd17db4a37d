package unnamed

import android.content.Context
import com.example.duia_customerService.model.ChatInfo

/** The customer-service chat screen as its presenter drives it. */
interface CustomerServiceView {
    fun getContent(): Context

    /** The chosen answer is for logged-in users: the screen hands over to the app's login. */
    fun login(loginEvent: LoginEvent)

    fun showData(data: ChatInfo<Any>)
}
