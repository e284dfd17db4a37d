/*
 * Displays a list of PostGeneralBean posts as cards inside a vlayout DelegateAdapter, stacked
 * linearly with 20dp gaps. Each card is bound in one of two modes: a vote card, when the post
 * carries an open vote of type 1 and share type 7, or an image card otherwise, and the views of
 * the other mode are hidden because holders are reused. Tapping a vote option calls the view
 * model's voteCast; its callback writes the result into the bean and redraws the VoteView only if
 * the holder still shows that bean. setList, clearData and setRefreshVoteBean change the backing
 * list and trigger a full rebind, and ad-image taps go to the listener given to
 * setTopicAdvClickListener.
 */
package com.evdanix.bang.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.entity.resentity.TopicVote;
import com.evdanix.bang.ui.home.RecommendFragmentViewModel;
import com.evdanix.bang.ui.home.bean.HtmlVoteBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bang.view.vote.VoteListener;
import com.evdanix.bang.view.vote.VoteView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.LoginStateHelper;

public class ExamsAdapter extends DelegateAdapter.Adapter<ExamsAdapter.ExamsViewHolder> {
    private RecommendFragmentViewModel mViewModel;
    private Context mContext = null;
    /**
     * Backing list for all positions; each method that changes it calls notifyDataSetChanged
     * afterwards, so bound cards are always redrawn from it.
     */
    private List<PostGeneralBean> mList = new ArrayList<>();
    private TopicAdvClickListener mTopicAdvClickListener = null;

