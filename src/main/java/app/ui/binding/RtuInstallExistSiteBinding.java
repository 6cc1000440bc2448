/*
 * Holds typed references for a form screen rooted at a LinearLayout: two TextInputEditText fields
 * with their labels, an error label, a site-selection container, a FrameLayout, and a Toolbar with
 * its own title TextView. inflate builds the layout and hands the root to bind. bind resolves nine
 * children beneath the root in declaration order and throws on the first one that is absent. No
 * field aliases the root, so rootView is reachable only through getRootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.welvavex.unity.R;

public final class RtuInstallExistSiteBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout assignChannelsFragContainer;

  @NonNull
  public final TextInputEditText rtuSelectSiteEditText;

  @NonNull
  public final TextView rtuSelectSiteLabel;

  @NonNull
  public final TextInputEditText rtuSerialNumberEditText;

  @NonNull
  public final TextView rtuSerialNumberLabel;

  @NonNull
  public final LinearLayout selectSiteContainer;

  @NonNull
  public final TextView selectSiteErrorLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTextView;

  private RtuInstallExistSiteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout assignChannelsFragContainer,
      @NonNull TextInputEditText rtuSelectSiteEditText, @NonNull TextView rtuSelectSiteLabel,
      @NonNull TextInputEditText rtuSerialNumberEditText, @NonNull TextView rtuSerialNumberLabel,
      @NonNull LinearLayout selectSiteContainer, @NonNull TextView selectSiteErrorLabel,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTextView) {
    this.rootView = rootView;
    this.assignChannelsFragContainer = assignChannelsFragContainer;
    this.rtuSelectSiteEditText = rtuSelectSiteEditText;
    this.rtuSelectSiteLabel = rtuSelectSiteLabel;
    this.rtuSerialNumberEditText = rtuSerialNumberEditText;
    this.rtuSerialNumberLabel = rtuSerialNumberLabel;
    this.selectSiteContainer = selectSiteContainer;
    this.selectSiteErrorLabel = selectSiteErrorLabel;
    this.toolbar = toolbar;
    this.toolbarTextView = toolbarTextView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static RtuInstallExistSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root's layout_* attributes get
    // no LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtuInstallExistSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root; passing attachToParent through
    // would make it return the parent, which bind would then try to cast to LinearLayout.
    View root = inflater.inflate(R.layout.activity_rtu_install_exist_site, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on
      // parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtuInstallExistSiteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.assign_channels_frag_container;
      FrameLayout assignChannelsFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignChannelsFragContainer == null) {
        break missingId;
      }

      id = R.id.rtu_select_site_edit_text;
      // The generic lookup casts to TextInputEditText, so a plain EditText carrying this ID throws
      // ClassCastException instead of taking the break.
      TextInputEditText rtuSelectSiteEditText = ViewBindings.findChildViewById(rootView, id);
      if (rtuSelectSiteEditText == null) {
        break missingId;
      }

      id = R.id.rtu_select_site_label;
      TextView rtuSelectSiteLabel = ViewBindings.findChildViewById(rootView, id);
      if (rtuSelectSiteLabel == null) {
        break missingId;
      }

      id = R.id.rtu_serial_number_edit_text;
      TextInputEditText rtuSerialNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (rtuSerialNumberEditText == null) {
        break missingId;
      }

      id = R.id.rtu_serial_number_label;
      TextView rtuSerialNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (rtuSerialNumberLabel == null) {
        break missingId;
      }

      id = R.id.select_site_container;
      LinearLayout selectSiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectSiteContainer == null) {
        break missingId;
      }

      id = R.id.select_site_error_label;
      TextView selectSiteErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectSiteErrorLabel == null) {
        break missingId;
      }

      // R.id.toolbar is also used by the barcode layout's toolbar; lookups stay within this root's
      // children, so the two never collide.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_text_view;
      TextView toolbarTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextView == null) {
        break missingId;
      }

      // The cast matches the LinearLayout type of the rootView field and of getRootView. A root of
      // another class throws ClassCastException only here, after all nine children were found.
      return new RtuInstallExistSiteBinding((LinearLayout) rootView, assignChannelsFragContainer,
          rtuSelectSiteEditText, rtuSelectSiteLabel, rtuSerialNumberEditText, rtuSerialNumberLabel,
          selectSiteContainer, selectSiteErrorLabel, toolbar, toolbarTextView);
    }
    // Message example: a missing toolbar_text_view gives the qualified name of that ID appended to
    // the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
