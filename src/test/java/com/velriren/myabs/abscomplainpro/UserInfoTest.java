package com.velriren.myabs.abscomplainpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velriren.database.MSQLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the profile screen and its picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest extends StubServerTest {

    private MainActivity main;

    private View showUserInfo() {
        main.moveToUserDetail();
        return shown(main).getView();
    }

    private static String text(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private int storedImages() {
        return new MSQLiteHelper(main).getImage().getCount();
    }

    private static Bitmap shownPicture(View screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageViewINFO)).getDrawable()).getBitmap();
    }

    private static int centre(View screen) {
        Bitmap shown = shownPicture(screen);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Taps the picture and chooses the gallery in the dialog that opens. */
    private static void chooseGallery(View screen) {
        click(screen, R.id.imageViewINFO);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChoosePath).performClick();
    }

    /** Answers the last request that the screen started, as the gallery, camera or crop step would. */
    private void answer(Intent data) {
        Intent request = shadowOf(main).getNextStartedActivity();
        assertNotNull(request);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static Intent picture(int colour) {
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        return new Intent().putExtra("data", picture);
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    @Test
    public void profileAndPictureAreShownAndAPickedPictureIsKept() {
        main = signIn("res101", "pass101");
        View screen = showUserInfo();
        assertEquals("B-12", text(screen, R.id.userinfo_HOUSENO));
        assertEquals("Asha Verma", text(screen, R.id.userinfo_NAME));
        assertEquals("Accounts", text(screen, R.id.userinfo_DEPARTMNT));
        assertEquals("9876543210", text(screen, R.id.userinfo_PHONE));
        assertEquals(1, storedImages());

        // The default picture is stored once, and shown from the table the next time.
        screen = showUserInfo();
        assertEquals(1, storedImages());
        int placeholder = centre(screen);

        chooseGallery(screen);
        answer(picture(Color.RED));
        assertEquals(2, storedImages());
        assertEquals(Color.RED, centre(screen));

        screen = showUserInfo();
        assertTrue(near(Color.RED, centre(screen)));
        assertFalse(near(placeholder, centre(screen)));
    }

    /** The device's media store, which hands the camera a content Uri for the app's file. */
    public static class MediaStand extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPictureGoesThroughTheCropStep() {
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        main = signIn("res101", "pass101");
        View screen = showUserInfo();
        click(screen, R.id.imageViewINFO);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
        Intent capture = shadowOf(main).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        answer(new Intent());
        assertEquals("com.android.camera.action.CROP", shadowOf(main).peekNextStartedActivity().getAction());
        answer(picture(Color.BLUE));
        assertEquals(2, storedImages());
        screen = showUserInfo();
        assertTrue(near(Color.BLUE, centre(screen)));
    }

    @Test
    public void pictureFromAGalleryLinkOrAfterRecreationIsKept() {
        signIn("res101", "pass101");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View screen = showUserInfo();
        chooseGallery(screen);
        // The gallery hands back the picture's link, with no bitmap among its extras.
        answer(new Intent().setData(Uri.parse("content://media/external/images/media/7")).putExtras(new Bundle()));
        assertEquals(2, storedImages());
        assertEquals(200, shownPicture(screen).getWidth());

        // The screen is recreated while the gallery is in front.
        chooseGallery(screen);
        int request = shadowOf(main).getNextStartedActivityForResult().requestCode;
        main = controller.recreate().get();
        shadowOf(main).callOnActivityResult(request, Activity.RESULT_OK, picture(Color.RED));
        assertEquals(3, storedImages());
    }

    @Test
    public void missingPhoneShowsNotAvailable() {
        main = signIn("res202", "pass202");
        assertEquals("Not Available", text(showUserInfo(), R.id.userinfo_PHONE));
    }
}
