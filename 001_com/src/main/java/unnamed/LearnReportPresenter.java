package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.tool_core.helper.RouterHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The learning report's work: the user's star rank and learning report of the class (from the classroom server),
 * the share picture (the share view drawn to a PNG in the app's external files folder) and number formats.
 */
public class LearnReportPresenter {
    /** Route of the class star-rank screen. */
    public static final int ROUTE_CLASS_STAR_RANK = 61560;

    interface Service {
        @GET("classReport/starRankNum")
        Observable<BaseModel<Long>> getUserStarRankNum(@Query("classId") int classId, @Query("userId") long userId);

        @GET("classReport/learnReport")
        Observable<BaseModel<ClassLearnReportBean>> getLearnReport(@Query("classId") int classId, @Query("userId") long userId);
    }

    private final LearnReportView view;

    public LearnReportPresenter(LearnReportView view) {
        this.view = view;
    }

    public void getUserStaryRankNum(int classId) {
        ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), Service.class)
                .getUserStarRankNum(classId, LoginStateHelper.getUserId())
                .compose(RxSchedulers.<BaseModel<Long>>compose())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    protected void onSuccess(Long num) {
                        view.updateRank(num == null ? 0L : num);
                    }
                });
    }

    /** Loads the user's learning report of the class (times, class average, rate) into the screen. */
    public void getLearnReport(int classId) {
        ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), Service.class)
                .getLearnReport(classId, LoginStateHelper.getUserId())
                .compose(RxSchedulers.<BaseModel<ClassLearnReportBean>>compose())
                .subscribe(new BaseObserver<ClassLearnReportBean>() {
                    @Override
                    protected void onSuccess(ClassLearnReportBean report) {
                        view.updateStudyProgress(report);
                    }
                });
    }

    /** Rounds the user's picture to a circle. */
    public void headImgRoundCorner(SimpleDraweeView head) {
        head.getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    /** Opens the class's star-rank screen. */
    public void toQueryResult(Activity activity, ClassListBean classBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classBean.getClassId());
        RouterHelper.startActivity(ROUTE_CLASS_STAR_RANK, bundle);
    }

    /** Measures and lays out the view at exactly width x height px (it need not be on screen). */
    public void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** Draws the view to getExternalStoragePath() + fileName as PNG; handler gets what 1 when saved, 2 if not. */
    public void viewSaveToImage(View v, String fileName, Handler handler) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            handler.sendEmptyMessage(2);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        File file = new File(getExternalStoragePath() + fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        } finally {
            bitmap.recycle();
        }
    }

    /** The app's external files folder (its files folder when there is none), ending with "/". */
    public String getExternalStoragePath() {
        File dir = AppContextHolder.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppContextHolder.getContext().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Hours with at most one decimal: 2.0 gives "2", 2.25 gives "2.3". */
    public String convertTimeToString(float hours) {
        if (hours == Math.floor(hours)) {
            return String.valueOf((long) hours);
        }
        return String.format(Locale.ROOT, "%.1f", hours);
    }
}
