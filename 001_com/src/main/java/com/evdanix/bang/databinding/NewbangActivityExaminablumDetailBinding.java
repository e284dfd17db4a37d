package com.evdanix.bang.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout newbang_activity_examinablum_detail (written by hand in place of the
 * data-binding compiler's output).
 */
public class NewbangActivityExaminablumDetailBinding extends CompilationDetailBinding {
    public NewbangActivityExaminablumDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
