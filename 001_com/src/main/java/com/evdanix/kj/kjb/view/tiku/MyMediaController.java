/*
 * A MediaController whose progress bar is replaced, once it is anchored, by a seek bar inflated
 * from the app's own layout. It also shows an extra button layout over the activity's content
 * while the controller is visible. setAnchorView finds the stock bar inside the controller's
 * private view tree, puts the new bar at the same position, and points the private progress field
 * at it. The stock seek listener is moved onto the new bar, so the base class still drives it.
 * show and hide use the button view inflated in setAnchorView, so anchoring must come before them.
 */
package com.evdanix.kj.kjb.view.tiku;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.evdanix.kj.kjb.R;

import java.lang.reflect.Field;

public class MyMediaController extends MediaController {

    private Activity activity;
    /**
     * Set by setAnchorView. show adds it to the activity's content view and hide removes it.
     */
    private View controlsView;

    public MyMediaController(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);

        // Inflated without a parent, so it gets no layout params until show adds it to the content
        // view.
        controlsView = LayoutInflater.from(getContext()).inflate(R.layout.video_button, null);

        try {
            SeekBar progressSeekBar = (SeekBar) (LayoutInflater.from(getContext()).inflate(R.layout.video_seekbar, null));
            // Reads private MediaController fields by name before the swap, so a field or access
            // failure leaves the stock bar in place.
            Field rootField = MediaController.class.getDeclaredField("mRoot");
            rootField.setAccessible(true);
            ViewGroup controlRoot = (ViewGroup) rootField.get(this);
            Field seekBarField = MediaController.class.getDeclaredField("mProgress");
            seekBarField.setAccessible(true);
            Field seekBarListener = MediaController.class.getDeclaredField("mSeekListener");
            seekBarListener.setAccessible(true);
            SeekBar.OnSeekBarChangeListener baseListener = (SeekBar.OnSeekBarChangeListener) seekBarListener.get(this);
            ViewGroup seekBarParent = null;
            // Depth-first search. If the tree holds no SeekBar the result is null, and the
            // getChildCount call below throws into the generic catch.
            seekBarParent = findSeekBarParent(controlRoot);

            // The loop always overwrites this default, because the parent was found by containing
            // a SeekBar.
            int seekBarIndex = 1;
            for (int i = 0; i < seekBarParent.getChildCount(); i++) {
                if (seekBarParent.getChildAt(i) instanceof SeekBar) {
                    seekBarIndex = i;
                    break;
                }
            }
            // The new bar goes in at the old bar's index, so the sibling order (e.g. time labels
            // on either side) stays the same.
            seekBarParent.removeViewAt(seekBarIndex);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            seekBarParent.addView(progressSeekBar, seekBarIndex, lp);
            // Repointing the private field makes the base class's progress updates move the new
            // bar instead of the removed one.
            seekBarField.set(this, progressSeekBar);
            // Reusing the stock listener keeps dragging the new bar wired to seeking the player.
            progressSeekBar.setOnSeekBarChangeListener(baseListener);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks children in order and returns the direct parent of the first SeekBar found, checking a
     * child itself before descending into it. Returns null when there is none.
     */
    private ViewGroup findSeekBarParent(ViewGroup root) {
        ViewGroup seekBarParent = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SeekBar) {
                seekBarParent = (ViewGroup) root.getChildAt(i).getParent();
                break;
            }
            if (root.getChildAt(i) instanceof ViewGroup) {
                seekBarParent = findSeekBarParent((ViewGroup) root.getChildAt(i));
                if (seekBarParent != null)
                    break;
            }
        }
        return seekBarParent;
    }

    @Override
    public void show(int timeout) {
        // Removing first keeps repeated show calls from adding the view twice. Adding a view that
        // already has a parent would throw.
        super.show(timeout);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(controlsView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(controlsView);
    }

    @Override
    public void hide() {
        // The base controller hides first, then the overlay leaves the content view.
        super.hide();
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(controlsView);
    }
}
