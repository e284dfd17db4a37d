/*
 * Shows one page of up to 24 numbered emoji faces in a grid and reports a tapped face to a
 * listener as styled text. When the activity is created, the page index fixes a range of face
 * numbers, and each number is resolved by reflection to a drawable id that is stored both in an id
 * array and in the list backing the grid adapter. The adapter loads each cell's image through
 * Fresco, while a click decodes that cell's bitmap, wraps it in an image span over the face's
 * name, and passes it on. Decoded bitmaps are collected so they can be recycled on destroy.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.view.SimpleDraweeView

class FaceFragment : BaseFragment(){
    private var gridView:GridView? = null
    private var listener:FaceFragmentListener? = null
    private var pageIndex = 0
    /**
     * Faces per page; also the length of resIds, so every grid position has a slot.
     */
    private val pageSize = 24

    private var faceInfoList:ArrayList<Map<String, Any>> = java.util.ArrayList()
    private var resIds: IntArray? = null
    private val bitmaps = java.util.ArrayList<Bitmap>()

    /**
     * begin is the first face number on this page (inclusive) and end is one past the last; grid
     * position p shows face begin + p.
     */
    internal var begin = 0
    internal var end = 0
    internal var slotIndex: Int = 0

    /**
     * Declared with fun, so these are ordinary methods rather than constructors.
     */
    fun FaceFragment() {}

    fun FaceFragment(faceFragmentListener: FaceFragmentListener, pageIndex:Int){
        this.listener = faceFragmentListener
        this.pageIndex = pageIndex
    }

    override fun setLayoutRes(): Int = R.layout.lt_fragment_face
    override fun business() {}
    override fun handleView() {}
    override fun click(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any pageIndex set earlier is replaced here by the facePageIndex argument.
        pageIndex = arguments?.getInt("facePageIndex", 0)!!
        return inflater.inflate(com.evdanix.duiba.duiabang_core.R.layout.duiabang_activity_base, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        gridView = requireView().findViewById<View>(R.id.face_frag_gv) as GridView
        gridView!!.selector = ColorDrawable(Color.TRANSPARENT)
        // Only pages 0 to 4 are filled; any other index leaves faceInfoList empty, so the grid
        // shows nothing.
        if (pageIndex <= 4) {
            // Face numbers start at 1. For example, page 2 gives begin 49 and end 73, which covers
            // faces 49 to 72.
            begin = pageIndex * pageSize + 1
            end = begin + pageSize
            // Caps the last page: page 4 gives begin 97 and end 121, which becomes 104, so only
            // faces 97 to 103 appear.
            if (end > 104) {
                end = 104
            }
            slotIndex = 0
            faceInfoList = java.util.ArrayList<Map<String, Any>>()
            resIds = IntArray(pageSize)
            // slotIndex fills resIds from slot 0 in step with grid position, so position p is face begin +
            // p.
            for (i in begin until end) {
                addResIdToImageIds(i)
                slotIndex++
            }
        }
        val adapter = FaceGridAdapter(faceInfoList)
        gridView!!.adapter = adapter
        gridView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val res = requireContext().resources
            // The position indexes resIds directly, because slots were filled in grid order.
            val bitmap = BitmapFactory.decodeResource(res, resIds!![position])

            val imageSpan = ImageSpan(
                    requireContext(), bitmap)

            val stringBuffer = StringBuilder()
            stringBuffer.append("lt_emoji_")

            // Pads the number to three digits, the same way addResIdToImageIds does, so 7 becomes
            // lt_emoji_007 and 42 becomes lt_emoji_042.
            if (begin + position < 10) {
                stringBuffer.append("00").append(begin + position)
            } else if (begin + position < 100) {
                stringBuffer.append("0").append(begin + position)
            } else {
                stringBuffer.append(begin + position)
            }
            val str = stringBuffer.toString()
            val spannableString = SpannableString(str)
            // The span covers the whole name, so the face shows as an image while the underlying
            // text stays the face's name.
            spannableString.setSpan(imageSpan, 0, str.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (listener != null) {
                listener!!.onFaceClick(spannableString)
            }
            // Each click decodes a new bitmap; the bitmap is kept so onDestroy can recycle it.
            bitmaps.add(bitmap)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (bitmaps.size > 0) {
            for (bitmap in bitmaps) {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    fun setFaceFragmentListener(faceFragmentListener: FaceFragmentListener) {
        this.listener = faceFragmentListener
    }

    inner class FaceGridAdapter(mFaceInfoList:ArrayList<Map<String, Any>>): ArrayAdapter<Map<String, Any>>(requireContext(),R.layout.lt_item_face_gv,mFaceInfoList) {
        private val faceInfos: ArrayList<Map<String, Any>> = mFaceInfoList

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled convertView already carries its holder as its tag; only a freshly
            // inflated view gets a new holder.
            val holder = if (null == convertView) ViewHolder2() else convertView!!.tag as ViewHolder2
            val view: View
            if (null != convertView) {
                view = convertView
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.lt_item_face_gv, parent, false)
                holder.faceView = view.findViewById<View>(R.id.image) as SimpleDraweeView
                view.setTag(holder)
            }
            FrescoApi.setImageURI(holder.faceView!!, Uri.parse("res:///"+faceInfos[position]["image"]))
            return view
        }

        inner class ViewHolder2 {
            var faceView: SimpleDraweeView? = null
        }
    }

    /**
     * Resolves the drawable named after face number integer into resIds at the current slotIndex,
     * and appends a matching map to faceInfoList.
     */
    private fun addResIdToImageIds(integer: Int) {
        val stringBuffer = StringBuilder()
        stringBuffer.append("lt_emoji_")
        if (integer < 10) {
            stringBuffer.append("00").append(integer)
        } else if (integer < 100) {
            stringBuffer.append("0").append(integer)
        } else {
            stringBuffer.append(integer)
        }
        val resName = stringBuffer.toString()
        // If the field is missing, resIds[slotIndex] stays 0 and the map still gets an entry, so grid
        // positions stay aligned.
        try {
            val r = R.drawable::class.java
            val field = r.getDeclaredField(resName)
            // The R.drawable field is a static int, read through field.get(null).
            val resId = Integer.parseInt(field.get(null).toString())
            resIds!![slotIndex] = resId
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // 将普通 ImageId 也放入 Map
        val map = HashMap<String, Any>()
        map["image"] = resIds!![slotIndex]
        faceInfoList.add(map)
    }

    // 自定义 Listener 返回 str
    interface FaceFragmentListener{
        /**
         * Receives the face name with its image span covering the whole string.
         */
        fun onFaceClick(str: SpannableString)
    }
}
