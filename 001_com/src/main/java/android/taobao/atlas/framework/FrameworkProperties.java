/*
 * Holds framework settings as static strings plus one instance field. bundleInfo is a JSON array
 * describing the same three bundles that AtlasBundleInfoGenerator builds in code. In the JSON,
 * component lists are plain arrays rather than maps to false, and each bundle carries a version
 * value the generator never sets. The static fields are read directly, while version is reachable
 * only through an instance and getVersion.
 */
package android.taobao.atlas.framework;

public class FrameworkProperties {
	/**
	 * Keys in each object are in alphabetical order, and empty kinds appear as [] or {} rather
	 * than being left out. The live bundle has 5 activities, qbank 22 and video 11, and video
	 * alone lists one service and one receiver. The field is not final, so it can be reassigned at
	 * run time.
	 */
	public static String bundleInfo = "[{\"activities\":[\"com.evdanix.living_sdk.living.LivingSDKActivity\",\"com.evdanix.living_sdk.living.ClassLivingShareActivity\",\"com.evdanix.living_sdk.living.SelfNameActivity\",\"com.evdanix.living_sdk.living.webview.DWebActivity\",\"com.evdanix.living_sdk.living.RecordPlayActivity\"],\"contentProviders\":[],\"dependency\":[],\"isInternal\":true,\"pkgName\":\"com.evdanix.livebundledifference4\",\"receivers\":[],\"remoteFragments\":{},\"remoteTransactors\":{\"atlas.transaction.intent.action.LIVE_TRANSACTION\":\"com.evdanix.livebundle.Entrance\"},\"remoteViews\":{},\"services\":[],\"unique_tag\":\"301d7ki6vj0vf\",\"version\":\"5.0.4@1.0.0\"},{\"activities\":[\"com.evdanix.qbankbase.ui.answer.QbankAnswerActivity\",\"com.evdanix.qbankbase.ui.QbankSelectsActivity\",\"com.evdanix.qbankbase.ui.slide.QBankSlideActivity\",\"com.evdanix.qbankbase.view.titleview.tiku_data_view.PhotoViewAcitivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankExamPointActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankExamPontLev2Actvity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeLiv2Activity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity\",\"com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity\",\"com.evdanix.qbankbase.ui.answer.QbankAnswerCardActivity\",\"com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity\",\"com.evdanix.qbankbase.ui.home.QBankHomeActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankXqActivity\",\"com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestLev2Activity\",\"com.evdanix.qbankbase.ui.home.QBankHomeSelectSubjectActivity\",\"com.evdanix.qbankbase.ui.home.QBankHomeTargetScoreActivity\",\"com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity\"],\"contentProviders\":[],\"dependency\":[],\"isInternal\":true,\"pkgName\":\"com.evdanix.qbankbundledifference4\",\"receivers\":[],\"remoteFragments\":{},\"remoteTransactors\":{\"atlas.transaction.intent.action.QBANK_TRANSACTION\":\"com.evdanix.qbankbasebundle.Entrance\"},\"remoteViews\":{},\"services\":[],\"unique_tag\":\"myha3l7gp7fq\",\"version\":\"5.0.4@1.0.0\"},{\"activities\":[\"com.evdanix.video.VideoPlayActivity\",\"com.evdanix.video.StudyActivity\",\"com.evdanix.video.download.NewDownloadActivity\",\"com.evdanix.video.cache.NewCacheActivity\",\"com.evdanix.video.cache.NewHasCacheActivity\",\"com.evdanix.video.cache.PlayCacheVideoActivity\",\"com.evdanix.video.cache.ShowCacheLectureActivity\",\"com.evdanix.video.WebLectureActivity\",\"com.evdanix.video.QQChatActivity\",\"com.evdanix.video.IntoPlayMoudleActivity\",\"com.evdanix.video.DialogActivity\"],\"contentProviders\":[],\"dependency\":[],\"isInternal\":true,\"pkgName\":\"com.evdanix.videobundle\",\"receivers\":[\"com.evdanix.video.download.DownloadFinishReceiver\"],\"remoteFragments\":{},\"remoteTransactors\":{\"atlas.transaction.intent.action.VIDEO_TRANSACTION\":\"com.evdanix.video.Entrance\"},\"remoteViews\":{},\"services\":[\"com.evdanix.video.download.DownloadService\"],\"unique_tag\":\"gpmx9ebzt5s2\",\"version\":\"5.0.4@1.0.0\"}]";
    /**
     * This is the only final field, so it is a compile-time constant and reads of it are inlined
     * where used.
     */
    public static final boolean compressInfo = false;
	/**
	 * A plain string rather than a list, holding one package name that is also a pkgName in the
	 * bundleInfo array.
	 */
	public static String autoStartBundles = "com.evdanix.videobundle";
	/**
	 * A boolean kept as text, so callers must compare or parse the string rather than test it
	 * directly.
	 */
	public static String outApp = "false";
	/**
	 * Unlike the other fields it is per instance, and its value equals the part before the @ in
	 * each bundle's version in bundleInfo.
	 */
	private String version = "5.0.4";

	public String getVersion() {
		return version;
	}
}
