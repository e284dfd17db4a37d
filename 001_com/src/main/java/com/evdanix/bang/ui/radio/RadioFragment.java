/*
 * Shows the radio page as one vertically stacked list whose sections are built from data the view
 * model publishes. The view model pushes each section's list through its own event. The matching
 * observer here builds that section's adapter or drops it. Only when the final completion event
 * arrives are the remaining adapters put into the DelegateAdapter in a fixed order and redrawn.
 * Loads start on setup, on the error view's retry button and on a sku change from the host, all
 * without the refresh flag, and the most-listened list is split into pages of six that a title
 * button cycles through.
 */
package com.evdanix.bang.ui.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.compont.IOpenDrawerListener;
import com.evdanix.bang.compont.ISkuChangeListener;
import com.evdanix.bang.databinding.FragmentRadioBinding;
import com.evdanix.bang.entity.resentity.ResLessonBean;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.LessonAdapter;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.RadioFeatureAdapter;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.RadioItemAdapter;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.RadioTitleAdapter;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.TopAdapter;
import com.evdanix.bang.ui.radio.adapter.vlayoutHelper.NewBannerAdapter;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bangcore.base.BaseFragment;
import com.evdanix.bangcore.widget.statumanager.StatusViewConvertListener;
import com.evdanix.bangcore.widget.statumanager.ViewHolder;
import com.evdanix.posters.model.PosterBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;

public class RadioFragment extends BaseFragment<FragmentRadioBinding, RadioFragmentViewModel> implements ISkuChangeListener {
    /**
     * Pages of at most six items cut from the most-listened list, rebuilt from scratch each time a
     * new list arrives.
     */
    private List<List<ResRadioBean>> groupData = new ArrayList<>();
    /**
     * Cursor over groupData that the swap button advances; it is replaced whenever groupData is
     * refilled so it starts again at the first page.
     */
    private Iterator<List<ResRadioBean>> iterable;
    private RadioTitleAdapter radioTitleAdapter;
    private RadioTitleAdapter radioTitleAdapter1;
    private RadioTitleAdapter radioTitlesetion3;
    /**
     * Root adapter of the recycler; its child adapters are cleared and re-added on every
     * completion event rather than updated in place.
     */
    private DelegateAdapter adapters;
    /**
     * This and the section adapters below are set to null whenever their data arrives null or
     * empty, which is how the completion handler knows to leave that section and its title out.
     */
    private NewBannerAdapter mBannerAdapter;
    private RadioItemAdapter mRadioItemAdapter;
    private RadioFeatureAdapter mRadioFeatureAdapter;
    private LessonAdapter mLessonAdapter;
    private TopAdapter mTopAdapter;
    /**
     * Limits the login prompt check to the first completion event this fragment instance receives.
     */
    private boolean isFirstShowThisFragment = true;
    /**
     * Holds the host activity, cast in initData; despite the field name it is only used to open
     * the drawer.
     */
    private IOpenDrawerListener skuChangeListener;

    @Override
    public int getLoadingPostionId() {
        return  R.id.ll_loading;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_radio;
    }

