/*
 * Builds a home feed as a stack of sections on one RecyclerView, each section fed by its own
 * view-model LiveData. Each data observer fills, reuses or drops (sets to null) its section
 * adapter. The delegateAdapterComplete event then rebuilds the DelegateAdapter's list in a fixed
 * order from whichever adapters are non-null. The live-class section waits until both the recent
 * and today lists have arrived. RxBus events patch vote state or live subscription counts, or
 * trigger a refresh. A scroll listener slides the robot button out of view and back. initData must
 * run the bus registration and the recycler setup before loadData starts the requests.
 */
package com.evdanix.bang.ui.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.databinding.FragmentRecommendBinding;
import com.evdanix.bang.dialogmanager.GetLearningUtils;
import com.evdanix.bang.entity.bean.TriadLivingBean;
import com.evdanix.bang.entity.event.CPushChangeEvent;
import com.evdanix.bang.entity.event.UmengEvent;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.ui.examinalbum.ExaminalbumListActivity;
import com.evdanix.bang.ui.home.adapter.ChoiceAdapter;
import com.evdanix.bang.ui.home.adapter.ExamsAdapter;
import com.evdanix.bang.ui.home.adapter.ExerciseAdapter;
import com.evdanix.bang.ui.home.adapter.FlashAdapter;
import com.evdanix.bang.ui.home.adapter.LivingAdapter;
import com.evdanix.bang.ui.home.adapter.RecommendNewsAdapter;
import com.evdanix.bang.ui.home.adapter.RecommendTitleAdapter;
import com.evdanix.bang.ui.home.adapter.RecommendTriadAdapter;
import com.evdanix.bang.ui.home.adapter.ReferenceAdapter;
import com.evdanix.bang.ui.home.bean.HtmlVoteBean;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.ui.home.bean.NewBangHottestAdvertiseInfo;
import com.evdanix.bang.ui.newevent.NewsEventActivity;
import com.evdanix.bang.ui.radio.adapter.vlayoutHelper.NewBannerAdapter;
import com.evdanix.bang.ui.weeklyselection.WeeklySelectionListActivity;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bang.utils.VLayoutHorizontalAdapter;
import com.evdanix.bangcore.base.BaseFragment;
import com.evdanix.bangcore.widget.statumanager.StatusViewConvertListener;
import com.evdanix.bangcore.widget.statumanager.ViewHolder;
import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.openlive.bean.OpenLive;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.DensityUtils;
import unnamed.DialogHelper;
import unnamed.AppContextHolder;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.RxBus;

/**
 * Also acts as the ExamsAdapter topic-advert click target and the LivingAdapter
 * subscription-success target; both callbacks are implemented near the end.
 */
