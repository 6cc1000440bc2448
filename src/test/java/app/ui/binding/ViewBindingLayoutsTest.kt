package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.welvavex.unity.R
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The view bindings find every view they bind in their layouts (bind throws on a missing id). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ViewBindingLayoutsTest {

    private val inflater: LayoutInflater
        get() = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test fun settingsScreenBindingHoldsToolbarAndFragmentContainer() {
        val binding = SettingsActivityBinding.inflate(inflater)
        assertSame(binding.settings, binding.root.findViewById(R.id.settings))
        assertSame(binding.toolbar, binding.root.findViewById(R.id.toolbar))
    }

    @Test fun everyBindingBindsItsLayout() {
        val i = inflater
        MapScreenBinding.inflate(i)
        DomainItemListScreenBinding.inflate(i, null, false)
        AssignChannelsListItemBinding.inflate(i, null, false)
        RtuInstallExistSiteBinding.inflate(i, null, false)
        MlkitLiveBarcodeBinding.inflate(i, null, false)
        TaskListBinding.bind(i.inflate(R.layout.tasks_parent_container, null, false))
        TaskItemBinding.bind(i.inflate(R.layout.tasks_child_container, null, false))
    }
}
