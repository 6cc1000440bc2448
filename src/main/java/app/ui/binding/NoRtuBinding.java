/*
 * Wraps an already inflated layout whose root is a ConstraintLayout, exposing an image, two labels
 * and the root itself. The root is exposed as noRtuItemsContainer because the class has no
 * getRoot. bind checks the image and both labels, and throws with the name of the first missing
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvavex.unity.R;

import androidx.viewbinding.ViewBindings;

public final class NoRtuBinding {
  /**
   * Has no getter here; the same object is reachable publicly as noRtuItemsContainer.
   */
  private final ConstraintLayout rootView;

  public final ImageView noRtuImg;

  /**
   * Refers to the same instance as rootView, so changes made through this field affect the
   * binding's root.
   */
  public final ConstraintLayout noRtuItemsContainer;

  public final TextView noRtuLabel1;

  public final TextView noRtuLabel2;

  private NoRtuBinding(ConstraintLayout rootView, ImageView noRtuImg,
      ConstraintLayout noRtuItemsContainer, TextView noRtuLabel1,
      TextView noRtuLabel2) {
    this.rootView = rootView;
    this.noRtuImg = noRtuImg;
    this.noRtuItemsContainer = noRtuItemsContainer;
    this.noRtuLabel1 = noRtuLabel1;
    this.noRtuLabel2 = noRtuLabel2;
  }

  /**
   * rootView must be a ConstraintLayout. The cast for the items container happens after the image
   * check but before the label checks, so a wrong root type fails partway through.
   */
  public static NoRtuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.no_rtu_img;
      ImageView noRtuImg = ViewBindings.findChildViewById(rootView, id);
      if (noRtuImg == null) {
        break missingId;
      }

      // The root view itself is the items container
      ConstraintLayout noRtuItemsContainer = (ConstraintLayout) rootView;

      // The child lookup searches below the root, which is why the container above is taken from
      // the root by cast rather than by id.
      id = R.id.no_rtu_label_1;
      TextView noRtuLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (noRtuLabel1 == null) {
        break missingId;
      }

      id = R.id.no_rtu_label_2;
      TextView noRtuLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (noRtuLabel2 == null) {
        break missingId;
      }

      return new NoRtuBinding((ConstraintLayout) rootView, noRtuImg, noRtuItemsContainer,
          noRtuLabel1, noRtuLabel2);
    }
    // Reached only through a break, when id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
