package unnamed;

import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The forum certificates tab (晒证): its list and the refresh layout.
 * Java, so that the presenter reads the list as a property (forumListRV).
 */
public interface ForumShaiZhengView extends PlaceholderView {

    ForumListRV getForumListRV();

    SmartRefreshLayout getSmartRefreshLayout();

    void onSkuChange();
}
