// Stand-in for the Atlas container's bundle listing (android.taobao.atlas, not served): the bundles of the app by
// package name, each with its components, remote parts and dependencies, as AtlasBundleInfoGenerator fills it.
package android.taobao.atlas.bundleInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BundleListing {
    public LinkedHashMap<String, BundleInfo> bundles;

    public static class BundleInfo {
        public String pkgName;
        public String unique_tag;
        public boolean isInternal;
        public HashMap<String, Boolean> activities;
        public HashMap<String, Boolean> services;
        public HashMap<String, Boolean> receivers;
        public HashMap<String, Boolean> contentProviders;
        public HashMap<String, String> remoteFragments;
        public HashMap<String, String> remoteViews;
        public HashMap<String, String> remoteTransactors;
        public List<String> dependency;
    }
}
