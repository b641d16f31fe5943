/*
 * Drives HomeActivity the way a user would, building it from the intent the splash screen hands on
 * so its lists hold what the test server returned. Helpers reach through the ViewPager to a tab's
 * page fragment and its RecyclerView, and from there to a laid-out row. The tests check: tab
 * titles and selection colours; row contents; likes, against both SocialUtil's stored list and the
 * server's counters; shares; row clicks; returns from the player; and the rate dialog. Server
 * counts are awaited with idleUntil because they arrive asynchronously. idleUntil gives up quietly
 * after ten seconds, so the assert that follows it is the one that fails when a count never
 * arrives.
 */
package alnelin.morningroutinesworkout.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.ServerTestCase;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.presentation.player.PlayerActivity;
import alnelin.morningroutinesworkout.presentation.rate.RateDialog;
import alnelin.morningroutinesworkout.util.PreferencesUtil;
import alnelin.morningroutinesworkout.util.SocialUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestCase {

    /** The list on the tab, from the page that the pager holds. */
    private static RecyclerView list(HomeActivity activity, int tab) {
        // Asking the pager's adapter to instantiate the item at the tab's position yields that
        // tab's page fragment. getView would be null if the page had not been created, which is
        // why callers start home with its pages laid out.
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager_category);
        Fragment page = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, tab);
        return page.getView().findViewById(R.id.recycler_category);
    }

    /** The row at the position, laid out as the list shows it. */
    private static View row(HomeActivity activity, int tab, int position) {
        // Idling first lets pending layout and adapter updates run. Without it there may be no
        // view holder for the position, findViewHolderForAdapterPosition returns null, and reading
        // itemView throws.
        ShadowLooper.idleMainLooper();
        return list(activity, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.textview_title)).getText().toString();
    }

    /**
     * Tab titles live in each tab's custom view, and selection shows only as the title's text
     * colour.
     */
    private static int tabColor(TabLayout tabs, int tab) {
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.textview_tab_title)).getCurrentTextColor();
    }

    @Test
    public void tabsListTheVideosWithThePromotedAppFirst() throws Exception {
        HomeActivity activity = startHomeFromSplash();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.textview_toolbar_title)).getText().toString());

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout_category);
        // There are three tabs and the third is titled Liked. Selecting tab 1 must give it the
        // primary-dark colour and turn tab 0 grey.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Liked", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.textview_tab_title)).getText().toString());
        int selected = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
        int unselected = ContextCompat.getColor(activity, R.color.colorDarkGrey);
        assertEquals(selected, tabColor(tabs, 0));
        assertEquals(unselected, tabColor(tabs, 1));
        tabs.getTabAt(1).select();
        assertEquals(unselected, tabColor(tabs, 0));
        assertEquals(selected, tabColor(tabs, 1));

        // Recent and trending: the promoted app, then the five videos; trending in the server's order.
        assertEquals(6, list(activity, 0).getAdapter().getItemCount());
        // Tab 0 also starts with the promoted app.
        assertEquals("Evening Stretch", title(row(activity, 0, 0)));
        View promoted = row(activity, 1, 0);
        assertEquals("Evening Stretch", title(promoted));
        // The promoted app's row hides its like button. A video row shows the button with the grey
        // background, which marks a video that is not liked.
        assertEquals(View.GONE, promoted.findViewById(R.id.button_like).getVisibility());
        View video = row(activity, 1, 1);
        assertEquals("Morning mobility flow", title(video));
        assertEquals(View.VISIBLE, video.findViewById(R.id.button_like).getVisibility());
        assertEquals(R.drawable.action_button_grey, likeBackground(video));
        // The Liked list starts empty.
        assertEquals(0, list(activity, 2).getAdapter().getItemCount());
    }

    @Test
    public void likeThenUnlikeFromARow() throws Exception {
        HomeActivity activity = startHomeFromSplash();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout_category);

        // A like from row 1 of tab 1 stores video "102" locally at once and turns the button to
        // the primary-colour background. It also reaches the server, whose like count for "102" is
        // then expected to be 32.
        row(activity, 1, 1).findViewById(R.id.button_like).performClick();
        assertEquals("102", SocialUtil.getVideoLikeList(activity).get(0).getVideoId());
        assertEquals(R.drawable.action_button_primary_color, likeBackground(row(activity, 1, 1)));
        idleUntil(() -> mServer.count("102", "like") == 32);
        assertEquals(32, mServer.count("102", "like"));
        tabs.getTabAt(2).select();
        // The Liked tab lists the liked video as its first row.
        assertEquals("Morning mobility flow", title(row(activity, 2, 0)));

        // Unliking from the Liked tab's row empties the stored list, turns the tab 1 row grey
        // again and empties the Liked list. The server's like count stays at 32.
        row(activity, 2, 0).findViewById(R.id.button_like).performClick();
        assertTrue(SocialUtil.getVideoLikeList(activity).isEmpty());
        tabs.getTabAt(1).select();
        assertEquals(R.drawable.action_button_grey, likeBackground(row(activity, 1, 1)));
        assertEquals(0, list(activity, 2).getAdapter().getItemCount());
        assertEquals(32, mServer.count("102", "like"));
    }

    @Test
    public void likesShowInTheListsAfterTheScreenIsRecreated() throws Exception {
        // The activity is recreated before any like and without idling first. row() idles the
        // looper itself, so the rebuilt pages are laid out before they are read, and a like made
        // afterwards must still appear in the Liked tab.
        HomeActivity activity = homeFromSplash().recreate().get();

        row(activity, 1, 1).findViewById(R.id.button_like).performClick();
        ((TabLayout) activity.findViewById(R.id.tablayout_category)).getTabAt(2).select();
        assertEquals("Morning mobility flow", title(row(activity, 2, 0)));
    }

    @Test
    public void shareFromARowReportsItAndSendsTheShareText() throws Exception {
        HomeActivity activity = startHomeFromSplash();
        row(activity, 1, 1).findViewById(R.id.button_share).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the video's url, a newline, the title, a blank line, then an app line
        // ending in the store link, as the expected string shows.
        assertEquals("https://www.youtube.com/watch?v=mobilFlow02\nMorning mobility flow\n\nWatched with Morning Routines Workout: "
                + "https://play.google.com/store/apps/details?id=alnelin.morningroutinesworkout", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share is also reported to the server once for "102".
        idleUntil(() -> mServer.count("102", "share") == 1);
        assertEquals(1, mServer.count("102", "share"));
    }

    @Test
    public void rowClickOpensThePlayerAndThePromotedRowItsLink() throws Exception {
        HomeActivity activity = startHomeFromSplash();

        // A video row opens PlayerActivity for result with request code 200, passing the video as
        // Gson JSON under the "video" extra. The return test below uses the same request code.
        row(activity, 1, 1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, opened.requestCode);
        assertEquals(PlayerActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("102", new Gson().fromJson(opened.intent.getStringExtra("video"), Video.class).getVideoId());

        // The promoted row opens its url with ACTION_VIEW instead of the player.
        row(activity, 1, 0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/evening-stretch", link.getDataString());
        // A video with no id also opens as a link. Its "%20" must come through unchanged, so the
        // url is neither decoded nor re-encoded on the way.
        activity.onVideoClick(new Video(null, "Stretch guide", "https://example.com/stretch%20guide", null));
        assertEquals("https://example.com/stretch%20guide", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void returnsFromThePlayerShowTheInterstitialThenTheRatePrompt() throws Exception {
        HomeActivity activity = startHomeFromSplash();
        // Reads the activity's private interstitial by reflection so its loaded state can be
        // checked after each return.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");

        // The stand-in settings: an interstitial every 2 returns, the rate prompt on the 3rd.
        Intent player = new Intent(activity, PlayerActivity.class);
        // First return with code 200: the interstitial stays loaded and unshown, and no rate
        // dialog appears.
        activity.startActivityForResult(player, 200);
        shadowOf(activity).receiveResult(player, Activity.RESULT_CANCELED, null);
        assertTrue(interstitial.isLoaded());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);

        // Second return: the ad is shown, so it no longer counts as loaded until the looper runs
        // and a new one loads.
        activity.startActivityForResult(player, 200);
        shadowOf(activity).receiveResult(player, Activity.RESULT_CANCELED, null);
        assertFalse(interstitial.isLoaded());
        ShadowLooper.idleMainLooper();
        assertTrue(interstitial.isLoaded());

        // Third return: the rate dialog appears, and the ad reloaded after the second return is
        // still loaded because this return is not a multiple of two.
        activity.startActivityForResult(player, 200);
        shadowOf(activity).receiveResult(player, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void ratePromptRatesOrClosesOnly() throws Exception {
        HomeActivity activity = startHomeFromSplash();

        // Not now closes the dialog without setting the rated flag or starting anything.
        RateDialog notNow = new RateDialog(activity);
        notNow.show();
        notNow.findViewById(R.id.button_not_now).performClick();
        assertFalse(notNow.isShowing());
        assertFalse(PreferencesUtil.getInstance(activity).getHasRated());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rate closes the dialog, sets the rated flag and opens the store page with ACTION_VIEW.
        RateDialog rate = new RateDialog(activity);
        rate.show();
        rate.findViewById(R.id.button_rate).performClick();
        assertFalse(rate.isShowing());
        assertTrue(PreferencesUtil.getInstance(activity).getHasRated());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=alnelin.morningroutinesworkout", store.getDataString());
    }
}
