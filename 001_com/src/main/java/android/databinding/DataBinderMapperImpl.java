/*
 * Maps layout resource ids and root-view tags to the binding classes for a fixed set of layouts.
 * getLayoutId turns a tag string into a layout id. getDataBinder takes that id and the view,
 * checks the view's tag again, and builds the matching binding over the view. The two switch
 * tables share no state but must stay in step: each tag in getLayoutId must return the id whose
 * case in getDataBinder accepts that same tag. Unknown ids give null, unknown tags give 0, and a
 * known id paired with a missing or different tag throws; convertBrIdToString reads names from a
 * fixed array by index.
 */
package android.databinding;

import android.view.View;

import com.evdanix.bang.databinding.ActivityAlbumBinding;
import com.evdanix.bang.databinding.ActivityAlbumCollectionBinding;
import com.evdanix.bang.databinding.ActivityAlbumDetailBinding;
import com.evdanix.bang.databinding.ActivityHotrecommendationBinding;
import com.evdanix.bang.databinding.ActivityLessondetailBinding;
import com.evdanix.bang.databinding.ActivityRichTextBinding;
import com.evdanix.bang.databinding.ActivityVideolistBinding;
import com.evdanix.bang.databinding.FragmentHomeBinding;
import com.evdanix.bang.databinding.FragmentJobHuntBinding;
import com.evdanix.bang.databinding.FragmentMeBinding;
import com.evdanix.bang.databinding.FragmentRadioBinding;
import com.evdanix.bang.databinding.FragmentRecommendBinding;
import com.evdanix.bang.databinding.FragmentStudyBinding;
import com.evdanix.bang.databinding.ItemAlbumDetailBinding;
import com.evdanix.bang.databinding.ItemAlbumcollectionBinding;
import com.evdanix.bang.databinding.ItemHotrecommendationBinding;
import com.evdanix.bang.databinding.ItemListVideoBinding;
import com.evdanix.bang.databinding.NewbangActivityExaminablumDetailBinding;
import com.evdanix.bang.databinding.NewbangActivityExaminalbumListBinding;
import com.evdanix.bang.databinding.NewbangActivityNeweventBinding;
import com.evdanix.bang.databinding.NewbangActivityNoteBinding;
import com.evdanix.bang.databinding.NewbangActivityWebviewBinding;
import com.evdanix.bang.databinding.NewbangActivityWeeklyselectListBinding;
import com.evdanix.bang.databinding.NewbangActivityWeeklyselectioDetailBinding;
import com.evdanix.bang.databinding.NewbangFragmentNeweventViewpagerBinding;
import com.evdanix.bang.databinding.NewbangItemPostNoimgBinding;
import com.evdanix.bang.databinding.NewbangItemPostOneimgBinding;
import com.evdanix.bang.databinding.NewbangViewWeeklyselectioDetailListBinding;
import com.evdanix.duiba.R;

/**
 * Overrides the library's DataBinderMapper lookups and keeps no instance state, so each call's
 * result depends only on its arguments.
 */