    @Override
    public void initData() {
        // The recycler, the root adapter and the title adapters are created before the first load
        // because the completion observer adds those objects to adapters.
        super.initData();
        initRecylerView();
        loadData();
        // The host activity must implement IOpenDrawerListener or this cast throws
        // ClassCastException; the null check in the click handler only covers a fragment with no
        // activity.
        skuChangeListener = (IOpenDrawerListener) getActivity();
        binding.ivSkuchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuChangeListener!=null)
                    skuChangeListener.openDrawer();
            }
        });

        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.setOnClickListener(R.id.sv_error_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry passes false so the view model shows its loading dialog again
                        // instead of ending a pull-to-refresh.
                        viewModel.loadDataNew(false);
                    }
                });
            }
        });
    }

    private void initRecylerView() {
        // VirtualLayoutManager lets the banner, the lists and the titles, each with a different
        // layout, share one RecyclerView through the DelegateAdapter.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        binding.mainView.setLayoutManager(layoutManager);
        adapters = new DelegateAdapter(layoutManager, false);
        radioTitleAdapter = new RadioTitleAdapter("大家都在听", "换一换", 101);
        radioTitleAdapter.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换到下一组，到末尾后从头开始
                if (!iterable.hasNext()) {
                    iterable = groupData.iterator();
                    if (!iterable.hasNext()) {
                        return;
                    }
                }
                mRadioItemAdapter.setDatas(iterable.next());

            }
        });
        radioTitleAdapter1 = new RadioTitleAdapter("精选专辑", "更多", 102);
        radioTitleAdapter1.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album collection screen, which differs from the AlbumActivity opened
                // by the view model's clickNet command.
                viewModel.startActivity(AlbumCollectionActivity.class);


            }
        });
        // No right-hand label is passed and no click listener is set, so this title has no action.
        radioTitlesetion3 = new RadioTitleAdapter("精品课程", null, 103);
        binding.mainView.setAdapter(adapters);
    }

    private void loadData() {
        viewModel.loadDataNew(false);

    }


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public RadioFragmentViewModel initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(RadioFragmentViewModel.class);
    }

    @Override
    public void initViewObservable() {
        // Each section observer only prepares an adapter; nothing changes on screen until
        // delegateAdapterComplete fires at the end of the load.
        viewModel.mUIChangeOberable.banerOberable.observe(this, new Observer<List<PosterBean>>() {
            @Override
            public void onChanged(@Nullable List<PosterBean> bean) {
                if (bean != null && !bean.isEmpty()) {
                    // A new adapter is made for each event, so data from an earlier load is never
                    // mixed in.
                    mBannerAdapter = new NewBannerAdapter(getActivity());
                    mBannerAdapter.setBanerData(bean);
                } else {
                    mBannerAdapter = null;
                }
            }
        });
        viewModel.mUIChangeOberable.topMonthOberable.observe(this, new Observer<List<ResRadioBean>>() {
            @Override
            public void onChanged(@Nullable List<ResRadioBean> resRadioBeans) {
                if (resRadioBeans != null && !resRadioBeans.isEmpty()) {
                    mTopAdapter = new TopAdapter(getActivity());
                    mTopAdapter.setDatas(resRadioBeans);

                } else {
                    mTopAdapter = null;
                }
            }
        });
        viewModel.mUIChangeOberable.topThreeMonthOberable.observe(this, new Observer<List<ResRadioBean>>() {
            @Override
            public void onChanged(@Nullable List<ResRadioBean> resRadioBeans) {
                if (resRadioBeans != null && !resRadioBeans.isEmpty()) {
                    groupData.clear();
                    // fromIterable with no scheduler runs buffer and subscribe synchronously, so
                    // groupData is completely filled before the iterator is taken below; for
                    // example, 14 items become lists of 6, 6 and 2.
                    Observable.fromIterable(resRadioBeans)
                            .buffer(6)
                            .subscribe(new Consumer<List<ResRadioBean>>() {
                                @Override
                                public void accept(List<ResRadioBean> resRadioBeans) throws Exception {
                                    groupData.add(resRadioBeans);
                                    AppLogger.d("发射", resRadioBeans.size());
                                }
                            });
                    mRadioItemAdapter = new RadioItemAdapter(getActivity());
                    iterable = groupData.iterator();
                    // Shows the first page; later pages come only from the swap button.
                    if (iterable.hasNext()) {
                        mRadioItemAdapter.setDatas(iterable.next());
                    }
                } else {
                    mRadioItemAdapter = null;
                }
            }
        });
        viewModel.mUIChangeOberable.album.observe(this, new Observer<List<CompilationBean>>() {
            @Override
            public void onChanged(@Nullable List<CompilationBean> compilationBeens) {

                if (compilationBeens != null && !compilationBeens.isEmpty()) {
                    mRadioFeatureAdapter = new RadioFeatureAdapter();
                    mRadioFeatureAdapter.setDatas(compilationBeens);
                } else {
                    mRadioFeatureAdapter = null;
                }

            }


        });
        viewModel.mUIChangeOberable.lesson.observe(this, new Observer<List<ResLessonBean>>() {
            @Override
            public void onChanged(@Nullable List<ResLessonBean> resLessonBeans) {
                if (resLessonBeans != null && !resLessonBeans.isEmpty()) {
                    mLessonAdapter = new LessonAdapter();
                    mLessonAdapter.setActivity(getActivity());
                    // Fills the adapter's own list instead of handing it the incoming list.
                    mLessonAdapter.getResLessonBeans().clear();
                    mLessonAdapter.getResLessonBeans().addAll(resLessonBeans);
                } else {
                    mLessonAdapter = null;

                }
            }
        });

        viewModel.mUIChangeOberable.refreshComplete.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Stops the pull-to-refresh animation; the view model fires this event only for
                // loads started with the refresh flag.
                binding.smartRefresh.finishRefresh();
            }
        });
        viewModel.mUIChangeOberable.delegateAdapterComplete.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Rebuilds the section list from scratch in a fixed order: banner, top list, then
                // each titled section with its title directly before it, so a section whose
                // adapter is null disappears together with its title.
                if (adapters != null) {
                    adapters.clear();
                }
                if (mBannerAdapter != null) {
                    adapters.addAdapter(mBannerAdapter);
                }
                if (mTopAdapter != null) {
                    adapters.addAdapter(mTopAdapter);
                }

                if (mRadioItemAdapter != null) {
                    adapters.addAdapter(radioTitleAdapter);
                    adapters.addAdapter(mRadioItemAdapter);
                }

                if (mRadioFeatureAdapter != null) {
                    adapters.addAdapter(radioTitleAdapter1);
                    adapters.addAdapter(mRadioFeatureAdapter);
                }

                if (mLessonAdapter != null) {
                    adapters.addAdapter(radioTitlesetion3);
                    adapters.addAdapter(mLessonAdapter);
                }
                // One full notify after all adds, since the set of child adapters itself has
                // changed.
                adapters.notifyDataSetChanged();

                if (isFirstShowThisFragment) {


                    // On the first completion only, a logged-out user is sent to the login screen
                    // when the cached isOpen_Half_ScrLogin value is exactly "true"; any other
                    // value, including the default "false", skips it.
                    if (!LoginStateHelper.isLogin()) {
                        String isOpen_Half_ScrLogin = CacheStore.getInstance().getString("isOpen_Half_ScrLogin", "false");
                        if (isOpen_Half_ScrLogin.equals("true")) {
                            AppJumpUtils.startDuiaLoginActivity(getActivity(), "", "", null);
                        }
                    }
                    // Cleared even when no prompt was shown, so later reloads never prompt.
                    isFirstShowThisFragment = false;
                }
            }
        });
    }


    @Override
    public void skuChange() {
        // A sku change reloads every section with the loading dialog; the view model first
        // disposes any load that is still running.
        viewModel.loadDataNew(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
