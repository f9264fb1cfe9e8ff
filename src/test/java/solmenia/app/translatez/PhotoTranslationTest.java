/*
 * Runs photo translation from image to saved record, with real native graphics. Test images are
 * text drawn on a white bitmap and saved in the cache dir. They enter through the gallery picker,
 * a share intent, or the shadowed camera. PictureCamera replaces Camera.takePicture so a shot
 * returns whatever bytes the test put in its static picture field. Results are read from
 * TranslationRepository's detection list, whose newest record is at index 0. MainActivity is
 * paused while PhotoTranslateActivity is in front and resumed after.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.Paid;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.PhotoTranslateActivity;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.translation.WordMeaning;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.view.cameraview.CameraView;
import solmenia.app.translatez.view.cameraview.FlashMode;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and compress produce real pixels, which the photo
 * screen then reads for text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTranslationTest.PictureCamera.class)
public class PhotoTranslationTest extends AppTest {

    /** The device's back camera: its shot is the picture the test puts in front of it. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Must be set before the capture button is tapped; the jpeg callback receives these bytes
         * as they are.
         */
        static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called; the shutter and raw callbacks are never invoked.
            jpeg.onPictureTaken(picture, null);
        }
    }

    /** Known words in large black letters on white, written as a PNG or JPEG in the cache dir. */
    private static Uri image(String text, boolean jpeg) throws Exception {
        // A 900 by 300 canvas with size 90 text drawn at x 40, baseline 180, keeps two short words
        // on one line.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        canvas.drawText(text, 40, 180, paint);
        // The file is named by text length and type, e.g. "house water" gives 11.png, "red apple"
        // 9.jpg and "" 0.png; equal lengths of the same type overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), text.length() + (jpeg ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 only affects JPEG, since PNG compression is lossless and ignores it.
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
        }
        return Uri.fromFile(file);
    }

    private static ActivityController<MainActivity> startApp() {
        // Granting camera and storage up front lets the app's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static PhotoTranslateActivity openPhoto(ActivityController<MainActivity> main) {
        // The photo screen's intent is whatever MainActivity started last; the class check fails
        // fast if another screen was started.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PhotoTranslateActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing MainActivity matches it leaving the foreground while the photo screen is shown.
        main.pause();
        return Robolectric.buildActivity(PhotoTranslateActivity.class, intent).setup().get();
    }

    private static List<String> words(TranslationRecord record) {
        List<String> words = new ArrayList<>();
        for (PhraseSpan span : record.getPhrases()) {
            assertTrue(span.isItalic()); // runs horizontally
            // Each entry reads uid=text, for example "house=casa".
            words.add(span.getUid() + "=" + span.getText());
        }
        return words;
    }

    @Test
    public void pickedAndSharedPhotosAreTranslatedAndListed() throws Exception {
        Paid.set(true);
        // Spanish saved as a recent TO language before startup becomes the target, as the casa and
        // agua in the first record show.
        TranslationRepository.getInstance().saveRecentLanguage(new WordMeaning("es", "TO"));
        ActivityController<MainActivity> main = startApp();
        ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();

        // Gallery: the picker (code 3) hands back the image.
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.item_gallery));
        Intent picker = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The picked image is passed as the result intent's data URI.
        shadowOf(main.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image("house water", false)));
        PhotoTranslateActivity photo = openPhoto(main);
        waitFor(() -> TranslationRepository.getInstance().getDetections(false).size() == 1);
        TranslationRecord first = TranslationRepository.getInstance().getDetections(false).get(0);
        assertEquals("[house=casa, water=agua]", words(first).toString());
        // Another target language replaces the record and its copy of the photo.
        photo.findViewById(R.id.layout_language_to).performClick();
        Intent languages = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(languages, Activity.RESULT_OK, new Intent()
                .putExtra("language_id_extra", "fr").putExtra("type_language_extra", LanguageSide.TO));
        waitFor(() -> words(TranslationRepository.getInstance().getDetections(false).get(0)).toString().equals("[house=maison, water=eau]"));
        // Still one record: the new language replaced the old record instead of adding one.
        assertEquals(1, TranslationRepository.getInstance().getDetections(false).size());
        // The first record's getLanguage value is used as a file path; after the language change
        // that file must no longer exist.
        assertFalse(new File(first.getLanguage()).exists());
        assertTrue(((android.view.ViewGroup) photo.findViewById(R.id.layout_text)).getChildAt(0) instanceof BlockOverlayView);
        photo.findViewById(R.id.btn_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_image).performClick();
        Intent share = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // MainActivity is resumed before the next image arrives, matching the pause in openPhoto.
        main.resume();

        // An image shared to the app takes the same way.
        main.newIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image("red apple", true)));
        ShadowLooper.idleMainLooper();
        openPhoto(main);
        waitFor(() -> TranslationRepository.getInstance().getDetections(false).size() == 2);
        // The newest record, red apple, sits at index 0, ahead of the earlier one.
        assertEquals("[red=rouge, apple=pomme]", words(TranslationRepository.getInstance().getDetections(false).get(0)).toString());
        main.resume();
        ShadowLooper.idleMainLooper();

        // After resume, the history list holds both records.
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void textTabCameraReturnsTextAndBlankPhotoSavesNothing() throws Exception {
        Paid.set(true);
        // Registers camera 0 so the camera screen finds a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<MainActivity> main = startApp();

        // Storage granted but the camera denied: the camera screen does not open.
        shadowOf(main.get()).clearNextStartedActivities();
        // Request code 100 with storage granted but CAMERA denied must start nothing.
        main.get().onRequestPermissionsResult(100, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // Text tab camera button: the shot's text comes back (code 7) into the input.
        main.get().findViewById(R.id.btn_camera_from).performClick();
        // The camera button on the text tab starts the photo screen for result code 7 with
        // from_tab_text_extra set to true.
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertTrue(intent.getBooleanExtra("from_tab_text_extra", false));
        // The bytes are read before setup so the later capture returns this JPEG of "good
        // morning".
        PictureCamera.picture = Files.readAllBytes(new File(image("good morning", true).getPath()).toPath());
        ActivityController<PhotoTranslateActivity> photo = Robolectric.buildActivity(PhotoTranslateActivity.class, intent).setup();
        // The flash button shows the state the camera starts in.
        assertEquals(FlashMode.ON, ((CameraView) photo.get().findViewById(R.id.cameraView)).getFlash());
        // The flash button's drawable must come from ic_flash_on to match the starting flash mode.
        assertEquals(R.drawable.ic_flash_on, shadowOf(((ImageButton) photo.get().findViewById(R.id.btn_flash)).getDrawable()).getCreatedFromResId());
        photo.get().findViewById(R.id.btn_capture).performClick();
        // Capture and recognition finish later, so the test waits until the screen finishes
        // itself.
        waitFor(() -> photo.get().isFinishing());
        Intent result = shadowOf(photo.get()).getResultIntent();
        // The photo screen's code and data go back to MainActivity under the same intent that
        // started it.
        shadowOf(main.get()).receiveResult(intent, shadowOf(photo.get()).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        String input = null;
        // The text tab is found among the fragments by type; the trim drops any whitespace around
        // the recognised text.
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof TextFragment)
                input = ((TextView) tab.getView().findViewById(R.id.textview_from)).getText().toString().trim();
        }
        assertEquals("good morning", input);

        // A photo without text: the screen says so and nothing is saved.
        Intent blank = new Intent(main.get(), PhotoTranslateActivity.class).putExtra("uri_extra", image("", false).toString());
        // uri_extra names a blank white image; setup alone starts recognition with no button tap.
        Robolectric.buildActivity(PhotoTranslateActivity.class, blank).setup();
        waitFor(() -> main.get().getString(R.string.no_text_found).equals(ShadowToast.getTextOfLatestToast()));
        // A blank image must add no detection record.
        assertEquals(0, TranslationRepository.getInstance().getDetections(false).size());
    }
}
