package com.evdanix.bang.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evdanix.bang.R;

/**
 * Binding of layout newbang_activity_weeklyselectio_detail (written by hand in place of the
 * data-binding compiler's output): the shared template plus the selection's week.
 */
public class NewbangActivityWeeklyselectioDetailBinding extends CompilationDetailBinding {
    @NonNull
    public final TextView date;

    public NewbangActivityWeeklyselectioDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        date = root.findViewById(R.id.date);
    }
}
