/*
 * A two-button confirmation dialog with a title, content text and two action labels. Callers
 * create it with getInstance and set texts and listeners through chained setters before calling
 * show. onActivityCreated copies the stored values into the views, keeping the layout's defaults
 * for empty strings, and sends both action clicks to onClick. onClick runs the matching listener
 * and then dismisses. Texts and gravity survive recreation through the saved-state bundle, but
 * listeners do not.
 */
package com.evdanix.notice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.notice.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ClickHelper;

public class LoginOutDialog extends BaseDialogHelper implements ClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView actionLeftView;
    private TextView actionRightView;

    private String title;
    private String content;
    private String actionLeft;
    private String actionRight;
    /**
     * -99 is the sentinel for no gravity chosen. Restore, apply and save all skip it, so the
     * layout's own content gravity stays in effect.
     */
    private int gravity = -99;

    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    /**
     * The factory sets Back and outside-touch cancellation plus the gravity; everything else is
     * set by the caller through the setters.
     */
    public static LoginOutDialog getInstance(boolean isOpenBack, boolean isOpenOutSide, int gravity) {
        LoginOutDialog fragment = new LoginOutDialog();
        fragment.setCanceledBack(isOpenBack);
        fragment.setCanceledOnTouchOutside(isOpenOutSide);
        fragment.setGravity(gravity);
        return fragment;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_login_out, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the saved values replace the fields. Keys that were never saved come back
        // as null, which the isEmpty checks below treat as unset.
        if (savedInstanceState != null){
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            // A missing key returns the same -99 sentinel, so an unset gravity stays unset.
            gravity = savedInstanceState.getInt("gravity", -99);
        }

        View v = getView();
        titleView = (TextView) v.findViewById(R.id.tv_title);
        contentView = (TextView) v.findViewById(R.id.tv_content);
        actionLeftView = (TextView) v.findViewById(R.id.tv_action_left);
        actionRightView = (TextView) v.findViewById(R.id.tv_action_right);

        // A null or empty value leaves the text defined in the layout.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(actionLeft)){
            actionLeftView.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)){
            actionRightView.setText(actionRight);
        }
        if (gravity != -99){
            contentView.setGravity(gravity);
        }

        ClickHelper.setOnClickListener(actionRightView,this);
        ClickHelper.setOnClickListener(actionLeftView,this);

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. The caller's listener runs before dismiss, and ids
        // other than the two actions are ignored.
        if (v.getId() == R.id.tv_action_left){
            if (leftClickListener != null){
                leftClickListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_action_right){
            if (rightClickListener != null){
                rightClickListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are written, which matches the isEmpty checks applied on restore.
        if (!TextUtils.isEmpty(title)){
            outState.putString("title",title);
        }
        if (!TextUtils.isEmpty(content)){
            outState.putString("content",content);
        }
        if (!TextUtils.isEmpty(actionLeft)){
            outState.putString("actionLeft",actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)){
            outState.putString("actionRight",actionRight);
        }
        if (gravity != -99){
            outState.putInt("gravity",gravity);
        }
    }

    public LoginOutDialog setTitleTv(String title) {
        this.title = title;
        return this;
    }

    public LoginOutDialog setContentTv(String content) {
        this.content = content;
        return this;
    }

    public LoginOutDialog setContentTvGravity(int gravity){
        this.gravity = gravity;
        return this;
    }

    public LoginOutDialog setActionLeftTv(String actionLeft) {
        this.actionLeft = actionLeft;
        return this;
    }

    public LoginOutDialog setActionRightTv(String actionRight) {
        this.actionRight = actionRight;
        return this;
    }

    /**
     * Listeners are held only in memory. After the dialog is recreated both are null, so the
     * buttons then only dismiss it.
     */
    public LoginOutDialog setOnLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public LoginOutDialog setOnRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }
}
