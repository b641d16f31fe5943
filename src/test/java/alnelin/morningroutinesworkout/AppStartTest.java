/*
 * Checks the app's entry point under Robolectric. The runtime application must be
 * WarmUpApplication, the package's launch intent must resolve to LoadingActivity, and that
 * activity's start button must be hidden right after setup. A second test inflates the custom tab
 * layout and checks that the customFont attribute gives the icon text the named asset typeface and
 * leaves the title with a different one.
 */
package alnelin.morningroutinesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alnelin.morningroutinesworkout.presentation.loading.LoadingActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTestCase {

    @Test
    public void launcherStartsLoadingActivityWithStartButtonHidden() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof WarmUpApplication);

        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launchIntent.getComponent().getClassName());

        // setup() runs the activity through create, start and resume. The test then reads the
        // button straight away, without idling the main looper for the fetched list, so the button
        // must start out GONE.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launchIntent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.button_start).getVisibility());
    }

    @Test
    public void fontAttributeSetsTheNamedTypeface() {
        Application application = RuntimeEnvironment.getApplication();
        View tab = LayoutInflater.from(application).inflate(R.layout.layout_custom_tab, null);

        TextView icon = tab.findViewById(R.id.textview_tab_icon);
        // Robolectric's typeface shadow records the asset path the typeface was created from as
        // its family name, so the expected value is the asset path given to customFont.
        assertEquals("fonts/MaterialIcons-Regular.ttf", shadowOf(icon.getTypeface()).getFontDescription().getFamilyName());
        TextView title = tab.findViewById(R.id.textview_tab_title);
        // The title is checked twice: its typeface object must differ from the icon's, and its
        // recorded family must differ from the icon's asset path.
        assertNotEquals(icon.getTypeface(), title.getTypeface());
        assertNotEquals("fonts/MaterialIcons-Regular.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }
}
