/*
 * Robolectric tests that drive the app through its screens: start creates and resumes
 * MainActivity, open taps a row's image and returns the fragment placed in the container, and
 * spell types a name, presses done and reads back the preview bitmap. Expected images are rebuilt
 * from tiles decoded by name through tile, and saved lists what a save left in the Candlei folder
 * under the public Pictures directory. Permission answers go back to the activity through answer,
 * which replays the platform's own result path.
 */
package com.veldara.xam3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainFragment open(MainActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.getChildAt(row).findViewById(R.id.imagview_view).performClick();
        // Idling runs any work the click posted, such as an asynchronous fragment commit, before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Bitmap spell(MainFragment fragment, String name) {
        fragment.name_et.setText(name);
        fragment.done_btn.performClick();
        // The cast holds only while done leaves a BitmapDrawable in the preview; a rejected name
        // leaves whatever was there before.
        return ((BitmapDrawable) fragment.preview_iv.getDrawable()).getBitmap();
    }

    private static Bitmap tile(String name) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", "com.veldara.xam3"));
    }

    private static File[] saved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Candlei").listFiles();
        // listFiles gives null while the folder does not exist yet, so the tests count that as
        // zero files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void startsUnderMyAppAndListsEachPattern() {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof MyApp);
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().getLaunchIntentForPackage("com.veldara.xam3").getComponent().getClassName());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Two rows for the two patterns; the label numbers start at one, so row 0 reads the
        // pattren string followed by " 1".
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(activity.getString(R.string.pattren) + " " + (i + 1),
                    ((TextView) row.findViewById(R.id.textview_view)).getText().toString());
            assertTrue(((ImageView) row.findViewById(R.id.imagview_view)).getDrawable() != null);
        }
    }

    @Test
    public void tappingAPatternOpensItsScreenAndBackReturns() {
        MainActivity activity = start();
        MainFragment fragment = open(activity, 1);
        // Row 1 must reach the fragment as argument p = 1, which selects the a1 to z1 tiles.
        assertEquals(1, fragment.getArguments().getInt("p"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back must pop the fragment's transaction and leave the container empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void doneSpellsTheNameInThePatternsTilesWhileNoAdLoads() {
        MainFragment fragment = open(start(), 1);
        Bitmap a = tile("a1");
        Bitmap n = tile("n1");
        int w = a.getWidth();
        int h = a.getHeight();
        // Surrounding spaces and case are expected to be dropped, so this spells a, n, n with
        // pattern 1's tiles.
        Bitmap shown = spell(fragment, " AnN ");
        // The result is a square of side max(3w, h) with the tiles in one row; for example, tiles
        // 100 wide and 150 tall give a side of 300.
        int side = Math.max(3 * w, h);
        assertEquals(side, shown.getWidth());
        assertEquals(side, shown.getHeight());
        // Tiles are centred vertically, so their middle row sits at (side - h)/2 + h/2; with the
        // numbers above that is 75 + 75 = 150, and x = 50, 150 and 250 sample each tile's centre,
        // assuming every tile has a1's size.
        int y = (side - h) / 2 + h / 2;
        assertEquals(a.getPixel(w / 2, h / 2), shown.getPixel(w / 2, y));
        assertEquals(n.getPixel(w / 2, h / 2), shown.getPixel(w + w / 2, y));
        assertEquals(n.getPixel(w / 2, h / 2), shown.getPixel(2 * w + w / 2, y));

        // A new spell replaces the old one; two letters give a side of max(2w, h).
        assertEquals(Math.max(2 * w, h), spell(fragment, "an").getWidth());
    }

    @Test
    public void badNamesToastTheirErrorAndKeepThePreview() {
        MainFragment fragment = open(start(), 0);
        // A valid spell comes first, so there is a preview object that every rejected name must
        // leave in place.
        spell(fragment, "ab");
        Drawable before = fragment.preview_iv.getDrawable();
        // Each name is paired with the string its toast must show: one letter, empty, a digit, and
        // eleven letters.
        String[][] cases = {{"a", "error2"}, {"", "error4"}, {"a1", "error4"}, {"abcdefghijk", "error3"}};
        for (String[] c : cases) {
            fragment.name_et.setText(c[0]);
            fragment.done_btn.performClick();
            int id = fragment.getResources().getIdentifier(c[1], "string", "com.veldara.xam3");
            // c[0] labels the failing case in the assertion message.
            assertEquals(c[0], fragment.getString(id), ShadowToast.getTextOfLatestToast());
            assertSame(c[0], before, fragment.preview_iv.getDrawable());
        }
        // Clearing the toasts lets the count below prove that a valid ten-letter name shows none.
        ShadowToast.reset();
        Bitmap ten = spell(fragment, "abcdefghij");
        // Ten letters is the longest accepted name; a width of 10w holds only while 10w is at
        // least the tile height.
        assertEquals(10 * tile("a0").getWidth(), ten.getWidth());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void saveWritesTheJpegWhenPermissionIsHeld() throws Exception {
        MainFragment fragment = open(start(), 0);
        shadowOf(fragment.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap shown = spell(fragment, "ann");
        // A plain file where the Candlei folder belongs stops the folder from being made, so the
        // first save must fail without any toast.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Candlei");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        fragment.save_btn.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(blocker.delete());
        fragment.save_btn.performClick();

        // Exactly one file proves the blocked attempt left nothing behind.
        File[] files = saved();
        assertEquals(1, files.length);
        // The file name is the spelled text followed by a number, possibly negative, and .jpg.
        assertTrue(files[0].getName().matches("ann-?\\d+\\.jpg"));
        byte[] head = Files.readAllBytes(files[0].toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertTrue((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without pixels; it must equal the preview's, so the
        // saved image is not scaled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals(shown.getWidth(), options.outWidth);
        assertEquals(shown.getHeight(), options.outHeight);
        // Index 0 means the failed save sent no broadcast before this media-scan request for the
        // new file.
        Intent scan = shadowOf(fragment.getActivity().getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        assertEquals(fragment.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForPermissionAndWritesOnlyWhenGranted() {
        MainFragment fragment = open(start(), 0);
        spell(fragment, "ann");
        // Without the permission the click only requests it, and no file may appear until a grant
        // arrives.
        fragment.save_btn.performClick();
        assertEquals(0, saved().length);
        answer(fragment.getActivity(), PackageManager.PERMISSION_DENIED);
        assertEquals(0, saved().length);

        // After a denial a second click must ask again, and the grant's callback, not another
        // click, performs the write.
        fragment.save_btn.performClick();
        assertEquals(0, saved().length);
        answer(fragment.getActivity(), PackageManager.PERMISSION_GRANTED);
        assertEquals(1, saved().length);
    }

    /** Delivers the result of the activity's last permission request as the host does. */
    private static void answer(Activity activity, int result) {
        // Fails unless the first permission asked for is the external storage write.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // These extras carry the permission names and their results in matching order, as the
        // platform Activity reads them back from a permission request's result.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The "@android:requestPermissions:" tag routes the result to onRequestPermissionsResult
        // instead of onActivityResult; idling then runs any work it posts.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