public class RecommendFragment extends BaseFragment<FragmentRecommendBinding, RecommendFragmentViewModel>
    implements ExamsAdapter.TopicAdvClickListener, LivingAdapter.SubscribeSucceedListener {
  /**
   * Created once in initRecylerView and kept; only the list of sub-adapters handed to it is
   * replaced on each rebuild.
   */
  private DelegateAdapter adapters = null;
  /**
   * Section adapters below are set to null when their data comes back null or empty, and the
   * rebuild step leaves out any section whose adapter is null.
   */
  private NewBannerAdapter bannerAdapter = null;
  private RecommendNewsAdapter recommendNewsAdapter = null;
  private ChoiceAdapter choiceAdapter = null;
  private LivingAdapter livingAdapter = null;

  private ExerciseAdapter exerciseAdapter = null;
  private ReferenceAdapter referenceAdapter = null;
  private ExamsAdapter examsAdapter = null;

  /**
   * Set from outside through settLoadMoreListener and called when loadToJumpLunTan fires; null
   * means nothing is notified.
   */
  private LoadMoreListener mLoadMoreListener = null;
  private FlashAdapter mFlashAdapter = null;
  private RecommendTriadAdapter triadAdapter = null;

  /**
   * Header adapters are built once in initRecylerView and are added only directly before their own
   * section, so a missing section also hides its header.
   */
  private RecommendTitleAdapter newsTitleAdapter = null;
  private RecommendTitleAdapter choiceTitleAdapter = null;
  private RecommendTitleAdapter livingTitleAdapter = null;
  private RecommendTitleAdapter exerciseTitleAdapter = null;
  private RecommendTitleAdapter referenceTitleAdapter = null;
  private RecommendTitleAdapter examsTitleAdapter = null;
  /**
   * Latest advert from the view model; while it is null a hover-button click shows a toast instead
   * of the dialog.
   */
  private NewBangHottestAdvertiseInfo hottestadvertInfo = null;
  /**
   * Built on the first click with an advert and then reused; the image view is kept so later
   * clicks can reload the current advert image into the same dialog.
   */
  private CustomDialog dialog = null;
  private SimpleDraweeView hottestfragment_pic_sus_pop = null;

  /**
   * Wraps choiceAdapter for the weekly section; created with the value 101 once and re-pointed at
   * the current choiceAdapter on each update.
   */
  private VLayoutHorizontalAdapter vLayoutHorizontalChoiceAdapter = null;


  // 课程直播
  private List<LiveBean> mRecentVideoList = new ArrayList<>();
  private List<LiveBean> mTodayVideoList = new ArrayList<>();

  /**
   * Each flag turns true when its list arrives; installVideoList acts only once both are true and
   * resets both, so every rebuild of the live section needs a fresh pair of results.
   */
  private boolean getRecentVideoListSuccess = false;
  private boolean getTodayVideoListSuccess = false;
  /**
   * Set from the online config key FrontPage_HoverButton in initRecylerView; when false the hover
   * button never becomes visible through the advert observer.
   */
  private boolean allowShowPop = false;
  /**
   * Last value from mIsRefresh, passed into the new FlashAdapter made at each rebuild.
   */
  private boolean mIsFlashAdapter = false;

  /**
   * Created lazily on the first qualifying scroll in each direction and reused afterwards.
   */
  private ObjectAnimator tranRobotZxLeft = null;
  private ObjectAnimator tranRobotZxRight = null;
  /**
   * True while the robot sits at its rest position (translationX 0), false once it has slid out;
   * it starts true because the robot starts on screen.
   */
  private boolean isTranRobotShow = true;

  private final CompositeDisposable mRxBusDisposables = new CompositeDisposable();

  @Override
  public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return R.layout.fragment_recommend;
  }


  @Override
  public void initData() {
    super.initData();
    registerRxBusEvent();
    initRecylerView();
    loadData();
  }

  /**
   * False while either slide animation runs, so scroll events during a slide cannot start the
   * opposite slide.
   */
  private boolean isRobotAnim = true;

  @Override
  public void initViewObservable() {
    // Bound to the fragment lifecycle, unlike the data observers below that use the view lifecycle
    // owner.
    viewModel.hottestAdvertiseInfoSingleLiveEvent.observe(this, new Observer<NewBangHottestAdvertiseInfo>() {
      @Override
      public void onChanged(NewBangHottestAdvertiseInfo newBangHottestAdvertiseInfo) {
        hottestadvertInfo = newBangHottestAdvertiseInfo;
        // The hover button shows once the advert has loaded, where the online config allows it.
        if (allowShowPop) {
          binding.recommendPop.setVisibility(View.VISIBLE);
        }
      }
    });

    binding.flRobotZx.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppJumpUtils.jumpRobot(getContext(), 0);
      }
    });
    binding.recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolls of one pixel or less in either direction are ignored, so tiny movements don't
        // toggle the robot.
        if (Math.abs(dy) <= 1) {
          return;
        }
        // Negative dy means scrolling back toward the top, which slides the robot from its 40.18dp
        // offset back to 0.
        if (dy < 0) {
          if (!binding.flRobotZx.isShown() || !isRobotAnim) {
            return;
          }
          if (tranRobotZxLeft == null) {
            tranRobotZxLeft = ObjectAnimator.ofFloat(binding.recommendRobot, "translationX", DensityUtils.dp2px(40.18f), 0);
            tranRobotZxLeft.setDuration(300);
            tranRobotZxLeft.addListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animation) {
                isRobotAnim = false;
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                isTranRobotShow = true;
                isRobotAnim = true;
              }

              @Override
              public void onAnimationCancel(Animator animation) {

              }

              @Override
              public void onAnimationRepeat(Animator animation) {

              }
            });
          }
          // Already at rest, so there is nothing to slide back.
          if (isTranRobotShow) {
            return;
          }
          // Restarts the robot's own animation, which is paused when it slides out.
          binding.recommendRobot.resumeAnimation();
          tranRobotZxLeft.start();
        } else if (dy > 0) {
          if (!binding.flRobotZx.isShown() || !isRobotAnim) {
            return;

          } else {
            if (tranRobotZxRight == null) {
              tranRobotZxRight = ObjectAnimator.ofFloat(binding.recommendRobot, "translationX", 0, DensityUtils.dp2px(40.18f));
              tranRobotZxRight.setDuration(300);
              tranRobotZxRight.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                  isRobotAnim = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                  isTranRobotShow = false;
                  isRobotAnim = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
              });
            }
            // Already slid out, so a second slide is skipped.
            if (!isTranRobotShow) {
              return;
            }
            if (binding.recommendRobot.isAnimating()) {
              binding.recommendRobot.pauseAnimation();
            }
            tranRobotZxRight.start();
          }
        }
      }
    });

    binding.recommendPop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The network check comes first, so offline users only see the toast even when an advert
        // is loaded.
        if (!NetWorkUtils.hasNetWorkConection(getActivity())) {
          Toast.makeText(getActivity(), "当前网络不可用，请检查网络并重试", Toast.LENGTH_SHORT).show();

        } else {
          if (hottestadvertInfo != null) {
            if (LoginStateHelper.isLogin()) {
              // First click builds and shows the dialog; later clicks show the same dialog and
              // reload the image, in case the advert changed after a refresh.
              if (dialog == null) {
                View view1 = View.inflate(getActivity(), R.layout.newbang_view_hottest_popup, null);
                dialog = DialogHelper.buildCustom(view1, Gravity.CENTER);
                dialog.setBackground(R.color.transparent);
                dialog.isOutsideCancelable = true;

                hottestfragment_pic_sus_pop = view1.findViewById(R.id.hottestfragment_pic_sus_pop);
                ImageView hottestfragment_pic_sus_pop_back = view1.findViewById(R.id.hottestfragment_pic_sus_pop_back);

                hottestfragment_pic_sus_pop.setImageURI(AppUtils.resolvImageUrl(hottestadvertInfo.getAdImgUrl()));

                hottestfragment_pic_sus_pop.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    if (!NetWorkUtils.hasNetWorkConection(getActivity())) {
                      Toast.makeText(getActivity(), "当前网络不可用，请检查网络并重试", Toast.LENGTH_SHORT).show();
                    } else {
                      if (LoginStateHelper.isLogin()) {
                        // Passes the advert object on the bus; none of the subscriptions
                        // registered in this class takes this type, so the handling happens in
                        // another subscriber.
                        RxBus.getDefault().post(hottestadvertInfo);
                      } else {
                        AppJumpUtils.startDuiaLoginActivity(getActivity(), "", "", null);
                      }
                    }
                    // Runs after either branch, so the dialog closes on every tap of the image.
                    dialog.dialog.dismiss();
                  }
                });
                hottestfragment_pic_sus_pop_back.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog.dialog.dismiss();
                  }
                });
                dialog.show();
              } else {
                dialog.show();
                hottestfragment_pic_sus_pop.setImageURI(AppUtils.resolvImageUrl(hottestadvertInfo.getAdImgUrl()));

              }

            } else {
              // Logged-out users are sent to login with the "ad" markers instead of seeing the
              // dialog.
              AppJumpUtils.startDuiaLoginActivity(getActivity(), "ad", "ad", null);
            }
          } else {
            Toast.makeText(getActivity(), "即将上线，敬请期待", Toast.LENGTH_SHORT).show();
          }
        }
      }
    });

    viewModel.mResBannerList.observe(getViewLifecycleOwner(), new Observer<List>() {
      @Override
      public void onChanged(List recommendBannerBeans) {
        // Unlike the other list observers, this one does not check for null before reading the
        // size.
        Log.e("RecommendFragment", "mResBannerList" + "  mResBannerList" + recommendBannerBeans.size());
        if (recommendBannerBeans.isEmpty()) {
          // Dropping the adapter removes the banner from the next rebuild; a later non-empty list
          // creates a new one.
          bannerAdapter = null;
        } else {
          if (bannerAdapter == null) {
            bannerAdapter = new NewBannerAdapter(getActivity());
          }
          bannerAdapter.setBanerData(recommendBannerBeans);
        }
      }
    });

    viewModel.mNewsTopicList.observe(getViewLifecycleOwner(), new Observer<List>() {
      @Override
      public void onChanged(List newsTopicBeans) {
        // Reuses the existing adapter and replaces its list; null or empty data drops the section
        // and its header.
        if (newsTopicBeans != null && !newsTopicBeans.isEmpty()) {
          if (recommendNewsAdapter == null) {
            recommendNewsAdapter = new RecommendNewsAdapter(getActivity());
          }
          recommendNewsAdapter.setList(newsTopicBeans);
        } else {
          recommendNewsAdapter = null;
        }
      }
    });

    viewModel.mCompilationList.observe(getViewLifecycleOwner(), new Observer<List>() {
      @Override
      public void onChanged(List weeklySelectionBeans) {
        if (weeklySelectionBeans != null && !weeklySelectionBeans.isEmpty()) {
          if (choiceAdapter == null) {
            choiceAdapter = new ChoiceAdapter(getActivity());
          }
          choiceAdapter.setList(weeklySelectionBeans);
          if (vLayoutHorizontalChoiceAdapter == null) {
            vLayoutHorizontalChoiceAdapter = new VLayoutHorizontalAdapter(choiceAdapter, 101);
          }
          // Re-pointed every time because choiceAdapter may have been recreated after an empty
          // result while the wrapper was kept.
          vLayoutHorizontalChoiceAdapter.setAdapter(choiceAdapter);

          // Adds a 16dp right gap after every card except the last, so spacing only falls between
          // cards; with 3 cards, positions 0 and 1 get 16dp and position 2 gets none.
          RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
              int position = parent.getChildAdapterPosition(view);
              if (position != parent.getAdapter().getItemCount() - 1) {
                outRect.right = DensityUtils.dp2px(16);
              }
            }
          };
          vLayoutHorizontalChoiceAdapter.setItemDecoration(itemDecoration);
        } else {
          // Both are cleared so that the next non-empty result builds a matching pair again.
          choiceAdapter = null;
          vLayoutHorizontalChoiceAdapter = null;
        }
      }
    });


    viewModel.mRecentVideoList.observe(getViewLifecycleOwner(), new Observer<List<LiveBean>>() {
      @Override
      public void onChanged(List<LiveBean> liveBeans) {
        // Null is treated like an empty list; the old contents are cleared either way before the
        // arrival is flagged.
        mRecentVideoList.clear();
        if (liveBeans != null) {
          mRecentVideoList.addAll(liveBeans);
        }
        getRecentVideoListSuccess = true;
        installVideoList();
      }
    });

    viewModel.mTodayVideoList.observe(getViewLifecycleOwner(), new Observer<List<LiveBean>>() {
      @Override
      public void onChanged(List<LiveBean> liveBeans) {
        mTodayVideoList.clear();
        // Dropped on every today result so that installVideoList builds a fresh adapter in the
        // mode that fits the new data.
        livingAdapter = null;
        if (liveBeans != null) {
          mTodayVideoList.addAll(liveBeans);
        }
        getTodayVideoListSuccess = true;
        installVideoList();
      }
    });

    viewModel.mLastExerciseList.observe(getViewLifecycleOwner(), new Observer<List>() {
      @Override
      public void onChanged(List lastExerciseBeans) {
        if (lastExerciseBeans != null && !lastExerciseBeans.isEmpty()) {
          if (exerciseAdapter == null) {
            exerciseAdapter = new ExerciseAdapter(getActivity());
          }
          exerciseAdapter.setList(lastExerciseBeans);
        } else {
          exerciseAdapter = null;
        }
      }
    });

    viewModel.mReferenceList.observe(getViewLifecycleOwner(), new Observer<List>() {
      @Override
      public void onChanged(List referenceBeans) {
        if (referenceBeans != null && !referenceBeans.isEmpty()) {
          if (referenceAdapter == null) {
            referenceAdapter = new ReferenceAdapter(getActivity());
          }
          referenceAdapter.setList(referenceBeans);
        } else {
          referenceAdapter = null;
        }
      }
    });

    viewModel.mPostGeneralList.observe(getViewLifecycleOwner(), new Observer<List<PostGeneralBean>>() {
      @Override
      public void onChanged(List<PostGeneralBean> postGeneralBeans) {
        if (postGeneralBeans != null && !postGeneralBeans.isEmpty()) {
          if (examsAdapter == null) {
            // Gets the view model as well, and this fragment as its topic-advert click listener;
            // the listener is attached only when the adapter is first made.
            examsAdapter = new ExamsAdapter(getActivity(), viewModel);
            examsAdapter.setTopicAdvClickListener(RecommendFragment.this);
          }
          examsAdapter.setList(postGeneralBeans, "refresh");
        } else {
          examsAdapter = null;
        }
      }
    });

    viewModel.getDataComplete.observe(getViewLifecycleOwner(), new Observer<Object>() {
      @Override
      public void onChanged(Object o) {
        // Ends the pull-to-refresh spinner once the view model reports that loading is done.
        binding.smartRefresh.finishRefresh();
      }
    });

    //刷新直播课
    viewModel.mRefreshVideoList.observe(getViewLifecycleOwner(), new Observer<List<LiveBean>>() {
      @Override
      public void onChanged(List<LiveBean> liveBeans) {
        // Replaces each shown live entry with the refreshed bean of the same id; for example, if
        // the adapter holds id 5 at index 0 and the new list holds id 5, index 0 gets the new
        // bean.
        if (livingAdapter != null) {
          for (OpenLive live : livingAdapter.getmVideoList()) {
            for (LiveBean bean : liveBeans) {
              if (bean.getId() == live.getId()) {
                int index = livingAdapter.getmVideoList().indexOf(live);
                livingAdapter.getmVideoList().set(index, bean);
              }
            }
          }
          livingAdapter.notifyDataSetChanged();
        }
      }
    });

    //加载论坛页面
    viewModel.loadToJumpLunTan.observe(getViewLifecycleOwner(), new Observer<Object>() {
      @Override
      public void onChanged(Object o) {
        // The host is told first, then the load-more footer is closed whether or not a listener is
        // set.
        if (mLoadMoreListener != null) {
          mLoadMoreListener.onLoadMoreCallback();
        }
        binding.smartRefresh.finishLoadMore();
      }
    });

    viewModel.mIsRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean aBoolean) {
        // The value is kept for the next FlashAdapter, and the triad section is updated right
        // away.
        mIsFlashAdapter = aBoolean;
        triadUpdate();
      }
    });

    viewModel.delegateAdapterComplete.observe(getViewLifecycleOwner(), new Observer<Object>() {
      @Override
      public void onChanged(Object o) {
        // Empties both the DelegateAdapter and the section list, then sets the adapter again so
        // the RecyclerView starts from a clean state before sections are re-added.
        if (adapters != null) {
          adapters.clear();
          adapterdatas.clear();
          binding.recommendRecycler.setAdapter(adapters);
        }

        if (bannerAdapter != null) {
          adapterdatas.add(bannerAdapter);
        }

        if (triadAdapter != null) {
          adapterdatas.add(triadAdapter);
        }

        // The news section also requires the cached cpush_state_catch flag, which counts as true
        // when unset; a CPushChangeEvent on the bus triggers a refresh of the list.
        if (recommendNewsAdapter != null && Boolean.valueOf(CacheStore.getInstance().getBoolean("cpush_state_catch", true))) {
          adapterdatas.add(newsTitleAdapter);
          adapterdatas.add(recommendNewsAdapter);
        }

        if (choiceAdapter != null) {
          adapterdatas.add(choiceTitleAdapter);
          adapterdatas.add(vLayoutHorizontalChoiceAdapter);
        }

        if (livingAdapter != null) {
          adapterdatas.add(livingTitleAdapter);
          adapterdatas.add(livingAdapter);
        }

        // The flash section is added on every rebuild, recreated with the current mIsFlashAdapter
        // and one placeholder item so it renders as a single row.
        mFlashAdapter = null;
        mFlashAdapter = new FlashAdapter(getActivity(), mIsFlashAdapter);
        List<String> list2 = new ArrayList<>();
        list2.add("1");
        mFlashAdapter.setData(list2);
        adapterdatas.add(mFlashAdapter);

        if (exerciseAdapter != null) {
          adapterdatas.add(exerciseTitleAdapter);
          adapterdatas.add(exerciseAdapter);
        }

        if (referenceAdapter != null) {
          adapterdatas.add(referenceTitleAdapter);
          adapterdatas.add(referenceAdapter);
        }

        if (examsAdapter != null) {
          adapterdatas.add(examsTitleAdapter);
          adapterdatas.add(examsAdapter);
        }

        // Order of sections is banner, triad, news, weekly choice, live, flash, exercise,
        // reference, exams, with each header directly before its section.
        adapters.setAdapters(adapterdatas);
        adapters.notifyDataSetChanged();
      }
    });

    //弹出吊起应学管理的对话框
    viewModel.isShowLearningDialog.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean aBoolean) {
        // The learning dialog is shown only on false; the two strings passed are the analytics
        // event names for its view and button.
        if (!aBoolean) {
          GetLearningUtils utils = GetLearningUtils.INSTANCE;
          FragmentActivity activity = getActivity();
          String pop_up11_pv = UmengEvent.Companion.getPop_up11_pv();
          String pop_up11_button = UmengEvent.Companion.getPop_up11_button();
          utils.showDialogANotRequest(activity, pop_up11_pv, pop_up11_button);
        }
      }
    });

  }


  private void initRecylerView() {
    // Load more happens only when the user drags past the end, not automatically.
    binding.smartRefresh.setEnableAutoLoadMore(false);
    // Only the exact string "true" enables the hover button.
    if (OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "FrontPage_HoverButton").equals("true")) {
      allowShowPop = true;
    }
    VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
    binding.recommendRecycler.setLayoutManager(layoutManager);
    adapters = new DelegateAdapter(layoutManager, true);

    // Created here and never set to null, so the triad section is part of every rebuild.
    triadAdapter = new RecommendTriadAdapter();

    // Titles given true get a right-hand click target that opens that section's list screen; the
    // two given false get no listener here.
    newsTitleAdapter = new RecommendTitleAdapter("帮主推荐", true, 201, 20, 20);
    newsTitleAdapter.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().startActivity(new Intent(getActivity(), NewsEventActivity.class));
      }
    });

    choiceTitleAdapter = new RecommendTitleAdapter("每周精选", true, 202, 30, 20);
    choiceTitleAdapter.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().startActivity(new Intent(getActivity(), WeeklySelectionListActivity.class));
      }
    });

    livingTitleAdapter = new RecommendTitleAdapter("直播公开课", true, 203, 30, 20);
    livingTitleAdapter.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        HomeAppUtils.startZhiBoListActivity(getActivity());
      }
    });

    exerciseTitleAdapter = new RecommendTitleAdapter("最新活动", false, 204, 20, 20);

    referenceTitleAdapter = new RecommendTitleAdapter("考试专集", true, 205, 30, 20);
    referenceTitleAdapter.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().startActivity(new Intent(getActivity(), ExaminalbumListActivity.class));
      }
    });

    examsTitleAdapter = new RecommendTitleAdapter("备考2023", false, 206, 30, 20);

    // The DelegateAdapter is attached with no sections until the first delegateAdapterComplete
    // event fills it.
    binding.recommendRecycler.setAdapter(adapters);
  }

  /**
   * Ordered list of sub-adapters, cleared and refilled on each rebuild.
   */
  private List<DelegateAdapter.Adapter> adapterdatas = new ArrayList<>();

  /**
   * Both list observers call this; the section is built only once both results are in, because
   * which mode to use depends on both.
   */
  private void installVideoList() {
    if (getRecentVideoListSuccess && getTodayVideoListSuccess) {
      getRecentVideoListSuccess = false;
      getTodayVideoListSuccess = false;
      // With both lists empty no adapter is made; the today observer has already cleared
      // livingAdapter, so the live section is left out of the next rebuild.
      if (mRecentVideoList.isEmpty() && mTodayVideoList.isEmpty()) {

      } else {
        if (!mTodayVideoList.isEmpty()) {
          if (livingAdapter == null) {
            livingAdapter = new LivingAdapter(getActivity(), null);
            livingAdapter.setSubscribeSucceed(this);
          }
          // Only one item is shown: the first with state 1, else the first with state 0, else the last one
          List<LiveBean> list = new ArrayList<>();
          for (LiveBean bean : mTodayVideoList) {
            if (bean.getStates() == 1) {
              list.add(bean);
              break;
            }
          }
          if (list.isEmpty()) {
            for (LiveBean bean : mTodayVideoList) {
              if (bean.getStates() == 0) {
                list.add(bean);
                break;
              }
            }
          }
          if (list.isEmpty()) {
            list.add(mTodayVideoList.get(mTodayVideoList.size() - 1));
          }
          livingAdapter.setData(list);
        } else if (mTodayVideoList.isEmpty() && !mRecentVideoList.isEmpty()) {
          if (livingAdapter == null) {
            livingAdapter = new LivingAdapter(getActivity(), "future");
            livingAdapter.setSubscribeSucceed(this);
          }
        }
      }
    }
  }

  private void loadData() {
    // The retry button repeats the same three steps as the initial load below.
    statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
      @Override
      public void onConvert(ViewHolder holder) {
        holder.setOnClickListener(R.id.sv_error_retry, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            viewModel.getData(false);
            viewModel.getRecommendPopAdv();
            binding.recommendPop.setVisibility(View.GONE);
          }
        });
      }
    });

    viewModel.getData(false);
    viewModel.getRecommendPopAdv();
    // The hover button stays hidden until an advert arrives and the config allows it.
    binding.recommendPop.setVisibility(View.GONE);
  }

  private void registerRxBusEvent() {
    mRxBusDisposables.add(RxBus.getDefault().toObservable(String.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(voteString -> {
          // Only strings carrying both keys are parsed as vote results; other strings on the bus
          // are ignored.
          if (voteString.contains("topicId") && voteString.contains("userAlreadyVoted")) {
            HtmlVoteBean refreshVote = new Gson().newBuilder().create().fromJson(voteString, HtmlVoteBean.class);
            if (examsAdapter != null && refreshVote != null) {
              examsAdapter.setRefreshVoteBean(refreshVote);
            }
          }
        }));

    mRxBusDisposables.add(RxBus.getDefault().toObservable(TriadLivingBean.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(triadLivingBean -> {
          // Posted through a new Handler on the main thread, so the update runs after the current
          // message has finished.
          if (triadLivingBean.isRefresh()) {
            new Handler().post(new Runnable() {
              @Override
              public void run() {
                if (livingAdapter != null) {
                  for (OpenLive openLive : livingAdapter.getmVideoList()) {
                    // Only the first entry with a matching id is updated: state becomes 1 and its
                    // subscriber count goes up by one, for example 10 to 11.
                    if (triadLivingBean.getId() == openLive.getId()) {
                      int index = livingAdapter.getmVideoList().indexOf(openLive);
                      openLive.setState(1);
                      openLive.setSubscribeNum(openLive.getSubscribeNum() + 1);
                      ((List) livingAdapter.getmVideoList()).set(index, openLive);
                      break;
                    }
                  }
                  livingAdapter.notifyDataSetChanged();
                }

                if (triadAdapter != null) {
                  triadAdapter.updatePublicClass();
                }
                // The extra view-model request is made only when AppUtils.isConfigNeedFocusOnLP
                // returns true.
                if (AppUtils.isConfigNeedFocusOnLP(getContext())) {
                  viewModel.getUserAddWxNew();
                }
              }
            });

          }
        }));

    mRxBusDisposables.add(RxBus.getDefault().toObservable(CPushChangeEvent.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(cPushChangeEvent -> binding.smartRefresh.autoRefresh()));
  }

  @Override
  public void onDestroy() {
    // clear() disposes every bus subscription so that none keeps calling into the destroyed
    // fragment.
    mRxBusDisposables.clear();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The triad section is updated every time the fragment comes back into view.
    triadUpdate();
  }

  private void triadUpdate() {
    if (triadAdapter != null) {
      triadAdapter.update();
    }
  }

  @Override
  public void onTopicClickCallback(PostGeneralBean postGeneralBean) {
    // The analytics event name is the member SKU group id followed by "guanggao1".
    MobclickAgent.onEvent(getActivity(), MemberLevelUtils.getSkuGroupId(getActivity()) + "guanggao1");
    // Dispatches on the advert type: 0 opens a web page, 5 asks the view model for textbook area
    // info, 6 and 8 need login, 7 and 8 open the promotion web view, 9 sends a broadcast, and any
    // other type opens a topic detail.
    if (postGeneralBean.getAdType() == 0) {
      LunTanAppUtils.jumpToWebActivity(getActivity(), postGeneralBean.getAdLink());
    } else if (postGeneralBean.getAdType() == 5) {
      viewModel.getTextBookAreaInfo(postGeneralBean.getAdLink());
    } else if (postGeneralBean.getAdType() == 6) {
      if (LoginStateHelper.isLogin()) {
        String userId = String.valueOf(LoginStateHelper.getUserId());
        // For example, a link "path?a=1" and user 42 become "path?a=1&userId=42"; the link must
        // already contain a query for the "&" to fit.
        String lineArrow = postGeneralBean.getAdLink() + "&userId=" + userId;

        AppUtils.launchMiniProgram(getActivity(), lineArrow);
      } else {
        AppJumpUtils.startDuiaLoginActivity(getActivity(), "ad", "ad", null);
      }
    } else if (postGeneralBean.getAdType() == 7) {
      LunTanAppUtils.jumpToPromotionWebviewActivity(getActivity(), postGeneralBean.getAdLink());
    } else if (postGeneralBean.getAdType() == 8) {
      if (LoginStateHelper.isLogin()) {
        LunTanAppUtils.jumpToPromotionWebviewActivity(getActivity(), postGeneralBean.getAdLink());
      } else {
        AppJumpUtils.startDuiaLoginActivity(getActivity(), "ad", "ad", null);
      }
    } else if (postGeneralBean.getAdType() == 9) {
      Intent intent = new Intent();
      // The action is built from the app's own package name, and the package is set so that only
      // receivers in this app get the broadcast.
      intent.setAction(AppContextHolder.getContext().getPackageName() + ".topicdetail.ad.open.goodslist");
      intent.setPackage(AppContextHolder.getContext().getPackageName());
      AppContextHolder.getContext().sendBroadcast(intent);
    } else {
      try {
        // The link must parse as a long and the activity status as an int; a parse failure is
        // caught and only printed, so the tap does nothing.
        LunTanAppUtils.openTopicDetail(getActivity(), Long.valueOf(postGeneralBean.getAdLink()), postGeneralBean.getAdvertTypeName(postGeneralBean.getAdType()), postGeneralBean.getAdImgUrl(), Integer.valueOf(postGeneralBean.getActivityStatus()));
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Only one listener is kept; a new call replaces the previous one.
   */
  public void settLoadMoreListener(LoadMoreListener mLoadMoreListener) {
    this.mLoadMoreListener = mLoadMoreListener;
  }

  public interface LoadMoreListener {
    void onLoadMoreCallback();
  }

  @Override
  public int getLoadingPostionId() {
    // The loading and status views are placed over the refresh layout.
    return R.id.smart_refresh;
  }

  /**
   * May be called before the view model exists, so it is created on demand; then the feed and the
   * advert are reloaded exactly as in loadData.
   */
  public void skuChange() {
    if (viewModel == null) {
      viewModel = initViewModel();
    }
    viewModel.getData(false);
    viewModel.getRecommendPopAdv();
    binding.recommendPop.setVisibility(View.GONE);
  }

  @Override
  public void subscribeSucceedClickCallback() {
    // Only logged-in users update the triad section and trigger the extra view-model request.
    if (LoginStateHelper.isLogin()) {
      triadUpdate();
      if (AppUtils.isConfigNeedFocusOnLP(getContext())) {
        viewModel.getUserAddWxNew();
      }
    }
  }

  @Override
  public boolean immersionBarEnabled() {
    return false;
  }

  @Override
  public int initVariableId() {
    return BR.viewModel;
  }

  @Override
  public RecommendFragmentViewModel initViewModel() {
    // The view model is scoped to this fragment and built through the app's factory.
    AppViewModelFactory factory = AppViewModelFactory.getInstance(AppContextHolder.context());
    return ViewModelProviders.of(this, factory).get(RecommendFragmentViewModel.class);
  }
}
