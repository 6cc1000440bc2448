/*
 * Wraps an already inflated task list layout and exposes its empty-state text, task container and
 * completed-count text as typed fields. The caller inflates the layout and passes the root to
 * bind. bind returns only when all three ids are found below the root. Otherwise it throws with
 * the name of the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavex.unity.R;

import androidx.viewbinding.ViewBindings;

public final class TaskListBinding {
  private final RelativeLayout rootView;

  public final TextView empty;

  public final LinearLayout taskContainer;

  public final TextView tasksCompleted;

  private TaskListBinding(RelativeLayout rootView, TextView empty,
      LinearLayout taskContainer, TextView tasksCompleted) {
    this.rootView = rootView;
    this.empty = empty;
    this.taskContainer = taskContainer;
    this.tasksCompleted = tasksCompleted;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks empty, then task_container, then tasks_completed. The root must be a RelativeLayout, or
   * the cast in the return fails.
   */
  public static TaskListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.task_container;
      LinearLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.tasks_completed;
      TextView tasksCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tasksCompleted == null) {
        break missingId;
      }

      return new TaskListBinding((RelativeLayout) rootView, empty, taskContainer, tasksCompleted);
    }
    // Reached only after a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
