package com.evdanix.tool_core.base.basemvp;

import unnamed.IMvpView;

/**
 * Presenter base: holds the view it reports to and the model it asks for data.
 */
public abstract class BasePresenter<M extends BaseModel, V extends IMvpView> {
    private V view;
    private M model;

    public BasePresenter(V view) {
        this.view = view;
        this.model = createModel();
    }

    protected abstract M createModel();

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
    }
}
