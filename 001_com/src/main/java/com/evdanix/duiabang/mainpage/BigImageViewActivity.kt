/*
 * Shows one image in a large image view, with a confirm button that launches a WeChat mini program
 * through WXLaunchMini using the origin id and path from the intent. The companion Launcher writes
 * four extras, and the activity reads them back lazily under the same keys. business accepts
 * either a URL starting with "http" or markup from which it cuts the src value. It then completes
 * the URL through HttpUrlUtils and loads it with a logging callback.
 */
package com.evdanix.duiabang.mainpage

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.evdanix.bang.utils.WXLaunchMini
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity

import kotlinx.android.synthetic.main.activity_bigimage.*

import unnamed.ToastUtils

class BigImageViewActivity : BaseActivity(){
    /**
     * Each lazy delegate reads the intent on first access, which happens in handleView or
     * business.
     */
    val imgUrl: String? by lazy { intent.getStringExtra("imgUrl") }
    val orginId: String? by lazy { intent.getStringExtra("orginId") }
    val wxpath: String? by lazy { intent.getStringExtra("path") }
    val headerTitle: String? by lazy { intent.getStringExtra("title") }

    override fun setLayoutRes(): Int {
        return R.layout.activity_bigimage
    }

    override fun handleView() {
        tv_confirm.setOnClickListener {
            WXLaunchMini.launchMiniProgram(this, orginId, wxpath)
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_center_title).text = headerTitle
    }

    override fun business() {
        var tempImgUrl = imgUrl
        // Anything not starting with "http" is treated as markup of the form src="..." title=....
        if (!imgUrl!!.startsWith("http")){
            val start = imgUrl?.indexOf("src=\"")
            val end = imgUrl?.indexOf("\" title=")
            // If either marker is absent, a toast is shown and nothing is loaded.
            if (start == -1 || end == -1){
                ToastUtils.showShort("图片链接地址数据异常")
                return
            }
            // Adding 5 skips the five characters of src=". For <img src="a.png" title="b">, start
            // is 5 and end is 15, so substring(10, 15) gives a.png.
            tempImgUrl = imgUrl?.substring(start?.plus(5)!!,end!!)
        }

        bv_img.setNetUrl(
            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(tempImgUrl),
            BigViewLoadCallback()
        )
    }

    override fun click(view: View) {
    }

    companion object Launcher{
        fun startBigImageViewActivity(
            context: Context,
            imgUrl: String,
            orginId: String,
            path: String,
            title: String? = "广告"
        ){
            val intent = Intent(context, BigImageViewActivity::class.java)
            intent.putExtra("imgUrl", imgUrl)
            intent.putExtra("orginId", orginId)
            intent.putExtra("path", path)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }


    override fun onDestroy() {
        super.onDestroy()

    }
}
