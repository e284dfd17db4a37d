/*
 * Builds a full-width dialog pinned to the bottom, with an optional gray title, the added items
 * and a closing cancel row. builder() must run first, because it creates the lateinit dialog and
 * contentLayout that setCancelable, setCanceledOnTouchOutside, setOnCancelListener and show use.
 * addSheetItem only records items; show() turns them into views each time it runs.
 */
package com.evdanix.duiba.duiabang_core.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 底部弹出的选项菜单：可选标题、若干选项、取消
 */
class ActionSheetDialog(context: Context?) {

    /** 选项文字颜色 */
    enum class SheetItemColor(val color: String) {
        Blue("#037BFF"), Red("#FD4A2E"), BLACK("#333333")
    }

    /** 选项点击，which 从 1 开始 */
    fun interface OnSheetItemClickListener {
        fun onClick(which: Int)
    }

    private class SheetItem(val name: String, val color: SheetItemColor, val listener: OnSheetItemClickListener?, val iconRes: Int = 0)

    /**
     * A null context fails here with IllegalArgumentException, when the object is constructed
     * rather than at builder().
     */
    private val context: Context = requireNotNull(context)
    private lateinit var dialog: Dialog
    private lateinit var contentLayout: LinearLayout
    private var titleView: TextView? = null
    private val sheetItems = ArrayList<SheetItem>()

    fun builder(): ActionSheetDialog {
        dialog = Dialog(context)
        contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        dialog.setContentView(contentLayout)
        dialog.window?.apply {
            setGravity(Gravity.LEFT or Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return this
    }

    fun setTitle(title: String): ActionSheetDialog {
        // The title view is made at once but added only by show(), so a title set after show()
        // appears on the next show().
        titleView = newTextView(title, Color.GRAY)
        return this
    }

    fun setCancelable(cancel: Boolean): ActionSheetDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): ActionSheetDialog {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun addSheetItem(strItem: String, color: SheetItemColor?, listener: OnSheetItemClickListener?): ActionSheetDialog {
        sheetItems.add(SheetItem(strItem, color ?: SheetItemColor.Blue, listener))
        return this
    }

    /** An item with an icon left of its text. */
    fun addSheetItem(strItem: String, color: SheetItemColor?, iconRes: Int, listener: OnSheetItemClickListener?): ActionSheetDialog {
        sheetItems.add(SheetItem(strItem, color ?: SheetItemColor.Blue, listener, iconRes))
        return this
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?): ActionSheetDialog {
        dialog.setOnCancelListener(listener)
        return this
    }

    fun show() {
        // Clearing first lets show() run again without doubling rows. The order is the title, then
        // the items in the order they were added, then cancel.
        contentLayout.removeAllViews()
        titleView?.let { contentLayout.addView(it) }
        sheetItems.forEachIndexed { index, item ->
            val itemView = newTextView(item.name, Color.parseColor(item.color.color))
            // iconRes 0 marks an item with no icon.
            if (item.iconRes != 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
            }
            itemView.setOnClickListener {
                // Positions start at 1, so the first item added reports 1. An item tap calls
                // dismiss(), so the OnCancelListener does not run; the cancel row calls cancel(),
                // which does run it.
                item.listener?.onClick(index + 1)
                dialog.dismiss()
            }
            contentLayout.addView(itemView)
        }
        val cancelView = newTextView("取消", Color.BLACK)
        cancelView.setOnClickListener { dialog.cancel() }
        contentLayout.addView(cancelView)
        dialog.show()
    }

    private fun newTextView(text: String, textColor: Int): TextView {
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            this.text = text
            setTextColor(textColor)
            gravity = Gravity.CENTER
            textSize = 16f
            // Sets 14 dp of padding on every side, which is 42 px at density 3; textSize is in sp.
            val padding = (14 * density).toInt()
            setPadding(padding, padding, padding, padding)
        }
    }
}
