/*
 * Supplies a ViewPager with pre-built page layouts. It keeps the caller's list and a separately
 * sorted copy, and that copy drives the page count, page lookup and titles. When a page is
 * instantiated, its view is attached to the pager. If the page is tagged as holding fragments,
 * each fragment stored in a child view's tags is added into that child through the activity's
 * fragment manager. Titles come either from a string tag or from a custom field page, resolved
 * with the feature detail and read-only flag set after construction.
 */
package com.welvavex.unity.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.forms.CustomFieldPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormPagerAdapter extends PagerAdapter {
  List<ViewGroup> originalPageLayouts;
  List<ViewGroup> currentPageLayouts;
  FeatureDetail featureDetail;
  FragmentActivity fragmentActivity;
  /**
   * Source of view ids for fragment containers, starting at 10000. It is only ever incremented, so
   * each child given a fragment by this adapter gets a different id.
   */
  private int nextAttributeFragmentId = 10000;
  private boolean readOnly;

  public FormPagerAdapter(List<ViewGroup> pageLayouts, FragmentActivity fragmentActivity) {
    originalPageLayouts = pageLayouts;
    List<ViewGroup> orderedLayouts = new ArrayList<>();
    int sortIndex = 0;
    // Tags each page with its input position (0, 1, 2, ...) so the comparator has a key.
    // Collections.sort is stable and the keys follow list order, so the sorted copy keeps the
    // input order.
    for (ViewGroup currentItem : pageLayouts) {
      currentItem.setTag(R.id.sort_index, sortIndex);
      orderedLayouts.add(currentItem);
      sortIndex++;
    }
    Collections.sort(orderedLayouts, sortComparator);
    currentPageLayouts = orderedLayouts;
    this.fragmentActivity = fragmentActivity;
  }

  private static final Comparator<ViewGroup> sortComparator = new TagComparator<>();

  private static class TagComparator<T extends View> implements Comparator<T>, Serializable {
    private static final long serialVersionUID = -9014915200403854979L;

    @Override
    public int compare(T lhs, T rhs) {
      Integer left = (Integer) lhs.getTag(R.id.sort_index);
      Integer right = (Integer) rhs.getTag(R.id.sort_index);
      // Pages with a sort index come before pages without one. Two untagged pages compare equal,
      // so a stable sort keeps their relative order.
      if (left != null && right != null) {
        return left.compareTo(right);
      } else if (left != null) {
        return -1;
      } else if (right != null) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // Only the view is detached. Fragments added in instantiateItem stay added, so a later
    // instantiateItem for the same page skips them through isAdded.
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return currentPageLayouts.size();
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    ViewGroup viewGroup = currentPageLayouts.get(position);
    container.addView(viewGroup);

    LinearLayout layout;
    // Only one of the two fragment tag sets is processed per page. fragment_present wins, and the
    // fragment2 keys are read only when it is absent or false.
    if (viewGroup.getTag(R.id.fragment_present) != null && (Boolean) viewGroup.getTag(R.id.fragment_present)) {
      layout = (LinearLayout) viewGroup.findViewById(R.id.feature_attribute_pane);
      int childCount = layout.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = layout.getChildAt(i);
        if (child != null) {
          if (child.getTag(R.id.fragment) instanceof Fragment) {
            Fragment fragment = (Fragment) child.getTag(R.id.fragment);
            String tag = (String) child.getTag(R.id.fragment_tag);
            if (!fragment.isAdded()) {
              // The child gets a fresh id before the add so the transaction has a container id to
              // target. For example, two fragment children on the first page become 10000 and
              // 10001. commitNow completes the add before the page is returned.
              int id = nextAttributeFragmentId++;
              child.setId(id);
              fragmentActivity.getSupportFragmentManager().beginTransaction().add(id, fragment, tag).commitNow();
            }
          } else {
            AppLog.logError("View not associated with fragment: " + i + " count: " + childCount);
          }
        } else {
          AppLog.logError("Failed to find child at index: " + i + " count: " + childCount);
        }
      }
    } else if (viewGroup.getTag(R.id.fragment2_present) != null && (Boolean) viewGroup.getTag(R.id.fragment2_present)) {
      layout = (LinearLayout) viewGroup.findViewById(R.id.feature_attribute_pane);
      int childCount = layout.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = layout.getChildAt(i);
        if (child != null) {
          if (child.getTag(R.id.fragment2) instanceof Fragment) {

            Fragment fragment = (Fragment) child.getTag(R.id.fragment2);
            String tag = (String) child.getTag(R.id.fragment2_tag);
            if (!fragment.isAdded()) {
              int id = nextAttributeFragmentId++;
              child.setId(id);
              fragmentActivity.getSupportFragmentManager().beginTransaction().add(id, fragment, tag).commitNow();
            }
          } else {
            AppLog.logError("View not associated with fragment: " + i + " count: " + childCount);
          }
        } else {
          AppLog.logError("Failed to find child at index: " + i + " count: " + childCount);
        }
      }
    }

    return viewGroup;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public String getPageTitle(int position) {
    String titleString;
    Object viewGroup = currentPageLayouts.get(position).getTag(R.id.tab_title);
    // A plain string tag is used as is. Any other tag value is treated as a custom field page,
    // whose title also depends on featureDetail and on whether the form is editable.
    if (viewGroup instanceof String) {
      titleString = (String) viewGroup;
    } else {
      titleString = DomainItemRelationship.getPageTitle((CustomFieldPage) viewGroup, featureDetail, !readOnly);
    }
    return titleString;
  }

  public FormPagerAdapter setFeatureDetail(FeatureDetail featureDetail) {
    this.featureDetail = featureDetail;
    return this;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }
}
