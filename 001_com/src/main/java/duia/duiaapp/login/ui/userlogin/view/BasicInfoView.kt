/*
 * A card that shows one basic-info line, up to four collection lines, an optional underlined
 * action link and a "more" icon. Each constructor inflates the layout and looks up the children,
 * so every public setter can be called right after construction. Callers fill the text with
 * initBaiscInfo. They then set up the link with initBaiscInfoClick and the icon with moreClick,
 * and each of these sets visibility on every call.
 */
package duia.duiaapp.login.ui.userlogin.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import duia.duiaapp.login.R
import unnamed.ViewUtils

/**
 * 描述：用于展示基本信息
 */
class BasicInfoView : ConstraintLayout {
    /**
     * Holds the value returned by inflate. Because attachToRoot is true, this is the BasicInfoView
     * itself, not a separate child.
     */
    private lateinit var view: View

    private lateinit var tv_basicinfo: TextView
    private lateinit var tv_collection1: TextView
    private lateinit var tv_collection2: TextView
    private lateinit var tv_collection3: TextView
    private lateinit var tv_collection4: TextView
    private lateinit var tv_collection_infoclick: TextView

    private lateinit var iv_more: ImageView

    /**
     * All three constructors end in initView, so the lateinit children are assigned before any
     * public method runs.
     */
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) {
        // Attaching to this places the layout's children directly inside the ConstraintLayout. The
        // findViewById calls in initlayout then search this view.
        view = LayoutInflater.from(context).inflate(R.layout.view_login_item_basicinfo, this, true)

        initlayout()
    }

    private fun initlayout() {
        tv_basicinfo = view.findViewById(R.id.tv_basicinfo)
        tv_collection1 = view.findViewById(R.id.tv_collection1)
        tv_collection2 = view.findViewById(R.id.tv_collection2)
        tv_collection3 = view.findViewById(R.id.tv_collection3)
        tv_collection4 = view.findViewById(R.id.tv_collection4)
        tv_collection_infoclick = view.findViewById(R.id.tv_collection_infoclick)
        iv_more = view.findViewById(R.id.iv_more)
    }

    /**
     * Only the first collection line is always shown. Lines two to four use empty strings as
     * defaults, so initBaiscInfo("A", "B") hides lines two, three and four.
     */
    fun initBaiscInfo(
        strBasicInfo: String, str_collection1: String,
        str_collection2: String = "", str_collection3: String = "", str_collection4: String = ""
    ) {
        tv_basicinfo.text = strBasicInfo

        tv_collection1.text = str_collection1

        // Visibility is set in both branches, so a later call with text shows a line that an
        // earlier call hid.
        if (TextUtils.isEmpty(str_collection2))
            tv_collection2.visibility = View.GONE
        else {
            tv_collection2.visibility = View.VISIBLE
            tv_collection2.text = str_collection2
        }

        if (TextUtils.isEmpty(str_collection3))
            tv_collection3.visibility = View.GONE
        else {
            tv_collection3.visibility = View.VISIBLE
            tv_collection3.text = str_collection3
        }

        if (TextUtils.isEmpty(str_collection4))
            tv_collection4.visibility = View.GONE
        else {
            tv_collection4.visibility = View.VISIBLE
            tv_collection4.text = str_collection4
        }
    }

    fun initBaiscInfoClick(
        str_collectionClick: String, isEnable: Boolean = false,
        clickBack: () -> Unit
    ) {
        // An empty label hides the link, but the span below is still built over the range 0 to 0.
        val result = if (TextUtils.isEmpty(str_collectionClick)) View.GONE else View.VISIBLE
        tv_collection_infoclick.visibility = result

        val spannableString = SpannableString(str_collectionClick)
        spannableString.setSpan(UnderlineSpan(), 0, str_collectionClick.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Only the enabled branch shows the underlined text and passes clickBack to
        // ViewUtils.setOnClickListener. The disabled branch shows plain text in the other colour.
        if (isEnable) {
            tv_collection_infoclick.setTextColor(resources.getColor(R.color.cl_6cd3a1))
            tv_collection_infoclick.text = spannableString

            ViewUtils.setOnClickListener(tv_collection_infoclick) {
                clickBack()
            }
        } else {
            tv_collection_infoclick.setTextColor(resources.getColor(R.color.cl_8e8e8e))
            tv_collection_infoclick.text = str_collectionClick
        }
    }

    fun moreClick(isVisibility: Boolean = false, clickBack: () -> Unit) {
        if (isVisibility) {
            iv_more.visibility = View.VISIBLE

            // The listener goes on the whole view, not on iv_more, so a tap anywhere on the card
            // runs clickBack.
            ViewUtils.setOnClickListener(this){
                clickBack()
            }
        } else
            iv_more.visibility = View.GONE
    }

}
