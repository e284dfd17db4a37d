/*
 * Shows a login sheet as a bottom-sheet dialog and hands each login, WeChat, QQ and register tap
 * to a callback set through setCustomLoginCallback, but only after a network check and a ticked
 * agreement box. Every lifecycle callback pushes a FragmentEvent into one BehaviorSubject, which
 * backs the RxLifecycle binding methods. Dismissing the dialog forces the sheet to STATE_HIDDEN.
 * The sheet callback then waits 100 ms and calls the callback's finish(). If the fragment is
 * destroyed during that wait, onDestroy cancels the delay and calls finish() itself.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.tool_core.base.LongConsumer;
import unnamed.DialogViewFactory;
import unnamed.ViewUtils;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.view.NormalWebViewActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

/**
 * 自定义视图登录页
 */
public class CommonLoginFragmentDialog extends BottomSheetDialogFragment implements LifecycleProvider<FragmentEvent>, DialogInterface.OnDismissListener, DialogViewFactory {
    ConstraintLayout c_loginParent;
    ImageView iv_close;
    ImageView iv_login;
    ImageView iv_login_wx;//一键登录 只有微信登录
    ImageView iv_register1;
    ImageView iv_wx;//一键登录 vx qq
    ImageView iv_qq;
    ImageView iv_register0;
    public CheckBox cb_login_agreement;
    private TextView user_affair;
    private TextView user_Privacy;
    LoginView.ICustomLoginView iCustomLoginView;
    BottomSheetBehavior behavior;
    /**
     * Holds the pending 100 ms delay from the sheet callback; it is non-null only while that delay
     * has not yet fired, which is how onDestroy knows finish() is still owed.
     */
    private Disposable finishDisposable;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still sees the current lifecycle state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without adding when this instance is already added or any fragment already holds
        // the tag, so repeated calls produce one sheet; commitAllowingStateLoss lets the add go
        // through even after the host saved its state, instead of throwing.
        if (isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        manager.executePendingTransactions();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() hands out the events read-only, so callers cannot push events of their own.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Creation-phase events are emitted after super, while the teardown events below are
        // emitted before super, so bound streams end before the framework tears anything down.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Without a context the custom sheet cannot be built, so the default dialog is returned
        // instead.
        if (getContext() == null) {
            return super.onCreateDialog(bundle);
        }

        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_onekey_login, viewGroup, false);