    public ExamsAdapter(Context context, RecommendFragmentViewModel viewModel) {
        mContext = context;
        mViewModel = viewModel;
    }
    /**
     * Empties the list and redraws, leaving the sub-adapter with zero items.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Sets a 20dp gap between consecutive cards, converted to pixels for the current screen
        // density.
        linearLayoutHelper.setDividerHeight(DensityUtils.dp2px(20.0F));
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one view type, so any holder can be rebound to either a vote post
        // or an image post; onBindViewHolder therefore sets the visibility of every mode-specific
        // view on each bind.
        return 6;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ExamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_exams, parent, false);
        return new ExamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamsViewHolder holder, int position) {
        // The bound bean is stored as the VoteView's tag so the asynchronous vote callback can
        // tell whether this holder has since been recycled for another post.
        holder.vote_view.setTag(mList.get(position));
        // Vote mode needs all four conditions: a non-null TopicVote, voteOpen 1, type 1 and
        // shareType 7; failing any one falls through to the image layout.
        if (mList.get(position).getTopicVote() != null && mList.get(position).getVoteOpen() == 1 && mList.get(position).getType() == 1 && mList.get(position).getShareType() == 7) {
            holder.title.setText(mList.get(position).getTitle());
            holder.vote_layout.setVisibility(View.VISIBLE);
            holder.vote_title.setText(mList.get(position).getVoteDescription());
            // Image-mode views are hidden explicitly, since this holder may last have shown an
            // image card.
            holder.ex_pic.setVisibility(View.GONE);
            holder.adv1.setVisibility(View.GONE);
            holder.autor1.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mList.get(position).getAdImgUrl())) {
                holder.adv2.setVisibility(View.GONE);
            } else {
                holder.adv2.setVisibility(View.VISIBLE);
                holder.adv2.setImageURI(AppUtils.resolvImageUrl(mList.get(position).getAdImgUrl()));
            }
            holder.autor2.setVisibility(View.VISIBLE);
            if (mList.get(position).getUser() != null) {
                holder.autor2.setText(mList.get(position).getUser().getUsername());
            } else {
                holder.autor2.setText("");
            }
            // Builds the VoteView data keyed by option and value joined with "、" and mapped to the
            // percentage, e.g. option "A", value "Yes", 40.0 becomes "A、Yes" → 40.0. LinkedHashMap
            // keeps option order so map index i matches the option index used for select and for
            // position1 in the click callback; two options producing the same key collapse into
            // one entry.
            LinkedHashMap<String, Float> votelmap = new LinkedHashMap<>();
            // Stays -1 when no option is marked selected; if several are marked, the last one
            // wins.
            int select = -1;
            for (int i = 0; i < mList.get(position).getTopicVote().getVoteOptions().size(); i++) {
                votelmap.put(mList.get(position).getTopicVote().getVoteOptions().get(i).getOption() + "、" + mList.get(position).getTopicVote().getVoteOptions().get(i).getValue(), mList.get(position).getTopicVote().getVoteOptions().get(i).getPercentage());

                if (mList.get(position).getTopicVote().getVoteOptions().get(i).getSelected() == 1) {
                    select = i;
                }

            }

            holder.vote_view.initVote(votelmap); //初始化数据
            holder.vote_view.setAnimationRate(650L); //初始化动画时长
            // When the user has already voted, results are shown at once with no animation and the
            // listener is removed so taps do nothing; only a value of 0 attaches a voting
            // listener.
            if (mList.get(position).getTopicVote().getUserAlreadyVoted() == 1) {

                holder.vote_view.notifySelectedView(select, 0L);
                holder.vote_view.setVoteListener(null);
            } else if (mList.get(position).getTopicVote().getUserAlreadyVoted() == 0) {
                holder.vote_view.setVoteListener(new VoteListener() {
                    @Override
                    public boolean onItemClick(View v, int position1, boolean isVote) {

                        // Taken together this only checks that the vote exists and that the user
                        // has not yet voted, which guards against a second tap after a successful
                        // vote.
                        if (mList.get(position).getTopicVote() != null && (mList.get(position).getTopicVote() == null || mList.get(position).getTopicVote().getUserAlreadyVoted() != 1)) {
                            if (LoginStateHelper.isLogin()) {

                                // The bean is captured here so the callback updates the right post
                                // even if the holder is rebound before the server answers.
                                final PostGeneralBean item = mList.get(position);
                                // position1 is the tapped option's index in the VoteView, which
                                // matches the option order used to build the map, so it picks the
                                // same option's identifier to send.
                                mViewModel.voteCast(item.getId(), item.getTopicVote().getVoteOptions().get(position1).getOption(), new VoteCastListener() {
                                    @Override
                                    public void voteCastResult(TopicVote topicVote) {
                                        // The bean is updated before the tag check, so a holder
                                        // that later binds this post takes the already-voted
                                        // branch and shows the new results.
                                        item.getTopicVote().setVoteOptions(topicVote.getVoteOptions());
                                        item.getTopicVote().setAlreadyVoted(1);
                                        item.getTopicVote().setUserAlreadyVoted(1);
                                        // If the holder now shows a different post, redrawing here
                                        // would paint this vote's results onto the wrong card.
                                        if (holder.vote_view.getTag() != item) {
                                            return;
                                        }
                                        LinkedHashMap<String, Float> votemap = new LinkedHashMap<>();
                                        int select = -1;
                                        for (int i = 0; i < topicVote.getVoteOptions().size(); i++) {
                                            votemap.put(topicVote.getVoteOptions().get(i).getOption() + "、" + topicVote.getVoteOptions().get(i).getValue(), topicVote.getVoteOptions().get(i).getPercentage());

                                            if (topicVote.getVoteOptions().get(i).getSelected() == 1) {
                                                select = i;
                                            }

                                        }

                                        holder.vote_view.initVote(votemap); //初始化数据
                                        holder.vote_view.setAnimationRate(650L); //初始化动画时长
                                        // Unlike the initial bind, the freshly cast vote animates
                                        // its result over 650 ms.
                                        holder.vote_view.notifySelectedView(select, 650L);
                                    }
                                });

                            } else {
                                // Not logged in: the login screen opens and no vote is sent.
                                AppJumpUtils.startDuiaLoginActivity(mContext, "","",null);

                            }
                        }
                        return true;
                    }
                });
            }
            // Tapping the vote-mode ad image passes the post to the registered
            // TopicAdvClickListener.
            holder.adv2.setOnClickListener(v -> mTopicAdvClickListener.onTopicClickCallback(mList.get(position)));
        } else {
            holder.vote_layout.setVisibility(View.GONE);
            holder.adv2.setVisibility(View.GONE);
            holder.autor2.setVisibility(View.GONE);
            // Only the first image of the post is shown; an empty image list hides the picture.
            if (mList.get(position).getImgs().size() == 0) {
                holder.ex_pic.setVisibility(View.GONE);
            } else {
                holder.ex_pic.setVisibility(View.VISIBLE);
                holder.ex_pic.setImageURI(AppUtils.resolvImageUrl(mList.get(position).getImgs().get(0)));
            }
            if (TextUtils.isEmpty(mList.get(position).getAdImgUrl())) {
                holder.adv1.setVisibility(View.GONE);
            } else {
                holder.adv1.setVisibility(View.VISIBLE);
                holder.adv1.setImageURI(AppUtils.resolvImageUrl(mList.get(position).getAdImgUrl()));
            }
            holder.title.setText(mList.get(position).getTitle());
            holder.autor1.setVisibility(View.VISIBLE);
            if (mList.get(position).getUser() != null) {
                holder.autor1.setText(mList.get(position).getUser().getUsername());
            } else {
                holder.autor1.setText("");
            }
            // Tapping the image-mode ad image passes the post to the same listener as the
            // vote-mode ad.
            holder.adv1.setOnClickListener(v -> mTopicAdvClickListener.onTopicClickCallback(mList.get(position)));
        }
        // In both modes a tap on the whole card opens the topic detail by id and title.
        holder.layout.setOnClickListener(v -> LunTanAppUtils.openTopicDetail(mContext, mList.get(position).getId(), mList.get(position).getTitle()));
    }

    /**
     * loadtype "refresh" replaces the list while any other value appends, e.g. with 10 items, a
     * refresh of 5 leaves 5, a load of 5 with another type leaves 15.
     */
    public void setList(List<PostGeneralBean> datas, String loadtype) {
        if (mList.size() != 0 && loadtype.equals("refresh")) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }


