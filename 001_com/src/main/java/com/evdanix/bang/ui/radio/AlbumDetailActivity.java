/*
 * Shows one radio album. Its header fields come straight from the CompilationBean in the intent,
 * and its radios are fetched by the album's id and laid out three per row. The grid reuses
 * RadioItemAdapter through the nested RadioGridAdapter, which forwards creation, binding and count
 * to it. If the intent carries no album, the screen finishes before any view is filled or any
 * request is made, which is why onDestroy checks for a null Disposable.
 */
package com.evdanix.bang.ui.radio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.ui.radio.adapter.itemAdapter.RadioItemAdapter;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bangcore.http.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.ToastUtils;

/**
 * One album (compilation) of radios: its cover, title and description, and its radios; a tap on a
 * radio plays it. The album comes as the Serializable extra "EXTRA_PARCELABLE_DATA".
 */
public class AlbumDetailActivity extends AppCompatActivity {
    private Disposable disposable;
    private RadioGridAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newbang_activity_album_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Key and type must match what AlbumCollectionActivity puts into the intent.
        CompilationBean album = (CompilationBean) getIntent().getSerializableExtra("EXTRA_PARCELABLE_DATA");
        if (album == null) {
            // finish() alone doesn't end onCreate, so the return skips the view setup and the
            // request that both need the album.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_center_title)).setText(album.getTitle());
        ((SimpleDraweeView) findViewById(R.id.iv_cover)).setImageURI(AppUtils.getImageUrl() + album.getListImgUrl());
        ((TextView) findViewById(R.id.tv_name)).setText(album.getTitle());
        ((TextView) findViewById(R.id.tv_desc)).setText(album.getDescription());
        RecyclerView list = findViewById(R.id.main_view);
        // Three radios per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // The RecyclerView is given the wrapper; the RadioItemAdapter here only builds and binds
        // the cells and holds the data.
        adapter = new RadioGridAdapter(new RadioItemAdapter(this));
        list.setAdapter(adapter);
        disposable = new BangRepository().getCompilationRadioList(album.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<ResRadioBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<ResRadioBean>> response) {
                        // A null resInfo leaves the grid empty; errors show the network error text
                        // instead.
                        if (response.getResInfo() != null) {
                            adapter.setDatas(response.getResInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showShort(getString(R.string.new_net_error));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // disposable stays null when onCreate finished early because the album was missing.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Shows the radio cells of the radio tab (RadioItemAdapter) in a plain RecyclerView.
     */
    static class RadioGridAdapter extends RecyclerView.Adapter<RadioItemAdapter.RecylerViewHolder> {
        /**
         * Holds the radio data; in this screen it is not attached to a RecyclerView itself.
         */
        private final RadioItemAdapter cells;

        RadioGridAdapter(RadioItemAdapter cells) {
            this.cells = cells;
        }

        void setDatas(List<ResRadioBean> datas) {
            cells.setDatas(datas);
            // The wrapper must announce the change itself, because the RecyclerView observes this
            // adapter, not cells, so a notify from cells would not redraw the grid.
            notifyDataSetChanged();
        }

        @Override
        public RadioItemAdapter.RecylerViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            // Creation and binding are delegated, so cells decides the row layout and content;
            // viewType is passed through unchanged.
            return cells.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RadioItemAdapter.RecylerViewHolder holder, int position) {
            cells.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from cells, so it reflects the last setDatas.
            return cells.getItemCount();
        }
    }
}
