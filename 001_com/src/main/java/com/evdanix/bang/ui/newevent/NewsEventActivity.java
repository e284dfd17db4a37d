/*
 * Shows the home topic list of the user's SKU group in a RecyclerView that is built in code and
 * used as the whole content view. RecommendNewsAdapter is filled once, when the request returns.
 * The repository comes from the shared AppViewModelFactory instance, and the request's Disposable
 * is released in onDestroy.
 */
package com.evdanix.bang.ui.newevent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.app.AppViewModelFactory;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.ui.home.adapter.RecommendNewsAdapter;
import com.evdanix.bangcore.http.BaseResponse;

import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;
import unnamed.RxUtils;

/**
 * All recommended news of the current SKU group ("帮主推荐" → more); a row opens the topic.
 */
public class NewsEventActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        RecommendNewsAdapter adapter = new RecommendNewsAdapter(this);
        list.setAdapter(adapter);
        setContentView(list);
        // The group id is narrowed to int for the request; 1 is passed as getHomeTopicList's
        // second argument.
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        disposable = AppViewModelFactory.getInstance(this).getmRepository()
                .getHomeTopicList(skuGroupId, 1)
                .compose(RxUtils.<BaseResponse<List<PostGeneralBean>>>schedulersTransformer())
                .subscribe(response -> {
                    // A response that is not ok or has no resInfo leaves the list empty; errors
                    // are only printed.
                    if (response.isOk() && response.getResInfo() != null) {
                        adapter.setList(response.getResInfo());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // onCreate always assigns disposable before it returns, so it is not null here.
        disposable.dispose();
        super.onDestroy();
    }
}
