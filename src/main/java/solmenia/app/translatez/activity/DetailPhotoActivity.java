/*
 * Shows one saved photo translation, picked by the id in the launching intent, with its recognised
 * text overlaid on the picture. onCreate looks the detection up in TranslationRepository and
 * finishes if it is absent; otherwise it starts an asynchronous Glide load. When the bitmap
 * arrives, the photo view is added first and the text overlay on top of it. The segmented control
 * switches between two overlays. With textShown set, a BlockOverlayView shows every phrase; with
 * it cleared, an OverlayTextView shows only the starred phrases. The star button writes the
 * favourite flag to the repository and to the in-memory detection.
 */
package solmenia.app.translatez.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.view.OverlayTextView;
import solmenia.app.translatez.view.ScaledBitmapView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailPhotoActivity extends PhotoDetailBaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.layout_detail)
    FrameLayout detailLayout;

    /**
     * Mirrors translation.getFavorite(), and updateStarButton re-reads it from there. The click
     * handler flips it before persisting.
     */
    private boolean starred = false;
    /**
     * Stays null until Glide delivers the image. addPhotoView and addTextViews pass it to the
     * views they build.
     */
    private Bitmap photoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_photo);
        ButterKnife.bind(this);

        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        segmentedGroup.setOnCheckedChangeListener(this);

        // finish() inside loadDetectObject does not stop this method, so the null check below is
        // what keeps loadPhoto and updateStarButton from running without a detection.
        loadDetectObject();
        if (translation == null) {
            return;
        }
        // Returns at once; the photo and its overlay are added later from the Glide listener.
        loadPhoto();
        updateStarButton();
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
            // Tapping the content brings the text overlay back, and tapping the overlay itself
            // hides it again, so the two ids form a show/hide toggle.
            case R.id.layout_content:
                textLayout.setVisibility(View.VISIBLE);
                this.textLayout.invalidate();
                break;
            case R.id.layout_text:
                textLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_star:
                // The field is flipped here, but setStarred ends in updateStarButton, which sets
                // it again from the stored favourite flag.
                starred = !starred;
                setStarred(starred);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both modes force translationShown and a visible overlay, then rebuild it. Only textShown
        // differs, and it picks which overlay type and phrase list addTextViews uses.
        switch (checkedId) {
            case R.id.radio_line:
                textShown = true;
                translationShown = true;
                textLayout.setVisibility(View.VISIBLE);
                addTextViews();
                MainApplication.logValue("show_line_type", 1);
                break;
            case R.id.radio_block:
                textShown = false;
                translationShown = true;
                textLayout.setVisibility(View.VISIBLE);
                addTextViews();
                MainApplication.logValue("show_block_type", 1);
                break;
            default:
                break;
        }
    }

    private void updateStarButton() {
        // Reading the flag back from the detection keeps the field and the icon in step with what
        // setStarred just stored.
        starred = translation.getFavorite();
        starButton.setImageResource(starred ? R.drawable.ic_star_filled_white : R.drawable.ic_star_empty);
    }

    private void loadPhoto() {
        if (translation.getLanguage() != null) {
            RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext())
                    .asBitmap();
            // The value of translation.getLanguage() is the model Glide loads, and loading is
            // skipped when it is null.
            builder.load(translation.getLanguage());

            RequestBuilder<Bitmap> finalBuilder = builder
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // The listener is the only consumer of the result, because preload() has no view
            // target.
            finalBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                    DataSource dataSource, boolean isFirstResource) {
                    // Kept so addTextViews can size the overlays from the same bitmap later,
                    // including after a segment switch.
                    photoBitmap = resource;

                    // addPhotoView adds views to the layout, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addPhotoView();
                        }
                    });
                    // Returning true tells Glide the resource was handled here, so it is not
                    // passed on to the target.
                    return true;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide; no photo view is added.
                    return false;
                }
            });
            finalBuilder.preload();
        }
    }

    private void loadDetectObject() {
        // A missing extra gives a null id. Whatever the repository returns for it, a null result
        // ends the activity.
        String detectionId = getIntent().getStringExtra("detect_object_id_extra");
        translation = TranslationRepository.getInstance().getDetectionById(detectionId);
        if (translation == null) {
            finish();
            return;
        }

        // Without phrases there is nothing for either mode, so textShown is cleared and the mode
        // switch hidden.
        if (translation.getPhrases() == null || translation.getPhrases().size() == 0) {
            textShown = false;
            segmentedGroup.setVisibility(View.GONE);
        } else if (translation.getStarredPhrases() == null || translation.getStarredPhrases().size() == 0) {
            segmentedGroup.setVisibility(View.GONE);
        }
    }

    private void addPhotoView() {
        ScaledBitmapView imageView = new ScaledBitmapView(getApplicationContext(), photoBitmap);
        imageView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        17.0f));

        this.detailLayout.addView(imageView);

        addTextViews();

        // Called after both views are added, so the layout height is fitted to the loaded bitmap.
        this.fitContentHeight(photoBitmap);
    }

    private void addTextViews() {
        List<PhraseSpan> selectedPhrases = new ArrayList<>();
        // Clears the previous overlay so that switching modes replaces it instead of stacking a
        // second one.
        this.textLayout.removeAllViewsInLayout();
        if (textShown) {
            // Each span is wrapped in a new PhraseSpan, so the overlay gets its own objects rather
            // than the detection's list entries.
            for (PhraseSpan span : translation.getPhrases()) {
                selectedPhrases.add(new PhraseSpan(span));
            }

            final BlockOverlayView blockOverlayView = newBlockOverlayView(photoBitmap, selectedPhrases);
            blockOverlayView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            17.0f));
            this.textLayout.addView(blockOverlayView);
        } else {
            // A detection with no phrases has no starred list either; the overlay is then empty.
            if (translation.getStarredPhrases() != null) {
                for (PhraseSpan span : translation.getStarredPhrases()) {
                    selectedPhrases.add(new PhraseSpan(span));
                }
            }

            final OverlayTextView overlayView =
                    new OverlayTextView(getApplicationContext(), photoBitmap, selectedPhrases,
                            newOverlayDismissable());
            overlayView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            17.0f));
            overlayView.setSelectionListener(newSelectionListener(overlayView));
            this.textLayout.addView(overlayView);
        }
    }

    private void setStarred(boolean starred) {
        // The repository write comes before the in-memory update; both use the current time as the
        // change time.
        TranslationRepository.getInstance().setDetectionStarred(translation, starred, new Date());
        translation.setFavorite(starred);
        translation.setUpdatedAt(new Date());
        updateStarButton();
        // Only a change to starred is logged; unstarring is not.
        if (starred) {
            MainApplication.logValue("starred_translation", 1);
        }
    }
}
