/*
 * Turns layout ids into their binding classes for the bang module, and turns root-view tags back
 * into layout ids. getDataBinder checks that the root view's tag names the same layout before
 * building the binding, and getLayoutId does the reverse lookup from a tag. convertBrIdToString
 * gives the names of the three ids in BR.
 */
package com.evdanix.bang;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdanix.bang.databinding.ActivityLessondetailBinding;
import com.evdanix.bang.databinding.FragmentStudyBinding;
import com.evdanix.bang.databinding.FragmentRadioBinding;
import com.evdanix.bang.databinding.FragmentMeBinding;
import com.evdanix.bang.databinding.FragmentRecommendBinding;
import com.evdanix.bang.databinding.NewbangActivityExaminablumDetailBinding;
import com.evdanix.bang.databinding.NewbangActivityWeeklyselectioDetailBinding;

/**
 * The bang module's layout-to-binding table (written by hand in place of the data-binding
 * compiler's output): the layout id chooses the binding class, and the root view's tag must be the
 * layout's "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each branch checks the tag first, so a view inflated from another layout fails here
        // before a binding is built on it.
        if (layoutId == R.layout.activity_lessondetail) {
            checkTag(view, "activity_lessondetail");
            return new ActivityLessondetailBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_study) {
            checkTag(view, "fragment_study");
            return new FragmentStudyBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_radio) {
            checkTag(view, "fragment_radio");
            return new FragmentRadioBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_me) {
            checkTag(view, "fragment_me");
            return new FragmentMeBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_recommend) {
            checkTag(view, "fragment_recommend");
            return new FragmentRecommendBinding(bindingComponent, view);
        } else if (layoutId == R.layout.newbang_activity_examinablum_detail) {
            checkTag(view, "newbang_activity_examinablum_detail");
            return new NewbangActivityExaminablumDetailBinding(bindingComponent, view);
        } else if (layoutId == R.layout.newbang_activity_weeklyselectio_detail) {
            checkTag(view, "newbang_activity_weeklyselectio_detail");
            return new NewbangActivityWeeklyselectioDetailBinding(bindingComponent, view);
        }
        // A layout id that is not in this table gives null.
        return null;
    }

    /**
     * For "fragment_me" the tag must equal "layout/fragment_me_0"; an untagged view throws
     * RuntimeException and any other tag throws IllegalArgumentException naming the tag it got.
     */
    private static void checkTag(View view, String layoutName) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, which is never one of the layout ids returned below.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_lessondetail_0":
                return R.layout.activity_lessondetail;
            case "layout/fragment_study_0":
                return R.layout.fragment_study;
            case "layout/fragment_radio_0":
                return R.layout.fragment_radio;
            case "layout/fragment_me_0":
                return R.layout.fragment_me;
            case "layout/fragment_recommend_0":
                return R.layout.fragment_recommend;
            case "layout/newbang_activity_examinablum_detail_0":
                return R.layout.newbang_activity_examinablum_detail;
            case "layout/newbang_activity_weeklyselectio_detail_0":
                return R.layout.newbang_activity_weeklyselectio_detail;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // The cases are BR's ids 0, 1 and 2; any other id gives null.
        switch (id) {
            case BR._all:
                return "_all";
            case BR.itemviewModel:
                return "itemviewModel";
            case BR.viewModel:
                return "viewModel";
            default:
                return null;
        }
    }
}
