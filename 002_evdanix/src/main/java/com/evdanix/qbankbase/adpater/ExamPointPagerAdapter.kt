/*
 * Pager adapter that builds one card per ExamPointVo, listing up to four getAs() entries in a
 * nested RecyclerView alongside getB(), a difficulty name and a getH() percentage. The value of
 * getK() sets the button label and decides whether a click opens the answer report screen or goes
 * through openAnswerPage. Each page is tagged with its position, so when setExamPoints triggers a
 * refresh, getItemPosition marks only the host activity's current page for rebuilding.
 */
package com.evdanix.qbankbase.adpater

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.PagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity
import com.evdanix.qbankbase.ui.qbanklist.QbankExamPontLev2Actvity

class ExamPointPagerAdapter(val context: Context) : PagerAdapter() {

    /**
     * These view fields are overwritten on each instantiateItem call, so they point at the page
     * built most recently, which may not be the one on screen.
     */
    lateinit var tvRightPart: TextView

    lateinit var rcLev3: RecyclerView

    lateinit var tvImportant: TextView
    lateinit var tvTest: TextView
    lateinit var tvLv2Name: TextView

    private var examPoints: List<ExamPointVo> = listOf()


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Keeps the given list reference and makes the pager recheck its pages through
     * getItemPosition.
     */
    fun setExamPoints(examPoints: List<ExamPointVo>){
        this.examPoints = examPoints
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return examPoints.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val vo = examPoints[position]

        val rootView = LayoutInflater.from(context).inflate(R.layout.qbank_item_lev2_exam_point,container,false)

        // getItemPosition compares this position tag against the host's current page index.
        rootView.tag = position
        tvLv2Name = rootView.findViewById<View>(R.id.tv_lv2_name) as TextView
        tvImportant = rootView.findViewById<View>(R.id.qbank_tv_importent) as TextView
        tvTest = rootView.findViewById<View>(R.id.qbank_tv_test) as TextView
        rcLev3 = rootView.findViewById<View>(R.id.qbank_rc_lev3) as RecyclerView
        tvRightPart = rootView.findViewById<View>(R.id.qbank_tv_right_part) as TextView


        rcLev3.layoutManager = LinearLayoutManager(context)
        val lev3Adapter = QbankExamPointLev3Adapter()
        // A list of 6 gives subList(0,4), its first four entries; a list of 3, or a null list, is
        // passed on unchanged.
        if(vo.getAs() != null && vo.getAs().size > 3){//最多显示4条
            lev3Adapter.setNewData(vo.getAs().subList(0,4) as List<Any>)
        }else{
            lev3Adapter.setNewData(vo.getAs() as List<Any>?)
        }
        rcLev3.adapter = lev3Adapter

        tvLv2Name.text = vo.getB()
        tvImportant.text = QbankUtils.difficultyName(vo.getE())
        tvRightPart.text = "${vo.getH()}%"

        // Values 2 and 4 share a label, and any value other than 100, 2, 0 or 4 gets the fallback
        // label.
        if(vo.getK() == 100){
            tvTest.text = "查看报告"
        }else if(vo.getK() == 2){
            tvTest.text = "继续练习"
        } else if(vo.getK() == 0){
            tvTest.text = "开始练习"
        } else if(vo.getK() == 4){
            tvTest.text = "继续练习"
        }else{
            tvTest.text = "未知状态"
        }

        tvTest.setOnClickListener {
            // Only 100 opens the report; every other value, including unlisted ones, goes to
            // openAnswerPage.
            if(vo.getK() == 100){//查看报告
                val intent = Intent(context,QbankAnswerReportActivity::class.java)
                intent.putExtra("QBANK_USERPAPERNUMBER",vo.getI().toString())
                intent.putExtra("QBANK_PAPERTYPE",FilterPopupHelper.typeTen)
                intent.putExtra("QBANK_MOKAOUNIQUE","")
                intent.putExtra("QBANK_PAPER_SOURCE",2)
                context.startActivity(intent)
            }else{//开始或继续练习
                openAnswerPage(vo)
            }
        }

        //设置scale
        rootView.scaleX = 0.8F
        rootView.scaleY = 0.8F

        container?.addView(rootView)

        return rootView
    }

    /**
     * The primary key comes from getI() for 2 and 4 and from getA() for 0; any other value starts
     * the screen with no primary key extra.
     */
    private fun openAnswerPage(vo: ExamPointVo){
        val intent = Intent(context,QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE",2)

        if(vo.getK() == 2){ //继续练习
            intent.putExtra("QBANK_PRIMARY_KEY",vo.getI().toString())
        }else if(vo.getK() == 0){ //开始练习
            intent.putExtra("QBANK_PRIMARY_KEY","${vo.getA()}")
        }else if(vo.getK() == 4){ //继续练习
            intent.putExtra("QBANK_PRIMARY_KEY",vo.getI().toString())
        }
        context.startActivity(intent)
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container?.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {

        val view = obj as View

        // Outside QbankExamPontLev2Actvity the index is -1, which never equals a tag because
        // positions are non-negative, so every page stays unchanged.
        val currentCheckPosition = if(context is QbankExamPontLev2Actvity) context.getCurrentPagerIdx() else -1

        // POSITION_NONE makes the pager destroy and rebuild only this page: with current index 2,
        // the page tagged 2 is recreated while pages 1 and 3 are kept.
        if(currentCheckPosition == view.tag){
            return POSITION_NONE
        }

        return POSITION_UNCHANGED
    }



}
