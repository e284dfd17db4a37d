/*
 * Provides a FrameLayout answer box for short-answer questions where the user fills an EditText by
 * typing or by cloud speech recognition, with a self-assessment bar below it. The constructors
 * pick one of two layouts from the load mode, and init() resolves the recognition language and
 * wires all listeners. A host then calls setAnswer() to load text and choose between editable and
 * display-only modes. It must also call setEvaluationInfo() before any self-assessment click,
 * because those handlers use the stored Title and FragmentManager. Text edits reach the host
 * through OnTextChangedListener, and self-assessment choices are broadcast on the default
 * EventBus.
 */
package com.evdanix.qbankbase.view.jianda;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.library.duia_utils.FrescoUtils;
import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.library.duia_utils.StringUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.utils.IatResultParser;
import com.evdanix.qbankbase.view.QbankGradeDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppLogger;

/**
 *功能：实现简答题各种录入方式操作功能的View，包括：<br>
 * (1)语音转文字输入<br>
 * (2)键盘输入<br>
 * (3)文字直接输入<br>
 */
public class JianDaView extends FrameLayout {
    /**
     * Load modes select the layout inflated in init(); any value other than 1 falls back to the
     * full-screen layout.
     */
    public static final int LOAD_MODE_FULL_SCREEN=0;
    public static final int LOAD_MODE_EXPANDABLE_LISTVIEW=1;
    /**
     * Manifest meta-data key that init() reads for a default recognition language when the user
     * has saved none.
     */
    public static final String ASR_LANGUAGE_META_DATA="ASR_LANGUAGE";
    public static final String ASR_LANGUAGE_ZH="zh_cn";
    public static final String ASR_LANGUAGE_EN="en_us";

    EditText qbankJiandaEt;//简答题答案编辑框
    TextView qbankJiandaAlreadyInputTv;//简答题数字显示
    RadioButton qbankJiandaInputModeKeybordRb;//键盘输入
    RadioButton qbankJiandaInputModeXunfeiRb;//语音转文字
    RadioGroup qbankJiandaInputModeKeybordRg;//录入方式选择
    JianDaLinearVisibleListennerLayout qbankJiandaClickToVoiceInputLayout;//点击语音输入
    /**
     * Checked means Chinese recognition; unchecked means English.
     */
    CheckBox qbankJiandaXunfeiAsrCb;//是否用中文识别
    FrameLayout qbankJiandaInputModeLayout;//录入方式选择布局（含语音识别按钮和键盘识别按钮）
    SimpleDraweeView qbankJiandaClickToVoiceInputSdv;//语音转文字按钮图标
    TextView qbankJiandaClickToVoiceInputTv;//语音转文字按钮文字
    TextView qbankJiandaEditAnswerBt;//编辑答案
    /**
     * Created lazily on a recording tap and destroyed after each final result or error, so null
     * means no recognizer is held.
     */
    SpeechRecognizer mAsr;
    /**
     * Language passed to the recognizer on each startListening. It is resolved in init() and
     * changed by the checkbox or setASRLanguage().
     */
    String asrLanguage=ASR_LANGUAGE_ZH;
    private TextView tv_grasp;
    private TextView tv_unconversant;
    private TextView tv_grade;
    private LinearLayout ll_self_appraisal;
    private LinearLayout ll_jianda_ep;
    /**
     * Must be set before init() runs, which is why the attribute and activity constructors assign
     * it first.
     */
    private int mLoadMode=LOAD_MODE_FULL_SCREEN;
    /**
     * Set only when the constructor receives a FragmentActivity. The voice button refuses to
     * record without it, and the evaluation views read colors through it.
     */
    FragmentActivity mActivity;
    FragmentManager mManager;
    /**
     * When true, afterTextChanged still updates the counter but does not notify the host.
     */
    boolean mOnlyShowAnswer;
    /**
     * Compared against 3 in refreshEvaluationView() to pick the scoring layout.
     */
    int mPaperMode;
    public JianDaView(@NonNull Context context) {
        // The view itself is built on the application context, while the passed context is kept
        // separately as mActivity when it is an activity.
        super(context.getApplicationContext());
        if (context instanceof FragmentActivity)
            mActivity=((FragmentActivity)context);
        init();
    }

