/*
 * Lets the user pick the current subject from the server's home subject list. Two intent extras
 * choose what happens after a pick and whether a default subject is set on exit. The list fills
 * the RecyclerView and is cached for the home fragment; a failed request shows the no-network
 * image. Checking a row stores its code and name in UserManager, may open the home activity, and
 * closes the screen. finish also picks the first row when no subject is set and defaults are
 * enabled.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.manager.UserManager;
import unnamed.QbankConstants;
import com.evdanix.qbankbase.manager.SubjectApi;

/**
 * 首页科目选择界面
 */
public class QBankHomeSelectSubjectActivity extends QbankBaseActivity {
    private RecyclerView recyclerView;
    private ImageView closeView;
    private SubjectAdapter adapter;
    private ImageView noNetView;
    /**
     * The initializer is overwritten in initView, which restores the same default when the extra
     * is missing or empty.
     */
    private String afterTaskAction = QbankConstants.SubjectKeys.AFTER_TASK_OPEN_HOME;
    /**
     * Set from an intent extra that defaults to false, so only callers that pass true get a
     * subject chosen automatically on exit.
     */
    private boolean setDefaultEnable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This enter animation pairs with the exit animation set in finish.
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enter,R.anim.qbank_anim_home_select_subject_enpty);
        setContentView(R.layout.activity_qbank_home_select_subject);
        initView();
        initListener();
    }

    private void initView() {
        afterTaskAction = getIntent().getStringExtra("QBANK_SELECT_SUBJECT_AFTER_TASK");
        if(TextUtils.isEmpty(afterTaskAction)){
            afterTaskAction = QbankConstants.SubjectKeys.AFTER_TASK_OPEN_HOME;
        }
        setDefaultEnable = getIntent().getBooleanExtra("QBANK_SELECT_SUBJECT_SET_DEFAULT_ENABLE",false);
        recyclerView = (RecyclerView) findViewById(R.id.qbank_home_select_subject_rv);
        closeView = (ImageView) findViewById(R.id.qbank_home_select_subject_close_iv);
        noNetView = (ImageView) findViewById(R.id.qbank_home_select_subject_no_net_iv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new SubjectAdapter();
        // Rows are spaced 25 dp apart, converted to pixels in the decoration.
        recyclerView.addItemDecoration(new SubjectItemDecoration(25));
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        RxView.clicks(closeView)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                });


        HashMap<String, Object> mapTip = new HashMap<>();
        mapTip.put("a", UserManager.getVersionInfo().getSkuCode());
        mapTip.put("c", 1);

        SubjectApi api = new SubjectApi();
        api.getHomeSubjectList(this, UserManager.getVersionInfo().getSkuCode(), 0, 1,new ApiObserver<ASList<Subject>>(this) {
            @Override
            public void onSuccess(ASList<Subject> subjectList) {
                // The cached copy is what QBankHomeFragment's initData and checkSubject read
                // later.
                if(subjectList != null){
                    adapter.setNewData(subjectList.getAs());
                    QbankUtils.saveSubjectList(subjectList.getAs(),QBankHomeSelectSubjectActivity.this);
                }
            }

            @Override
            public void onFailure(int httpCode, String errCode, String errMesg) {
                super.onFailure(httpCode, errCode, errMesg);
                noNetView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enpty,R.anim.qbank_anim_home_select_subject_exit);
        if(UserManager.getVersionInfo().getSubjectCode() == 0){
            Subject subject = adapter.getItem(0);
            if(subject != null && setDefaultEnable){
                setConfig(subject.getSubjectCode(),subject.getSubjectName());
            }
        }
    }

    /*设置科目id并跳转*/
    private void setConfig(int subjectCode,String subjectName) {
        // These values are what QBankHomeFragment's initData and checkSubject compare against.
        UserManager.getVersionInfo().setSubjectCode(subjectCode);
        UserManager.getVersionInfo().setSubjectName(subjectName);

        // Only the open-home action starts QBankHomeActivity; any other action only stores the
        // subject.
        if(QbankConstants.SubjectKeys.AFTER_TASK_OPEN_HOME.equals(afterTaskAction)){
            startActivity(new Intent(this, QBankHomeActivity.class));
        }
    }

    /**
     * Gives the first row no top gap, the last row a top and bottom gap, and every other row a top
     * gap. For example, at density 2, 25 dp is 50 px. In a one-row list the first-row branch wins,
     * so there is no bottom gap.
     */
    class SubjectItemDecoration extends RecyclerView.ItemDecoration{
        private int spacing;

        public SubjectItemDecoration(int dpValue) {
            super();
            spacing = dpValue;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) {
                // 第一行 上间距为0
                outRect.top = 0;
            } else if(parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount()-1) {
                // 最后一行 上下间距
                outRect.top = ScreenUtil.dip2px(QBankHomeSelectSubjectActivity.this,spacing);
                outRect.bottom = ScreenUtil.dip2px(QBankHomeSelectSubjectActivity.this,spacing);
            }else {
                // 剩余行 上间距
                outRect.top = ScreenUtil.dip2px(QBankHomeSelectSubjectActivity.this,spacing);

            }
        }
    }
    class SubjectAdapter extends BaseQuickAdapter<Subject,BaseViewHolder>{

        public SubjectAdapter() {
            super(R.layout.item_home_select_subject);
        }

        @Override
        protected void convert(BaseViewHolder helper, Subject item) {
            convertSubject(helper,item);
        }

        protected void convertSubject(BaseViewHolder helper, Subject item) {
            // The old listener is cleared before setChecked, or a recycled holder would fire it
            // and apply the previous row's subject.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb,null);
            // A row is checked when its code equals the stored subject code.
            helper.setChecked(R.id.qbank_home_select_subject_item_cb,UserManager.getVersionInfo().getSubjectCode() == item.getSubjectCode());
            helper.setText(R.id.qbank_home_select_subject_item_cb,item.getSubjectName());
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb,new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setConfig(item.getSubjectCode(),item.getSubjectName());
                    notifyDataSetChanged();
                    finish();
                }
            });
        }
    }
}
