/*
 * Shows the outcome of a face liveness check and then runs the follow-up server step: face login,
 * face enrolment, or face-checked account deletion. The launch bundle is read into fields first,
 * and its errorCode decides the starting point: either an immediate failure screen or a server
 * call chosen by the type extra. Each server callback passes a status code to initResultView,
 * which sets the icon, the texts and the two buttons. onClick then branches on the confirm
 * button's current text. Retries request the camera, fetch a new token, run detection again and
 * reopen this activity with fresh extras.
 */
package duia.duiaapp.login.ui.facecheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.FaceApi;
import duia.duiaapp.login.core.helper.FaceLoginHelper;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.UpdateUserState;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceCheckResult;
import duia.duiaapp.login.core.view.LogoutTwiceDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.logout.LogoutEvent;
import duia.duiaapp.login.ui.logout.presenter.LogoutPresenter;
import duia.duiaapp.login.ui.logout.presenter.LogoutResponse;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.event.FaceOverZixun;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;
import duia.duiaapp.login.ui.userlogin.login.loginsetting.PublicLoginInitDataUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.PermissionManager;
import unnamed.ViewUtils;
import unnamed.AppContextHolder;
import unnamed.PermissionAction;
import unnamed.AppUtils2;
import unnamed.EventBusHelper;
import unnamed.FaceDetectCallback;
import unnamed.LoginStateHelper;
import unnamed.FaceIdHelper;
import unnamed.ConfigStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Also receives LogoutPresenter's delete-user callbacks, because the presenter is built with this
 * activity as its response target.
 */
public class FaceCheckResultActivity extends DActivity implements LogoutResponse.IDeleteUserResponse {

    private ImageView mIv_face_result_icon;
    private TextView mTv_face_check_title;
    private TextView mTv_face_content;
    private TextView mTv_confirm_login;
    /**
     * Flow selector from the type extra: -5 runs the login check, -6 runs enrolment, -7 runs the
     * deletion check, and -8 goes straight to the deletion confirmation.
     */
    private int mFaceType;
    private Bundle bundle;
    private TextView mTv_over_login;
    private LoginLoadingLayout mState_layout;
    /**
     * Not read or written anywhere in this class.
     */
    private String mResultOBJ;
    /**
     * 1 only when the launch errorCode was exactly 1000, otherwise 0; initView reads it, and it is
     * also sent to both face-check APIs.
     */
    int status;
    long userId;
    String loginToken;
    String bizToken;
    int errorCode;
    TitleView logout_result_title;
    String inputPhone;
    /**
     * Cleared by the failure screens (13, 14, 16, 17); when it is false, onBackPressed wipes the
     * stored user info.
     */
    boolean okFace = true;
    View title_line;
    LogoutPresenter logoutPresenter;
    /**
     * Deletion code passed to DeleteUser: it comes from the launch bundle for type -8 and is
     * overwritten by the server response after a passed deletion check.
     */
    String vcode;
    /**
     * Remaining attempts. It is replaced whenever the server reports a positive checkNum and
     * reused when a call fails without a usable count.
     */
    private int mCount;

