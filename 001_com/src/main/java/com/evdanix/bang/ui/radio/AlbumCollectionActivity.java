/*
 * Lists the radio albums of the user's SKU group page by page in a vertical RecyclerView. Paging
 * state lives in page, hasMore and loading. onCreate requests page 1, and binding the last row
 * asks for the next page when the previous page was full and no request is in flight. Each
 * response appends to albums on the main thread and redraws the list. A tapped album is sent to
 * AlbumDetailActivity as an intent extra, and subclasses can change the header through
 * getScreenTitle.
 */
package com.evdanix.bang.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bangcore.http.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;
import unnamed.ToastUtils;

/**
 * All radio albums (compilations) of the SKU group, 20 a page, more loaded at the end of the list;
 * a tap opens the album.
 */
public class AlbumCollectionActivity extends AppCompatActivity {
    private static final int PAGE_SIZE = 20;
    /**
     * Passed as the type argument of the compilation request.
     */
    private static final int ALBUM_TYPE = 3;
    /**
     * Grows by one page per successful response; rows are never removed.
     */
    private final List<CompilationBean> albums = new ArrayList<>();
    private final RecyclerView.Adapter<AlbumHolder> adapter = new RecyclerView.Adapter<AlbumHolder>() {
        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_album_collection, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            final CompilationBean album = albums.get(position);
            // The cover URL is the image base from AppUtils.getImageUrl() with the album's
            // relative path appended.
            holder.cover.setImageURI(AppUtils.getImageUrl() + album.getListImgUrl());
            holder.name.setText(album.getTitle());
            holder.desc.setText(album.getDescription());
            holder.num.setText(album.getListenNumStr() + "人听过");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AlbumCollectionActivity.this, AlbumDetailActivity.class);
                    // AlbumDetailActivity reads this key back with getSerializableExtra, so both
                    // sides must use the same key string.
                    intent.putExtra("EXTRA_PARCELABLE_DATA", album);
                    startActivity(intent);
                }
            });
            // Reaching the last row loads the next page. Example: page 1 returned 20 albums, so
            // page is 1 and hasMore is true, and binding position 19 calls loadPage(2). If page 2
            // returns 7 albums, albums holds 27 and hasMore turns false, so binding position 26
            // loads nothing. loading blocks a second request while one is pending.
            if (position == albums.size() - 1 && hasMore && !loading) {
                loadPage(page + 1);
            }
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    };
    private Disposable disposable;
    /**
     * Number of the last page that loaded; 0 until the first response, so page+1 stays in step
     * with the page 1 requested in onCreate.
     */
    private int page = 0;
    /**
     * Starts true so the first bind of the last row can load; turns false once a page comes back
     * short or null.
     */
    private boolean hasMore = true;
    private boolean loading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newbang_activity_album_collection);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(getScreenTitle());
        RecyclerView list = findViewById(R.id.main_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        loadPage(1);
    }

    protected String getScreenTitle() {
        // Text shown in the header; a subclass can override this to relabel the screen.
        return "专辑";
    }

    private void loadPage(final int pageIndex) {
        // Set before the request, so a bind during the wait does not start a second one.
        loading = true;
        int skuGroupId = (int) MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        disposable = new BangRepository().getRecommendCompilationList(skuGroupId, pageIndex, PAGE_SIZE, ALBUM_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<CompilationBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<CompilationBean>> response) {
                        // Cleared on both success and failure; if it stayed true, no further page
                        // would ever be requested.
                        loading = false;
                        List<CompilationBean> list = response.getResInfo();
                        page = pageIndex;
                        // A full page of 20 or more means more may follow; 19 or fewer albums, or
                        // no list at all, ends paging.
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        if (list != null) {
                            albums.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error, page and hasMore keep their values, so the next bind of the
                        // last row asks for the same page again.
                        loading = false;
                        ToastUtils.showShort(getString(R.string.new_net_error));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposes the most recent request so its callback does not update the finished activity.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;
        final TextView desc;
        final TextView num;

        AlbumHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            num = itemView.findViewById(R.id.tv_num);
        }
    }
}