        c_loginParent = inflate.findViewById(R.id.c_loginParent);
        // Fixes the content at 370 dp converted to pixels; for example density 3.0 gives 1110 px.
        int height = (int) (getContext().getResources().getDisplayMetrics().density * 370.0F);
        inflate.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, height));

        final Activity activity = getActivity();
        // SOFT_INPUT_ADJUST_NOTHING on both the activity window and the dialog window keeps the
        // keyboard from resizing or panning either one.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        initView(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // A live disposable means the sheet began closing but the 100 ms delay has not fired;
        // disposing it and calling finish() here keeps finish() from being lost when the fragment
        // goes away first.
        if (finishDisposable != null && !finishDisposable.isDisposed()) {
            finishDisposable.dispose();
            finishDisposable = null;
            if (iCustomLoginView != null) {
                iCustomLoginView.finish();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // The sheet behavior is attached to the parent container of the content view, not to
            // the view itself.
            behavior = BottomSheetBehavior.from((View) getView().getParent());
            // Peek height is 400 dp in pixels, for example 800 px at density 2.0, which is above
            // the 370 dp content height, so the whole content shows when the sheet peeks.
            behavior.setPeekHeight((int) (400 * getContext().getResources().getDisplayMetrics().density));
            // Outside taps do not cancel, so the sheet closes only through the close button, a
            // swipe, or a dismiss call.
            getDialog().setCanceledOnTouchOutside(false);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    Log.d("BottomSheet", "newState=" + newState);
                    // Settling after the dialog is dismissed, or reaching STATE_HIDDEN, leads to
                    // iCustomLoginView.finish() through onDelay. The Disposable passed to
                    // getDisposable is kept so a pending delay is ended at onDestroy.
                    if ((BottomSheetBehavior.STATE_SETTLING == newState && getDialog() != null && !getDialog().isShowing())
                            || BottomSheetBehavior.STATE_HIDDEN == newState) {
                        ViewUtils.doSomeThingDelay(TimeUnit.MILLISECONDS, 100L, new ViewUtils.DisposableImpl() {
                            @Override
                            public void getDisposable(Disposable disposable) {
                                finishDisposable = disposable;
                            }
                        }, new LongConsumer() {
                            @Override
                            public void onDelay(Long aLong) {
                                finishDisposable = null;
                                if (iCustomLoginView != null) {
                                    iCustomLoginView.finish();
                                }
                            }
                        });
                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Log.d("BottomSheet", "onSlide=" + slideOffset);
                }
            });
        }
        // Routing dismissal to this fragment's onDismiss is what drives the sheet to STATE_HIDDEN
        // and so leads to the delayed finish().
        getDialog().setOnDismissListener(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (behavior != null) {
            // Forcing STATE_HIDDEN fires the sheet callback's hidden branch, which schedules
            // finish().
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private void initView(View inflate) {
        iv_close = inflate.findViewById(R.id.iv_close);
        iv_login = inflate.findViewById(R.id.iv_login);
        iv_login_wx = inflate.findViewById(R.id.iv_login_wx);
        iv_register1 = inflate.findViewById(R.id.iv_register1);
        iv_wx = inflate.findViewById(R.id.iv_wx);
        iv_qq = inflate.findViewById(R.id.iv_qq);
        iv_register0 = inflate.findViewById(R.id.iv_register0);
        cb_login_agreement = inflate.findViewById(R.id.cb_login_agreement);
        user_affair = inflate.findViewById(R.id.user_affair);
        user_Privacy = inflate.findViewById(R.id.user_Privacy);

        // Exactly one group of buttons is shown: when IS_NEED_QQ is false, the single WeChat
        // button and register1; when it is true, the WeChat, QQ and register0 trio. iv_login is
        // left as the layout sets it.
        if (!LoginConstants.IS_NEED_QQ) {
            iv_login_wx.setVisibility(View.VISIBLE);
            iv_register1.setVisibility(View.VISIBLE);
            iv_wx.setVisibility(View.GONE);
            iv_qq.setVisibility(View.GONE);
            iv_register0.setVisibility(View.GONE);
        } else {
            iv_login_wx.setVisibility(View.GONE);
            iv_register1.setVisibility(View.GONE);
            iv_wx.setVisibility(View.VISIBLE);
            iv_qq.setVisibility(View.VISIBLE);
            iv_register0.setVisibility(View.VISIBLE);
        }

        initDataAfterView();
    }

    /**
     * 数据初始化和布局后添加点击事件
     */
    private void initDataAfterView() {
        // Every button is wired to this fragment, whose onClick dispatches on the view id; the
        // login-type buttons go through noFastClicks while close and the two agreement links use
        // the plain listener.
        ViewUtils.setOnClickListener(iv_close, this);
        ViewUtils.noFastClicks(iv_login, this);
        ViewUtils.noFastClicks(iv_login_wx, this);
        ViewUtils.noFastClicks(iv_register1, this);
        ViewUtils.noFastClicks(iv_wx, this);
        ViewUtils.noFastClicks(iv_qq, this);
        ViewUtils.noFastClicks(iv_register0, this);
        ViewUtils.setOnClickListener(user_affair, this);
        ViewUtils.setOnClickListener(user_Privacy, this);

        // The listener runs only when the box changes state, so until the first toggle the buttons
        // keep the clickable and selected state they have from the layout.
        cb_login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            /**
             * Called when the checked state of a compound button has changed.
             *
             * @param buttonView The compound button view whose state has changed.
             * @param isChecked  The new checked state of buttonView.
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A ticked box makes all six login buttons clickable and clears selected; an
                // unticked box does the reverse. The hidden group is updated too, so switching
                // groups keeps them consistent.
                if (isChecked) {
                    setClickable(true, iv_login, iv_login_wx, iv_register1, iv_wx, iv_qq, iv_register0);
                    setSelected(false, iv_login, iv_login_wx, iv_register1, iv_wx, iv_qq, iv_register0);
                } else {
                    setClickable(false, iv_login, iv_login_wx, iv_register1, iv_wx, iv_qq, iv_register0);
                    setSelected(true, iv_login, iv_login_wx, iv_register1, iv_wx, iv_qq, iv_register0);
                }
            }
        });
    }

    /**
     * Applies one clickable flag to each given view in turn; with no views it does nothing.
     */
    private void setClickable(boolean clickable, ImageView... imgs) {
        for (ImageView img : imgs) {
            img.setClickable(clickable);
        }
    }

    /**
     * Applies one selected flag to each given view in turn, the same way setClickable applies its
     * flag.
     */
    private void setSelected(boolean selected, ImageView... imgs) {
        for (ImageView img : imgs) {
            img.setSelected(selected);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.iv_login) {
            // Each login action needs doCustomBefore to pass and a callback to be set; if either
            // is missing the tap does nothing beyond any toast.
            if (doCustomBefore()) {
                if (iCustomLoginView != null) {
                    iCustomLoginView.customLogin();
                }
            }

        } else if (i == R.id.iv_login_wx || i == R.id.iv_wx) {
            if (doCustomBefore()) {
                if (iCustomLoginView != null) {
                    iCustomLoginView.customWX();
                }
            }

        } else if (i == R.id.iv_register1 || i == R.id.iv_register0) {
            if (doCustomBefore()) {
                if (iCustomLoginView != null) {
                    iCustomLoginView.customRegist();
                }
            }

        } else if (i == R.id.iv_qq) {
            if (doCustomBefore()) {
                if (iCustomLoginView != null) {
                    iCustomLoginView.customQQ();
                }
            }

        } else if (i == R.id.user_affair) {
            // The agreement page address depends on LoginConfig.api_env, compared ignoring case
            // against rdtest, test and release; for any other value url keeps its initial value
            // and the web page is still opened.
            String url = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.company.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                url = "https://list.test.company.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                url = "https://list.company.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            // NormalWebViewActivity reads the page title and address from the "title" and "url"
            // extras.
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (i == R.id.user_Privacy) {
            // Chosen the same way as the agreement address, by api_env.
            String url = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.company.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                url = "https://list.test.company.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                url = "https://list.company.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private boolean doCustomBefore() {
        // The network check comes first, so with no network and an unticked box only the
        // no-network toast appears.
        if (!CommonUtils.hasNetWorkConection()) {
            ToastHelper.showCenterMessage(unnamed.AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
            return false;
        }

        // Checked again here because the login buttons stay clickable until the box is first
        // toggled, so a tap can arrive with the box unticked.
        if (!cb_login_agreement.isChecked()) {
            ToastHelper.showCenterMessage(unnamed.AppContextHolder.context().getString(R.string.str_login_e_useraffair));
            return false;
        }
        return true;
    }

    /**
     * Must be called before any tap or close for those events to reach the caller; the same
     * callback receives finish() when the sheet closes.
     */
    public void setCustomLoginCallback(LoginView.ICustomLoginView iCustomLoginView) {
        this.iCustomLoginView = iCustomLoginView;
    }


}
