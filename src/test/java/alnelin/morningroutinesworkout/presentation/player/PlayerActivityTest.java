/*
 * Tests PlayerActivity, built from the very intent HomeActivity started for result. With a YouTube
 * package installed in the shadow package manager, the player fragment loads the video and a view
 * is reported to the server. That setup also lets the like button and the fullscreen back handling
 * be checked. Without the package, the title and both buttons are hidden and a snackbar links to
 * the YouTube store page. The tests read mYoutubePlayer straight from the activity and cast it to
 * the fragment's Player type to inspect the loaded id and the fullscreen state.
 */
package alnelin.morningroutinesworkout.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.ServerTestCase;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.presentation.home.HomeActivity;
import alnelin.morningroutinesworkout.util.SocialUtil;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends ServerTestCase {

    /** Opened as a click on the first video of the list builds it: the server's most liked. */
    private ActivityController<PlayerActivity> openFromHome() throws InterruptedException {
        // Clicks through onVideoClick with the first video of the home intent's category extra.
        // The player is then built from the intent home queued for result, so it gets the same
        // "video" extra that a real row click gives.
        HomeActivity home = startHomeFromSplash();
        home.onVideoClick(new Gson().fromJson(home.getIntent().getStringExtra("category"), Video[].class)[0]);
        Intent playerIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PlayerActivity.class, playerIntent).setup();
    }

    @Test
    public void withTheYoutubeAppThePlayerLoadsTheVideoAndTheViewIsCounted() throws Exception {
        // The package is installed before the activity is built, so it is already present when the
        // player sets up.
        installYoutube();
        PlayerActivity activity = openFromHome().get();

        assertEquals("Morning mobility flow", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("Morning mobility flow", ((TextView) activity.findViewById(R.id.textview_toolbar_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_player) instanceof YouTubePlayerSupportFragment);
        // The player holds the YouTube id of video "102", not the app's own id for it.
        assertEquals("mobilFlow02", ((YouTubePlayerSupportFragment.Player) activity.mYoutubePlayer).getVideoId());
        // Opening the player reports one view of "102" to the server.
        idleUntil(() -> mServer.count("102", "view") == 1);
        assertEquals(1, mServer.count("102", "view"));
    }

    @Test
    public void withoutTheYoutubeAppANoticeLinksToItsStorePage() throws Exception {
        PlayerActivity activity = openFromHome().get();
        // Idling lets the snackbar post and show before its views are looked up.
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.findViewById(R.id.button_like).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_title).getVisibility());
        assertEquals(activity.getString(R.string.youtube_download_message),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The snackbar action opens the market url for the YouTube package.
        assertEquals("market://details?id=com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void likeThenUnlike() throws Exception {
        installYoutube();
        PlayerActivity activity = openFromHome().get();
        // likeBackground searches from layout_parent for the like button. On open the button is
        // grey, the not-liked background.
        assertEquals(R.drawable.action_button_grey, likeBackground(activity.findViewById(R.id.layout_parent)));

        // A like turns the button to the primary-colour background, stores the video locally and
        // raises the server's count for "102" to 32.
        activity.findViewById(R.id.button_like).performClick();
        assertEquals(R.drawable.action_button_primary_color, likeBackground(activity.findViewById(R.id.layout_parent)));
        assertEquals("102", SocialUtil.getVideoLikeList(activity).get(0).getVideoId());
        idleUntil(() -> mServer.count("102", "like") == 32);
        assertEquals(32, mServer.count("102", "like"));

        // Unliking turns the button grey and empties the stored list, while the server's count
        // stays at 32.
        activity.findViewById(R.id.button_like).performClick();
        assertEquals(R.drawable.action_button_grey, likeBackground(activity.findViewById(R.id.layout_parent)));
        assertTrue(SocialUtil.getVideoLikeList(activity).isEmpty());
        assertEquals(32, mServer.count("102", "like"));
    }

    @Test
    public void backLeavesFullscreenFirstThenClosesThePlayer() throws Exception {
        installYoutube();
        ActivityController<PlayerActivity> controller = openFromHome();
        PlayerActivity activity = controller.get();
        YouTubePlayerSupportFragment.Player player = (YouTubePlayerSupportFragment.Player) activity.mYoutubePlayer;

        // Back while fullscreen only leaves fullscreen and keeps the activity open.
        player.setFullscreen(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(player.isFullscreen());

        // Turning to portrait ends fullscreen, so back closes the player.
        player.setFullscreen(true);
        // A copy of the current configuration, set to portrait, is delivered through the
        // controller just as a rotation would be.
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void installYoutube() {
        // Registers a minimal PackageInfo for the YouTube package with the shadow package manager,
        // with its application info carrying the same package name.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.applicationInfo = new ApplicationInfo();
        youtube.applicationInfo.packageName = youtube.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    }
}
