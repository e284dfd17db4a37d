/*
 * Runs a fixed startup sequence in onCreate. First come initParam, then the binding and view
 * model, then the status view and the observers of the view model's UI events, then the optional
 * immersion bar, and finally initData and initViewObservable. Subclasses supply the layout id and
 * the binding variable id, and may supply their own view model. The observers turn the view
 * model's events into status-view changes, activity starts, finish or back. Because each step
 * relies on the earlier ones, subclass hooks can use binding and viewModel from initData onwards,
 * but not in initParam.
 */
package com.evdanix.bangcore.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.evdanix.bangcore.widget.statumanager.StatusView;
import com.gyf.immersionbar.ImmersionBar;


import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base of the data-binding activities: sets the layout through its binding, creates the view
 * model, binds it as the layout variable, and shows the view model's loading/error/empty requests
 * in the status view placed over getLoadingPostionId().
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends RxAppCompatActivity {
    protected V binding;
    protected VM viewModel;
    protected StatusView statusView;
    /**
     * This is the generated binding variable id that receives the view model; it comes from
     * initVariableId.
     */
    private int viewModelId;

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initViewDataBinding(savedInstanceState);
        // This runs after initViewDataBinding, because it needs the binding's root view.
        statusView = StatusView.init(binding.getRoot(), getLoadingPostionId());
        // This must come after the view model exists, since it observes its events.
        registorUIChangeLiveDataCallBack();
        if (immersionBarEnabled()) {
            ImmersionBar.with(this).supportActionBar(getSupportActionBar() != null).statusBarDarkFont(true, 0.2f).init();
        }
        initData();
        initViewObservable();
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding(Bundle savedInstanceState) {
        // This call inflates the layout and sets it as the content view in one step.
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModelId = initVariableId();
        // A non-null result from initViewModel overrides the reflective lookup below.
        viewModel = initViewModel();
        if (viewModel == null) {
            Class modelClass;
            Type type = getClass().getGenericSuperclass();
            // Only the direct superclass's type arguments are read; index 1 is VM. If a subclass's
            // direct parent is not parameterized, the plain BaseViewModel is created instead.
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                modelClass = BaseViewModel.class;
            }
            // The provider is scoped to this activity, so the same instance survives a
            // configuration change.
            viewModel = (VM) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(modelClass);
        }
        binding.setVariable(viewModelId, viewModel);
        // Setting the lifecycle owner lets LiveData used in the layout update the views.
        binding.setLifecycleOwner(this);
        // The view model receives this activity's lifecycle callbacks.
        getLifecycle().addObserver(viewModel);
        viewModel.injectLifecycleProvider(this);
    }

    /**
     * Each observer is tied to this activity's lifecycle.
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
                // The map must hold a Class under CLASS and, optionally, a Bundle under BUNDLE.
                startActivity((Class<?>) params.get(BaseViewModel.ParameterField.CLASS),
                        (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE));
            }
        });
        viewModel.getUC().finishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                finish();
            }
        });
        viewModel.getUC().onBackPressedEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                onBackPressed();
            }
        });
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * A null bundle starts the screen without extras.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void initParam() {
    }

    /**
     * Returns the layout resource id that gets inflated into the binding.
     */
    public abstract int initContentView(Bundle savedInstanceState);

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
        // Overrides return the id of the view that the status layouts should cover.
        return 0;
    }

    /**
     * Returning false skips the immersion bar setup in onCreate.
     */
    public boolean immersionBarEnabled() {
        return true;
    }

    public V getBinding() {
        return binding;
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the binding's references to the views and the lifecycle owner.
        if (binding != null) {
            binding.unbind();
        }
    }
}
