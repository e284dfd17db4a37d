/*
 * Feeds a list widget from a list of items, where every row uses the same layout. getView asks
 * ViewHolder for a recycled or newly inflated row, then passes that row and its item to the
 * subclass's convert to fill in. setDatas swaps in a new list and tells the widget to redraw.
 */
package duia.living.sdk.core.commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows all use one layout; the subclass binds an item to its row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows. getItem does not check for
        // null, so it relies on positions that come from this count.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id points at a different item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the widget recycles a row, its old holder comes back. convert must set every view
        // it uses, or values from the previous item stay on screen.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        // Without this call the widget keeps its old row count and may ask for positions past the
        // end of the new list.
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
