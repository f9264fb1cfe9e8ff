/*
 * Starts MainActivity and checks its first screen: three tabs, a visible Offline drawer item, and
 * a drawer that opens at the start edge.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.trans.R;

public class MainScreenTest extends AppTest {

    @Test
    public void startsWithThreeTabsAndDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during startup before the views are read.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertTrue(navigation.getMenu().findItem(R.id.nav_offline).isVisible());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the animation, so one idle is enough for the drawer to report open.
        drawer.openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }
}
