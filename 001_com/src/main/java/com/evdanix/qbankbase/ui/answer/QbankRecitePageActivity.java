/*
 * Shows a pager of recite items, one fragment per entry in the shared QbankReciteDataManager list,
 * with an "n/total" counter and a collect toggle for the current item. The pageType extra picks
 * the source: type 3 uses the list already held by the manager, while types 1 and 2 ask the
 * presenter for items by aiPointId, and getCollectListSuccess stores a fetched list in the manager
 * before building the adapter. The collect button sends the opposite of the current item's state,
 * and updateCollectSuccess writes the confirmed state back into that item. Fragments read their
 * item from the same manager list by index, so the list must be set before the adapter is created.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ReciteCollectASVo;
import com.evdanix.qbankbase.bean.ReciteDetailVo;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.utils.QbankReciteDataManager;

import java.util.HashMap;

import unnamed.RecitePagePresenter;
import unnamed.ReciteContract;

/**
 * 专项背记
 */

public class QbankRecitePageActivity extends QbankBaseActivity implements View.OnClickListener,ReciteContract.ReciteView{

    private RelativeLayout titleLayout;
    private ImageView finishButton;
    private TextView partText;
    private ImageView collectButton;
    private RelativeLayout explainLayout;
    private ViewPager reciteViewPager;

