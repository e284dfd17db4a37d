/*
 * Builds its screen in code as a three-column grid and asks the repository once for the exam
 * collections of the user's SKU group. When the answer arrives, it fills the adapter. The single
 * request is kept so onDestroy can dispose of it.
 */
package com.evdanix.bang.ui.examinalbum;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.ui.home.adapter.ReferenceAdapter;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.bang.ui.home.bean.CompilationBean;

import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;
import unnamed.RxUtils;

/**
 * All exam collections of the current SKU group ("考试专集" → more), three to a row; a cell opens the
 * collection's detail page.
 */
public class ExaminalbumListActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        ReferenceAdapter adapter = new ReferenceAdapter(this);
        list.setAdapter(adapter);
        setContentView(list);
        // The SKU group id is read as a long and cast to int for the request.
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        // Asks for page 1 with a size of 100 and type 2, so at most 100 collections are listed and
        // no later page is ever requested.
        disposable = AppViewModelFactory.getInstance(this).getmRepository()
                .getRecommendCompilationList(skuGroupId, 1, 100, 2)
                .compose(RxUtils.<BaseResponse<List<CompilationBean>>>schedulersTransformer())
                .subscribe(response -> {
                    // A failed answer or a null list leaves the grid empty; an error only prints
                    // its trace.
                    if (response.isOk() && response.getResInfo() != null) {
                        adapter.setList(response.getResInfo());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // Cancels the request if it is still running, so its callback never reaches the adapter of
        // a destroyed screen.
        disposable.dispose();
        super.onDestroy();
    }
}
