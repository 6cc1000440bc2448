/*
 * Inflates the settings screen layout, or wraps one already inflated, and exposes its root,
 * settings frame and toolbar as typed fields. Both inflate overloads end in bind. bind requires a
 * LinearLayout root and throws with the name of the first missing child id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.welvavex.unity.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsActivityBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  public final LinearLayout layout;

  public final FrameLayout settings;

  public final Toolbar toolbar;

  private SettingsActivityBinding(LinearLayout rootView, LinearLayout layout,
      FrameLayout settings, Toolbar toolbar) {
    this.rootView = rootView;
    this.layout = layout;
    this.settings = settings;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  public static SettingsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here, and the view is added to parent in a separate step.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root before any lookup, so a root of the wrong type throws ClassCastException even
   * when both children exist.
   */
  public static SettingsActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // The root view itself is the layout
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as the public layout field.
      return new SettingsActivityBinding((LinearLayout) rootView, layout, settings, toolbar);
    }
    // Names whichever of settings or toolbar was checked last and found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