    /**
     * Caches the card's child views once per holder so binding does no repeated lookups.
     */
    public static class ExamsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout, vote_layout;
        SimpleDraweeView ex_pic, adv1, adv2;
        TextView title, autor1, autor2, vote_title;
        VoteView vote_view;

        public ExamsViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            ex_pic = (SimpleDraweeView) itemView.findViewById(R.id.ex_pic);
            title = (TextView) itemView.findViewById(R.id.title);
            autor1 = (TextView) itemView.findViewById(R.id.autor1);
            adv1 = (SimpleDraweeView) itemView.findViewById(R.id.adv1);
            autor2 = (TextView) itemView.findViewById(R.id.autor2);
            adv2 = (SimpleDraweeView) itemView.findViewById(R.id.adv2);
            vote_layout = (RelativeLayout) itemView.findViewById(R.id.vote_layout);
            vote_title = (TextView) itemView.findViewById(R.id.vote_title);
            vote_view = (VoteView) itemView.findViewById(R.id.vote_view);
        }
    }

    //动态投票修改投票数据
    public void setRefreshVoteBean(HtmlVoteBean htmlVoteBean) {
        // Applies a vote cast outside this list by matching the topic id; only the first matching
        // post is updated, then the loop stops, and the rebind shows it through the already-voted
        // branch.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId() == htmlVoteBean.getTopicId()) {
                mList.get(i).getTopicVote().setUserAlreadyVoted(1);
                mList.get(i).getTopicVote().setAlreadyVoted(1);
                mList.get(i).getTopicVote().setVoteOptions(htmlVoteBean.getRel().getVoteOptions());
                notifyDataSetChanged();
                break;
            }
        }
    }


    public void setTopicAdvClickListener(TopicAdvClickListener TopicAdvClickListener) {
        mTopicAdvClickListener = TopicAdvClickListener;
    }

    /**
     * Receiver for ad-image taps on either card mode, given the tapped post.
     */
    public interface TopicAdvClickListener {

        void onTopicClickCallback(PostGeneralBean itemBean);
    }




    /**
     * Callback handed to the view model's voteCast; it receives the updated TopicVote whose
     * options replace the post's own.
     */
    public interface VoteCastListener {
        void voteCastResult(TopicVote topicVote);
    }


}
