package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.Vertex;

import org.apache.commons.io.IOUtils;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.translation.WordMeaning;
import solmenia.app.translatez.utils.ApiConfig;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.FileUtils;
import solmenia.app.translatez.view.ScaledBitmapView;
import solmenia.app.translatez.view.ZoomableScrollView;
import solmenia.app.translatez.view.cameraview.CameraView;
import solmenia.app.translatez.view.cameraview.FlashMode;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Takes a photo from the camera or from "uri_extra", finds its words through the Vision service,
 * translates each word and draws the translations over the photo; the result is saved as a
 * TranslationRecord for the Camera tab. Opened with "from_tab_text_extra", it only returns the
 * recognized text as "text_recognize_extra".
 */
public class PhotoTranslateActivity extends PhotoDetailBaseActivity {

    @BindView(R.id.cameraView)
    CameraView cameraView;

    @BindView(R.id.zoomable_scrollview)
    ZoomableScrollView zoomableScrollView;

    @BindView(R.id.layout_image)
    FrameLayout imageLayout;

    @BindView(R.id.layout_capture_flash)
    RelativeLayout buttonCameraLayout;

    @BindView(R.id.btn_flash)
    ImageButton flashButton;

    @BindView(R.id.layout_translate)
    RelativeLayout translateLayout;

    @BindView(R.id.layout_crop)
    RelativeLayout cropLayout;

    @BindView(R.id.language_layout)
    RelativeLayout languageLayout;

    @BindView(R.id.layout_language_from)
    LinearLayout languageFromLayout;

    @BindView(R.id.textview_language_from)
    TextView languageFromTextView;

    @BindView(R.id.layout_language_to)
    LinearLayout languageToLayout;

    @BindView(R.id.textview_language_to)
    TextView languageToTextView;

    @BindView(R.id.layout_loading)
    FrameLayout loadingLayout;