class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
  /**
   * Has nothing to set up, because all lookup data lives in the switch statements and in the
   * static InnerBrLookup array.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Needs two things to agree before building a binding: the layoutId picks the binding class, and
   * the view's tag confirms that choice. It returns null for an id that no case names, but throws
   * for a known id whose tag is missing or wrong. A caller can therefore tell "not handled here"
   * apart from "handled, but the wrong view". Example: id R.layout.fragment_me with a view tagged
   * "layout/fragment_me_0" gives a FragmentMeBinding.
   */
  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Takes every label from an R class, and Java rejects duplicate constant labels, so no two
    // layouts here may share a value, even across the two R classes. Every matched case returns or
    // throws, so no case falls through into the next.
    switch(layoutId) {
                // Each case repeats one pattern inside its own braces, which is what lets every
                // block declare its own final tag without clashing.
                case R.layout.activity_album:
                    {
                        // Reads the tag here as well, even though getLayoutId may have used the
                        // same tag to find the id, so this method checks the view on its own.
                        final Object tag = view.getTag();
                        // Handles the missing-tag case separately. Because the literal is the
                        // receiver of equals, a null tag would not crash there; it would fall
                        // through to the IllegalArgumentException with "Received: null". This
                        // check gives a view with no tag at all its own exception instead.
                        if(tag == null) {
                            // Throws a plain RuntimeException, which is a parent of
                            // IllegalArgumentException, so a caller that catches only
                            // IllegalArgumentException will not catch this missing-tag case.
                            throw new RuntimeException("view must have a tag");
                        }
                        // Accepts only the exact string. Any other suffix is rejected, and so is a
                        // tag object that is not a String, even if its toString reads the same.
                        if ("layout/activity_album_0".equals(tag)) {
                            // Passes bindingComponent and view unchanged to the constructor and
                            // keeps no reference to the binding it returns.
                            return new ActivityAlbumBinding(bindingComponent, view);
                        }
                        // Builds the message by string concatenation, which calls the tag's
                        // toString, so it shows the value the view actually carried.
                        throw new IllegalArgumentException("The tag for activity_album is invalid. Received: " + tag);
                    }
                // Trace: getLayoutId("layout/activity_album_collection_0") returns
                // R.layout.activity_album_collection, which lands here. A view tagged
                // "layout/activity_album_0" would still throw in this case, because the id and the
                // tag must name the same layout.
                case R.layout.activity_album_collection:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/activity_album_collection_0".equals(tag)) {
                            return new ActivityAlbumCollectionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_album_collection is invalid. Received: " + tag);
                    }
                // Tells apart layouts whose names share a prefix, such as activity_album,
                // activity_album_collection and activity_album_detail, by exact id and exact tag,
                // never by prefix.
                case R.layout.activity_album_detail:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/activity_album_detail_0".equals(tag)) {
                            return new ActivityAlbumDetailBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_album_detail is invalid. Received: " + tag);
                    }
                case R.layout.activity_hotrecommendation:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/activity_hotrecommendation_0".equals(tag)) {
                            return new ActivityHotrecommendationBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_hotrecommendation is invalid. Received: " + tag);
                    }
                // Adding a layout takes three edits: a case here, a matching tag entry in
                // getLayoutId, and an import for its binding class. If either table entry is left
                // out, the round trip ends in 0 or null for that layout.
                case R.layout.activity_lessondetail:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/activity_lessondetail_0".equals(tag)) {
                            return new ActivityLessondetailBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_lessondetail is invalid. Received: " + tag);
                    }
                case R.layout.activity_rich_text:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/activity_rich_text_0".equals(tag)) {
                            return new ActivityRichTextBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_rich_text is invalid. Received: " + tag);
                    }
                case R.layout.activity_videolist:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/activity_videolist_0".equals(tag)) {
                            return new ActivityVideolistBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_videolist is invalid. Received: " + tag);
                    }
                // Uses the same "layout/<name>_0" tag shape for fragment layouts as for activity
                // layouts, so nothing in the tag tells one kind from the other.
                case R.layout.fragment_home:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/fragment_home_0".equals(tag)) {
                            return new FragmentHomeBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                    }
                case R.layout.fragment_job_hunt:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/fragment_job_hunt_0".equals(tag)) {
                            return new FragmentJobHuntBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_job_hunt is invalid. Received: " + tag);
                    }
                case R.layout.fragment_me:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/fragment_me_0".equals(tag)) {
                            return new FragmentMeBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
                    }
                case R.layout.fragment_radio:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/fragment_radio_0".equals(tag)) {
                            return new FragmentRadioBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_radio is invalid. Received: " + tag);
                    }
                case R.layout.fragment_recommend:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/fragment_recommend_0".equals(tag)) {
                            return new FragmentRecommendBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + tag);
                    }
                case R.layout.fragment_study:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/fragment_study_0".equals(tag)) {
                            return new FragmentStudyBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_study is invalid. Received: " + tag);
                    }
                // Builds a new binding object on every successful call and caches nothing, so
                // calling this for many item views gives one binding per view.
                case R.layout.item_album_detail:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/item_album_detail_0".equals(tag)) {
                            return new ItemAlbumDetailBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_album_detail is invalid. Received: " + tag);
                    }
                case R.layout.item_albumcollection:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/item_albumcollection_0".equals(tag)) {
                            return new ItemAlbumcollectionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_albumcollection is invalid. Received: " + tag);
                    }
                case R.layout.item_hotrecommendation:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/item_hotrecommendation_0".equals(tag)) {
                            return new ItemHotrecommendationBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_hotrecommendation is invalid. Received: " + tag);
                    }
                case R.layout.item_list_video:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/item_list_video_0".equals(tag)) {
                            return new ItemListVideoBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_list_video is invalid. Received: " + tag);
                    }
                // Requires the case label and the tag literal to use the same layout spelling. A
                // one-letter difference between them makes a correctly tagged view throw.
                case R.layout.newbang_activity_examinablum_detail:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_examinablum_detail_0".equals(tag)) {
                            return new NewbangActivityExaminablumDetailBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_examinablum_detail is invalid. Received: " + tag);
                    }
                case R.layout.newbang_activity_examinalbum_list:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_examinalbum_list_0".equals(tag)) {
                            return new NewbangActivityExaminalbumListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_examinalbum_list is invalid. Received: " + tag);
                    }
                case R.layout.newbang_activity_newevent:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_newevent_0".equals(tag)) {
                            return new NewbangActivityNeweventBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_newevent is invalid. Received: " + tag);
                    }
                case R.layout.newbang_activity_note:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_note_0".equals(tag)) {
                            return new NewbangActivityNoteBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_note is invalid. Received: " + tag);
                    }
                case R.layout.newbang_activity_webview:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_webview_0".equals(tag)) {
                            return new NewbangActivityWebviewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_webview is invalid. Received: " + tag);
                    }
                case R.layout.newbang_activity_weeklyselect_list:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_weeklyselect_list_0".equals(tag)) {
                            return new NewbangActivityWeeklyselectListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_weeklyselect_list is invalid. Received: " + tag);
                    }
                case R.layout.newbang_activity_weeklyselectio_detail:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_activity_weeklyselectio_detail_0".equals(tag)) {
                            return new NewbangActivityWeeklyselectioDetailBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_activity_weeklyselectio_detail is invalid. Received: " + tag);
                    }
                // Is the last case whose label comes from the imported R. The cases that follow
                // use the other R class.
                case R.layout.newbang_fragment_newevent_viewpager:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_fragment_newevent_viewpager_0".equals(tag)) {
                            return new NewbangFragmentNeweventViewpagerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_fragment_newevent_viewpager is invalid. Received: " + tag);
                    }
                // This layout and the two after it are resolved through com.evdanix.bang.R rather
                // than the imported R, so their case labels come from a different resource class.
                // Each label here must name the same constant that getLayoutId returns for the
                // matching tag, or a tag looked up there will not land on this case.
                case com.evdanix.bang.R.layout.newbang_item_post_noimg:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_item_post_noimg_0".equals(tag)) {
                            // Imports the binding classes for these three layouts like all the
                            // others; only their id constants come from the other R class.
                            return new NewbangItemPostNoimgBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_item_post_noimg is invalid. Received: " + tag);
                    }
                case com.evdanix.bang.R.layout.newbang_item_post_oneimg:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_item_post_oneimg_0".equals(tag)) {
                            return new NewbangItemPostOneimgBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for newbang_item_post_oneimg is invalid. Received: " + tag);
                    }
                case com.evdanix.bang.R.layout.newbang_view_weeklyselectio_detail_list:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if ("layout/newbang_view_weeklyselectio_detail_list_0".equals(tag)) {
                            return new NewbangViewWeeklyselectioDetailListBinding(bindingComponent, view);
                        }
                        // Throws only after the null check has passed, as every case does, so the
                        // message always shows a non-null tag.
                        throw new IllegalArgumentException("The tag for newbang_view_weeklyselectio_detail_list is invalid. Received: " + tag);
                    }
        }
        // Returns null for any id that has no case, including 0. Since getLayoutId returns 0 for
        // unknown or null tags, feeding its result straight in gives null here rather than an
        // exception.
        return null;
    }

  /**
   * Handles layouts built from several root views; no layout here is handled that way.
   */
  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // Returns null for every layoutId and every array, without reading either argument.
    return null;
  }

  /**
   * Turns a root-view tag into the layout id that getDataBinder switches on, returning 0 for a
   * null tag or an unlisted one.
   */
  @Override
  public int getLayoutId(java.lang.String tag) {
    // Guards against null first, because a Java switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Matches strings by hashCode and then equals, so the order of the cases does not matter and
    // only exact strings match. The order here differs from getDataBinder, so compare the two
    // tables by name, not by position.
    switch(tag) {
      // Returns com.evdanix.bang.R, like the matching case in getDataBinder. The two tables must
      // agree entry for entry; if one side is changed to the other R class, the
      // tag-to-id-to-binding round trip breaks for this layout.
      case "layout/newbang_item_post_noimg_0":
        return com.evdanix.bang.R.layout.newbang_item_post_noimg;
      case "layout/newbang_activity_examinablum_detail_0":
        // Matches the whole tag literally; the method never parses a layout name out of the
        // string.
        return R.layout.newbang_activity_examinablum_detail;
      case "layout/fragment_me_0":
        // Worked trace: "layout/fragment_me_0" gives R.layout.fragment_me, and getDataBinder with
        // that id and a view carrying the same tag gives a FragmentMeBinding.
        return R.layout.fragment_me;
      case "layout/activity_hotrecommendation_0":
        return R.layout.activity_hotrecommendation;
      case "layout/newbang_activity_weeklyselect_list_0":
        return R.layout.newbang_activity_weeklyselect_list;
      case "layout/activity_album_0":
        return R.layout.activity_album;
      case "layout/activity_album_collection_0":
        return R.layout.activity_album_collection;
      case "layout/fragment_home_0":
        return R.layout.fragment_home;
      case "layout/newbang_activity_note_0":
        return R.layout.newbang_activity_note;
      case "layout/newbang_item_post_oneimg_0":
        // Is the second of the three entries that return a constant from the other R class,
        // matching the label on its case in getDataBinder.
        return com.evdanix.bang.R.layout.newbang_item_post_oneimg;
      case "layout/newbang_fragment_newevent_viewpager_0":
        return R.layout.newbang_fragment_newevent_viewpager;
      case "layout/fragment_job_hunt_0":
        return R.layout.fragment_job_hunt;
      case "layout/newbang_activity_newevent_0":
        return R.layout.newbang_activity_newevent;
      case "layout/item_albumcollection_0":
        return R.layout.item_albumcollection;
      case "layout/item_hotrecommendation_0":
        return R.layout.item_hotrecommendation;
      case "layout/activity_album_detail_0":
        return R.layout.activity_album_detail;
      case "layout/fragment_radio_0":
        return R.layout.fragment_radio;
      case "layout/newbang_view_weeklyselectio_detail_list_0":
        // Is the third and last entry that uses the other R class; it must stay paired with the
        // final case in getDataBinder.
        return com.evdanix.bang.R.layout.newbang_view_weeklyselectio_detail_list;
      case "layout/item_list_video_0":
        return R.layout.item_list_video;
      case "layout/newbang_activity_webview_0":
        return R.layout.newbang_activity_webview;
      case "layout/newbang_activity_weeklyselectio_detail_0":
        return R.layout.newbang_activity_weeklyselectio_detail;
      case "layout/item_album_detail_0":
        return R.layout.item_album_detail;
      case "layout/activity_lessondetail_0":
        return R.layout.activity_lessondetail;
      case "layout/newbang_activity_examinalbum_list_0":
        return R.layout.newbang_activity_examinalbum_list;
      case "layout/fragment_study_0":
        return R.layout.fragment_study;
      case "layout/fragment_recommend_0":
        return R.layout.fragment_recommend;
      case "layout/activity_videolist_0":
        return R.layout.activity_videolist;
      case "layout/activity_rich_text_0":
        return R.layout.activity_rich_text;
      // Sends an unlisted tag, such as "layout/fragment_me_1", here, and it leaves the switch
      // without a match.
      default:
        break;
    }
    // Returns 0, which works as "not found" because Android resource ids are never 0;
    // getDataBinder has no case for 0 and returns null for it.
    return 0;
  }

  /**
   * Maps a small integer id to a variable name by array position: 0 gives "_all", 1 gives
   * "itemviewModel" and 2 gives "viewModel".
   */
  @Override
  public java.lang.String convertBrIdToString(int localId) {
    // Tests both bounds before indexing, so -1 or 3 give null instead of an
    // ArrayIndexOutOfBoundsException.
    String tmpVal = (localId>= 0 && localId < InnerBrLookup.sKeys.length) ? InnerBrLookup.sKeys[localId] : null;
    return tmpVal;
  }

  /**
   * Keeps the name array in a nested class, which Java initialises the first time sKeys is
   * accessed.
   */
  private static class InnerBrLookup {
    /**
     * Ties each entry to its position, because the index is the id. Inserting a name in the middle
     * would shift every later id to a different name.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"itemviewModel"
      ,"viewModel"};
  }
}
