/*
 * Connects the app to an AI-class module that it reaches only through string class names and
 * reflection, and to callback objects supplied by the host screen. The static methods load a
 * helper class with Class.forName, call a named static method on it, and convert ClassListBean and
 * record beans to and from JSON strings with Gson. Any Throwable is caught, printed, logged and
 * shown as a centered toast, and the method then returns a fallback value. The instance methods
 * forward to whichever callback an init overload stored, preferring homeCallBack over
 * customCallBack. When neither callback is set, they toast '请初始化！' and return a fixed default. The
 * intended order is getInstance(), then one init overload, then the callback-backed calls, and
 * finally destroy() to drop both callbacks and the singleton.
 */
package com.evdanix.ai_class.frame;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdanix.frame.UserHelper;
import com.evdanix.living_export.APPLivingVodBean;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.EnvironmentHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.RouterHelper;
import com.evdanix.tool_core.helper.ConfigHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import unnamed.ShareLoadingView;

/**
 * A process-wide singleton holding two optional callback slots, plus many static reflection
 * wrappers that use no instance state at all.
 */
public class AiClassFrameHelper {

    /**
     * volatile so the double-checked locking in getInstance() publishes a fully constructed object
     * to other threads, and so destroy() setting it to null is seen everywhere.
     */
    private  static volatile AiClassFrameHelper mInstance;
    private AiClassFrameHelper(){}
    /**
     * Callback set by init(AiClassHomeCallBack). Every dual-callback forwarder checks it first, so
     * when both callbacks are set this one wins. Some methods, such as getClassListAdPosition and
     * isSkuHasBaoban, consult only this slot.
     */
    private AiClassHomeCallBack homeCallBack;
    /**
     * Callback set by init(CustomHomeCallBack). It is used only when homeCallBack is null.
     * getClassListFragment also reads it to pick a custom fragment path.
     */
    private CustomHomeCallBack customCallBack;