    public JianDaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        if (context instanceof FragmentActivity)
            mActivity=((FragmentActivity)context);
          // Attributes are read from the passed context rather than the application context, so
          // the XML loadMode value is applied. The array is recycled right after the single read.
          TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.JianDaView);
          mLoadMode=a.getInteger(R.styleable.JianDaView_loadMode,LOAD_MODE_FULL_SCREEN);
          a.recycle();
        init();

    }

    public JianDaView(@NonNull FragmentActivity activity,int mode) {
        super(activity.getApplicationContext());
        mActivity=activity;
        mLoadMode=mode;
        init();

    }

    /**
     * Prefix and suffix of the character counter, loaded from resources at the start of init().
     */
    String qbank_already_input="";
    String qbank_text_zi="";

    /**
     * 初始化
     */
    private void init() {
        qbank_already_input = getContext().getString(R.string.qbank_already_input);
        qbank_text_zi = getContext().getString(R.string.qbank_text_zi);
        //获取语音识别语种
        String asrLanguageStr = SharePreUtil.getStringData(getContext().getApplicationContext(), "asrLanguageByUser", "");
        // The language is chosen in this order: the value saved by the user, then the ASR_LANGUAGE
        // manifest meta-data, then zh_cn. For example, with nothing saved and meta-data en_us,
        // asrLanguage becomes en_us and the checkbox below ends up unchecked.
        if (TextUtils.isEmpty(asrLanguageStr)) {//设置语音识别语种

            ApplicationInfo appInfo = null;
            try {
                appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // A lookup failure only logs; appInfo stays null and the zh_cn fallback below
                // applies.
                AppLogger.printStackTrace(e);
            }
            if (appInfo != null && appInfo.metaData != null)
                asrLanguage = appInfo.metaData.getString(ASR_LANGUAGE_META_DATA);
            if (TextUtils.isEmpty(asrLanguage))
                asrLanguage = ASR_LANGUAGE_ZH;
        } else
            asrLanguage = asrLanguageStr;



        // Inflated without a parent and then added, so the layout becomes a child of this
        // FrameLayout.
        View rootView ;
        if (mLoadMode==LOAD_MODE_EXPANDABLE_LISTVIEW)
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.slide_jianda_view_expandable_listview, null);
        else
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.slide_jianda_view_full_screen, null);
        addView(rootView);
        qbankJiandaEt = (EditText) rootView.findViewById(R.id.qbank_jianda_et);
        qbankJiandaAlreadyInputTv = (TextView) rootView.findViewById(R.id.qbank_jianda_already_input_tv);
        qbankJiandaInputModeKeybordRb = (RadioButton) rootView.findViewById(R.id.qbank_jianda_input_mode_keybord_rb);
        qbankJiandaInputModeXunfeiRb = (RadioButton) rootView.findViewById(R.id.qbank_jianda_input_mode_xunfei_rb);
        qbankJiandaInputModeKeybordRg = (RadioGroup) rootView.findViewById(R.id.qbank_jianda_input_mode_keybord_rg);
        qbankJiandaClickToVoiceInputLayout = (JianDaLinearVisibleListennerLayout) rootView.findViewById(R.id.qbank_jianda_click_to_voice_input_layout);
        qbankJiandaXunfeiAsrCb = (CheckBox) rootView.findViewById(R.id.qbank_jianda_xunfei_asr_cb);
        qbankJiandaInputModeLayout = (FrameLayout) rootView.findViewById(R.id.qbank_jianda_input_mode_layout);
        qbankJiandaClickToVoiceInputSdv = (SimpleDraweeView) rootView.findViewById(R.id.qbank_jianda_click_to_voice_input_sdv);
        qbankJiandaClickToVoiceInputTv = (TextView) rootView.findViewById(R.id.qbank_jianda_click_to_voice_input_tv);
        qbankJiandaEditAnswerBt = (TextView) rootView.findViewById(R.id.qbank_jianda_edit_answer_bt);
        ll_self_appraisal = (LinearLayout) rootView.findViewById(R.id.ll_self_appraisal);
        tv_grasp= (TextView) rootView.findViewById(R.id.tv_grasp);
        tv_unconversant= (TextView) rootView.findViewById(R.id.tv_unconversant);
        tv_grade= (TextView) rootView.findViewById(R.id.tv_grade);
        ll_jianda_ep = (LinearLayout) rootView.findViewById(R.id.ll_jianda_ep);
        //显示语音识别语种
        if (asrLanguage.equals(ASR_LANGUAGE_EN))
            qbankJiandaXunfeiAsrCb.setChecked(false);

        else
            qbankJiandaXunfeiAsrCb.setChecked(true);
        qbankJiandaXunfeiAsrCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // A running session is stopped first, so it does not continue in the old language;
                // the new choice applies from the next recording.
                if (mAsr!=null&&mAsr.isListening()){
                    mAsr.stopListening();
                }
                if (b)
                    asrLanguage=ASR_LANGUAGE_ZH;
                else
                    asrLanguage=ASR_LANGUAGE_EN;
                // Saved under the same key read at the top of init(), so the choice overrides the
                // manifest default for views created later.
                SharePreUtil.saveStringDataAsync(getContext().getApplicationContext(), "asrLanguageByUser", asrLanguage);
            }
        });
        //讯飞语音识别 输入
        qbankJiandaClickToVoiceInputSdv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording needs a network connection, since the engine type set below is cloud.
                if (!NetWorkUtils.hasNetWorkConection(getContext())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.qbank_no_network), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mActivity==null){
                    Log.e(JianDaView.class.getSimpleName(),"qbankJiandaClickToVoiceInputSdv.onClick() : mActivity == null");
                    return;
                }
                // RxPermissions needs a FragmentActivity, hence the mActivity check above.
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.qbank_turn_down_record_audio_permision), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A tap while recording acts as a stop button: it ends the current
                                // session and returns without starting a new one.
                                if (mAsr != null && mAsr.isListening()) {
                                    mAsr.stopListening();
                                    return;
                                }
                                // A tap after a finished session needs a new recognizer, because
                                // destroyAsr() nulls it on the final result and on error.
                                if (mAsr == null)
                                    mAsr = SpeechRecognizer.createRecognizer(getContext(), null);

                                qbankJiandaClickToVoiceInputSdv.setImageURI(FrescoUtils.getUriByRes(R.drawable.qbank_voice_input_bt_recording_daynight));
                                qbankJiandaClickToVoiceInputTv.setText(getContext().getString(R.string.qbank_voice_inputing));

                                // 清空参数
                                mAsr.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
                                mAsr.setParameter(SpeechConstant.SUBJECT, null);

                                // 设置听写引擎
                                mAsr.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
                                // 设置返回结果格式
                                mAsr.setParameter(SpeechConstant.RESULT_TYPE, "json");
                                // 10000 ms is the top of the range noted below, so recording
                                // continues through silences of up to ten seconds.
                                String vad_eos = "10000";

                                // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
                                // 自动停止录音，范围{0~10000}
                                mAsr.setParameter(SpeechConstant.VAD_EOS, vad_eos);
                                // 设置语音输入语言，zh_cn为简体中文
                                mAsr.setParameter(SpeechConstant.LANGUAGE, asrLanguage);
                                mAsr.setParameter(SpeechConstant.ASR_PTT, "1");
                                mAsr.setParameter(SpeechConstant.ENGINE_MODE, null);
                                // The host is told after permission is granted and parameters are
                                // set, just before listening starts.
                                if (mOnJianDaViewBeginRecordListenner!=null)
                                    mOnJianDaViewBeginRecordListenner.onRecord();
                                mAsr.startListening(new RecognizerListener() {
                                    @Override
                                    public void onVolumeChanged(int i, byte[] bytes) {
                                        android.util.Log.e("SpeechRecognizer","onVolumeChanged i = "+i);
                                    }
                                    @Override
                                    public void onBeginOfSpeech() {
                                        android.util.Log.e("SpeechRecognizer","onBeginOfSpeech");
                                    }
                                    @Override
                                    public void onEndOfSpeech() {
                                        android.util.Log.e("SpeechRecognizer","onEndOfSpeech");
                                    }
                                    @Override
                                    public void onResult(RecognizerResult recognizerResult, boolean b) {
                                        String str=recognizerResult.getResultString();
                                        android.util.Log.e("SpeechRecognizer","onResult b = "+b+" , ecognizerResult.describeContents() = "+recognizerResult.describeContents()+" , resultString = "+str);
                                        String parseStr= IatResultParser.parseIatResult(str);
                                        qbankJiandaEt.append(parseStr);
                                        // Keeps the cursor at the end, so the next piece and any
                                        // typing continue from there.
                                        qbankJiandaEt.setSelection(qbankJiandaEt.getText().length());
                                        // b marks the last piece of the session: the button icon
                                        // and label return to idle and the recognizer is released.
                                        if (b){
                                            qbankJiandaClickToVoiceInputSdv.setImageURI(FrescoUtils.getUriByRes(R.drawable.qbank_voice_input_bt_default_daynight));
                                            qbankJiandaClickToVoiceInputTv.setText(getContext().getString(R.string.qbank_click_bt_input));
                                            destroyAsr();
                                        }
                                    }

                                    @Override
                                    public void onError(SpeechError speechError) {
                                        // An error ends the session the same way a final result
                                        // does, so the next tap starts over with a fresh
                                        // recognizer.
                                        Toast.makeText(getContext(),getContext().getString(  R.string.qbank_voice_input_fail),Toast.LENGTH_SHORT).show();
                                        qbankJiandaClickToVoiceInputSdv.setImageURI(FrescoUtils.getUriByRes(R.drawable.qbank_voice_input_bt_default_daynight));
                                        qbankJiandaClickToVoiceInputTv.setText(getContext().getString(R.string.qbank_click_bt_input));
                                        destroyAsr();
                                        Log.d(JianDaView.class.getSimpleName(),"SpeechRecognizer : onError "+speechError.getErrorCode()+","+speechError.getErrorDescription()+" , "+speechError.getMessage());
                                    }

                                    @Override
                                    public void onEvent(int i, int i1, int i2, Bundle bundle) {
                                        android.util.Log.e("SpeechRecognizer","onEvent i="+i+", i1 = "+i1+" , i2 = "+i2);
                                    }
                                });// 启动识别服务
                            }
                        });
            }
        });

        mTextWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter joins prefix, character count and suffix; for example, 12 characters
                // give the prefix, 12 and the suffix. This runs in display-only mode too.
                qbankJiandaAlreadyInputTv.setText(StringUtil.appendStrings(qbank_already_input, editable.length(), qbank_text_zi));
                // setAnswer() sets mOnlyShowAnswer before calling setText. Text loaded in
                // display-only mode therefore never reaches the host, while text loaded in
                // editable mode does.
                if (!mOnlyShowAnswer&&mOnJianDaViewTextChangedListenner != null)
                    mOnJianDaViewTextChangedListenner.onChange(editable.toString());
            }
        };
        //获得焦点时添加答案变更监听，失去焦点时移除
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The watcher is attached while this view holds focus and detached when it loses
                // focus.
                if (b){
                     qbankJiandaEt.addTextChangedListener(mTextWatcher);
                    android.util.Log.e("aaaaaaaaaaaaaaaa","onFocusChange addTextChangedListener");
                }else{
                    qbankJiandaEt.removeTextChangedListener(mTextWatcher);
                    android.util.Log.e("aaaaaaaaaaaaaaaa","onFocusChange removeTextChangedListener");
                }
            }
        });
        // Attached once during init, so counting and host callbacks work before the view ever
        // gains focus.
        qbankJiandaEt.addTextChangedListener(mTextWatcher);

        qbankJiandaEditAnswerBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示语音输入和键盘输入控件
                qbankJiandaClickToVoiceInputLayout.setVisibility(VISIBLE);
                qbankJiandaInputModeLayout.setVisibility(VISIBLE);
                qbankJiandaEditAnswerBt.setVisibility(GONE);
                // Forcing voice mode fires the RadioGroup listener, which makes the EditText
                // non-focusable and hides the soft keyboard. When voice is already checked,
                // nothing further happens.
                if (qbankJiandaInputModeKeybordRg.getCheckedRadioButtonId() != R.id.qbank_jianda_input_mode_xunfei_rb) {
                    qbankJiandaInputModeXunfeiRb.setChecked(true);
                }
            }
        });

        qbankJiandaInputModeKeybordRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Keyboard mode hides the voice panel, makes the EditText focusable again, opens
                // the soft keyboard on it and moves the cursor to the end. If the input method
                // service is unavailable, only the panel is hidden.
                if (i == R.id.qbank_jianda_input_mode_keybord_rb) {//选择键盘输入
                    qbankJiandaClickToVoiceInputLayout.setVisibility(GONE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm == null)
                        return;
                   qbankJiandaEt.setFocusable(true);
                    qbankJiandaEt.setClickable(true);
                    qbankJiandaEt.setFocusableInTouchMode(true);
                    //请求获得焦点
                    qbankJiandaEt.requestFocus();
                    //调用系统输入法
                    imm.showSoftInput(qbankJiandaEt, 0);
                    qbankJiandaEt.setSelection(qbankJiandaEt.getText().length());
                } else if (i == R.id.qbank_jianda_input_mode_xunfei_rb) {//选择语音输入
                    //显示语音识别库语种选择控件
                    qbankJiandaClickToVoiceInputLayout.setVisibility(VISIBLE);
                    // Voice mode makes the EditText non-focusable, so tapping it cannot raise the
                    // keyboard while recognition appends text.
                    qbankJiandaEt.setFocusable(false);
                    qbankJiandaEt.setClickable(false);
                    qbankJiandaEt.setFocusableInTouchMode(false);
                    //清除焦点
                    qbankJiandaEt.clearFocus();
                    InputMethodManager imm1 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm1 == null)
                        return;
                    imm1.hideSoftInputFromWindow(qbankJiandaEt.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            }
        });


        // The RadioGroup listener fires only when the checked button changes, so a tap on the
        // already-selected keyboard button is handled here to reopen the keyboard.
        qbankJiandaInputModeKeybordRb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null)
                    return;
                if (qbankJiandaEt!=null){
                    //请求获得焦点
                    qbankJiandaEt.requestFocus();
                    //调用系统输入法
                    boolean flag = imm.showSoftInput(qbankJiandaEt, 0);
                    Log.e("JianDaView", "flag:" + flag);

                }
            }
        });
    }
    /**
     * 显示自我评估对话框
     */
    private void showGradeDialog() {
        // Requires setEvaluationInfo() first, since mManager and mTitle are read here.
        FragmentTransaction transaction = mManager.beginTransaction();
        //如果里面有已创建的fragment,先移除
        Fragment fragment = mManager.findFragmentByTag("data_grade_dialog");
        if (fragment != null)
            transaction.remove(fragment);
        transaction.commit();
        QbankGradeDialog dialog = new QbankGradeDialog();
        Bundle bundle = new Bundle();
        // The title's full score goes into the dialog arguments as max_num.
        bundle.putDouble("max_num", mTitle.getTitleScore());
        dialog.setArguments(bundle);
        dialog.show(mManager, "data_grade_dialog");
        dialog.setOnGradeBackListener(new QbankGradeDialog.OnGradeBackListener() {
            @Override
            public void onGradeBack(String grade) {
                // grade must be a numeric string, since Double.parseDouble throws on anything
                // else. The score is stored on the shared Title, which refreshEvaluationView()
                // reads to display it.
                mTitle.setUserScore(Double.parseDouble(grade));
                mTitle.setTitleState(5);
                refreshEvaluationView();
                // This is the same pair of events the grasp and unconversant buttons post after a
                // choice.
                EventBus.getDefault().post(new EventAnswerResult(4,0));
                EventBus.getDefault().post(new EventAnswerResult(5,0));
            }
        });
    }
    /**
     * Updates the shared Title and redraws; mTitle must already be set through
     * setEvaluationInfo().
     */
    public void changeTitleState(int state){
        mTitle.setTitleState(state);
        refreshEvaluationView();
    }

    Title mTitle;
    OnTextChangedListener mOnJianDaViewTextChangedListenner;
    OnBeginRecordListener mOnJianDaViewBeginRecordListenner;
    TextWatcher mTextWatcher;

    /**
     * 设置自评布局
     * @param paperMode
     * @param title
     * @param manager
     */
    public void setEvaluationInfo(int paperMode,Title title,FragmentManager manager){
        // The Title is kept by reference, so state and score changes made here are visible to
        // every holder of the same object.
        mTitle=title;
        mPaperMode=paperMode;
        mManager=manager;
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap changes the state and posts the events only once. State 1 is the one
        // showEvaluatonView4Exercise maps to choiceGrasp().
        RxView.clicks(tv_grasp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        changeTitleState(1);
                        EventBus.getDefault().post(new EventAnswerResult(4,0));
                        EventBus.getDefault().post(new EventAnswerResult(5,0));
                    }
                });
        RxView.clicks(tv_unconversant)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // State 0 is the one showEvaluatonView4Exercise maps to
                        // choiceUnConversant().
                        changeTitleState(0);
                        EventBus.getDefault().post(new EventAnswerResult(4,0));
                        EventBus.getDefault().post(new EventAnswerResult(5,0));
                    }
                });

        RxView.clicks(tv_grade)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        showGradeDialog();
                    }
                });

    }
    /**
     * Paper mode 3 shows the single scoring button; every other mode shows the two choice buttons.
     */
    public void refreshEvaluationView(){

        if(mPaperMode==3){
            showEvaluatonView4Exam(mTitle);
        }else{
            showEvaluatonView4Exercise(mTitle);
        }
    }
    //隐藏/显示分析区域
    private void hidenOrShowAnalyzeView(int eventCode){
        // Posts only the code; whichever subscribers are registered on the default EventBus decide
        // what to show.
        EventMsg eventMsg = new EventMsg();
        eventMsg.eventCode=eventCode;
        EventBus.getDefault().post(eventMsg);
    }


    public void showEvaluatonView4Exam(Title title){
        ll_self_appraisal.setVisibility(VISIBLE);
        ll_jianda_ep.setVisibility(VISIBLE);
        tv_grasp.setVisibility(GONE);
        tv_unconversant.setVisibility(GONE);
        tv_grade.setVisibility(VISIBLE);
        // A score of zero or more counts as already scored: the score is shown with the 分 suffix,
        // the button stops taking clicks and the analysis view is requested. A negative score
        // leaves the button as a clickable prompt.
        if(title.getUserScore()>=0){//已自评分
            hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);

            tv_grade.setText(QbankUtils.formatDoubleString(title.getUserScore())+"分");
            tv_grade.setClickable(false);
            tv_grade.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group8));
            tv_grade.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);

        }
    }

    public void showEvaluatonView4Exercise (Title title){
        ll_self_appraisal.setVisibility(VISIBLE);
        ll_jianda_ep.setVisibility(VISIBLE);
        tv_grasp.setVisibility(VISIBLE);
        tv_unconversant.setVisibility(VISIBLE);
        tv_grade.setVisibility(GONE);

        // Only states 0 and 1 change the buttons. Any other state leaves them as they are, which
        // stays clickable if they were never chosen.
        if(title.getTitleState()==0){//生疏
            choiceUnConversant();
        }else if (title.getTitleState()==1){
            choiceGrasp();
        }
    }

    /**
     * Highlights the unconversant button, dims grasp, makes both non-clickable and requests the
     * analysis view.
     */
    private void choiceUnConversant(){

        tv_grasp.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
        tv_unconversant.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        tv_grasp.setClickable(false);
        tv_unconversant.setClickable(false);
        tv_unconversant.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group8));
        tv_grasp.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group14));
        hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
    }

    /**
     * Mirror of choiceUnConversant() with the highlight on grasp.
     */
    private void choiceGrasp(){
        tv_grasp.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        tv_unconversant.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
        tv_grasp.setClickable(false);
        tv_unconversant.setClickable(false);
        tv_unconversant.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group14));
        tv_grasp.setTextColor(mActivity.getResources().getColor(R.color.qbank_daynight_group8));
        hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
    }
    /**
     * 销毁讯飞语音资源
     */
    public void destroyAsr() {
        // Does nothing when no recognizer is held, so it can be called repeatedly.
        if (mAsr != null) {
            mAsr.destroy();
            mAsr = null;
        }
    }
    boolean qbankJiandaInputModeLayoutVisibleStateInited=false;
    /**
     * 设置答案
     * @param answer
     */
    public void setAnswer(String answer){
        // Loads the answer in editable mode.
        setAnswer(answer,false);
    }
    /**
     * 设置答案
     * @param answer
     * @param onlyShowAnswer 是否只显示答案，当值为{@code true} 时，
     * 把{@code answer}（为空时显示"未作答"）显示到{@link #qbankJiandaEt} 控件里，不回调{@link #mOnJianDaViewTextChangedListenner}，
     * 并把控制输入的控件全部隐藏起来；否则，显示答案及输入控制控件。
     */
    public void setAnswer(String answer, boolean onlyShowAnswer) {
        // Set first so that the TextWatcher filters the setText calls below according to the new
        // mode.
        mOnlyShowAnswer=onlyShowAnswer;
        // Each load starts with the EditText non-focusable, matching voice mode, which is forced
        // right after.
        if (qbankJiandaEt.hasFocusable()) {
            qbankJiandaEt.setFocusable(false);
            qbankJiandaEt.setClickable(false);
            qbankJiandaEt.setFocusableInTouchMode(false);
            qbankJiandaEt.clearFocus();
        }
        // Voice mode is the starting mode for every loaded answer; checking it here also hides the
        // soft keyboard through the RadioGroup listener.
        if (qbankJiandaInputModeKeybordRg.getCheckedRadioButtonId() != R.id.qbank_jianda_input_mode_xunfei_rb) {
            qbankJiandaInputModeXunfeiRb.setChecked(true);
        }
        if (onlyShowAnswer) {
            // In display-only mode, a null or empty answer is shown as 未作答 and all input controls
            // are hidden.
            if (TextUtils.isEmpty(answer))
                qbankJiandaEt.setText("未作答");
            else
                qbankJiandaEt.setText(answer);
            qbankJiandaEditAnswerBt.setVisibility(GONE);
            qbankJiandaClickToVoiceInputLayout.setVisibility(GONE);
            qbankJiandaInputModeLayout.setVisibility(GONE);
        } else {
            // Editable mode shows the same controls whether or not the answer is empty; only the
            // loaded text differs.
            if (!TextUtils.isEmpty(answer)) {
                qbankJiandaEt.setText(answer);
                qbankJiandaEditAnswerBt.setVisibility(GONE);
                qbankJiandaClickToVoiceInputLayout.setVisibility(VISIBLE);
                qbankJiandaInputModeLayout.setVisibility(VISIBLE);
            } else {
                qbankJiandaEt.setText("");
                qbankJiandaEditAnswerBt.setVisibility(GONE);
                qbankJiandaClickToVoiceInputLayout.setVisibility(VISIBLE);
                qbankJiandaInputModeLayout.setVisibility(VISIBLE);
            }
        }
        qbankJiandaInputModeLayoutVisibleStateInited=true;
    }
    /**
     *
     * @param lang  语音识别库语种：zh_cn/en_us
     */
    public void setASRLanguage(String lang) {
        // Changes only the language of the next recording; the checkbox and the saved preference
        // are not updated.
        asrLanguage=lang;
    }
    public void setOnJianDaViewTextChangedListenner(OnTextChangedListener listener){
        mOnJianDaViewTextChangedListenner=listener;
    }
    public void setOnJianDaViewBeginRecordListenner(OnBeginRecordListener onBeginRecordListener){
        mOnJianDaViewBeginRecordListenner=onBeginRecordListener;
    }
    /**
     * Receives the whole current text after each edit, not only the changed part.
     */
    public interface OnTextChangedListener{
        public void onChange(String answer);
    }
    /**
     * Called after the recording permission is granted, just before listening starts.
     */
    public interface OnBeginRecordListener{
        public void onRecord();
    }
}
