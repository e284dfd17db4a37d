package duia.living.sdk.chat.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list of the live room: messages are added in batches and the list follows the newest one.
 */
public class ChatViewManager {

    /** The chat list; stop() ends any scrolling in progress. */
    public static class ChatRecyclerView extends RecyclerView {
        public ChatRecyclerView(Context context) {
            super(context);
        }

        public ChatRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void stop() {
            stopScroll();
        }
    }

    /** Rows of the chat list: "name: text". */
    public static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<DuiaChatMessage> messages = new ArrayList<>();

        public void addData(List<DuiaChatMessage> list) {
            int start = messages.size();
            messages.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        public void clearAdapterData(RecyclerView recyclerView) {
            if (recyclerView != null) {
                recyclerView.stopScroll();
            }
            messages.clear();
            notifyDataSetChanged();
        }

        public List<DuiaChatMessage> getData() {
            return messages;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DuiaChatMessage msg = messages.get(position);
            ((TextView) holder.itemView).setText(msg.getUserName() + "：" + msg.getContent());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    public final ChatRecyclerView rv_chat_content;
    public final ChatAdapter mAdapter = new ChatAdapter();

    public ChatViewManager(ChatRecyclerView recyclerView) {
        this.rv_chat_content = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds a batch of new messages and scrolls to the newest.
     *
     * @param bySeek   the batch follows a seek (the list was cleared first)
     * @param listener told of the messages to rebuild from if the list has to be rebuilt
     */
    public void startAnim(boolean bySeek, List<DuiaChatMessage> list, ChatPoolListener listener) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mAdapter.addData(new ArrayList<>(list));
        rv_chat_content.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /** Shows the messages up to the new replay position at once. */
    public void startAnimBySeekNoty(List<DuiaChatMessage> list) {
        mAdapter.clearAdapterData(rv_chat_content);
        if (list == null || list.isEmpty()) {
            return;
        }
        mAdapter.addData(new ArrayList<>(list));
        rv_chat_content.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void stop() {
        rv_chat_content.stop();
    }
}