    /**
     * Lazily creates the instance. The first null check avoids locking on the common path, and the
     * second one inside the lock stops two racing threads from each creating an instance. After
     * destroy(), the next call builds a fresh instance with both callbacks empty.
     */
    public static AiClassFrameHelper getInstance() {
        if (mInstance == null) {
            synchronized (AiClassFrameHelper.class) {
                if (mInstance == null) {
                    mInstance = new AiClassFrameHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(AiClassHomeCallBack callBack){
        // Stores the callback before the rank-notice check, because setClassReportRankNotice
        // refuses to run when both callbacks are null. Calling this does not clear customCallBack,
        // so a later or earlier custom init stays in place but is shadowed by this one.
        this.homeCallBack=callBack;
        // The config flag is checked here and again inside setClassReportRankNotice. With the flag
        // off, nothing is registered at init time at all.
        if(ConfigHelper.getClassReportRankJpush()){
            // Goes through mInstance rather than this. That is the same object only while the
            // singleton has not been destroyed and recreated since this reference was obtained.
            mInstance.setClassReportRankNotice();
        }
    }

    /**
     * 外部接口初始化
     * @param callBack
     */
    public void init(CustomHomeCallBack callBack){
        // Same flow as the other overload, except it fills customCallBack. If homeCallBack is
        // already set, the forwarders keep using homeCallBack and this callback is ignored by
        // them.
        this.customCallBack=callBack;
        if(ConfigHelper.getClassReportRankJpush()){
            mInstance.setClassReportRankNotice();
        }
    }

    /**
     * 释放资源
     */
    public static void destroy(){
        // Nulls both callbacks before dropping the singleton, so anyone still holding the old
        // instance gets the '请初始化！' defaults instead of stale callbacks. Instance methods read
        // mInstance itself, though, so calling them on an old reference after this point needs a
        // new getInstance() first.
        if(mInstance!=null){
            mInstance.homeCallBack=null;
            mInstance.customCallBack=null;
            mInstance=null;
        }
    }

    /**
     * 获得展示的fragment
     */
    public static String getClassListFragment() {
        String fragmentPath=null;
        // Works as a static method even before init. With no instance or no custom callback, the
        // path stays null and the default path below is used.
        if (mInstance!=null&&mInstance.customCallBack!=null){
            fragmentPath=mInstance.customCallBack.getClassListFragment();
        }
        // Replaces a path that CommonUtils.checkString rejects (for example null when no custom
        // callback is set) with the built-in list fragment class name.
        if (!CommonUtils.checkString(fragmentPath)){
            fragmentPath="com.evdanix.ai_class.ui.home.ClassListNewFragment";
        }
        try{
            // Only checks that the class can be loaded; nothing is instantiated here. A bad custom
            // path such as a typo therefore falls through to the catch block instead of failing
            // later when the fragment is created.
            Class.forName(fragmentPath);
            return fragmentPath;
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射fragment：path = "+fragmentPath+" --- "+e.getMessage());
            ToastHelper.showCenterMessage("fragment反射失败使用默认页面："+e.getMessage());
            return "com.evdanix.ai_class.ui.home.ClassListCommFragment";
        }
    }


    /**
     * 获取classListBeanList,与getClassList这个方法不同
     */
    public static List<ClassListBean> getClassListNormal(){
        try{
            // Looking the helper up by name keeps this module free of a compile-time dependency on
            // it. If the class is absent, ClassNotFoundException is thrown and handled by the
            // catch below.
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("getClassListNormal");
            // Passing the Class object as the receiver works because Method.invoke ignores its
            // first argument for static methods. The result must be a JSON array string, so the
            // cast fails if the helper returns any other type.
            String jsonArr=(String)method.invoke(classListBeans);
            // The anonymous TypeToken subclass keeps the generic element type. Without it, Gson
            // would build a list of maps instead of ClassListBean objects.
            Type type = new TypeToken<List<ClassListBean>>() {
            }.getType();
            // Gson returns null for a null input string, so a helper that returns null gives null
            // here without reaching the catch block.
            return new Gson().fromJson(jsonArr,type);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射getClassListNormal失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射getClassListNormal失败:"+e.getMessage());
            return null;
        }
    }
    /**
     * 获取班级的InterviewTag
     * @param bean
     */
    public static int getInterviewTag(ClassListBean bean){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("getInterviewTag",String.class);
            // The bean crosses the boundary as JSON text, not as an object, so the helper must
            // accept the same field layout. A null return from the helper fails the Integer
            // unboxing and is reported as a reflection failure with result 0.
            return (Integer)method.invoke(classListBeans,new Gson().toJson(bean));
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射getInterviewTag失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射getInterviewTag失败:"+e.getMessage());
            return 0;
        }
    }

    /**
     * 跳转课程表界面
     * @param context
     * @param classListBean
     */
    public static void jumpAiClassActivity(Context context,ClassListBean classListBean){
        // Serialised before the lookup, so a Gson failure is caught and toasted the same way as a
        // missing class.
        try{
            String classJson=new Gson().toJson(classListBean);
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            // Unlike the other wrappers, this uses getDeclaredMethod, which only sees methods
            // declared on the helper class itself and never inherited ones.
            Method method=classListBeans.getDeclaredMethod("jumpAiClassActivity", Context.class,String.class);
            method.invoke(classListBeans,context,classJson);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射jumpAiClassActivity失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射jumpAiClassActivity失败:"+e.getMessage());
        }
    }
    /**
     * 判断是否所有班级结束
     */
    public static boolean isAllClassEnding(){
        boolean isAll=false;
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("isAllClassEnding");
            // Unboxing a null Boolean throws here and lands in the catch block, so the method
            // returns false both on failure and on a null result.
            isAll=(Boolean) method.invoke(classListBeans);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射isAllClassEnding失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射isAllClassEnding失败:"+e.getMessage());
        }
        return isAll;
    }
    /**
     * 跳转我的消息界面
     */
    public static void jumpMyNewsActivity(){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("jumpMyNewsActivity");
            method.invoke(classListBeans);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射jumpMyNewsActivity失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射jumpMyNewsActivity失败:"+e.getMessage());
        }
    }

    /**
     * 直接播放课件视频
     * @param couserId
     */
    public static void playCourseVideoByCourseId(int couserId){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("playCourseVideoByCourseId",int.class);
            method.invoke(classListBeans,couserId);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射playCourseVideoByCourseId失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射playCourseVideoByCourseId失败:"+e.getMessage());
        }
    }

    /**
     * 跳转后台管理
     */
    public static void jumpAiAdminActivity(){
        // The only navigation here that goes through RouterHelper with a numeric code instead of
        // reflection or a callback.
        RouterHelper.startActivity(61560,null);
    }

