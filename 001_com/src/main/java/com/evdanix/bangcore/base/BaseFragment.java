/*
 * Splits setup across the fragment lifecycle. onCreate only calls initParam, and onCreateView only
 * inflates the binding. onViewCreated then creates the status view and the view model, registers
 * the UI-event observers, optionally sets the immersion bar, and calls initData and
 * initViewObservable. Unlike the activity base, the status view is built before the view model,
 * from the view passed to onViewCreated. The view model's finish and back events act on the host
 * activity, not on the fragment. The binding is unbound in onDestroyView.
 */
package com.evdanix.bangcore.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.evdanix.bangcore.widget.statumanager.StatusView;
import com.gyf.immersionbar.ImmersionBar;


import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base of the data-binding fragments: inflates the layout into its binding, creates the view
 * model, binds it as the layout variable, and shows the view model's loading/error/empty requests
 * in the status view placed over getLoadingPostionId().
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends RxFragment {
    /**
     * This is set in onCreateView and read by every later step.
     */
    protected V binding;
    protected VM viewModel;
    protected StatusView statusView;
    private int viewModelId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so overrides should only read arguments here.
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status view covers a view inside this fragment's root; 0 from getLoadingPostionId
        // means none.
        statusView = StatusView.init(view, getLoadingPostionId());
        // The view model is created only after the view exists, so it is available from initData
        // onwards.
        initViewDataBinding();
        registorUIChangeLiveDataCallBack();
        if (immersionBarEnabled()) {
            // requireActivity() is cast to AppCompatActivity, so the host must be one.
            ImmersionBar.with(this).supportActionBar(((AppCompatActivity) requireActivity()).getSupportActionBar() != null).statusBarDarkFont(true, 0.2f).init();
        }
        initData();
        initViewObservable();
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding() {
        viewModelId = initVariableId();
        viewModel = initViewModel();
        // Same rule as the activity base: initViewModel wins, otherwise index 1 of the direct
        // superclass's type arguments is used.
        if (viewModel == null) {
            Class modelClass;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                modelClass = BaseViewModel.class;
            }
            // Scoping to this fragment, not its activity, gives each fragment its own instance.
            viewModel = (VM) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(modelClass);
        }
        binding.setVariable(viewModelId, viewModel);
        // The fragment itself is set as the lifecycle owner for the layout's LiveData.
        binding.setLifecycleOwner(this);
        getLifecycle().addObserver(viewModel);
        viewModel.injectLifecycleProvider(this);
    }

    /**
     * Observers use the fragment as their lifecycle owner.
     */
    protected void registorUIChangeLiveDataCallBack() {
        viewModel.getUC().showDialogEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                if (statusView != null) {
                    statusView.showLoadingView();
                }
            }
        });
        viewModel.getUC().dismissDialogEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                if (statusView != null) {
                    statusView.showContentView();
                }
            }
        });
        viewModel.getUC().showErrorEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                if (statusView != null) {
                    statusView.showErrorView();
                }
            }
        });
        viewModel.getUC().emptyEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                if (statusView != null) {
                    statusView.showEmptyView();
                }
            }
        });
        viewModel.getUC().startActivityEvent.observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                // The map must carry a Class under CLASS and may carry a Bundle under BUNDLE.
                startActivity((Class<?>) params.get(BaseViewModel.ParameterField.CLASS),
                        (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE));
            }
        });
        viewModel.getUC().finishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                // A finish event closes the whole host activity.
                requireActivity().finish();
            }
        });
        viewModel.getUC().onBackPressedEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                // A back event goes to the host activity's onBackPressed.
                requireActivity().onBackPressed();
            }
        });
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        // getContext() is used here as the intent's source.
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void initParam() {
    }

    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /**
     * Id of the view the status (loading/error/empty) layouts cover; 0 for none.
     */
    public int getLoadingPostionId() {
        // Overrides return the id inside the fragment's view that the status layouts cover.
        return 0;
    }

    /**
     * Returning false skips the immersion bar setup in onViewCreated.
     */
    public boolean immersionBarEnabled() {
        return true;
    }

    public V getBinding() {
        return binding;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone while the fragment itself may live on, so the binding is released here.
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onDestroy() {
        // No extra cleanup is needed here, since the binding was already released in
        // onDestroyView.
        super.onDestroy();
    }
}