    /**
     * Final step after a passed login check or enrolment. It stores authority info for the current
     * user, then waits for the asynchronous user-state refresh before saving the mobile number,
     * announcing the login and closing the page. The loading view is never hidden here because the
     * activity finishes instead.
     */
    private void LoginSuccessbindTag(){
        PublicLoginInitDataUtils.getInstance().insertAuthorityMsg(this,LoginUserInfoHelper.getInstance().getUserInfo());
        UpdateUserState.getUpdateUserState(new UpdateUserState.UpdateUserFinish() {
            @Override
            public void updateFinish() {
                // Restores okFace so a later back press does not reset the user info that was just
                // refreshed.
                okFace = true;
                ConfigStore.SetPWAccount(LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
                //登录成功了
                LoginUserInfoManage.sendLoginReceiver();
                EventBusHelper.post(new LoginInSuccessMsg());
                finish();
            }
        });

    }


    @Override
    public void findView(View view, Bundle bundle) {
        mIv_face_result_icon = (ImageView) FBIA(R.id.iv_face_result_icon);
        mTv_face_check_title = (TextView) FBIA(R.id.tv_face_check_title);
        mTv_face_content = (TextView) FBIA(R.id.tv_face_content);
        mTv_confirm_login = (TextView) FBIA(R.id.tv_confirm_login);
        mTv_over_login = (TextView) FBIA(R.id.tv_over_login);
        mState_layout = (LoginLoadingLayout) FBIA(R.id.state_layout);
        title_line = FBIA(R.id.title_line);
        logout_result_title = (TitleView) FBIA(R.id.logout_result_title);
        // The title bar is hidden by initResultView except on the deletion confirmation screens
        // (15 and -8). Its back arrow returns to LogoutActivity with the current user id and the
        // phone number from the launch bundle, then closes this page.
        logout_result_title.setBgColor(R.color.white).setMiddleTv("账号注销", R.color.cl_333333).setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FaceCheckResultActivity.this, LogoutActivity.class).putExtra("userId", LoginStateHelper.getUserId()).putExtra("myphone", inputPhone));
                finish();
            }
        });
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_certification_result;
    }


    /**
     * Closes the page on the main thread when a FaceOverZixun event arrives. The isFinishing guard
     * avoids a second finish if the page is already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(FaceOverZixun faceOverZixun) {
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    public void initDataAfterView() {

    }

    private MediaPlayer mMediaPlayer = null;

    /**
     * Must run before initView, because initView branches on the status and mFaceType values set
     * here. With no extras, every field keeps its default, status stays 0, and initView shows the
     * failure screen.
     */
    @Override
    public void initDataBeforeView() {
        logoutPresenter = new LogoutPresenter(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            mFaceType = bundle.getInt("type");
            // Missing int extras read as 0 and missing strings as null, so an absent count shows
            // as zero remaining attempts.
            mCount = bundle.getInt("count");
            userId = bundle.getLong("userId");
            loginToken = bundle.getString("loginToken");
            bizToken = bundle.getString("bizToken");
            errorCode = bundle.getInt("errorCode");
            inputPhone = bundle.getString("myphone");
            vcode = bundle.getString("vcode");

            if (errorCode == 1000) {
                status = 1;
            } else {
                status = 0;
            }
        }

    }

    /**
     * Reuses one lazily created MediaPlayer. It is reset before every new data source so that a
     * player left in any earlier state can be configured again. The player is prepared
     * synchronously and started, and any failure, including a missing raw resource, is only
     * printed.
     */
    private void doPlay(int rawId) {
        if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            AssetFileDescriptor file = getResources().openRawResourceFd(rawId);
            mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // 准备播放
            mMediaPlayer.prepare();
            // 开始播放
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initListener() {
        // Both buttons send clicks to this activity's onClick, which tells them apart by view id.
        ViewUtils.setOnClickListener(mTv_confirm_login, this);
        ViewUtils.setOnClickListener(mTv_over_login, this);
    }

    /**
     * A status of 0 goes straight to failure code 13 with count -1, which shows the fixed "cannot
     * log in" text. A status of 1 either shows the deletion confirmation for type -8 or starts a
     * server check for the other types.
     */
    @Override
    public void initView(View view, Bundle bundle) {
        if (status == 0) {
            initResultView(13, -1);
        } else {

            if (mFaceType == -8) {
                //直接进入注销确认
                initResultView(-8, 0);
            } else {
                initResult();
            }
        }

    }

    /**
     * Shows the loading state before the asynchronous call; each callback path that returns to a
     * result screen calls showContent. A type other than -5, -6 or -7 leaves the loading view
     * showing.
     */
    private void initResult() {
        mState_layout.showLoading();
        if (mFaceType == -7) {//人脸对比注销请求
            checkFaceForLogout();
        } else if (mFaceType == -6) {//录入
            registerFace();
            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->录入");
        } else if (mFaceType == -5) {//登录检验
            checkFaceAuth();
            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->检验");
        }
    }


    /**
     * 状态码：12 成功13 失败14 失败且达到最大尝试次数 15 ，人脸对比成功，进行下一步的注销 16 注销时失败 -8 直接注销确认 17,次数用完
     *
     * @param type 状态码
     * @param errorCount 剩余次数，-1 表示认证失败无法登录
     */
    @SuppressLint("StringFormatMatches")
    private void initResultView(int type, int errorCount) {

        // Resets the title bar, its divider and okFace on every call, so only cases 15 and -8
        // bring the title back and only failure cases clear okFace.
        logout_result_title.setVisibility(View.GONE);
        title_line.setVisibility(View.GONE);
        okFace = true;
        switch (type) {
            case 12:
                mIv_face_result_icon.setImageResource(R.drawable.v4_2_face_check_ok);
                mTv_face_check_title.setText(getResources().getString(R.string.str_face_success_title));
                mTv_face_content.setText(getResources().getString(R.string.str_face_success_content));
                mTv_confirm_login.setText("确认");
                mTv_over_login.setVisibility(View.GONE);

                break;
            case 13:
                mIv_face_result_icon.setImageResource(R.drawable.v4_2_face_check_error);
                mTv_face_check_title.setText(getResources().getString(R.string.str_face_error_title));
                // Example: errorCount -1, from initView's status-0 path, gives the fixed message.
                // errorCount 2 fills 2 into the count resource through getString(id, errorCount).
                mTv_face_content.setText(errorCount == -1 ? "认证失败无法登录" : String.format(getResources().getString(R.string.str_face_error_count, errorCount)));
                mTv_confirm_login.setText(getResources().getString(R.string.str_face_again_check));
                mTv_over_login.setVisibility(View.VISIBLE);
                mTv_over_login.setText(getResources().getString(R.string.str_face_end_check));
                okFace = false;
                break;
            case 16://注销时认证失败
                mIv_face_result_icon.setImageResource(R.drawable.v4_2_face_check_error);
                mTv_face_check_title.setText(getResources().getString(R.string.str_face_error_title));
                // Same as case 13 but without the -1 special case, so the count is always filled
                // in.
                mTv_face_content.setText(String.format(getResources().getString(R.string.str_face_error_count, errorCount)));
                mTv_confirm_login.setText(getResources().getString(R.string.str_face_again_check));
                mTv_over_login.setVisibility(View.VISIBLE);
                mTv_over_login.setText(getResources().getString(R.string.str_face_end_check));
                okFace = false;
                break;
            case 14:
            case 17://次数用完
                mIv_face_result_icon.setImageResource(R.drawable.v4_2_face_check_error);
                mTv_face_check_title.setText(getResources().getString(R.string.str_face_error_title));
                // Here the confirm button carries the end-check text, so onClick treats it as a
                // plain close. The second button offers contact instead, which onClick routes to
                // startZhichi.
                mTv_face_content.setText(getResources().getString(R.string.str_face_count_over));
                mTv_confirm_login.setText(getResources().getString(R.string.str_face_end_check));
                mTv_over_login.setVisibility(View.VISIBLE);
                mTv_over_login.setText(getResources().getString(R.string.str_face_contact));
                okFace = false;
                break;

            case 15://注销对比成功
            case -8://直接注销确认
                mIv_face_result_icon.setImageResource(R.drawable.v4_2_face_check_ok);
                // The success icon is set and then hidden at once, so these deletion confirmation
                // screens show only text.
                mIv_face_result_icon.setVisibility(View.GONE);
                mTv_face_check_title.setText(getResources().getString(R.string.str_face_successLogout_title));
                mTv_face_content.setText(getResources().getString(R.string.str_face_successLogout_content));
                // The text "确认注销" is what onClick checks to start the deletion dialog, so changing
                // this label breaks that branch.
                mTv_confirm_login.setText("确认注销");
                title_line.setVisibility(View.VISIBLE);
                logout_result_title.setVisibility(View.VISIBLE);
                mTv_over_login.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        Log.e("FaceCheckResultActivity","登录 - 返回000："+type);
    }


    /**
     * Both buttons branch on their current text rather than on stored state, so the order of
     * checks matters. "确认注销" also contains "确认", so the deletion check has to come before the
     * generic confirm check. Branches that return keep the page open; the others reach the final
     * finish().
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_confirm_login == id) {
            // The deletion flow needs a network connection. Without one, only a toast is shown and
            // the page stays open.
            if (mTv_confirm_login.getText().toString().contains("确认注销")) {

                if (AppUtils2.hasNetWorkConection()) {

                    LogoutTwiceDialog twiceDialog = LogoutTwiceDialog.getInstance();
                    twiceDialog.logoutDialogOnClick(new LogoutTwiceDialog.loginDialogClick() {
                        @Override
                        public void cancel() {
                            finish();
                            //取消注销
                        }

                        @Override
                        public void confirm() {

                            // The check result decides the next step. true only shows a toast
                            // saying the deletion is under review. false, or an error in the
                            // check, calls DeleteUser with flag 0 for type -8 or 1 for type -7.
                            // Any other type sends no request.
                            logoutPresenter.checkDelUserMode(LoginStateHelper.getUserId(), new LogoutResponse.ICheckDeleteUserResponse() {
                                @Override
                                public void checkDeleteUserSuccess(Boolean isCanDelete) {
                                    if (isCanDelete) {
                                        ToastUtils.showCenterMessage("账号注销审核中，预计5-7个工作日");
                                    } else {

                                        if (mFaceType == -8) {
                                            logoutPresenter.DeleteUser(vcode, 0);
                                        } else if (mFaceType == -7) {
                                            logoutPresenter.DeleteUser(vcode, 1);
                                        }

                                    }

                                }

                                @Override
                                public void checkDeleteUserError(String err) {
                                    if (mFaceType == -8) {
                                        logoutPresenter.DeleteUser(vcode, 0);
                                    } else if (mFaceType == -7) {
                                        logoutPresenter.DeleteUser(vcode, 1);
                                    }

                                }
                            });
                        }
                    });
                    twiceDialog.show(getSupportFragmentManager(), null);
                } else {
                    ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.str_duia_d_net_error_tip));
                }
                return;
            }

            // Generic confirm, seen on the success screen (case 12): it broadcasts the login and
            // falls through to finish().
            if (mTv_confirm_login.getText().toString().contains("确认")) {
                //登录成功了
                LoginUserInfoManage.sendLoginReceiver();
            } else if (mTv_confirm_login.getText().toString().contains(getResources().getString(R.string.str_face_again_check))) {
                //再次检验
                requestCameraPerm();
                return;
            } else if (mTv_confirm_login.getText().toString().contains(getResources().getString(R.string.str_face_end_check))) {
            } else {
                return;
            }

        } else {
            if (R.id.tv_over_login != id) {
                return;
            }
            // Ending the check from the second button also falls through to finish(). The contact
            // text opens startZhichi and keeps the page open.
            if (mTv_over_login.getText().toString().contains(getResources().getString(R.string.str_face_end_check))) {

            }else if(mTv_over_login.getText().toString().contains(getResources().getString(R.string.str_face_contact))){
                FaceLoginHelper.getInstance().startZhichi();
                return;
            } else {
                return;
            }
        }
        finish();
    }


    /**
     * 登录人脸检验，状态码：13 失败 15 注销流程中认证成功 17 次数用完
     */
    private void checkFaceAuth() {

        try {
            // Only reached when status is 1, so the API always receives status 1 from this path.
            FaceApi.newCheckFaceAuth(loginToken, LoginConfigHelper.initAndGetUniqueId(), status, bizToken, new MVPModelCallbacks<FaceCheckResult>() {
                @Override
                public void onError(Throwable ex) {
                    mState_layout.showContent();
                    initResultView(13, mCount);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->: status 0、失败，1、成功-->当前" + status + "-->" + ex.toString());
                    ToastUtils.showCenterMessage(getResources().getString(R.string.str_duia_d_erroinfo));

                }

                @Override
                public void onSuccess(FaceCheckResult data) {

                    if (data != null) {
                        Log.e("login newCheckFaceAuth", "data.getCheckStatus ()" + data.toString());
                        // A passed check during deletion (type -7) shows confirmation 15. Any
                        // other type completes the login through LoginSuccessbindTag, which leaves
                        // the loading view showing until the page finishes.
                        if (data.getCheckStatus()) {
                            if (mFaceType == -7) {
                                // 注销流程中认证成功，进入注销确认
                                initResultView(15, data.getCheckNum());
                            } else {
                                LoginSuccessbindTag();
                                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证通过");
                            }

                        } else {
                            mState_layout.showContent();
                            // Example: checkNum 2 sets mCount to 2 and shows "2 attempts left"
                            // (case 13). checkNum 0 or below shows the out-of-attempts screen
                            // (case 17).
                            if (data.getCheckNum() > 0) {//剩余的次数
                                mCount = data.getCheckNum();
                                initResultView(13, data.getCheckNum());
                                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + data.getCheckNum());
                            } else {

                                initResultView(17, 0);
                                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                            }
                        }
                    } else {
                        mState_layout.showContent();
                        initResultView(13, mCount);
                    }
                }

                @Override
                public void onException(BaseModel model) {
                    mState_layout.showContent();
                    // States -1, -2 and -3 count as failures with no payload and reuse the last
                    // known mCount. Any other state expects getResInfo to hold a FaceCheckResult
                    // and applies the same checkNum rule as onSuccess.
                    if (model.getState() == -1 || model.getState() == -2 || model.getState() == -3) {
                        initResultView(13, mCount);
                    } else {
                        FaceCheckResult data = (FaceCheckResult) model.getResInfo();
                        if (data != null) {
                            if (data.getCheckNum() > 0) {
                                mCount = data.getCheckNum();
                                initResultView(13, data.getCheckNum());
                            } else {
                                initResultView(17, 0);
                            }
                        } else {
                            initResultView(13, mCount);
                        }
                    }
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException--> status 0、失败，1、成功-->" + status + model.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 注销人脸检验，状态码：14 次数用完 15 认证通过 16 失败
     *
     */
    private void checkFaceForLogout() {
        try {
            Log.e("login checkFaceForLogout", "loginToken" + (loginToken != null ? "***" : null) + "status:" + status);
            // Deletion variant of the check. A failed check or a failed call leads to 16, or to 14
            // once no attempts remain, instead of 13 and 17.
            FaceApi.newDelUserCheckFaceAuth(loginToken, LoginConfigHelper.initAndGetUniqueId(), status, bizToken, new MVPModelCallbacks<FaceCheckResult>() {
                @Override
                public void onError(Throwable ex) {
                    mState_layout.showContent();
                    initResultView(16, mCount);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->: status 0、失败，1、成功-->当前" + status + "-->" + ex.toString());
                    ToastUtils.showCenterMessage(getResources().getString(R.string.str_duia_d_erroinfo));
                }

                @Override
                public void onSuccess(FaceCheckResult data) {
                    mState_layout.showContent();
                    if (data == null) {
                        initResultView(16, mCount);
                    } else if (data.getCheckStatus()) {
                        // The returned code replaces vcode so that the later DeleteUser call for
                        // type -7 sends the server-issued value.
                        initResultView(15, data.getCheckNum());//成功
                        vcode = data.getCode();
                    } else {
                        // Example: checkNum 1 sets mCount to 1 and shows failure 16 with one try
                        // left. checkNum 0 shows 14.
                        if (data.getCheckNum() > 0) {//剩余的次数
                            mCount = data.getCheckNum();
                            initResultView(16, data.getCheckNum());
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + data.getCheckNum());
                        } else {
                            initResultView(14, 0);//失败
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                        }
                    }
                }

                @Override
                public void onException(BaseModel model) {
                    mState_layout.showContent();
                    // Same state handling as the login check's onException, but mapped to the
                    // deletion codes 16 and 14.
                    if (model.getState() == -1 || model.getState() == -2 || model.getState() == -3) {
                        initResultView(16, mCount);
                    } else {
                        FaceCheckResult data = (FaceCheckResult) model.getResInfo();
                        if (data != null) {
                            if (data.getCheckNum() > 0) {//剩余的次数
                                mCount = data.getCheckNum();
                                initResultView(16, data.getCheckNum());
                            } else {
                                initResultView(14, 0);
                            }
                        } else {
                            initResultView(16, mCount);
                        }
                    }

                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException--> status 0、失败，1、成功-->" + status + model.toString());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Gets a fresh token, starts liveness detection with it, and hands the outcome to a new
     * instance of this activity. Every failure path only shows a toast, and the current page stays
     * open.
     */
    private void enterNextPage() {//重新进行人脸识别

        FaceIdHelper mFaceIdHelper = new FaceIdHelper(this);
        // 获取bizToken
        FaceApi.getBizToken(new MVPModelCallbacks<BizToken>() {

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showCenterMessage("请求失败，请重新尝试");

            }

            @Override
            public void onSuccess(BizToken data) {
                if (data != null) {
                    String bizToken = data.getToken();
                    Log.e("login result 里 getBizToken", "token" + (bizToken != null ? "***" : null));

                    // 进行人脸识别
                    mFaceIdHelper.startDetect(bizToken, new FaceDetectCallback() {
                        @Override
                        public void onDetectFinish(int errorCode, @NonNull String errorMessage, @NonNull String bizToken) {
                            Log.e("login result 里 onDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                            // An errorCode of 1011 opens no new page, but this page still finishes
                            // on every detection result.
                            if (errorCode != 1011) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", mFaceType);
                                bundle.putString("loginToken", loginToken);
                                bundle.putLong("userId", userId);
                                bundle.putString("bizToken", bizToken);
                                bundle.putInt("errorCode", errorCode);
                                startActivity(FaceCheckResultActivity.this, bundle);
                            }
                            finish();
                        }

                        @Override
                        public void onPreDetectFinish(int errorCode, @NonNull String errorMessage) {
                            Log.e("login result 里 onPreDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                        }

                        @Override
                        public void onLivenessFileCallback(@NonNull String livenessFilePath) {
                            Log.e("login result 里 onLivenessFileCallback", "livenessFilePath" + livenessFilePath);
                        }
                    });
                } else {
                    ToastUtils.showCenterMessage("请求失败，请重新尝试");
                }


            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showCenterMessage("请求失败，请重新尝试");
            }
        });

    }

    /**
     * The superclass handles the back press first. A failure screen (okFace false) then clears the
     * stored user info. A confirm button whose text contains "确认", including "确认注销", sends the
     * login broadcast and finishes again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (!okFace) {
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }

        if (mTv_confirm_login != null && mTv_confirm_login.getText().toString().contains("确认")) {
            //登录成功了
            LoginUserInfoManage.sendLoginReceiver();
            finish();
        }

    }


    /**
     * 请求相机权限
     */
    private void requestCameraPerm() {


        // Asks for the camera at runtime. If granted, detection runs again through enterNextPage.
        // If denied, OutOfPermissionDialog is shown and the page stays as it is.
        PermissionManager.with(FaceCheckResultActivity.this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(new PermissionAction() {
                    @Override
                    public void onAction(Object data) {
                        FaceCheckResultActivity.this.enterNextPage();
                    }
                })
                .onDenied(new PermissionAction() {
                    @Override
                    public void onAction(Object data) {
                        OutOfPermissionDialog outOfPermissionDialog = OutOfPermissionDialog.getInstance();
                        outOfPermissionDialog.setContext(FaceCheckResultActivity.this);
                        outOfPermissionDialog.show(FaceCheckResultActivity.this.getSupportFragmentManager(), null);
                    }
                })
                .start();

    }


    /**
     * Shared launcher used by enterNextPage to reopen this page with a new set of extras.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void deleteUserError(String err) {

        // Only logs the error with a line number taken from the current stack trace; the page and
        // its buttons stay as they were.
        Log.e("FaceCheckResultActivity", "(deleteUserError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + err);
    }

    @Override
    public void deleteUserSuccess(DelUserModeEntity entity) {
        // A successful deletion is announced both as a local broadcast with the logout action and
        // as a LogoutEvent on the event bus, and then the page closes. A refused deletion only
        // shows a toast.
        if (entity.getDeleteStatus()) {
            ToastUtils.showCenterMessage("注销成功");

            Intent intent = new Intent();
            intent.setAction("duia.login.outside.logout.success");
            LocalBroadcastManager.getInstance(AppContextHolder.context()).sendBroadcast(intent);
            EventBusHelper.post(new LogoutEvent());
            finish();
        } else {
            ToastUtils.showCenterMessage("注销失败");
        }

    }

    /**
     * Resets and releases the player created by doPlay, if any, so its native resources are freed
     * when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("FaceCheckResultActivity","登录 - 返回");
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }


    /**
     * Enrols the face with loginToken and bizToken. On success the login is completed through
     * LoginSuccessbindTag without hiding the loading view.
     */
    private void registerFace() {

        try {
            FaceApi.newRegisterFace(loginToken, bizToken, new MVPModelCallbacks<String>() {
                @Override
                public void onError(Throwable e) {
                    mState_layout.showContent();
                    initResultView(13, mCount);
                    Log.e("login模块", "登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onError-->:" + e.toString());
                    ToastUtils.showCenterMessage(getResources().getString(R.string.str_duia_d_erroinfo));
                }

                @Override
                public void onSuccess(String data) {
                    LoginSuccessbindTag();
                }

                @Override
                public void onException(BaseModel model) {
                    mState_layout.showContent();
                    // State -7 alone shows the out-of-attempts screen (14). Every other state
                    // shows failure 13 with the last known count and also toasts the server's
                    // state info.
                    if (model.getState() == -7) { //失败且达到最大尝试次数
                        initResultView(14, 0);
                    } else {
                        initResultView(13, mCount);
                    }
                    Log.e("login模块", "登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onException-->:" + model.toString());
                    ToastUtils.showCenterMessage(model.getStateInfo());
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




}
