package app.airport.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.settings.FlightPlanTabsFragment
import app.util.FragmentTransitions
import de.cyvarel.flugwetter.AddFavoriteFragment
import de.cyvarel.flugwetter.FlugwetterMainActivity
import de.cyvarel.flugwetter.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Opens the airport screens in FlugwetterMainActivity the way the app does, and reads what they
 * show.
 */
object AirportScreens {

    /**
     * Runs the main looper, moving its clock on, until the condition holds (10 s at most). With a
     * screen, each step also draws it, as the display would (scroll animations advance in draw).
     */
    fun waitFor(screen: View? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        val frame = screen?.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888) }
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (screen != null) screen.draw(Canvas(frame!!))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? = all(activity).filterIsInstance<T>().firstOrNull()

    fun all(activity: FragmentActivity): List<Fragment> {
        fun walk(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(activity.supportFragmentManager.fragments)
    }

    /** The main activity with its home screen. */
    fun startMain(): ActivityController<FlugwetterMainActivity> =
        Robolectric.buildActivity(FlugwetterMainActivity::class.java).setup()

    /**
     * Closes the activity and lets the main looper run on until Compose's last frame is done:
     * Compose's frame dispatcher lives as long as the test process, and a frame still pending
     * when a test ends would never come in the next test.
     */
    fun close(controller: ActivityController<*>) {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Searches the airport by name in the flight plan's airport search and picks it. */
    fun searchAndOpen(activity: FlugwetterMainActivity, query: String, name: String): AirportTabsFragment {
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        FragmentTransitions.showFragmentOver(FlightPlanTabsFragment.create(false), home)
        waitFor { find<AddFavoriteFragment>(activity)?.view != null }
        pick(find<AddFavoriteFragment>(activity)!!.requireView(), query, name)
        waitFor { find<AirportTabsFragment>(activity)?.isResumed == true }
        return find(activity)!!
    }

    /** Types the query into the airport search and taps the row of that name. */
    fun pick(search: View, query: String, name: String) {
        search.findViewById<EditText>(R.id.add_favorite_input)!!.setText(query)
        val list = search.findViewById<RecyclerView>(R.id.add_favorite_recycler_view)!!
        fun row(): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.add_favorite_row_name)?.text?.toString() == name }
        waitFor { row() != null }
        row()!!.performClick()
    }

    fun toolbar(screen: Fragment): Toolbar = screen.requireView().findViewById(R.id.toolbar)!!

    /** The toolbar's back arrow. */
    fun back(screen: Fragment) {
        val toolbar = toolbar(screen)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().first().performClick()
    }

    /** The merged semantics nodes the Compose view shows. */
    fun nodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    fun descriptions(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Taps the node as a user would (its click action). */
    fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
