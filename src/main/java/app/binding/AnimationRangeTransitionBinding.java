/*
 * Wraps an already inflated view tree whose root is a FrameLayout and exposes its two range
 * panels, next and prev, each with a clock view, a date-time text and a title. Only bind creates
 * instances: it casts the root, looks up the eight children in a fixed order, and either builds
 * the binding or throws naming the first id it could not find. No inflate method is provided, so
 * the caller inflates the layout and passes its root in.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class AnimationRangeTransitionBinding {
  /**
   * Holds the same object as rootFrame, because bind passes its one argument for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout nextRange;

  @NonNull
  public final View nextClock;

  @NonNull
  public final TextView nextDatetime;

  @NonNull
  public final TextView nextTitle;

  @NonNull
  public final LinearLayout prevRange;

  @NonNull
  public final View prevClock;

  @NonNull
  public final TextView prevDatetime;

  @NonNull
  public final TextView prevTitle;

  private AnimationRangeTransitionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayout nextRange, @NonNull View nextClock,
      @NonNull TextView nextDatetime, @NonNull TextView nextTitle, @NonNull LinearLayout prevRange,
      @NonNull View prevClock, @NonNull TextView prevDatetime, @NonNull TextView prevTitle) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.nextRange = nextRange;
    this.nextClock = nextClock;
    this.nextDatetime = nextDatetime;
    this.nextTitle = nextTitle;
    this.prevRange = prevRange;
    this.prevClock = prevClock;
    this.prevDatetime = prevDatetime;
    this.prevTitle = prevTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationRangeTransitionBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when every child is present.
    FrameLayout rootFrame = (FrameLayout) rootView;
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block to the error code below it; only a run
    // in which all eight views are found reaches the return inside.
    missingId: {
      id = R.id.animationen_rangetransition_next;
      // findChildViewById looks among the views below rootView and returns null when none carries
      // the id, which is the case each check tests.
      LinearLayout nextRange = ViewBindings.findChildViewById(rootView, id);
      if (nextRange == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_next_clock;
      View nextClock = ViewBindings.findChildViewById(rootView, id);
      if (nextClock == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_next_datetime;
      TextView nextDatetime = ViewBindings.findChildViewById(rootView, id);
      if (nextDatetime == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_next_title;
      TextView nextTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextTitle == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_prev;
      LinearLayout prevRange = ViewBindings.findChildViewById(rootView, id);
      if (prevRange == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_prev_clock;
      View prevClock = ViewBindings.findChildViewById(rootView, id);
      if (prevClock == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_prev_datetime;
      TextView prevDatetime = ViewBindings.findChildViewById(rootView, id);
      if (prevDatetime == null) {
        break missingId;
      }

      id = R.id.animationen_rangetransition_prev_title;
      TextView prevTitle = ViewBindings.findChildViewById(rootView, id);
      if (prevTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every field of the new binding is
      // non-null.
      return new AnimationRangeTransitionBinding((FrameLayout) rootView, rootFrame, nextRange,
          nextClock, nextDatetime, nextTitle, prevRange, prevClock, prevDatetime, prevTitle);
    }
    // id still holds the value from the lookup that failed, because every break directly follows
    // its own assignment; if nextRange is found but nextClock is not, the message names the
    // animationen_rangetransition_next_clock id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
