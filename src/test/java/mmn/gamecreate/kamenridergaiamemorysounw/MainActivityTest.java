/*
 * Launches MainActivity under Robolectric from the package's launch intent and checks what a user
 * can see or trigger: the banner request, the grid of asset images, playing a sound on tap, the
 * interstitial tap threshold, back handling, forwarding of lifecycle calls to Chartboost and the
 * long-press ringtone dialog. The launch method builds a fully set-up activity before each test.
 * The helpers turn an image file name into its position in the adapter, so taps follow the
 * adapter's own order. Ringtone tests write to the emulated external storage, then read back the
 * written bytes and the inserted MediaStore row.
 */
package mmn.gamecreate.kamenridergaiamemorysounw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.google.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used both to find the launch intent and to build the android.resource URIs for the raw
     * sounds.
     */
    private static final String PACKAGE = MainActivity.class.getPackage().getName();
    private Intent launcher;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void launch() {
        // The launch intent is looked up rather than built, so the manifest must declare
        // MainActivity as the launcher; the first test checks that it resolves to MainActivity.
        launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PACKAGE);
        // setup() takes the activity through create, start and resume, so the grid and ad views
        // exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        grid = (GridView) activity.findViewById(R.id.gridView);
    }

    /**
     * The URI must match the one the activity plays from; 300 is the duration in milliseconds and
     * 0 the preparation delay.
     */
    private static void knownSound(int rawId) {
        // The device's part: Robolectric's player needs to be told each sound's length.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + PACKAGE + "/" + rawId),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Returns the index in the adapter's itemList, or -1 for a name that is not listed.
     */
    private int cellOf(String image) {
        return activity.myImageAdapter.itemList.indexOf(image);
    }

    private void tap(String image) {
        // The view argument is null and the id is 0, so the click listener must work from the
        // position alone.
        grid.performItemClick(null, cellOf(image), 0);
    }

    /**
     * Reads the stub's package-private fields reflectively, because the stub has no getters.
     */
    private static Object chartboost(String field) {
        return ReflectionHelpers.getField(Chartboost.sharedChartboost(), field);
    }

    @Test
    public void launchShowsBannerAndOneSquareCellPerImage() throws Exception {
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        assertNotNull(ReflectionHelpers.getField(adView, "request"));

        // The host also lists the framework's own images, inside their folders; the app's are 27.
        List<String> pngs = new ArrayList<String>();
        int own = 0;
        for (String name : activity.getAssets().list("")) {
            if (name.endsWith("png")) pngs.add(name);
            if (name.endsWith("png") && !name.contains("/")) own++;
        }
        // The adapter must list every png name the asset root returns, in the same order,
        // including the framework's.
        assertEquals(pngs, activity.myImageAdapter.itemList);
        assertEquals(27, own);

        // Each cell is a third of the display width minus 10 px, using integer division; a 320 px
        // wide display gives 320 / 3 - 10 = 96.
        int cell = activity.getWindowManager().getDefaultDisplay().getWidth() / 3 - 10;
        ImageView view = (ImageView) grid.getAdapter().getView(cellOf("memory01.png"), null, grid);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        assertEquals(cell, params.width);
        assertEquals(cell, params.height);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(cell, shown.getWidth());
        // The bitmap keeps an 80:60 ratio, so a 96 px cell shows a bitmap 96 x 72.
        assertEquals(cell * 60 / 80, shown.getHeight());
    }

    @Test
    public void tapsAskForAnInterstitialOnceTheThresholdIsReached() {
        // The activity asks for an interstitial at launch, and the first back press closes it, so
        // the counts below start from a known state.
        assertEquals(Boolean.TRUE, chartboost("showing"));
        activity.onBackPressed();
        // The session count is read here and compared relative to this value, not as an absolute
        // number.
        int sessions = (Integer) chartboost("sessions");

        // Nine taps stay below the threshold, so nothing is shown yet.
        for (int i = 0; i < 9; i++) tap("memory01.png");
        assertEquals(9, activity.countpress);
        assertEquals(Boolean.FALSE, chartboost("showing"));

        for (int i = 0; i < 6; i++) tap("memory01.png");
        assertEquals(Boolean.TRUE, chartboost("showing"));
        assertEquals(sessions + 1, chartboost("sessions"));
        // After six more taps the counter is below 6, so it restarted when the interstitial was
        // requested, somewhere between the 10th and the 15th tap.
        assertTrue(activity.countpress < 6);
    }

    @Test
    public void backClosesAShowingInterstitialThenFinishes() {
        // The first press only closes the interstitial shown at launch, so the activity stays
        // open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAndStopReachChartboost() {
        // Stopping must clear the stub's activity, and starting again must store this same
        // instance.
        controller.pause().stop();
        assertNull(chartboost("activity"));
        controller.start();
        assertSame(activity, chartboost("activity"));
    }

    @Test
    public void tapPlaysTheCellsSoundAndReplacesAPlayingOne() {
        // Both sounds are registered before any tap, so either player can start.
        knownSound(R.raw.memory01);
        knownSound(R.raw.memory05);
        tap("memory01.png");
        MediaPlayer first = activity.player;
        assertEquals(R.raw.memory01, shadowOf(first).getSourceResId());
        assertEquals(State.STARTED, shadowOf(first).getState());

        tap("memory05.png");
        MediaPlayer second = activity.player;
        // The second tap releases the first player (END) before starting a new one.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(R.raw.memory05, shadowOf(second).getSourceResId());
        assertEquals(State.STARTED, shadowOf(second).getState());

        // Completion releases the player and clears the field, so a later pause or destroy has
        // nothing left to stop.
        shadowOf(second).invokeCompletionListener();
        assertEquals(State.END, shadowOf(second).getState());
        assertNull(activity.player);
    }

    @Test
    public void tapWithoutASoundShowsTheError() {
        tap("memory02.png");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
        assertNull(activity.player);
    }

    @Test
    public void pauseAndDestroyStopAPlayingSoundOnly() {
        // After launch the field holds a player that was never started; pausing must leave it idle
        // and in place.
        MediaPlayer idle = activity.player;
        controller.pause();
        assertSame(idle, activity.player);
        assertEquals(State.IDLE, shadowOf(idle).getState());

        knownSound(R.raw.memory01);
        controller.resume();
        tap("memory01.png");
        MediaPlayer playing = activity.player;
        // Pausing during playback releases the player and clears the field.
        controller.pause();
        assertEquals(State.END, shadowOf(playing).getState());
        assertNull(activity.player);

        controller.resume();
        tap("memory01.png");
        playing = activity.player;
        // Destroying the activity also releases a playing player.
        controller.destroy();
        assertEquals(State.END, shadowOf(playing).getState());
    }

    private AlertDialog longPress(String image) {
        // Calls the listener directly instead of simulating a long-press gesture; every caller
        // also checks the confirmation message.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, cellOf(image), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Set Ringtone?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static File ringtone() {
        // The file the activity must write: ringtone.mp3 in the Ringtones folder of external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_RINGTONES + "/ringtone.mp3");
    }

    @Test
    public void yesSavesTheSoundAsTheRingtone() throws Exception {
        // The folder is created first, because the activity does not create it, as
        // yesWithoutRingtonesFolderShowsTheError shows.
        ringtone().getParentFile().mkdirs();
        longPress("memory05.png").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the toast and file writes are done before
        // the assertions.
        ShadowLooper.idleMainLooper();

        try (InputStream raw = activity.getResources().openRawResource(R.raw.memory05)) {
            // The saved file must be a byte-for-byte copy of the raw memory05 sound.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(ringtone().toPath()));
        }
        ShadowContentResolver.InsertStatement row =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        // The first insert must target the audio content URI for that path, with DATA pointing at
        // the saved file.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(ringtone().getAbsolutePath()), row.getUri());
        assertEquals(ringtone().getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // RingtoneManager takes only a row whose type is audio.
        assertTrue(row.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("audio/"));
        assertEquals("Memory Soundboard Set as Your Ringtone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWritesNothing() {
        ringtone().getParentFile().mkdirs();
        longPress("memory05.png").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ringtone().exists());
        // Declining must neither write the file nor show any toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void yesWithoutRingtonesFolderShowsTheError() {
        longPress("memory05.png").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ringtone().exists());
        assertEquals("Error During Ringtone Saving", ShadowToast.getTextOfLatestToast());
        // A failed save only reports the error; the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
