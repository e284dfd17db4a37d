package unnamed;

import android.view.View;

import com.evdanix.notice.model.JpushMessageEntity;

/**
 * A tap on a push notice's picture.
 */
public interface OnMessageClickListener {
    void onClickImpl(View view, JpushMessageEntity entity);
}
