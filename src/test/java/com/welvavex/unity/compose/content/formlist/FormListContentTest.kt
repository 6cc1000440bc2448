package com.welvavex.unity.compose.content.formlist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.input.TextFieldValue
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.datetime.LocalDateTime

/**
 * A work order's form list as FormListFragmentV2 shows it: the forms in the chosen order (nearest
 * first, equal distances by their display field) and, with search text, only the forms whose lines
 * hold it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class, qualifiers = "w480dp-h1600dp")
class FormListContentTest {

    private fun form(line1: String, line2: String, distance: Double) =
        FormListDisplayItem(line1, line2, "", line1, distance, "Inspection", LocalDateTime(2026, 12, 1, 9, 0), true, true)

    private val forms = listOf(
        form("Valve V-12", "Closed", 30.0),
        form("Meter M-3", "Read", 10.0),
        form("Hydrant H-7", "Flushed", 10.0))

    private fun shownLine1s(search: String, sort: FormListSorting.SortOption): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            UnityAppTheme {
                FormListContent(forms, forms.toMutableStateList(), mutableStateOf(TextFieldValue(search)), search,
                    {}, "Forms", false, true, false, false, true, sort,
                    {}, {}, {}, {}, {}, {})
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity.window.decorView)!!
        val names = forms.map { it.line1 }.toSet()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.filter { it in names }
    }

    @Test fun formsAreListedNearestFirstAndSearchNarrowsThem() {
        assertEquals(listOf("Hydrant H-7", "Meter M-3", "Valve V-12"),
            shownLine1s("", FormListSorting.SortOption.DISTANCE_ASCENDING))
        assertEquals(listOf("Valve V-12", "Meter M-3", "Hydrant H-7"),
            shownLine1s("", FormListSorting.SortOption.DISTANCE_DESCENDING))
        // Search matches any line, case-insensitively.
        assertEquals(listOf("Hydrant H-7", "Valve V-12"),
            shownLine1s("  ED ", FormListSorting.SortOption.DISPLAY_FIELD_ASCENDING))
    }

    private fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
