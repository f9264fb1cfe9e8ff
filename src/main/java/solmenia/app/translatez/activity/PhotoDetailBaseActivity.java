/*
 * Shared base for screens that show a translated photo. It holds the TranslationRecord being
 * shown, and the action sheet, the translation dialog and openTextTranslator do nothing while it
 * is null. The bottom action sheet sends its three buttons through one index switch: toggle the
 * text layer, call the onChangeTarget hook, or capture the content area and pass it to a share
 * chooser through a FileProvider URI. Overlay views built here get a SelectionListener, which
 * opens the translation dialog, opens a choice picker or hides the text layer, and a Dismissable
 * that shows the layer again. The translationShown flag is written by these callbacks and read for
 * the action sheet's button title, and fitContentHeight sizes the content area once layout has
 * run.
 */
package solmenia.app.translatez.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.settings.Dismissable;
import solmenia.app.translatez.settings.SelectionListener;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TextSelection;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.utils.DeviceUtils;
import solmenia.app.translatez.utils.ScreenshotUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class PhotoDetailBaseActivity extends BaseActivity {

    /**
     * Record behind the screen; subclasses set it, and while it is null the action sheet, the
     * translation dialog and the text translator shortcut all return early.
     */
    protected TranslationRecord translation;

    @BindView(R.id.layout_top_toolbar)
    RelativeLayout topToolbarLayout;

    @BindView(R.id.btn_star)
    ImageButton starButton;

    /**
     * Area that shareScreenshot captures and fitContentHeight resizes; it holds the photo and the
     * text layer.
     */
    @BindView(R.id.layout_content)
    FrameLayout contentLayout;

    /**
     * Text layer drawn over the photo; it is hidden with INVISIBLE rather than GONE, so toggling
     * it does not change the content size.
     */
    @BindView(R.id.layout_text)
    FrameLayout textLayout;

    @BindView(R.id.layout_segmented)
    RelativeLayout segmentedLayout;

    @BindView(R.id.segmented_type)
    SegmentedGroup segmentedGroup;

    /**
     * Decides whether the action sheet offers "Hide Translation" or "Show Translation"; a missed
     * tap sets it false and the overlay Dismissable sets it true again.
     */
    protected boolean translationShown = true;

    protected boolean textShown = true;

    /**
     * Indices match the three action sheet buttons: 0 toggles text, 1 changes target, 2 shares a
     * screenshot. Any other index does nothing.
     */
    private void onActionSelected(int index) {
        if (translation == null)
            return;

        switch (index) {
            case 0:
                toggleTextLayout();
                break;
            case 1:
                onChangeTarget();
                break;
            case 2:
                shareScreenshot();
                break;
        }
    }

    /**
     * Flips only the view's visibility; translationShown is left as it is.
     */
    private void toggleTextLayout() {
        boolean isVisible = textLayout.getVisibility() == View.VISIBLE;
        textLayout.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    private void shareScreenshot() {

        // The text layer is forced visible before the capture so the shared image always includes
        // the translated text, even if the user had hidden it.
        textLayout.setVisibility(View.VISIBLE);

        // When the capture returns null, nothing is saved and no share sheet opens.
        Bitmap bitmap = ScreenshotUtils.captureView(contentLayout);

        if (bitmap != null) {

            File screenshotDir = ScreenshotUtils.getScreenshotDirectory(this);

            Date now = new Date();
            // With Locale.US the digits and separators stay the same whatever the device language,
            // e.g. "2024-03-05 02.07.09", which becomes the file name "Screen Shoot 2024-03-05
            // 02.07.09.jpg".
            String timestamp = new SimpleDateFormat("yyyy-MM-dd hh.mm.ss", Locale.US).format(now);
            String fileName = "Screen Shoot " + timestamp + ".jpg";
            File file = ScreenshotUtils.saveBitmap(bitmap, fileName, screenshotDir);

            shareImageFile(file);
        }
    }

    /**
     * Empty in this class, so action index 1 has no effect unless a subclass overrides it.
     */
    protected void onChangeTarget() {

    }

    public void showActionSheet() {

        if (translation == null)
            return;

        LayoutInflater inflater = getLayoutInflater();
        View sheetView = inflater.inflate(R.layout.bottom_action_sheet_layout, null);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        // Makes the status bar translucent while the sheet is up; the window can be null, and the
        // flag needs KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bottomSheetDialog.getWindow() != null) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bottomSheetDialog.setContentView(sheetView);

        // The buttons are looked up in sheetView, which is already inflated, so showing the sheet
        // first does not affect the lookups below.
        bottomSheetDialog.show();

        // SHOW HIDE TRANSLATION
        Button showHideButton = sheetView.findViewById(R.id.btn_show_hide_translation);
        String showHideTitle = translationShown ? "Hide Translation" : "Show Translation";
        showHideButton.setText(showHideTitle);
        showHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the sheet first, then runs the action, then logs one
                // analytics event named for it.
                bottomSheetDialog.dismiss();
                onActionSelected(0);
                MainApplication.logValue("as_show_hide_translation", 1.0F);
            }
        });

        Button changeTargetButton = sheetView.findViewById(R.id.btn_change_target);
        changeTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                onActionSelected(1);
                MainApplication.logValue("as_change_target_lang", 1.0F);
            }
        });

        // SHARE IMAGE
        Button shareImageButton = sheetView.findViewById(R.id.btn_share_image);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                onActionSelected(2);
                MainApplication.logValue("as_share_image", 1.0F);
            }
        });

        // The change-target entry is hidden only for this subclass; the other two actions stay
        // available.
        if (this instanceof DetailPhotoActivity) {
            changeTargetButton.setVisibility(View.GONE);
        }
    }

    protected void openTextTranslator() {
        if (translation != null) {
            Intent intent = new Intent(this, TextTranslatorActivity.class);
            // The record uid travels under the same extra key that TextTranslatorActivity reads to
            // load this detection again.
            intent.putExtra("detect_object_id_extra", translation.getUid());
            startActivity(intent);
            MainApplication.logValue("text2text", 1.0F);
        }
    }

    /**
     * Scales the content area to the bitmap's aspect ratio at full screen width, but never lets it
     * be shorter than the room left between the toolbar and the segmented bar. Does nothing for a
     * null bitmap.
     */
    protected void fitContentHeight(final Bitmap bitmap) {

        if (bitmap == null)
            return;

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The listener waits for layout, because the toolbar and segmented bar heights are read
        // after the views have been laid out.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing itself first makes the resize run once; otherwise setLayoutParams below
                // would start another layout pass and call it again.
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Resources resources = getResources();
                int navigationBarHeight = 0;
                // The system navigation bar height comes from the platform "navigation_bar_height"
                // dimen, and stays 0 if the device has no bar or the resource is missing.
                if (DeviceUtils.hasNavigationBar(resources)) {
                    int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (id > 0) {
                        navigationBarHeight = resources.getDimensionPixelSize(id);
                    }
                }

                int topLayoutHeight = ((RelativeLayout.LayoutParams) topToolbarLayout.getLayoutParams()).height;
                int segmentedLayoutHeight = ((RelativeLayout.LayoutParams) segmentedLayout.getLayoutParams()).height;

                // Example: a screen 2340 px tall, a 126 px navigation bar, a 168 px toolbar and a
                // 144 px segmented bar leave 2340 - 126 - 168 - 144 = 1902 px.
                int maxContentHeight = displayMetrics.heightPixels - navigationBarHeight - topLayoutHeight - segmentedLayoutHeight;

                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                // Height from the aspect ratio: a 1000x1500 bitmap on a 1080 px wide screen gives
                // 1500 / 1000 * 1080 = 1620 px. With the numbers above, the max below then raises
                // it to 1902.
                contentParams.height = (int) (bitmap.getHeight() / (float) bitmap.getWidth() * displayMetrics.widthPixels);

                // The content fills at least the space between the toolbar and the segmented bar
                contentParams.height = Math.max(contentParams.height, maxContentHeight);

                contentLayout.setLayoutParams(contentParams);
                // The content only becomes visible once it has its final height.
                contentLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    private void shareImageFile(File file) {

        // Shared as a content URI through the app's FileProvider
        Uri uri = FileProvider.getUriForFile(this, "solmenia.app.translatez.provider", file);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT,"");
        share.putExtra(Intent.EXTRA_TEXT,"Share image translation with text");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // Wrapping the intent in a chooser makes the system show the app picker every time instead
        // of reusing a default app.
        startActivity(Intent.createChooser(share, "Share image"));
    }

    /**
     * Shows one phrase and its translation in a dialog, each with share and copy buttons. The
     * language labels come from the record's source and target fields.
     */
    public void showTranslationDialog(final String fromText, final String toText) {

        if (translation == null)
            return;

        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_translate, null);

        TextView fromLanguageTextView = dialogLayout.findViewById(R.id.textview_language_from);
        TextView toLanguageTextView = dialogLayout.findViewById(R.id.textview_language_to);

        TextView fromTextView = dialogLayout.findViewById(R.id.textview_from);
        TextView toTextView = dialogLayout.findViewById(R.id.textview_to);

        ImageButton shareFromButton = dialogLayout.findViewById(R.id.btn_share_from);
        ImageButton copyFromButton = dialogLayout.findViewById(R.id.btn_copy_from);
        ImageButton shareToButton = dialogLayout.findViewById(R.id.btn_share_to);
        ImageButton copyToButton = dialogLayout.findViewById(R.id.btn_copy_to);

        fromLanguageTextView.setText(translation.getSourceText());
        toLanguageTextView.setText(translation.getTargetText());

        fromTextView.setText(fromText);
        toTextView.setText(toText);

        shareFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(fromText);
            }
        });

        copyFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(fromText);
            }
        });

        shareToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(toText);
            }
        });

        copyToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(toText);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogLayout);

        Dialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams windowAttributes = dialog.getWindow().getAttributes();
            // The animation style is set on the window attributes before show(), so it also
            // applies to the opening animation.
            windowAttributes.windowAnimations = R.style.DialogAnimation;
        }

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-out-right transition replaces the default one for this
        // finish.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Shows the text layer again each time an overlay has drawn itself.
     */
    protected Dismissable newOverlayDismissable() {
        return new Dismissable() {
            @Override
            public void onOverlayDrawn() {
                // Resetting the flag keeps the action sheet title, "Hide Translation", in line
                // with the text layer that is now visible again.
                translationShown = true;
                textLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * The block-style overlay over the photo, answering touches through newSelectionListener.
     */
    protected BlockOverlayView newBlockOverlayView(Bitmap photoBitmap, List<PhraseSpan> selectedPhrases) {
        // The overlay gets the application context, this activity's Dismissable and a listener
        // bound to this same overlay, so a picker choice can redraw it.
        final BlockOverlayView blockOverlayView =
                new BlockOverlayView(getApplicationContext(), photoBitmap, selectedPhrases,
                        newOverlayDismissable());
        blockOverlayView.setSelectionListener(newSelectionListener(blockOverlayView));
        return blockOverlayView;
    }

    /**
     * What both overlay styles do on a touch: a long-pressed phrase opens its translation dialog,
     * a tapped phrase with alternatives opens the picker, and a tap beside them hides the text.
     */
    protected SelectionListener newSelectionListener(final View overlayView) {
        return new SelectionListener() {

            @Override
            public void onPhrasePressed(String original, String translated, boolean hit) {
                if (hit) {
                    // A miss hides the text layer until the overlay's next draw shows it again.
                    showTranslationDialog(original, translated);
                } else {
                    // The flag and the view change together, so the action sheet next offers "Show
                    // Translation".
                    translationShown = false;
                    textLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void showSelection(final TextSelection textSelection) {
                // The picker opens on the current choice, and a pick is written straight back into
                // the shared TextSelection.
                DialogHelper.getInstance().showTextChoiceDialog(PhotoDetailBaseActivity.this,
                        textSelection.getItemTexts(), textSelection.selectedIndex,
                        new DialogHelper.LanguagePickerListener() {
                            @Override
                            public void onItemSelected(int index) {
                                textSelection.selectedIndex = index;
                                // Invalidating asks the overlay that raised the selection to
                                // redraw, so it can draw the newly chosen item.
                                overlayView.invalidate();
                            }
                        });
            }
        };
    }
}
