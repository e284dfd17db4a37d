package unnamed;

import com.evdanix.videotransfer.entity.DownloadInfoBean;

/** Told when a video download has finished, with its record. */
public interface VideoDownloadFinishCallback {
    void onFinish(DownloadInfoBean bean);
}
