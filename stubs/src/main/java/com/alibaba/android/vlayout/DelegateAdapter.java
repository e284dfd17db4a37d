// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): one RecyclerView adapter made of
// section adapters stacked one after the other, each section laid out by its own LayoutHelper through the
// VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sections share one grid here, a single span count fed to the layout manager through setDelegate.
 * In Alibaba vlayout, the VirtualLayoutManager instead takes the LayoutHelpers and lets each one
 * lay out its own range of rows.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A section: a RecyclerView adapter that also says how its rows are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        /** Called after onBindViewHolder with the row's position in the whole list (offsetTotal). */
        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Section> sections = new ArrayList<>();
    /** The list's view types: for each, the section that makes its holders and the section's own type. */
    private final SparseArray<Section> typeSections = new SparseArray<>();
    private final SparseArray<Integer> typeLocal = new SparseArray<>();
    private final Map<Long, Integer> globalTypes = new HashMap<>();
    private int itemCount;

    private final class Section extends RecyclerView.AdapterDataObserver {
        final Adapter<RecyclerView.ViewHolder> adapter;
        final LayoutHelper helper;
        final int index;
        int start;
        int count;

        Section(Adapter<RecyclerView.ViewHolder> adapter, int index) {
            this.adapter = adapter;
            this.helper = adapter.onCreateLayoutHelper();
            this.index = index;
        }

        @Override
        public void onChanged() {
            sectionsChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int changed) {
            sectionsChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int inserted) {
            sectionsChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int removed) {
            sectionsChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int moved) {
            sectionsChanged();
        }
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, true);
    }

    /** hasConsistItemType: the sections' view types mean the same across sections (else each is kept apart). */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setDelegate(this, 1);
    }

    public void setAdapters(List<Adapter> adapters) {
        detachAll();
        for (Adapter adapter : adapters) {
            attach(adapter);
        }
        sectionsChanged();
    }

    public void addAdapter(Adapter adapter) {
        attach(adapter);
        sectionsChanged();
    }

    public void clear() {
        detachAll();
        sectionsChanged();
    }

    public int getAdaptersCount() {
        return sections.size();
    }

    @SuppressWarnings("unchecked")
    private void attach(Adapter adapter) {
        Section section = new Section((Adapter<RecyclerView.ViewHolder>) adapter, sections.size());
        adapter.registerAdapterDataObserver(section);
        sections.add(section);
    }

    private void detachAll() {
        for (Section section : sections) {
            section.adapter.unregisterAdapterDataObserver(section);
        }
        sections.clear();
    }

    private void sectionsChanged() {
        int start = 0;
        int spans = 1;
        for (Section section : sections) {
            int count = section.adapter.getItemCount();
            int cap = section.helper == null ? -1 : section.helper.getItemCount();
            section.start = start;
            section.count = cap >= 0 ? Math.min(cap, count) : count;
            start += section.count;
            if (section.helper != null) {
                // vlayout has no shared span count. Here, sections of 2 and 3 columns make the
                // manager lcm(2, 3) = 6 spans wide, so each row takes 6 / 2 = 3 or 6 / 3 = 2
                // spans.
                spans = lcm(spans, section.helper.getSpanCount());
            }
        }
        itemCount = start;
        layoutManager.setDelegate(this, spans);
        // Any change in any section recounts every section and ends in a full
        // notifyDataSetChanged, so row animations are lost. vlayout instead passes each change on
        // as a ranged notify, shifted by the section's start.
        notifyDataSetChanged();
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    private Section findSection(int position) {
        for (Section section : sections) {
            if (position >= section.start && position < section.start + section.count) {
                return section;
            }
        }
        return null;
    }

    LayoutHelper findLayoutHelper(int position) {
        Section section = findSection(position);
        return section == null ? null : section.helper;
    }

    void getItemOffsets(Rect outRect, int position) {
        Section section = findSection(position);
        if (section != null && section.helper != null) {
            section.helper.getItemOffsets(outRect, position - section.start, section.count);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = findSection(position);
        if (section == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int local = section.adapter.getItemViewType(position - section.start);
        int global;
        if (hasConsistItemType) {
            global = local;
        } else {
            long key = ((long) section.index << 32) | (local & 0xffffffffL);
            Integer known = globalTypes.get(key);
            if (known == null) {
                known = globalTypes.size();
                globalTypes.put(key, known);
            }
            global = known;
        }
        typeSections.put(global, section);
        typeLocal.put(global, local);
        return global;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = typeSections.get(viewType);
        return section.adapter.onCreateViewHolder(parent, typeLocal.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = findSection(position);
        if (section == null) {
            return;
        }
        int local = position - section.start;
        section.adapter.onBindViewHolder(holder, local);
        section.adapter.onBindViewHolderWithOffset(holder, local, position);
    }

    @Override
    public long getItemId(int position) {
        Section section = findSection(position);
        return section == null ? RecyclerView.NO_ID : section.adapter.getItemId(position - section.start);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Section section = typeSections.get(holder.getItemViewType());
        if (section != null) {
            section.adapter.onViewRecycled(holder);
        }
    }
}
