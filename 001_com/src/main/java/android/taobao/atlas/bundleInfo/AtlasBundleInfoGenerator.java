/*
 * Builds, in code, a listing of three bundles and their components, keyed by package name.
 * generateBundleInfo creates one BundleInfo per bundle and gives it seven fresh maps and an empty
 * dependency list. It fills those maps with fully qualified class names, then adds the BundleInfo
 * to an insertion-ordered map on the listing. The same three bundles, with the same package names,
 * tags, components and transaction actions, appear in the JSON string held by
 * FrameworkProperties.bundleInfo, but nothing in this code reads that string.
 */
package android.taobao.atlas.bundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds no state; its single static method is the whole entry point.
 */
public class AtlasBundleInfoGenerator {
    /**
     * Returns a new BundleListing on every call, with nothing cached, so a caller may change the
     * result without affecting later calls. The three blocks below repeat one pattern and differ
     * only in the data they put.
     */
    public static BundleListing generateBundleInfo() {
        BundleListing bundleListing = new BundleListing();
        /**
         * new BundleListing instance;
         */
        LinkedHashMap<String,BundleListing.BundleInfo> bundles = new LinkedHashMap<String,BundleListing.BundleInfo>();
        // The LinkedHashMap keeps insertion order, so iterating bundles yields the live, qbank and
        // video bundles in that order. Keys are pkgName, and a second put with an existing name
        // would replace the earlier BundleInfo but keep its position.
        bundleListing.bundles = bundles;

        /**
         * new BundleInfo instance for each bundle;
         */
        /**
         * to config bundle content of 'com.evdanix.livebundledifference4'
         */
        BundleListing.BundleInfo info = new BundleListing.BundleInfo();
        // Every bundle gets its own set of maps, even for kinds it never fills, so fields such as
        // services hold empty maps rather than null for this bundle.
        HashMap<String,Boolean> activities = new HashMap<String,Boolean>();
        HashMap<String,Boolean> services = new HashMap<String,Boolean>();
        HashMap<String,Boolean> receivers = new HashMap<String,Boolean>();
        HashMap<String,Boolean> contentProviders = new HashMap<String,Boolean>();
        HashMap<String,String> remoteFragments = new HashMap<String,String>();
        HashMap<String,String> remoteViews = new HashMap<String,String>();
        HashMap<String,String> remoteTransactors = new HashMap<String,String>();
        // The maps are attached before they are filled, and info holds the same references, so the
        // puts further down show up through info without being copied back.
        info.activities = activities;
        info.services = services;
        info.receivers = receivers;
        info.contentProviders = contentProviders;
        info.remoteFragments = remoteFragments;
        info.remoteViews = remoteViews;
        info.remoteTransactors = remoteTransactors;
        // No bundle in this listing declares a dependency, so all three lists stay empty.
        info.dependency = new ArrayList<String>();

        // The tag is copied as is and matches the unique_tag given for this package in
        // FrameworkProperties.bundleInfo.
        info.unique_tag = "301d7ki6vj0vf";
        info.pkgName = "com.evdanix.livebundledifference4";
        // isInternal is true for all three bundles, as it is in the JSON string.
        info.isInternal = true;

        /**
         * activities in 'com.evdanix.livebundledifference4'
         */
        activities.put("com.evdanix.living_sdk.living.LivingSDKActivity", false);
        // Activity keys are fully qualified class names mapped to false. After these lines the
        // live bundle has five activities, and its only other entry is one remote transactor.
        activities.put("com.evdanix.living_sdk.living.ClassLivingShareActivity", false);
        activities.put("com.evdanix.living_sdk.living.SelfNameActivity", false);
        activities.put("com.evdanix.living_sdk.living.webview.DWebActivity", false);
        activities.put("com.evdanix.living_sdk.living.RecordPlayActivity", false);


        /**
         * remoteTransactors in 'com.evdanix.livebundledifference4'
         */
        remoteTransactors.put("atlas.transaction.intent.action.LIVE_TRANSACTION", "com.evdanix.livebundle.Entrance");

        /**
         * add bundle info to BundleListing
         */
        bundles.put(info.pkgName, info);


        /**
         * to config bundle content of 'com.evdanix.qbankbundledifference4'
         */
        BundleListing.BundleInfo info0 = new BundleListing.BundleInfo();
        // Same layout as the first bundle, with names suffixed 0. Reusing the first bundle's maps
        // here would make both BundleInfo objects share and mix their entries.
        HashMap<String,Boolean> activities0 = new HashMap<String,Boolean>();
        HashMap<String,Boolean> services0 = new HashMap<String,Boolean>();
        HashMap<String,Boolean> receivers0 = new HashMap<String,Boolean>();
        HashMap<String,Boolean> contentProviders0 = new HashMap<String,Boolean>();
        HashMap<String,String> remoteFragments0 = new HashMap<String,String>();
        HashMap<String,String> remoteViews0 = new HashMap<String,String>();
        HashMap<String,String> remoteTransactors0 = new HashMap<String,String>();
        info0.activities = activities0;
        info0.services = services0;
        info0.receivers = receivers0;
        info0.contentProviders = contentProviders0;
        info0.remoteFragments = remoteFragments0;
        info0.remoteViews = remoteViews0;
        info0.remoteTransactors = remoteTransactors0;
        info0.dependency = new ArrayList<String>();

        // Tag and package name again match the qbank entry in FrameworkProperties.bundleInfo.
        info0.unique_tag = "myha3l7gp7fq";
        info0.pkgName = "com.evdanix.qbankbundledifference4";
        info0.isInternal = true;

        /**
         * activities in 'com.evdanix.qbankbundledifference4'
         */
        activities0.put("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity", false);
        // Twenty-two activities in all, each mapped to false, while services, receivers and
        // content providers stay empty for this bundle.
        activities0.put("com.evdanix.qbankbase.ui.QbankSelectsActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.slide.QBankSlideActivity", false);
        activities0.put("com.evdanix.qbankbase.view.titleview.tiku_data_view.PhotoViewAcitivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankExamPointActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankExamPontLev2Actvity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeLiv2Activity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.answer.QbankAnswerCardActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankCollectListActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.home.QBankHomeActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankXqActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestLev2Activity", false);
        activities0.put("com.evdanix.qbankbase.ui.home.QBankHomeSelectSubjectActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.home.QBankHomeTargetScoreActivity", false);
        activities0.put("com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity", false);


        /**
         * remoteTransactors in 'com.evdanix.qbankbundledifference4'
         */
        remoteTransactors0.put("atlas.transaction.intent.action.QBANK_TRANSACTION", "com.evdanix.qbankbasebundle.Entrance");

        /**
         * add bundle info to BundleListing
         */
        bundles.put(info0.pkgName, info0);


        /**
         * to config bundle content of 'com.evdanix.videobundle'
         */
        BundleListing.BundleInfo info1 = new BundleListing.BundleInfo();
        // The video bundle is the only one that fills services and receivers, each with a single
        // class, besides its activities.
        HashMap<String,Boolean> activities1 = new HashMap<String,Boolean>();
        HashMap<String,Boolean> services1 = new HashMap<String,Boolean>();
        HashMap<String,Boolean> receivers1 = new HashMap<String,Boolean>();
        HashMap<String,Boolean> contentProviders1 = new HashMap<String,Boolean>();
        HashMap<String,String> remoteFragments1 = new HashMap<String,String>();
        HashMap<String,String> remoteViews1 = new HashMap<String,String>();
        HashMap<String,String> remoteTransactors1 = new HashMap<String,String>();
        info1.activities = activities1;
        info1.services = services1;
        info1.receivers = receivers1;
        info1.contentProviders = contentProviders1;
        info1.remoteFragments = remoteFragments1;
        info1.remoteViews = remoteViews1;
        info1.remoteTransactors = remoteTransactors1;
        info1.dependency = new ArrayList<String>();

        info1.unique_tag = "gpmx9ebzt5s2";
        info1.pkgName = "com.evdanix.videobundle";
        info1.isInternal = true;

        /**
         * activities in 'com.evdanix.videobundle'
         */
        activities1.put("com.evdanix.video.VideoPlayActivity", false);
        // Eleven activities, mapped to false like those of the other bundles.
        activities1.put("com.evdanix.video.StudyActivity", false);
        activities1.put("com.evdanix.video.download.NewDownloadActivity", false);
        activities1.put("com.evdanix.video.cache.NewCacheActivity", false);
        activities1.put("com.evdanix.video.cache.NewHasCacheActivity", false);
        activities1.put("com.evdanix.video.cache.PlayCacheVideoActivity", false);
        activities1.put("com.evdanix.video.cache.ShowCacheLectureActivity", false);
        activities1.put("com.evdanix.video.WebLectureActivity", false);
        activities1.put("com.evdanix.video.QQChatActivity", false);
        activities1.put("com.evdanix.video.IntoPlayMoudleActivity", false);
        // After this put the video bundle's activity map holds eleven keys. Because HashMap keeps
        // no order, iterating activities need not follow the order of these puts.
        activities1.put("com.evdanix.video.DialogActivity", false);

        /**
         * services in 'com.evdanix.videobundle'
         */
        services1.put("com.evdanix.video.download.DownloadService", false);

        /**
         * receivers in 'com.evdanix.videobundle'
         */
        receivers1.put("com.evdanix.video.download.DownloadFinishReceiver", false);

        /**
         * remoteTransactors in 'com.evdanix.videobundle'
         */
        remoteTransactors1.put("atlas.transaction.intent.action.VIDEO_TRANSACTION", "com.evdanix.video.Entrance");

        /**
         * add bundle info to BundleListing
         */
        bundles.put(info1.pkgName, info1);


        // The listing now holds three bundles. autoStartBundles in FrameworkProperties names one
        // of them, com.evdanix.videobundle.
        return bundleListing;
    }

}