    private boolean fromTabText;
    private Phrase fromLanguage;
    private Phrase toLanguage;
    private byte[] photoBytes;
    private Bitmap photoBitmap;
    private String recognizedText;
    private List<EntityAnnotation> words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_translate);
        ButterKnife.bind(this);

        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        fromTabText = getIntent().getBooleanExtra("from_tab_text_extra", false);
        fromLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.DETECT);
        toLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.TO);
        showLanguages();

        // Only words are recognized, so there is no second overlay style to switch to.
        segmentedGroup.setVisibility(View.GONE);

        String uri = getIntent().getStringExtra("uri_extra");
        showCamera(uri == null);
        if (uri != null) {
            recognize(Uri.parse(uri), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (photoBytes == null && cameraView.getVisibility() == View.VISIBLE) {
            cameraView.start();
        }
    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                break;
            case R.id.btn_menu:
                showActionSheet();
                break;
            case R.id.btn_text_to_text:
                openTextTranslator();
                break;
            case R.id.btn_capture:
                cameraView.takePicture(new CameraView.Callback() {
                    @Override
                    public void onPictureTaken(byte[] jpeg, Bitmap bitmap) {
                        if (bitmap != null)
                            recognize(null, bitmap);
                    }
                });
                break;
            case R.id.btn_retake:
                retake();
                break;
            case R.id.btn_flash:
                boolean flashOn = cameraView.getFlash() != FlashMode.ON;
                cameraView.setFlash(flashOn ? FlashMode.ON : FlashMode.OFF);
                flashButton.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                break;
            case R.id.btn_star:
                if (translation != null) {
                    boolean starred = !translation.getFavorite();
                    TranslationRepository.getInstance().setDetectionStarred(translation, starred, new Date());
                    translation.setFavorite(starred);
                    translation.setUpdatedAt(new Date());
                    starButton.setImageResource(starred ? R.drawable.ic_star_filled_white : R.drawable.ic_star_empty);
                }
                break;
            case R.id.layout_language_from:
                openLanguageSelector(fromLanguage.getUid(), LanguageSide.DETECT, 2, false);
                break;
            case R.id.layout_language_to:
                onChangeTarget();
                break;
        }
    }

    @Override
    protected void onChangeTarget() {
        openLanguageSelector(toLanguage.getUid(), LanguageSide.TO, 2, false);
    }

    /**
     * A language chosen in LanguageActivity is kept as a recent language for its side, and the
     * recognized words are translated again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2 || resultCode != RESULT_OK || data == null)
            return;

        String languageId = data.getStringExtra("language_id_extra");
        LanguageSide side = (LanguageSide) data.getSerializableExtra("type_language_extra");
        Phrase language = TranslationRepository.getInstance().getLanguageById(languageId);
        if (language == null)
            return;

        TranslationRepository.getInstance().saveRecentLanguage(new WordMeaning(languageId, side.toString()));
        if (side == LanguageSide.TO) {
            toLanguage = language;
        } else {
            fromLanguage = language;
        }
        showLanguages();

        if (words != null && words.size() > 0) {
            translateWords();
        }
    }

    private void showLanguages() {
        languageFromTextView.setText(fromLanguage.getSourceText());
        languageToTextView.setText(toLanguage.getSourceText());
    }

    /**
     * Either the camera with its buttons, or the photo bar; fitContentHeight shows the photo.
     */
    private void showCamera(boolean shown) {
        int cameraVisibility = shown ? View.VISIBLE : View.GONE;
        cameraView.setVisibility(cameraVisibility);
        buttonCameraLayout.setVisibility(cameraVisibility);
        cropLayout.setVisibility(cameraVisibility);
        translateLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
        if (shown) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    private void retake() {
        translation = null;
        photoBytes = null;
        photoBitmap = null;
        words = null;
        imageLayout.removeAllViews();
        textLayout.removeAllViews();
        showCamera(true);
        cameraView.start();
    }

    /**
     * Reads the photo from the uri, or takes the upright camera bitmap as JPEG, and runs text
     * detection off the main thread, so the word boxes match the bitmap shown.
     */
    private void recognize(final Uri uri, final Bitmap picture) {
        loadingLayout.setVisibility(View.VISIBLE);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] bytes;
                    if (uri != null) {
                        bytes = IOUtils.toByteArray(getContentResolver().openInputStream(uri));
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        bytes = out.toByteArray();
                    }
                    final Bitmap bitmap = picture != null ? picture : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    final BatchAnnotateImagesResponse response = annotate(bytes);
                    MainApplication.getInstance().visionResponse = response;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRecognition(bytes, bitmap, response.getResponses().get(0).getTextAnnotations());
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(PhotoTranslateActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            retake();
                        }
                    });
                }
            }
        });
    }

    private BatchAnnotateImagesResponse annotate(byte[] bytes) throws Exception {
        Vision vision = new Vision.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(ApiConfig.visionRootUrl())
                .setApplicationName(getString(R.string.app_name))
                .build();

        AnnotateImageRequest request = new AnnotateImageRequest()
                .setImage(new Image().encodeContent(bytes))
                .setFeatures(Collections.singletonList(new Feature().setType("TEXT_DETECTION")));
        BatchAnnotateImagesRequest batchRequest = new BatchAnnotateImagesRequest()
                .setRequests(Collections.singletonList(request));
        return vision.images().annotate(batchRequest).execute();
    }

    private void showRecognition(byte[] bytes, Bitmap bitmap, List<EntityAnnotation> annotations) {
        if (annotations != null && annotations.size() > 0) {
            recognizedText = annotations.get(0).getDescription();
            if (fromTabText) {
                Intent intent = new Intent();
                intent.putExtra("text_recognize_extra", recognizedText);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }

        photoBytes = bytes;
        photoBitmap = bitmap;
        cameraView.stop();
        showCamera(false);
        imageLayout.addView(new ScaledBitmapView(getApplicationContext(), photoBitmap));
        fitContentHeight(photoBitmap);

        if (annotations == null || annotations.size() < 2) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.no_text_found), Toast.LENGTH_SHORT).show();
            return;
        }
        words = annotations.subList(1, annotations.size());
        translateWords();
    }

    /**
     * Translates each word on its own. The record is built after the last answer; the first
     * failure ends the run and later answers are ignored.
     */
    private void translateWords() {
        loadingLayout.setVisibility(View.VISIBLE);
        final String[] translated = new String[words.size()];
        final int[] pending = {words.size()};
        for (int i = 0; i < words.size(); i++) {
            final int index = i;
            translateText(words.get(i).getDescription(), new OnlineTranslator.TranslationCallback() {
                @Override
                public void onSuccess(String translatedText, String detectedLanguage) {
                    translated[index] = translatedText;
                    if (--pending[0] == 0)
                        saveTranslation(translated);
                }

                @Override
                public void onError(Throwable e) {
                    if (pending[0] > 0) {
                        pending[0] = 0;
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(PhotoTranslateActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Online while connected; otherwise the on-device models, which take the code before any
     * region suffix, as in TextTranslatorActivity.
     */
    private void translateText(String text, final OnlineTranslator.TranslationCallback callback) {
        String from = fromLanguage.getTargetText();
        String to = toLanguage.getTargetText();
        if (ConnectivityReceiver.isConnected()) {
            OnlineTranslator.translate(text, from, to, callback);
            return;
        }
        TranslationManager.getInstance().translateText(text, from.split("-")[0], to.split("-")[0],
                new TranslationManager.TranslationCallback() {
                    @Override
                    public void onSuccess(String translation) {
                        callback.onSuccess(translation, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Each word becomes a PhraseSpan with the recognized word as uid, its translation as text and
     * its box as start, end, order and length (left, top, right, bottom, as the overlays read
     * them). The photo gets its own file so each record owns the file it deletes.
     */
    private void saveTranslation(String[] translated) {
        RealmList<PhraseSpan> phrases = new RealmList<>();
        for (int i = 0; i < words.size(); i++) {
            int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
            for (Vertex vertex : words.get(i).getBoundingPoly().getVertices()) {
                // The service leaves out coordinates that are 0.
                int x = vertex.getX() == null ? 0 : vertex.getX();
                int y = vertex.getY() == null ? 0 : vertex.getY();
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x);
                bottom = Math.max(bottom, y);
            }
            // Bold: one word fits on one line; italic: the box runs horizontally (OverlayTextView).
            phrases.add(new PhraseSpan(words.get(i).getDescription(), translated[i], left, top, right, bottom, true, right - left >= bottom - top));
        }

        // A re-translation replaces the record this screen made, with its file.
        if (translation != null)
            TranslationRepository.getInstance().removeDetection(translation);
        String path = FileUtils.saveBytesToFile(this, photoBytes, UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
        translation = new TranslationRecord(fromLanguage.getSourceText(), toLanguage.getSourceText(), path, phrases, recognizedText);
        TranslationRepository.getInstance().saveDetectionAndNotify(translation);

        starButton.setImageResource(R.drawable.ic_star_empty);
        loadingLayout.setVisibility(View.GONE);
        addTextViews();
    }

    /**
     * As DetailPhotoActivity's line style: the overlay gets copies of the phrases.
     */
    private void addTextViews() {
        List<PhraseSpan> selectedPhrases = new ArrayList<>();
        for (PhraseSpan span : translation.getPhrases()) {
            selectedPhrases.add(new PhraseSpan(span));
        }
        textLayout.removeAllViews();
        textLayout.setVisibility(View.VISIBLE);
        textLayout.addView(newBlockOverlayView(photoBitmap, selectedPhrases));
    }
}
