/*
 * Holds the lesson detail screen's cover image, name, count text and list, each found once by id
 * when the binding is built, along with the view model the screen sets on it. inflate builds the
 * layout through DataBindingUtil, while bind wraps a view that is already inflated and passes no
 * binding component. Nothing here reads the view model, so it is only stored and returned.
 */
package com.evdanix.bang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.radio.LessonDetailActivityViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding of layout activity_lessondetail (written by hand in place of the data-binding
 * compiler's output).
 */
public class ActivityLessondetailBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView ivCover;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final RecyclerView mainView;
    @Nullable
    protected LessonDetailActivityViewModel mViewModel;

    public ActivityLessondetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding tracks, so the base class watches
        // none.
        super(bindingComponent, root, 0);
        // Each id must be in the layout: findViewById returns null for a missing one despite the
        // @NonNull mark.
        ivCover = root.findViewById(R.id.iv_cover);
        tvName = root.findViewById(R.id.tv_name);
        tvNum = root.findViewById(R.id.tv_num);
        mainView = root.findViewById(R.id.main_view);
    }

    public void setViewModel(@Nullable LessonDetailActivityViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public LessonDetailActivityViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted, and any other id returns false. A null clears
        // the stored view model, and an object of another type throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((LessonDetailActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static ActivityLessondetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is cast from whatever DataBindingUtil produces for this layout, so that
        // layout must map to this class.
        return DataBindingUtil.inflate(inflater, R.layout.activity_lessondetail, root, attachToRoot);
    }

    @NonNull
    public static ActivityLessondetailBinding bind(@NonNull View view) {
        return new ActivityLessondetailBinding(null, view);
    }
}
