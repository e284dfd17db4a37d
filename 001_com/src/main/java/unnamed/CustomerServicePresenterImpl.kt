/*
 * Loaded options are kept in an id map that later taps are looked up in. The one option still
 * waiting for a login is held until loginSuccess replays it. Taps reach answer only through the
 * subject subscription made in onAttach, and analysisBundle must run before getChat, since skuId
 * is read there. onDetach clears the shared disposables, which ends both the tap subscription and
 * any chat still loading.
 */
package unnamed

import android.content.Intent
import android.util.Log
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.ChatMessage
import com.example.duia_customerService.model.ChatOption
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.greenrobot.eventbus.EventBus

/**
 * Loads the entry's chat (its messages and options) and answers each chosen option with its reply; a reply
 * for logged-in users first hands over to the login. An answered option ends the consultation
 * (ChatUploadEvent), so the screen uploads the options chosen.
 */
class CustomerServicePresenterImpl(private val disposables: CompositeDisposable) : CustomerServicePresenter {
    override var entNumber: Int = 0
    override var title: String? = null
    override var scene: String? = null
    override var position: String? = null
    override var skuId: Int = 0
    override var chatId: Long = 0
    override var teacherUrl: String? = null
    override var weChatInfo: String? = null
    override var originalId: String? = null

    private var view: CustomerServiceView? = null
    /**
     * A PublishSubject does not replay, so taps sent before onAttach, or after onDetach, are never
     * answered.
     */
    private val dialogue: PublishSubject<LoginEvent> = PublishSubject.create()
    private var chat: Disposable? = null
    /**
     * Filled from every loaded message's options; an option whose id repeats replaces the earlier
     * one.
     */
    private val options = HashMap<Int, ChatOption>()
    /**
     * Holds at most one option: a second tap that needs a login, made before logging in, replaces
     * the first.
     */
    private var waitingForLogin: ChatOption? = null

    override fun onAttach(view: CustomerServiceView) {
        this.view = view
        disposables.add(dialogue.subscribe { answer(it) })
    }

    override fun onDetach() {
        view = null
        // clear() disposes everything added so far but leaves the CompositeDisposable usable, so a
        // later onAttach can subscribe again.
        disposables.clear()
    }

    override fun analysisBundle(bundle: Intent) {
        entNumber = bundle.getIntExtra("entNumber", 0)
        scene = bundle.getStringExtra("scene")
        position = bundle.getStringExtra("position")
        title = bundle.getStringExtra("title")
        // Read at this moment: if init has not run yet, skuId stays 0 and getChat asks for SKU 0.
        skuId = CustomerServiceLauncher.instance.sku
    }

    override fun getChat(entNumber: Int) {
        this.entNumber = entNumber
        // Reset first, so options from a previous entry can't be answered and a pending login
        // reply doesn't appear in the new chat.
        options.clear()
        waitingForLogin = null
        chat = CustomerServiceApi.get().getChat(entNumber, skuId)
                .subscribeOn(Schedulers.io())
                .flatMap { model ->
                    val data = model.resInfo
                    // Only state 0 with resInfo present counts as a chat; anything else reaches
                    // the error consumer below, which only logs.
                    if (model.state != 0 || data == null) {
                        Observable.error(IllegalStateException("no chat for entry $entNumber"))
                    } else {
                        chatId = data.chatId
                        ChatSession.instance.chatId = data.chatId
                        teacherUrl = data.teacherUrl
                        weChatInfo = data.weChatInfo
                        originalId = data.originalId
                        // Each message is emitted on its own and shown in server order; a null
                        // list shows nothing and ends the load.
                        Observable.fromIterable(data.messages ?: emptyList())
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ message ->
                    message.options?.forEach { options[it.id] = it }
                    // Type 1 is used for messages from the server and for replies; the user's own
                    // choice is shown as type 2 in answer.
                    show(ChatInfo(1, message))
                }, { Log.e("CustomerService", "chat not loaded: " + it.message) })
        disposables.add(chat!!)
    }

    override fun pubShowDialogue(): Subject<LoginEvent> = dialogue

    override fun loginSuccess(loginEvent: LoginEvent?) {
        val option = waitingForLogin ?: return
        waitingForLogin = null
        reply(option)
    }

    override fun disposeObservableEvent() {
        // Stops further messages of this load; options already collected stay answerable.
        chat?.dispose()
        chat = null
    }

    private fun answer(event: LoginEvent) {
        if (event.type != 0) return
        // Ids missing from the map, e.g. after getChat reset it, are ignored.
        val option = options[event.optionId] ?: return
        show(ChatInfo(2, option.text))
        // E.g. an option with needLogin while logged out: its text is shown, the reply waits in
        // waitingForLogin, and loginSuccess shows it later; otherwise the reply follows at once.
        if (option.needLogin && !LoginUserInfoHelper.getInstance().isLogin()) {
            waitingForLogin = option
            view?.login(event)
        } else {
            reply(option)
        }
    }

    private fun reply(option: ChatOption) {
        show(ChatInfo(1, ChatMessage(option.reply, null)))
        // Posted after every reply, including the ones released by loginSuccess.
        EventBus.getDefault().post(ChatUploadEvent())
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(info: ChatInfo<*>) {
        // Messages shown while no view is attached are dropped, not queued.
        view?.showData(info as ChatInfo<Any>)
    }
}
