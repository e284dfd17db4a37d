package unnamed;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The forum help tab (求助): its list, the refresh layout and the solved / unsolved label row.
 * Java, so that the presenter reads the list as a property (forumListRV).
 */
public interface ForumQiuZhuView extends PlaceholderView {

    ForumListRV getForumListRV();

    SmartRefreshLayout getSmartRefreshLayout();

    void notifyLabelRecyclerViewDataChage(List<LabelLunTanHomeSearch> list);

    void hasMoreDataStatu();

    void noMoreDataStatu();

    void onSkuChange();
}
