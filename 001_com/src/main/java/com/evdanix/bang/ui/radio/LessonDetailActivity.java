/*
 * Shows one lesson as a header (cover, title, chapter and section counts) above an expandable list
 * of chapters and their sections. The lesson comes from the intent in initParam. initData builds
 * the RecyclerView on the datas list, fills the header and asks the view model to load the
 * lesson's sections by id. initViewObservable listens on the view model's dataload event, copies
 * the delivered groups into datas and expands the first chapter. The error view's retry button
 * repeats the load when the network is up.
 */
package com.evdanix.bang.ui.radio;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.databinding.ActivityLessondetailBinding;
import com.evdanix.bang.entity.resentity.ResLessonBean;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.LessonDetailItemAdapter;
import com.evdanix.bang.ui.radio.itemDecoration.LessonItemDecoration;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bangcore.base.BaseActivity;
import com.evdanix.bangcore.widget.statumanager.StatusViewConvertListener;
import com.evdanix.bangcore.widget.statumanager.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.AppUtils2;

public class LessonDetailActivity extends BaseActivity<ActivityLessondetailBinding, LessonDetailActivityViewModel> {
    private ResLessonBean mResLessonBean;

    /**
     * The adapter is built on this same list instance, so updates change its contents in place and
     * then notify the adapter, rather than replacing the list.
     */
    private List<MultiItemEntity> datas = new ArrayList<>();
    private LessonDetailItemAdapter mLessonDetailItemAdapter;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_lessondetail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        binding.mainView.setLayoutManager(new LinearLayoutManager(this));

        mLessonDetailItemAdapter = new LessonDetailItemAdapter(datas);
        binding.mainView.setAdapter(mLessonDetailItemAdapter);
        binding.mainView.addItemDecoration(new LessonItemDecoration());
        binding.mainView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        // Without the parcelable extra the header stays unfilled and nothing is requested.
        if (mResLessonBean != null){
            bindHeaderView();
            viewModel.loadData(mResLessonBean.getId());
        }

        if (statusView != null){
            statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
                @Override
                public void onConvert(ViewHolder holder) {
                    holder.setOnClickListener(R.id.sv_error_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry reloads only when a connection is available; otherwise it just
                            // shows the network error toast.
                            if (AppUtils2.hasNetWorkConection()){
                                viewModel.loadData(mResLessonBean.getId());
                            }else {
                               ToastUtils.showShort(getResources().getString(R.string.new_net_error));
                            }
                        }
                    });
                }
            });
        }
    }

    public void bindHeaderView(){
        binding.ivCover.setImageURI(AppUtils.getImageUrl() + mResLessonBean.getDetailUrl());
        binding.tvName.setText(mResLessonBean.getTitle());
        // Builds text such as 共3章12节课 for 3 chapters and 12 sections in total.
        binding.tvNum.setText("共"+mResLessonBean.getChapterNum()+"章"+mResLessonBean.getSectionTotalNum()+"节课");
    }

    @Override
    public void initParam() {
        super.initParam();
        // Read here so that initData can use it; the key must match the one the starting intent
        // was given.
        mResLessonBean = getIntent().getParcelableExtra("EXTRA_PARCELABLE_DATA");
    }

    @Override
    public LessonDetailActivityViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(LessonDetailActivityViewModel.class);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.mUIChangeData.dataload.observe(this, new Observer<List<MultiItemEntity>>() {
            @Override
            public void onChanged(@Nullable List<MultiItemEntity> list) {
                // Clear followed by addAll keeps the adapter's list reference. The delivered list
                // holds only chapter group items, with the sections stored as their sub items.
                datas.clear();
                datas.addAll(list);
                mLessonDetailItemAdapter.notifyDataSetChanged();
                // Opens the group at position 0 without animation, so the first chapter's sections
                // are visible right after loading.
                mLessonDetailItemAdapter.expand(0,false);
            }
        });
    }

    @Override
    public int getLoadingPostionId() {
        return R.id.ll_loading;
    }
}
