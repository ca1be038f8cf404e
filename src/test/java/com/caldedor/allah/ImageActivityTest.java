package com.caldedor.allah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldedor.allah.activity.ImageActivity;
import com.caldedor.allah.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /**
     * The image name shown in txtPage, which the tests read to tell which image is on screen.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtPage)).getText().toString();
    }

    /**
     * Builds on the same root that ImageUtils.getOutputMediaFile uses, so the tests can find the
     * files the screen saves.
     */
    private static File pictures(String path) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);
    }

    /** Starts the screen with an image list, as another screen of the app would. */
    private static Activity startWith(int selected, Image... images) throws Exception {
        // The paging test expects selected 1 to open the second of two images, so selected is an
        // index into the list.
        return Launcher.start(new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putParcelableArrayListExtra("image", new ArrayList<>(Arrays.asList(images))).putExtra("selected", selected));
    }

    private static Activity startWithMissingImage() throws Exception {
        // A path with nothing behind it, which the failure tests use so that loading the image
        // fails.
        return startWith(0, new Image("file:///missing/lost.jpg", "lost"));
    }

    /** Clicks Download and returns the dialog that follows the progress dialog, which is gone by then. */
    private static AlertDialog download(Activity activity) throws Exception {
        activity.findViewById(R.id.btnDownload).performClick();
        // The progress dialog must be showing right after the click, before any background work
        // ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // ProgressDialog is a subclass of AlertDialog, so getLatestAlertDialog can return it; the
        // wait ends only when a newer, non-progress dialog appears. waitFor gives up after ten
        // seconds and returns false, which fails the assert.
        assertTrue(Launcher.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        // The progress dialog must be gone by the time the result dialog shows.
        assertFalse(progress.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks Share and returns the send intent of the chooser that opens, after checking the chooser's title. */
    private static Intent share(Activity activity, String chooserTitle) throws Exception {
        activity.findViewById(R.id.btnShare).performClick();
        // Peeking leaves the started intent queued, so the get on the next line still receives it.
        assertTrue(Launcher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Both share paths, with or without an image, carry the store link as text.
        assertEquals("https://play.google.com/store/apps/details?id=com.caldedor.allah", send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    /** Clicks the wallpaper button and then the confirm dialog's button. */
    private static void setWallpaper(Activity activity, int button) {
        activity.findViewById(R.id.btnResize).performClick();
        // The confirm dialog must be open straight after the click, with no waiting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set as wallpaper", shadowOf(dialog).getTitle().toString());
        // button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialog.getButton(button).performClick();
    }

    private static Bitmap wallpaper() {
        // The bitmap that Robolectric's WallpaperManager shadow recorded for the home screen,
        // FLAG_SYSTEM.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void launcherStartShowsTheFirstBundledImage() throws Exception {
        Activity activity = Launcher.start();
        assertEquals("Allah_Calligraphy_1", title(activity));
        assertTrue(activity.findViewById(R.id.vp).getHeight() > 0); // the image has room on screen
    }

    @Test
    public void pagingWrapsAroundAndAListOpensOnItsSelectedImage() throws Exception {
        Activity activity = Launcher.start();
        // From the first of the three bundled images, Previous wraps to the third, and Next comes
        // back.
        activity.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Allah_Calligraphy_3", title(activity));
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Allah_Calligraphy_1", title(activity));

        // the wrap-around copies, as a swipe past either end reaches them
        ViewPager pager = activity.findViewById(R.id.vp);
        // With 3 images the adapter has 5 pages. Page 0 is the copy of the last image, and the
        // screen is expected to move to its real page 3; page 4 is the copy of the first image and
        // moves to page 1.
        pager.setCurrentItem(0);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(1, pager.getCurrentItem());

        assertEquals("b", title(startWith(1, new Image("file:///a.jpg", "a"), new Image("file:///b.jpg", "b"))));
    }

    @Test
    public void downloadSavesTheImageAsAJpegInPictures() throws Exception {
        AlertDialog dialog = download(Launcher.start());
        // The download lands in Pictures/Allah Wallpapers, named after the image.
        byte[] jpeg = Files.readAllBytes(pictures("Allah Wallpapers/Allah_Calligraphy_1.jpg").toPath());
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8); // the JPEG start-of-image marker
        assertEquals("Allah_Calligraphy_1", shadowOf(dialog).getTitle().toString());
        assertEquals("The image was saved to Pictures/ Allah Wallpapers.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void downloadOfAnImageThatCantBeLoadedShowsTheFailure() throws Exception {
        AlertDialog dialog = download(startWithMissingImage());
        // The save fails on the missing file, and the result dialog reports that instead of a
        // location.
        assertEquals("The image could not be saved.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shareSendsTheImageWrittenToTemp() throws Exception {
        Intent send = share(Launcher.start(), "Share this image by");
        assertEquals("image/jpeg", send.getType());
        assertEquals("Allah Wallpapers - Allah_Calligraphy_1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared copy sits in a Temp_ folder beside the download folder and is sent by file
        // URI; a nonzero length shows it was written.
        File file = pictures("Temp_Allah Wallpapers/Allah_Calligraphy_1.jpg");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);
    }

    @Test
    public void shareOfAnImageThatCantBeLoadedSendsTheLinkAlone() throws Exception {
        Intent send = share(startWithMissingImage(), "Share this app by");
        // Without an image, sharing falls back to plain text carrying the link, under a different
        // chooser title.
        assertEquals("text/plain", send.getType());
        assertEquals("Allah Wallpapers - lost", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperIsTheCroppedImage() throws Exception {
        Activity activity = Launcher.start();
        setWallpaper(activity, DialogInterface.BUTTON_NEGATIVE);
        // Idling a second lets any delayed work run, so an intent started late after the cancel
        // would still be caught.
        Launcher.idleFor(1000);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        setWallpaper(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Launcher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request points at the temp JPEG that the share test also expects.
        assertEquals(Uri.fromFile(pictures("Temp_Allah Wallpapers/Allah_Calligraphy_1.jpg")), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // Returns a 256-pixel square as the crop's data extra, so the wallpaper width of 256 shows
        // that the cropped bitmap was used and not the source image.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(256, wallpaper().getWidth());
        assertEquals("The wallpaper was set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperIsTheWholeImageWithoutACropActivity() throws Exception {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents no
        // activity resolves, so the crop cannot start and the screen must fall back to the whole
        // image.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setWallpaper(Launcher.start(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Launcher.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("The wallpaper was set.", ShadowToast.getTextOfLatestToast());
        // The uncropped first bundled image is expected to be 32 pixels wide.
        assertEquals(32, wallpaper().getWidth());
    }

    @Test
    public void theFirstAdToLoadShowsAtStartAndALoadedOneEveryFourthPage() throws Exception {
        Activity activity = Launcher.start();
        assertEquals(1, logged("MobileAds", "Rewarded video shown") + logged("MobileAds", "Interstitial shown"));
        assertEquals(1, logged("Ads", "Video ad closed"));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutDialog).getVisibility());

        // the start's page was the first page change
        for (int page = 2; page <= 4; page++) {
            activity.findViewById(R.id.btnNext).performClick();
            Launcher.idleFor(0);
        }
        // The start counts as page change 1 and the three clicks make changes 2 to 4; the fourth
        // change shows the next loaded ad, giving two in all.
        assertEquals(2, logged("MobileAds", "Rewarded video shown") + logged("MobileAds", "Interstitial shown"));
    }

    @Test
    public void usageIsTracked() throws Exception {
        Launcher.start();
        // MyApplication fills a LinkedHashMap, whose toString keeps insertion order, so the logged
        // text can be matched exactly.
        assertEquals(1, logged("Analytics", "{screen=com.caldedor.allah}"));
        assertEquals(1, logged("Analytics", "{category=Book, action=Reading, label=Allah_Calligraphy_1}"));
    }
}
