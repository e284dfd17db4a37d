/*
 * Shows every weekly selection of the user's SKU group in a plain RecyclerView built in code.
 * onCreate sets up the list with an empty ChoiceAdapter, requests the recommended compilation list
 * from the repository and hands the result to the adapter. onDestroy cancels the request.
 */
package com.evdanix.bang.ui.weeklyselection;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.ui.home.adapter.ChoiceAdapter;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bangcore.http.BaseResponse;

import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;
import unnamed.RxUtils;

/**
 * All weekly selections of the current SKU group ("每周精选" → more), one card a row; a card opens the
 * selection's detail page.
 */
public class WeeklySelectionListActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ChoiceAdapter adapter = new ChoiceAdapter(this);
        list.setAdapter(adapter);
        setContentView(list);
        // The stored group id is narrowed to int for the repository call.
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        disposable = AppViewModelFactory.getInstance(this).getmRepository()
                .getRecommendCompilationList(skuGroupId, 1, 100, 1)
                .compose(RxUtils.<BaseResponse<List<CompilationBean>>>schedulersTransformer())
                .subscribe(response -> {
                    // A failed or empty response leaves the list empty; errors are only printed.
                    if (response.isOk() && response.getResInfo() != null) {
                        adapter.setList(response.getResInfo());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late response from filling the adapter of a destroyed screen.
        disposable.dispose();
        super.onDestroy();
    }
}
