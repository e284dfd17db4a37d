package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Important notices: the newest notice poster of an ad position, shown as a dialog.
 */
object PosterNoticeFetcher {

    /**
     * Asks the poster server for the notices of [position] (SKU [skuId]); when there is one, calls
     * [onNotice] with a dialog showing the newest ([count] posters at most are looked at). A
     * failure or no notice calls [onNone] (if given). The callbacks come on a network thread.
     */
    @JvmStatic
    fun fetchPosterNoticeRecentByNet(activity: Activity, isImportant: Boolean, skuId: String, position: Int, count: Int,
                                     onNotice: (DialogFragment) -> Unit, onNone: (() -> Unit)?) {
        PosterManager.fetchBannerData(activity.applicationContext, skuId, position, { list ->
            val notice = list.take(count).firstOrNull()
            if (notice == null) {
                onNone?.invoke()
            } else {
                onNotice(PosterNoticeDialog.newInstance(notice, isImportant))
            }
        }, { onNone?.invoke() })
    }
}

/**
 * A notice poster as a dialog: tapping the picture follows its link; an important notice cannot
 * be cancelled by tapping outside.
 */
class PosterNoticeDialog : DialogFragment() {

    companion object {
        fun newInstance(poster: PosterBean, important: Boolean): PosterNoticeDialog {
            val dialog = PosterNoticeDialog()
            dialog.arguments = Bundle().apply {
                putSerializable("poster", poster)
                putBoolean("important", important)
            }
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val poster = arguments?.getSerializable("poster") as PosterBean?
        val image = SimpleDraweeView(requireContext())
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        poster?.imageUrl?.let { image.setImageURI(it) }
        image.contentDescription = poster?.title
        image.setOnClickListener {
            poster?.let { PosterManager.onPosterClick(requireContext(), it) }
            dismissAllowingStateLoss()
        }
        val dialog = Dialog(requireContext())
        dialog.setContentView(image)
        dialog.setCanceledOnTouchOutside(arguments?.getBoolean("important") != true)
        return dialog
    }
}