    private ReciteFragmentAdapter pagerAdapter;
    /**
     * Position of the page on screen; set by parseTitle and read by the collect click and its
     * result.
     */
    private int currentIndex = 0;
    /**
     * Defaults to 3; also passed to each page fragment, which changes its buttons by it.
     */
    private int pageType;
    /**
     * From the "QBANK_AI_POINT_ID" extra, default 0; sent as "aiPointId" when loading types 1 and
     * 2.
     */
    private int aiPointId;
    private RecitePagePresenter presenter;
    /**
     * Item sent in the last collect request, so the result updates that item even if the user has
     * paged away.
     */
    private ReciteDetailVo pendingCollectVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and extras must be ready before initView, because initView calls initData,
        // which uses both.
        presenter = new RecitePagePresenter(this);
        pageType = getIntent().getIntExtra("QBANK_RECITE_PAGE_TYPE",3);
        aiPointId = getIntent().getIntExtra("QBANK_AI_POINT_ID",0);
        setContentView(R.layout.activity_qbank_recite_page);
        initView();
        iniListener();
    }

    private void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_recite_title);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        partText = (TextView) findViewById(R.id.tv_part);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        explainLayout = (RelativeLayout) findViewById(R.id.rl_explain);
        reciteViewPager = (ViewPager) findViewById(R.id.vp_recite);
        initData();
    }

    private void initData() {
        if(pageType==3){
            if(QbankReciteDataManager.getInstance().getRecites()!=null&&QbankReciteDataManager.getInstance().getRecites().size()>0){
                // The counter and icon for page 0 are set by hand because setting the adapter does
                // not fire onPageSelected for the first page.
                parseTitle(0);
                pagerAdapter = new ReciteFragmentAdapter(getSupportFragmentManager());
                reciteViewPager.setAdapter(pagerAdapter);
            }else{
                showEmptyView();

            }

        }else if(pageType==1){//收藏进入
            HashMap<String,Object> paramMap = new HashMap<>();
            paramMap.put("aiPointId",aiPointId);
            presenter.getReciteByAppCollect(this,paramMap);
        }else if(pageType==2){
            HashMap<String,Object> paramMap = new HashMap<>();
            paramMap.put("aiPointId",aiPointId);
            presenter.getReciteByAppRember(this,paramMap);

        }
    }

    private void iniListener() {
        finishButton.setOnClickListener(this);
        reciteViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                parseTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        collectButton.setOnClickListener(this);

    }

    /**
     * Needs a non-empty list and an in-range position. Example: position 2 of 5 items shows "3/5".
     * A whetherCollect value other than 0 or 1 leaves the icon as it was.
     */
    public void parseTitle(int position) {
        currentIndex = position;
        partText.setText((position + 1) + "/" + QbankReciteDataManager.getInstance().getRecites().size());
        int whetherCollect = QbankReciteDataManager.getInstance().getRecites().get(position).getWhetherCollect();
        if(whetherCollect==0){
            collectButton.setImageResource(R.drawable.qbank_answer_more_not_collect);
        }else if(1==whetherCollect){
            collectButton.setImageResource(R.drawable.qbank_answer_more_collect_daynight);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_finish){
            finish();
        }else if(v.getId() == R.id.iv_collect){
            parseCollectClick();

        }
    }

    private void parseCollectClick() {
        // A null adapter means no list has been loaded (empty, or a request still pending), so
        // there is no item to toggle.
        if(pagerAdapter==null){
            return;
        }
        ReciteDetailVo detailVo = QbankReciteDataManager.getInstance().getRecites().get(currentIndex);
        pendingCollectVo = detailVo;
        HashMap<String,Object> paramMap = new HashMap<>();
        paramMap.put("lemmaId",detailVo.getEntryId());
        paramMap.put("aiPointId",detailVo.getExamPointId());
        int whetherCollect = QbankReciteDataManager.getInstance().getRecites().get(currentIndex).getWhetherCollect();
        // Asks for type 1 (collect) when the item is not collected and type 0 (remove) when it is;
        // any other whetherCollect sends no "type".
        if(whetherCollect==0){
            paramMap.put("type",1);

        }else if(1==whetherCollect){
            paramMap.put("type",0);
        }
        presenter.updateLemmaByCollect(this,paramMap);
    }

    @Override
    public void updateCollectSuccess(int typeResult) {
        // Updates the cached item, and the icon while that item is still shown, so parseTitle shows
        // the new state when the user pages back. Any typeResult other than 1 is treated as removed.
        ReciteDetailVo detailVo = pendingCollectVo != null ? pendingCollectVo : QbankReciteDataManager.getInstance().getRecites().get(currentIndex);
        // Compares references, so the icon changes only if the item from the request is the one at
        // the current page.
        boolean shown = detailVo == QbankReciteDataManager.getInstance().getRecites().get(currentIndex);

        if(typeResult==1){
            showToast("收藏成功");
            if(shown) collectButton.setImageResource(R.drawable.qbank_answer_more_collect_daynight);
            detailVo.setWhetherCollect(1);

        }else {
            showToast("收藏已取消");
            if(shown) collectButton.setImageResource(R.drawable.qbank_answer_more_not_collect);
            detailVo.setWhetherCollect(0);
        }
    }

    @Override
    public void getCollectListSuccess(ReciteCollectASVo reCollectASVo) {
        if(reCollectASVo.getReciteDetailList()!=null&&reCollectASVo.getReciteDetailList().size()>0){
            // The list goes into the manager before the adapter is built, because getCount and
            // each fragment read it from there.
            QbankReciteDataManager.getInstance().setRecites(reCollectASVo.getReciteDetailList());
            parseTitle(0);
            pagerAdapter = new ReciteFragmentAdapter(getSupportFragmentManager());
            reciteViewPager.setAdapter(pagerAdapter);
        }else{
            showEmptyView();

        }


    }

    @Override
    public void VpItemEmpty() {

    }

    private void showEmptyView(){
        partText.setText("0/0");
        collectButton.setVisibility(View.GONE);
        explainLayout.setVisibility(View.GONE);
        showToast("暂无内容");
    }



    /**
     * Each page gets a new fragment told its index and pageType, and the count is read live from
     * the manager list.
     */
    class ReciteFragmentAdapter extends FragmentStatePagerAdapter {

        public ReciteFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            QbankRecitePageDetailFragment reciteDetailFragment = new QbankRecitePageDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("QBANK_TITLE_INDEX",position);
            bundle.putInt("QBANK_RECITE_PAGE_TYPE",pageType);
            reciteDetailFragment.setArguments(bundle);
            return reciteDetailFragment;
        }

        @Override
        public int getCount() {
            return QbankReciteDataManager.getInstance().getRecites().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes a data-set change rebuild every page instead of keeping old
            // fragments.
            return POSITION_NONE;
        }
    }

}
