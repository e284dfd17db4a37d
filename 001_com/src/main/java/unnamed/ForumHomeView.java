package unnamed;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The forum home tab (精选): its list, the top-3 list in its header, the refresh layout and the label row.
 * Java, so that the presenter reads the lists as properties (forumListRV, forumListTop3RV).
 */
public interface ForumHomeView extends PlaceholderView {

    ForumListRV getForumListRV();

    ForumListRV getForumListTop3RV();

    SmartRefreshLayout getSmartRefreshLayout();

    void notifyLabelRecyclerViewDataChage(List<LabelLunTanHomeSearch> labelList);

    void hasMoreDataStatu();

    void noMoreDataStatu();

    void onSkuChange();
}
