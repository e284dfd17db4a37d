/*
 * Base activity that sets up the window in onCreate: no title bar, the app theme, an immersion
 * status bar, optional fullscreen, and a fixed orientation. It also provides a toast and a single
 * loading dialog for the BaseView callbacks, reports resume and pause to Umeng analytics, and
 * hides the soft keyboard when a touch lands outside the focused EditText. The three window flags
 * are read only inside onCreate, so a subclass must set them before calling super.onCreate. Only
 * one loading dialog is tracked at a time.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppLogger;

public class QbankBaseActivity extends RxAppCompatActivity implements BaseView {

    public boolean steepStatusBar = true;
    protected ImmersionBar immersionBar;
    private Dialog progressDialog;
    private boolean allowFullScreen = false;
    private boolean screenRotate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here is logged and the remaining setup steps are skipped, so a failure in
        // an early step can leave the orientation unset.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setTheme(R.style.OlqbankTheme);
            // A subclass changes these flags through the setters below, and only a call made
            // before super.onCreate has any effect.
            if (steepStatusBar) {
                steepStatusBar();
            }
            if (allowFullScreen) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (screenRotate) {
                this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            AppLogger.printStackTrace(e);
        }
    }

    private void steepStatusBar() {
        // Kept in a protected field so subclasses can adjust the same bar configuration after
        // init.
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.qbank_daynight_group1)
                .navigationBarEnable(false)
                .fullScreen(false)
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * HOME and SEARCH are consumed. For BACK the listener returns false, so the dialog's own
     * cancel handling decides the outcome, and that handling follows setCancelable(cancelable).
     */
    public void showProgressDialog(final boolean cancelable) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (cancelable) {
                        }
                    }
                }
                return false;
            }
        };
        // A previous dialog is dismissed only if it is still showing. Otherwise the field is
        // simply overwritten by the new instance.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(this, R.style.LoadingDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Clearing the field makes repeated calls no-ops until the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is torn down, so its window is not leaked past
        // destruction.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    public void setSteepStatusBar(boolean steepStatusBar) {
        this.steepStatusBar = steepStatusBar;
    }

    public void setScreenRoate(boolean screenRoate) {
        screenRotate = screenRoate;
    }

    @Override
    public void noNetwork() {
        showToast(getString(R.string.qbank_no_network));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        View v = getCurrentFocus();

        if (isShouldHideInput(v, ev)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Toggling focusable off and on clears focus from the EditText but leaves it
                // focusable for the next tap.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.setFocusable(false);
                v.setFocusableInTouchMode(false);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
            }
        }

        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前点击位置是不是EditText，不是的话也需要隐藏键盘（因为如果在EditText以外的地方点击，EditText就失去了焦点，界面的其他一般情况下不需要焦点，所以需要隐藏键盘）
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // This returns false when nothing is focused or the focus is not an EditText, so the
        // keyboard is then left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, a view at left 100, top 200, 300 wide and 50 tall spans 100–400 by 200–250:
            // a touch at (150,220) returns false and one at (150,300) returns true.
            return !(event.getRawX() > left && event.getRawX() < right && event
                    .getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }
}
