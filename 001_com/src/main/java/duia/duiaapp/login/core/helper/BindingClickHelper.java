/*
 * Wraps RxBinding streams so that views report clicks, checkbox states and text edits to the small
 * callback interfaces from BaseViewImpl, and offers a way to run a callback on the Android main
 * thread. Each method subscribes immediately and discards the returned Disposable, so the callback
 * stays attached as long as the view's stream lives and cannot be detached through this class.
 * Errors are routed to xlog, and for clicks and main-thread tasks also to a toast when
 * DevelopHelper.isDebug() is true.
 */
package duia.duiaapp.login.core.helper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.base.BaseViewImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import unnamed.LogUtil;

public class BindingClickHelper {
    /**
     * 使用rxBinding 实现view的去抖动点击事件
     */
    public static void clicks(final View view, final BaseViewImpl.OnClickListener callBack) {
        RxView.clicks(view)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null callback is accepted; clicks are still throttled and consumed,
                        // just with no effect.
                        if (callBack != null)
                            callBack.onClick(view);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(DevelopHelper.isDebug()){
                            ToastHelper.showShortSafe(throwable.toString());

                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
                    }
                });

    }

    /**
     * Same behaviour as clicks(), offered under the familiar listener name.
     */
    public static void setOnClickListener(final View view, final BaseViewImpl.OnClickListener listener) {
        clicks(view, listener);
    }


    /**
     * 使用rxBinding监听checkbox状态改变
     */
    public static void checkedChanges(CheckBox checkBoxView, final BaseViewImpl.CheckBoxChanges checkBoxChanges) {
        // checkedChanges emits the box's current state right on subscribe, so the callback fires
        // once with the initial value before any user change.
        RxCompoundButton.checkedChanges(checkBoxView).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (checkBoxChanges != null)
                    checkBoxChanges.onCheckBoxChanges(aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.printErrStackTrace("BindingClickHelper>checkedChanges", throwable, "UTF-8", "");
            }
        });
    }

    /**
     * 使用rxBinding监听textview中的文字变化
     */
    public static void textChanges(TextView textView, final BaseViewImpl.TextViewChanges textViewChanges) {
        // textChanges likewise emits the current text immediately, then every later edit with no
        // throttling applied.
        RxTextView.textChanges(textView).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (textViewChanges != null) {
                    textViewChanges.onTextViewChanges(charSequence);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.printErrStackTrace("BindingClickHelper>textChanges", throwable, "UTF-8", "");
            }
        });
    }

    /**
     * 在主线程做一些事情
     *
     * @param taskId          任务ID
     * @param mainThreadDoCallBack  在主线程中处理事事情的回调接口
     */
    public static void runInMainThread(int taskId, final MainThreadDoCallBack mainThreadDoCallBack) {
        // The task id travels through the stream only so the callback can tell tasks apart;
        // subscribeOn(mainThread) schedules the emission onto the main looper, so the callback
        // runs there later even when this method is called from the main thread.
        Observable<Integer> observable = Observable.just(taskId);
        observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (mainThreadDoCallBack != null) {
                            mainThreadDoCallBack.mianThreadCallBack(integer);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(DevelopHelper.isDebug()){
                            ToastHelper.showShortSafe(throwable.toString());
                        }
                        LogUtil.printStackTrace(throwable);
                        Log.printErrStackTrace("BindingClickHelper>runInMainThread", throwable, "UTF-8", "");
                    }
                });

    }

    /**
     * 使用rxjava提供的线程切换功能
     */
    public interface MainThreadDoCallBack {
        void mianThreadCallBack(int taskId);
    }

    public interface DisposableImpl {
        void getDisposable(Disposable disposable);
    }

    public static void setTextChangesListener(final TextView textView, final BaseViewImpl.TextViewChanges textViewChanges) {
        textChanges(textView, textViewChanges);
    }

}