    /**
     * 跳转保险课
     * @param openClassId
     * @param userName
     */
    public static void jumpInsuranceVideoActivity(String openClassId,String userName){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("jumpInsuranceVideoActivity",String.class,String.class);
            method.invoke(classListBeans,openClassId,userName);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射jumpInsuranceVideoActivity失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射jumpInsuranceVideoActivity失败:"+e.getMessage());
        }
    }

    /**
     * 处理RollCardFillEvent
     */
    public static void handleRollCardFillEvent(){
        try {
            Class<?> noticeClassEvent = Class.forName("com.evdanix.ai_class.event.RollCardFillEvent");
            // Needs a public no-argument constructor on the event class, because Class.newInstance
            // uses it. The event is built fresh and posted on every call, and nothing is returned
            // to the caller.
            EventBusHelper.post(noticeClassEvent.newInstance());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射初始化错误：handleRollCardFillEvent---" + e.getMessage());
            ToastHelper.showCenterMessage("aiframe反射rollcard：" + e.getMessage());
        }
    }
    /**
     * 处理课程考试
     */
    public static void toAnswerPage(int source, int state, String id, String userPaperId, long examId, int mockType, int useTiType,
                                    HashMap<String, Object> extras, String vodId, long examGameEndTime, String skuIds, int playSpeed) {
        // Packs the arguments into the map read by QbankTransferHelper.toAnswerPage. Several keys
        // differ from the parameter names, so check this mapping before renaming anything on
        // either side.
        HashMap<String, Object> paramsMap = new HashMap();
        paramsMap.put("source", source);
        paramsMap.put("state", state);
        paramsMap.put("id", id);
        paramsMap.put("userPaperId", userPaperId);
        paramsMap.put("examId", examId);
        paramsMap.put("mockType", mockType);
        // useTiType is stored under "classId", extras under "classInfo", vodId under "classifyId",
        // skuIds under "paperName" and playSpeed under "workClass". Any reader of this map sees
        // only those key names.
        paramsMap.put("classId", useTiType);
        paramsMap.put("classInfo", extras);
        paramsMap.put("classifyId", vodId);
        paramsMap.put("examGameEndTime", examGameEndTime);
        paramsMap.put("paperName", skuIds);
        paramsMap.put("workClass", playSpeed);
        // This call has no try/catch, unlike the reflection wrappers, so any exception propagates
        // to the caller.
        QbankTransferHelper.toAnswerPage(paramsMap);
    }
    /**
     * 插入课件作业数据
     * @param type
     * @param uploadEntity
     * @param fileName
     * @param userId
     */
    public static void uploadPdfRecord(int type, CoursewareUploadEntity uploadEntity, String fileName, String userId){
        try{
            // Looks up a different class name from the AiClassHelper used elsewhere. The entity is
            // passed as a live object rather than JSON, so both sides must load the same
            // CoursewareUploadEntity class.
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.d");
            Method method=classListBeans.getMethod("uploadRecord",int.class,CoursewareUploadEntity.class,String.class,String.class);
            method.invoke(classListBeans,type,uploadEntity,fileName,userId);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射uploadPdfRecord失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射uploadPdfRecord失败:"+e.getMessage());
        }
    }
    /**
     * 处理课程记录广播
     * @param intent
     */
    public static void handleCourseRecordReceiver(Intent intent){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("handleCourseRecordReceiver",Intent.class);
            // The Intent is handed over unchanged as an object, so the helper reads the broadcast
            // extras itself.
            method.invoke(classListBeans,intent);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射handleCourseRecordReceiver失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射handleCourseRecordReceiver失败:"+e.getMessage());
        }
    }
    /**
     * 处理NoticeClassEvent
     */
    public static void handleCourseRefreshTip(){
        try {
            Class<?> noticeClassEvent = Class.forName("com.evdanix.ai_class.ui.aiclass.other.NoticeClassEvent");
            // Builds and posts a fresh event through EventBusHelper, just like
            // handleRollCardFillEvent. Its failure toast reuses the same 'rollcard' wording, so
            // only the log tag handleCourseRefreshTip tells the two failures apart.
            EventBusHelper.post(noticeClassEvent.newInstance());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射初始化错误：handleCourseRefreshTip---" + e.getMessage());
            ToastHelper.showCenterMessage("aiframe反射rollcard：" + e.getMessage());
        }
    }
    /**
     * 处理课程时间提示
     * @param createTime
     */
    public static TimeMangerEntity handleCourseTimeTip(long createTime){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("handleCourseTimeTip",long.class);
            // Unlike the bean getters, this result comes back as an object, not JSON, so the
            // helper must return TimeMangerEntity or a subtype, or the cast fails into the catch
            // block.
            return (TimeMangerEntity) method.invoke(classListBeans,createTime);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射handleCourseTimeTip失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射handleCourseTimeTip失败:"+e.getMessage());
        }
        // Reached only after a caught failure, because the try block returns on success.
        return null;
    }
    /**
     * 处理离线课程视频播放
     * @param item
     * @param classAk
     * @param bean
     */
    public static void handleOfflineCourseVideoPlay(APPLivingVodBean item, String classAk, ClassListBean bean){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("handleOfflineCourseVideoPlay",APPLivingVodBean.class,String.class,String.class);
            // Mixed passing style: the vod item goes across as an object, while the class bean is
            // serialised to JSON to match the String parameter in the looked-up signature.
            method.invoke(classListBeans,item,classAk,new Gson().toJson(bean));
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射handleOfflineCourseVideoPlay失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射handleOfflineCourseVideoPlay失败:"+e.getMessage());
        }
    }
    /**
     * 处理模考跳答题页面
     * @param item
     */
    public static void handleMockToRecord(APPLivingVodBean item){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("handleMockToRecord",APPLivingVodBean.class);
            // The vod item is passed as an object, so the helper receives the caller's instance
            // rather than a copy.
            method.invoke(classListBeans,item);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射handleMockToRecord失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射handleMockToRecord失败:"+e.getMessage());
        }
    }
    /**
     * 获取视频学习记录
     */
    public static VideoRecordingBean getVideoRecordById(int sectionId,long companyId,int vodId) {
        try{
            Class<?> videoRecordingBean= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=videoRecordingBean.getMethod("getVideoRecordById",int.class,long.class,int.class);
            // Arguments are boxed by invoke and unboxed to the int, long and int parameters. A
            // mismatch in the getMethod signature, such as long versus int for companyId, throws
            // NoSuchMethodException before any call is made.
            String jsonObj=(String)method.invoke(videoRecordingBean,sectionId,companyId,vodId);
            // A null JSON result turns into a null bean, which matches the fallback after the
            // catch. Callers must handle null in both cases.
            return new Gson().fromJson(jsonObj,VideoRecordingBean.class);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射getVideoRecordById失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射getVideoRecordById失败:"+e.getMessage());
        }
        return null;
    }

    /**
     * 根据班级id获取班级
     * @param classId
     */
    public static ClassListBean findClassById(int classId){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("findClassById",int.class);
            // Expects a JSON object string for a single class. Gson maps a null string to null, so
            // an unknown classId can return null without any toast.
            String classJson=(String)method.invoke(classListBeans,classId);
            return new Gson().fromJson(classJson,ClassListBean.class);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射findClassById失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射findClassById失败:"+e.getMessage());
        }
        return null;
    }

    /**
     * 获取CoursewareRecord
     * @param sectionId
     * @param type
     * @param subType
     */
    public static CoursewareRecordBean getPdfRecordById(int sectionId, int type, int subType){
        try{
            Class<?> coursewareRecordBean= Class.forName("com.evdanix.ai_class.hepler.d");
            Method method=coursewareRecordBean.getMethod("getPdfRecordById",int.class,int.class,int.class);
            // Reads from the same class name used by uploadPdfRecord and delRecord, not from
            // AiClassHelper. The three int arguments must line up with that lookup signature.
            String recordJson=(String)method.invoke(coursewareRecordBean,sectionId,type,subType);
            return new Gson().fromJson(recordJson,CoursewareRecordBean.class);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射getPdfRecordById失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射getPdfRecordById失败:"+e.getMessage());
        }
        return null;
    }
    /**
     * 更新视频学习记录
     * @param videoRecordingBeans
     */
    public static void updateRecord(List<VideoRecordingBean> videoRecordingBeans){
        try{
            Class<?> aiClassHelper= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=aiClassHelper.getMethod("updateRecord",String.class);
            // The whole list is sent as one JSON array string. Gson serialises a null list as the
            // text "null", which is still passed on to the helper.
            method.invoke(aiClassHelper,new Gson().toJson(videoRecordingBeans));
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射updateRecord失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射updateRecord失败:"+e.getMessage());
        }
    }
    /**
     * 获取当前SKUID的menuId
     */
    public long getMenuIdBySkuId(long skuId) {
        long menuId=0;
        // Goes through mInstance rather than this. Calling this method on a reference kept across
        // destroy() therefore dereferences null instead of showing the toast.
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return menuId;
        }
        // homeCallBack takes priority. customCallBack is reached only when homeCallBack is null,
        // and at that point the check above guarantees customCallBack is non-null.
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.getMenuIdBySkuId(skuId);
        }
        return mInstance.customCallBack.getMenuIdBySkuId(skuId);
    }
    /**
     * 获取班级列表页面广告位置
     */
    public int getClassListAdPosition() {
        // Reads only homeCallBack. With just a custom callback set, this toasts and returns the
        // fixed fallback 11 instead of asking customCallBack.
        if (mInstance.homeCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return 11;
        }
        return mInstance.homeCallBack.getClassListAdPosition();
    }
    /**
     * 获取首页广告位置
     */
    public int getCourseHomeAdPosition(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            // The fixed fallback used when neither callback is set. It is unrelated to the 11 used
            // by getClassListAdPosition.
            return 19;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.getCourseHomeAdPosition();
        }
        return mInstance.customCallBack.getCourseHomeAdPosition();
    }
    /**
     * 获取skuName
     *
     * @param skuId
     */
    public String getSkuNameById(long skuId){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            // Returns an empty string rather than null, so callers can concatenate the result
            // without a null check.
            return "";
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.getSkuNameById(skuId);
        }
        return mInstance.customCallBack.getSkuNameById(skuId);

    }
    /**
     * 获取所有生效中班级的classId集合
     */
    public List<Integer> getValidClassId(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            // Returns null when uninitialised, unlike the empty-string fallback above, so callers
            // iterating the result must guard against null.
            return null;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.getValidClassId();
        }
        return mInstance.customCallBack.getValidClassId();
    }

    /**
     * 跳转积分首页触发的相关操作
     */
    public void jumpIntegralHomeAction(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        if (mInstance.homeCallBack!=null){
            mInstance.homeCallBack.jumpIntegralHomeAction();
        }else{
            mInstance.customCallBack.jumpIntegralHomeAction();
        }
    }
    /**
     * 跳转微信提醒触发的相关操作
     */
    public void jumpWxRemindAction(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        if (mInstance.homeCallBack!=null){
            mInstance.homeCallBack.jumpWxRemindAction();
        }else{
            mInstance.customCallBack.jumpWxRemindAction();
        }
    }
    /**
     * 跳转公众号绑定触发的相关操作
     */
    public void jumpWxGZHBindAction(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        if (mInstance.homeCallBack!=null){
            mInstance.homeCallBack.jumpWxGZHBindAction();
        }else{
            mInstance.customCallBack.jumpWxGZHBindAction();
        }
    }
    /**
     * 跳转题库首页触发的相关操作
     */
    public void jumpToQbankHome(long skuId){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        if (mInstance.homeCallBack!=null){
            mInstance.homeCallBack.jumpToQbankHome(skuId);
        }else{
            mInstance.customCallBack.jumpToQbankHome(skuId);
        }
    }
    /**
     * 跳转视频列表页触发的相关操作
     */
    public void jumpToVideoList(long skuId){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        if (mInstance.homeCallBack!=null) {
            mInstance.homeCallBack.jumpToVideoList(skuId);
        }else{
            mInstance.customCallBack.jumpToVideoList(skuId);
        }
    }
    /**
     * 是否配置保险课
     */
    public boolean isSkuHasBaoban() {
        // Only homeCallBack answers this question, so with only a custom callback the result is
        // always false and a toast is shown.
        if (mInstance.homeCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        return mInstance.homeCallBack.isSkuHasBaoban();
    }
    /**
     * 根据班级id获取classListBeans
     * @param classId
     */
    public static ClassListBean findNormalClassById(int classId){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("findNormalClassById",int.class);
            String classJson=(String)method.invoke(classListBeans,classId);
            return new Gson().fromJson(classJson,ClassListBean.class);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射findNormalClassById失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射findNormalClassById失败:"+e.getMessage());
        }
        return null;
    }
    /**
     * 处理CourseHomeAd 跳转
     * @param context
     * @param position
     * @param bannerEntity
     * @param adname
     * @param isSetWx
     */
    public void handleClassAdJump(Context context,int position, BannerEntity bannerEntity,String adname,
                                  boolean isSetWx){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        // The ad name goes through CommonUtils.xntongji with an empty second argument, and the
        // first two entries of the returned array are forwarded. An array shorter than two
        // elements throws ArrayIndexOutOfBoundsException, which is not caught here.
        String[] params=CommonUtils.xntongji(adname,"");
        if (mInstance.homeCallBack!=null){
            mInstance.homeCallBack.handleClassAdJump(context,position,bannerEntity,params[0],params[1],isSetWx);
        }else{
            mInstance.customCallBack.handleClassAdJump(context,position,bannerEntity,params[0],params[1],isSetWx);
        }
    }
    /**
     * 根据skuId判断班级是否有板块配置
     * @param skuId
     */
    public boolean isSkuHasZx(long skuId) {
        // Same forwarding pattern as the other isSkuHas methods: false with a toast when
        // uninitialised, otherwise the answer from the preferred callback.
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isSkuHasZx(skuId);
        }
        return mInstance.customCallBack.isSkuHasZx(skuId);
    }

    /**
     * 根据skuId判断班级是否有板块配置
     * @param skuId
     */
    public boolean isSkuHasSPTK(long skuId) {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isSkuHasSPTK(skuId);
        }
        return mInstance.customCallBack.isSkuHasSPTK(skuId);
    }

    /**
     * 根据skuId判断班级是否有板块配置
     * @param skuId
     */
    public boolean isSkuHasJF(long skuId) {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isSkuHasJF(skuId);
        }
        return mInstance.customCallBack.isSkuHasJF(skuId);
    }

    /**
     * 根据skuId判断班级是否有板块配置
     * @param skuId
     */
    public boolean isSkuHasBDC(long skuId) {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isSkuHasBDC(skuId);
        }
        return mInstance.customCallBack.isSkuHasBDC(skuId);
    }
    /**
     * 根据skuId判断班级是否有板块配置
     * @param skuId
     */
    public boolean isSkuHasBJGG(long skuId) {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isSkuHasBJGG(skuId);
        }
        return mInstance.customCallBack.isSkuHasBJGG(skuId);
    }

    /**
     * 获取微信openid
     */
    public String getWxOpenID() {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            // The uninitialised fallback is a fixed non-empty string, not null or an empty string,
            // so callers cannot detect the missing init by checking for empty.
            return "WX_APP_ID_PLACEHOLDER";
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.getWxOpenID();
        }
        return mInstance.customCallBack.getWxOpenID();
    }

    /**
     * 查询当前用户的生日信息
     */
    public void getUserBirthdayByNet(){
        // Only homeCallBack supports this query. With only a custom callback set, the call is
        // dropped after the toast.
        if (mInstance.homeCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        mInstance.homeCallBack.getUserBirthdayByNet();
    }
    /**
     * 通过网络获取班级信息
     * @param callbacks
     */
    public static void getClassListByNet(MVPModelCallbacks callbacks){
        try{
            Class<?> aiHelper= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=aiHelper.getMethod("getClassListByNet",MVPModelCallbacks.class);
            // Results arrive asynchronously through the supplied callbacks, so nothing is returned
            // here.
            method.invoke(aiHelper,callbacks);
        }catch (Throwable e){
            // Unlike every other wrapper, a failure here prints no stack trace, shows no toast and
            // never reports the failure to callbacks. A caller waiting on callbacks gets no signal
            // at all.
            Log.e("AiClassFrameHelper--","跳转AI班级首页反射失败");
        }
    }
    /**
     * 获取班级信息
     */
    public static List<ClassListBean> getClassList(){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("getClassList");
            String jsonArr=(String)method.invoke(classListBeans);
            Type type = new TypeToken<List<ClassListBean>>() {
            }.getType();
            // Same decoding as getClassListNormal, but the helper method it calls is getClassList.
            // The two methods return different lists, so pick the one the caller needs.
            return new Gson().fromJson(jsonArr,type);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射getClassList失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射getClassList失败:"+e.getMessage());
            return null;
        }
    }
    /**
     * 统一处理班级信息
     */
    public List<ClassListBean> handleCustomClassList(List<ClassListBean> classList){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            // With no callback set, the input list is not returned unchanged. The caller gets null
            // and has to handle it.
            return null;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.handleCustomClassList(classList);
        }
        return mInstance.customCallBack.handleCustomClassList(classList);
    }

    /**
     * 重置题库sku信息
     * @param type
     */
    public void resetTkSkuInfo(int type) {
        // An if/else form rather than an early return, but the result is the same: a toast and no
        // call when uninitialised, otherwise only the preferred callback is invoked.
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
        }else{
            if (mInstance.homeCallBack!=null){
                mInstance.homeCallBack.resetTkSkuInfo(type);
            }else{
                mInstance.customCallBack.resetTkSkuInfo(type);
            }
        }
    }

    /**
     * 同步sku数据
     * @param skuId
     */
    public void syncSkuInfo(long skuId){
        // Forwards the skuId unchanged to exactly one callback, homeCallBack first.
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
        }else{
            if (mInstance.homeCallBack!=null){
                mInstance.homeCallBack.syncSkuInfo(skuId);
            }else{
                mInstance.customCallBack.syncSkuInfo(skuId);
            }
        }
    }

    /**
     * 重置题库科目数据
     * @param subjectId
     * @param name
     * @param type
     */
    public void resetTkSubjectData(int subjectId,String name,int type){
        // All three arguments go unchanged to a single callback.
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
        }else{
            if (mInstance.homeCallBack!=null){
                mInstance.homeCallBack.resetTkSubjectData(subjectId,name,type);
            }else{
                mInstance.customCallBack.resetTkSubjectData(subjectId,name,type);
            }
        }
    }

    /**
     * 设置用户管理角色
     */
    public void setUserAdminRole(){
        // Supported only by homeCallBack.
        if (mInstance.homeCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        mInstance.homeCallBack.setUserAdminRole();
    }
    /**
     * 班级排行榜推送
     */
    public void setClassReportRankNotice(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        // Builds the push registration id from the current user id. For example, user id 42 gives
        // "learn_report_praise_42".
        String regisId = "learn_report_praise_" + UserHelper.getUserId();
        //测试环境加_dev后缀
        if (EnvironmentHelper.testOrRelease()){
            regisId=regisId+"_dev";
        }
        if (mInstance.homeCallBack!=null){
            // The config flag and login state are checked again here, because this method can also
            // be called directly, not only from init.
            if (ConfigHelper.getClassReportRankJpush()&&UserHelper.isLogin()){
                mInstance.homeCallBack.setClassReportRankNotice(regisId);
            }else{
                // When the flag is off or the user is logged out, null is passed instead of the
                // built id. The id computed above is then unused.
                mInstance.homeCallBack.setClassReportRankNotice(null);
            }
        }else{
            if (ConfigHelper.getClassReportRankJpush()&&UserHelper.isLogin()){
                mInstance.customCallBack.setClassReportRankNotice(regisId);
            }else{
                mInstance.customCallBack.setClassReportRankNotice(null);
            }
        }
    }
    /**
     * 处理班级首页的提示信息
     */
    public void handleClassHomeTip(){
        if (mInstance.homeCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return;
        }
        mInstance.homeCallBack.handleClassHomeTip();
    }
    /**
     * 是否显示班级检查
     */
    public boolean isShowClassCheck(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            // The uninitialised default is true for this and the other isShow* switches, so the
            // feature stays visible when no callback is set.
            return true;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isShowClassCheck();
        }
        return mInstance.customCallBack.isShowClassCheck();
    }


    /**
     * 获取当前fragment是否显示
     */
    public boolean isClassFragmentShow(){
        // Reads only homeCallBack. Without it, the fragment counts as not shown.
        if (mInstance.homeCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return false;
        }
        return mInstance.homeCallBack.isClassFragmentShow();
    }

    /**
     * 是否显示班级题库
     */
    public boolean isShowClassQBank(){
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return true;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isShowClassQBank();
        }
        return mInstance.customCallBack.isShowClassQBank();
    }

    /**
     * 是否显示协议
     */
    public boolean isShowAgreement() {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return true;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isShowAgreement();
        }
        return mInstance.customCallBack.isShowAgreement();
    }

    /**
     * 是否显示班级视频
     */
    public boolean isShowClassVideo() {
        if (mInstance.homeCallBack==null&&mInstance.customCallBack==null){
            ToastHelper.showCenterMessage("请初始化！");
            return true;
        }
        if (mInstance.homeCallBack!=null){
            return mInstance.homeCallBack.isShowClassVideo();
        }
        return mInstance.customCallBack.isShowClassVideo();
    }
    /**
     * 通过网络创建服务
     * @param context
     * @param type
     * @param checkName
     * @param shareLoadingView 加载图
     * @param categoryList
     */
    public static void serviceByNet(Context context, int type, long checkName, ShareLoadingView shareLoadingView, String categoryList){
        try{
            // Looks up a different class name from AiClassHelper. The loading view is passed as a
            // live object, so the helper works on the caller's view directly.
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.q");
            Method method=classListBeans.getMethod("serviceByNet",Context.class,int.class,long.class,ShareLoadingView.class,String.class);
            method.invoke(classListBeans,context,type,checkName,shareLoadingView,categoryList);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射serviceByNet失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射serviceByNet失败:"+e.getMessage());
        }
    }
    /**
     * 同步课程数据
     */
    public static void syncCourseRecord(){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("syncCourseRecord");
            // No arguments and no result. Success is only visible as the absence of a toast.
            method.invoke(classListBeans);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射syncCourseRecord失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射syncCourseRecord失败:"+e.getMessage());
        }
    }
    /**
     * 退出app的逻辑清除
     */
    public static void appLoginOut(){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("appLoginOut");
            method.invoke(classListBeans);
        }catch (Throwable e){
            e.printStackTrace();
            // The log and toast text name delAllClassListBean even though the method invoked is
            // appLoginOut, so search the logs for that name when tracing a logout failure.
            Log.e("LG","反射delAllClassListBean失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射delAllClassListBean失败:"+e.getMessage());
        }
    }

    /**
     * 播放模考直播
     */
    public static void playMockLiving(String courseName, String title, int productProduction, long placeId, int liveType,
                                      String teacherName, String commodityLiveId, String liveBeginTime, String liveEndTime,
                                      int courseType, String liveRoomNumber, String livePwd, int courseId, boolean isVip,
                                      int classId, int classScheduleCourseId){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            // The 16-entry parameter list must match the helper's signature exactly, in both type
            // and order. For example, placeId is long and isVip is boolean. Any mismatch throws
            // NoSuchMethodException and only shows a toast.
            Method method=classListBeans.getMethod("playMockLiving",String.class,String.class,int.class,long.class,int.class,
                    String.class,String.class,String.class,String.class,int.class,String.class,String.class,int.class,
                    boolean.class,int.class,int.class);
            method.invoke(classListBeans,courseName,title,productProduction,placeId,liveType,teacherName,commodityLiveId,
                    liveBeginTime,liveEndTime,courseType,liveRoomNumber,livePwd,courseId,isVip,classId,classScheduleCourseId);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射playMockLiving失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射playMockLiving失败:"+e.getMessage());
        }
    }

    /**
     * 播放模考回放
     */
    public static void playMockRecord(String courseName, String title, int productProduction, long placeId, int liveType,
                                      String teacherName, String commodityLiveId, String liveBeginTime, String liveEndTime,
                                      String liveRoomNumber, String livePwd, int liveClassId, String playBackUrl,
                                      String coverUrl, boolean isVip, int classId, boolean isOffline, String offlinePath){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            // An 18-entry signature that differs from playMockLiving: courseType is absent, and
            // playBackUrl, coverUrl, isOffline and offlinePath are added. Keep the getMethod types
            // and the invoke arguments in the same order.
            Method method=classListBeans.getMethod("playMockRecord",String.class,String.class,int.class,long.class,int.class,
                    String.class,String.class,String.class,String.class,String.class,String.class,int.class,String.class,
                    String.class,boolean.class,int.class,boolean.class,String.class);
            method.invoke(classListBeans,courseName,title,productProduction,placeId,liveType,teacherName,commodityLiveId,
                    liveBeginTime,liveEndTime,liveRoomNumber,livePwd,liveClassId,playBackUrl,coverUrl,isVip,classId,
                    isOffline,offlinePath);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射playMockRecord失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射playMockRecord失败:"+e.getMessage());
        }
    }

    /**
     * 初始化音频播放
     */
    public void initAudioPlayer(){
        try{
            // An instance method, yet it uses no callback or instance state and goes through the
            // same static reflection path as the static wrappers.
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method=classListBeans.getMethod("initAudioPlayer");
            method.invoke(classListBeans);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射initAudioPlayer失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射initAudioPlayer失败:"+e.getMessage());
        }
    }

    /**
     * 删除记录
     * @param name
     * @param sectionId
     * @param vodId
     * @param time
     * @param date
     */
    public static void delRecord(String name, int sectionId, int vodId, String time, String date){
        try{
            Class<?> classListBeans= Class.forName("com.evdanix.ai_class.hepler.d");
            // The five arguments, String, int, int, String, String, are passed in the looked-up
            // order. Swapping sectionId and vodId would compile and run without any error.
            Method method=classListBeans.getMethod("delRecord",String.class,int.class,int.class,String.class,String.class);
            method.invoke(classListBeans,name,sectionId,vodId,time,date);
        }catch (Throwable e){
            e.printStackTrace();
            Log.e("LG","反射delRecord失败:"+e.getMessage());
            ToastHelper.showCenterMessage("反射delRecord失败:"+e.getMessage());
        }
    }
}
