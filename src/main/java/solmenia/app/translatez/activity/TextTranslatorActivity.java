/*
 * Re-translates the text of one saved detection, whose id arrives under "detect_object_id_extra".
 * onCreate loads the record, fills the two language spinners from the repository and preselects
 * the record's languages, then shows the stored source text and translation. Choosing a language
 * in either spinner runs translate. Offline it uses TranslationManager, and only when both base
 * language codes are downloaded; online it calls OnlineTranslator. Every path ends in
 * updateButtonVisibility, which hides the loading indicator and shows the result buttons only when
 * there is a translation. The copy, share and full-view buttons act on either text box, and full
 * view opens TextActivity.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.network.ApiClient;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.model.TranslateMode;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ClipboardUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextTranslatorActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fromtext_layout)
    TextView fromTextView;

    @BindView(R.id.totext_layout)
    TextView toTextView;

    @BindView(R.id.spinner_from_language)
    MaterialSpinner fromLanguageSpinner;

    @BindView(R.id.spinner_to_language)
    MaterialSpinner toLanguageSpinner;

    @BindView(R.id.btn_copy_from)
    ImageButton copyFromButton;

    @BindView(R.id.btn_share_from)
    ImageButton shareFromButton;

    @BindView(R.id.btn_view_from)
    ImageButton viewFromButton;

    @BindView(R.id.btn_copy_to)
    ImageButton copyToButton;

    @BindView(R.id.btn_share_to)
    ImageButton shareToButton;

    @BindView(R.id.btn_view_to)
    ImageButton viewToButton;

    @BindView(R.id.loadingIndicatorView)
    AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Codes taken from the selected Phrase's target field; they may carry a region suffix after
     * "-", which translate strips for the offline path.
     */
    private String fromLanguageCode;
    private String toLanguageCode;

    private TranslationRecord translation;
    /**
     * Same order as the spinner items, so a spinner position indexes straight into these lists.
     */
    private ArrayList<Phrase> fromLanguages;
    private ArrayList<Phrase> toLanguages;

    private void loadToLanguages() {
        toLanguages = new ArrayList<>();
        // Targets are languages whose mode is Translate or Both; sources, in loadFromLanguages,
        // are Detect or Both.
        Integer[] modes = {TranslateMode.Translate.getValue(), TranslateMode.Both.getValue()};
        toLanguages.addAll(TranslationRepository.getInstance().getLanguagesByType(modes));
    }

    private void loadTranslation() {
        String detectionId = getIntent().getStringExtra("detect_object_id_extra");
        // The result can be null; setupSpinners and showTranslation both check for that.
        translation = TranslationRepository.getInstance().getDetectionById(detectionId);
    }

    private void setupFromSpinner() {

        loadFromLanguages();

        // The record's source field holds a language name. It is matched case-insensitively
        // against each Phrase's name, and the Phrase's other field supplies the code. If nothing
        // matches, index 0 is shown and its code is used. If several match, the last one wins.
        String fromLanguage = translation.getSourceText();
        List<String> items = new ArrayList<>();
        int selectedIndex = 0;

        for (int i = 0; i < fromLanguages.size(); i++) {
            Phrase language = fromLanguages.get(i);
            items.add(language.getSourceText());
            if (language.getSourceText().toLowerCase().equals(fromLanguage.toLowerCase())) {
                selectedIndex = i;
            }
        }
        fromLanguageCode = fromLanguages.get(selectedIndex).getTargetText();

        fromLanguageSpinner.setItems(items);
        fromLanguageSpinner.setSelectedIndex(selectedIndex);
    }

    private void setupToSpinner() {

        loadToLanguages();

        // Same matching rule as the source spinner. For example, a record target "french" against
        // ["English", "French"] selects index 1 and takes that Phrase's target field as the code.
        String toLanguage = translation.getTargetText();
        List<String> items = new ArrayList<>();
        int selectedIndex = 0;

        for (int i = 0; i < toLanguages.size(); i++) {
            Phrase language = toLanguages.get(i);
            items.add(language.getSourceText());
            if (language.getSourceText().toLowerCase().equals(toLanguage.toLowerCase())) {
                selectedIndex = i;
            }
        }
        // Needs at least one target language: with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        toLanguageCode = toLanguages.get(selectedIndex).getTargetText();

        toLanguageSpinner.setItems(items);
        toLanguageSpinner.setSelectedIndex(selectedIndex);
    }

    private void setupClickListeners() {
        copyFromButton.setOnClickListener(this);
        shareFromButton.setOnClickListener(this);
        viewFromButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        viewToButton.setOnClickListener(this);

        // The spinner listeners index into fromLanguages and toLanguages, so they are attached
        // after setupSpinners has filled those lists.
        setupSpinnerListeners();
    }

    private void setupSpinnerListeners() {
        fromLanguageSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                fromLanguageCode = fromLanguages.get(position).getTargetText();
                translate();
            }
        });

        toLanguageSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                toLanguageCode = toLanguages.get(position).getTargetText();
                translate();
            }
        });
    }

    private void updateButtonVisibility() {
        // Text made only of whitespace counts as empty, so the copy, share and view buttons stay
        // hidden for it.
        boolean hasText = toTextView.getText().toString().trim().length() > 0;
        copyToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        shareToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        viewToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        // Also the single place that hides the loading indicator, so every translate outcome goes
        // through here.
        loadingIndicatorView.setVisibility(View.GONE);
    }

    private void showTranslation() {

        StringBuilder fromBuilder = new StringBuilder();
        StringBuilder toBuilder = new StringBuilder();
        String fromText;

        if (translation != null) {

            // The category field is shown as the source text when it is non-empty.
            fromText = translation.getCategory();

            // Fallback source text joins each phrase's uid, and the result joins each phrase's
            // text, one per line. Example: phrases ("Hello", "Hola") and ("World", "Mundo") give
            // "Hello\nWorld" and "Hola\nMundo" after the trailing newline is trimmed.
            for (PhraseSpan phraseSpan : translation.getPhrases()) {
                fromBuilder.append(phraseSpan.getUid());
                fromBuilder.append("\n");
                toBuilder.append(phraseSpan.getText());
                toBuilder.append("\n");
            }
        } else {
            fromText = "";
        }

        // A stored source text takes precedence over the text joined from the phrases
        fromTextView.setText(fromText == null || fromText.length() <= 0 ? fromBuilder.toString().trim() : fromText);
        toTextView.setText(toBuilder.toString().trim());

        ViewUtils.makeSelectable(fromTextView);
        ViewUtils.makeSelectable(toTextView);

        updateButtonVisibility();
    }

    private void showNetworkError() {

        // Premium users get a message that depends on whether both languages are marked downloaded
        // (the second one names the target language); other users get the upgrade message.
        if (PremiumManager.getInstance().isPremium()) {
            Phrase fromLanguage = TranslationRepository.getInstance().getLanguageByKey(fromLanguageCode);
            Phrase toLanguage = TranslationRepository.getInstance().getLanguageByKey(toLanguageCode);
            if (fromLanguage.isDownloaded() && toLanguage.isDownloaded()) {
                Toast.makeText(this, getString(R.string.network_error_download), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.network_error, toLanguage.getSourceText()), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.network_error_upgrade), Toast.LENGTH_SHORT).show();
        }
    }

    private void translate() {

        String text = fromTextView.getText().toString().trim();
        // The old result is cleared and the buttons hidden before any request, so a failed request
        // leaves an empty result.
        toTextView.setText(null);
        updateButtonVisibility();

        if (!ConnectivityReceiver.isConnected()) {

            ArrayList<String> downloadedLanguages = MainApplication.getApplicationInstance().translationManager.downloadedLanguages;

            String sourceLang = fromLanguageCode;
            // Offline models are looked up by base code: "zh-CN" becomes "zh", and a code without
            // "-" is used as is.
            if (sourceLang.contains("-")) {
                sourceLang = sourceLang.substring(0, sourceLang.indexOf("-"));
            }

            String targetLang = toLanguageCode;
            if (targetLang.contains("-")) {
                targetLang = targetLang.substring(0, targetLang.indexOf("-"));
            }

            boolean hasTo = downloadedLanguages.contains(targetLang);
            boolean hasFrom = downloadedLanguages.contains(sourceLang);

            // Both base codes must be in the downloaded list; if either is missing,
            // showNetworkError explains why instead.
            if (hasTo && hasFrom) {

                loadingIndicatorView.setVisibility(View.VISIBLE);

                TranslationManager.getInstance().translateText(text, sourceLang, targetLang,
                        new TranslationManager.TranslationCallback() {
                            @Override
                            public void onError(Exception e) {
                                updateButtonVisibility();
                                Toast.makeText(TextTranslatorActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                MainApplication.logValue("translate_offline_failed", 1.0F);
                            }

                            @Override
                            public void onSuccess(String translatedText) {
                                loadingIndicatorView.setVisibility(View.GONE);
                                toTextView.setText(translatedText);
                                updateButtonVisibility();
                            }
                        });

            } else {
                showNetworkError();
            }

            // This return keeps an offline device from also trying the online path.
            return;
        }

        loadingIndicatorView.setVisibility(View.VISIBLE);

        ApiClient.getClient();

        // Online translation gets the full codes, region suffix included; the detected language in
        // the callback is not used.
        OnlineTranslator.translate(text, fromLanguageCode, toLanguageCode, new OnlineTranslator.TranslationCallback() {

            @Override
            public void onSuccess(String translatedText, String detectedLanguage) {
                toTextView.setText(translatedText);
                updateButtonVisibility();
            }

            @Override
            public void onError(Throwable e) {
                MainApplication.logValue("translate_online_failed", 1.0F);
                updateButtonVisibility();
                Toast.makeText(TextTranslatorActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadFromLanguages() {
        fromLanguages = new ArrayList<>();
        Integer[] modes = {TranslateMode.Detect.getValue(), TranslateMode.Both.getValue()};
        fromLanguages.addAll(TranslationRepository.getInstance().getLanguagesByType(modes));
    }

    private void setupSpinners() {
        if (translation != null) {
            setupFromSpinner();
            setupToSpinner();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_translator);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.text_to_text));

        loadTranslation();
        setupSpinners();

        showTranslation();
        setupClickListeners();

        loadAdsIfNeeded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button acts on the current text box contents and logs one analytics event named
            // for the action.
            case R.id.btn_copy_from:
                ClipboardUtils.copyToClipboard(getApplicationContext(), fromTextView.getText().toString());
                MainApplication.logValue("copy_from", 1.0F);
                break;

            case R.id.btn_share_from:
                shareText(fromTextView.getText().toString());
                MainApplication.logValue("share_from", 1.0F);
                break;

            case R.id.btn_view_from:
                openFullView(fromTextView.getText().toString(), "Scanned Text");
                MainApplication.logValue("full_view_from", 1.0F);
                break;

            case R.id.btn_copy_to:
                ClipboardUtils.copyToClipboard(getApplicationContext(), toTextView.getText().toString());
                MainApplication.logValue("copy_to", 1.0F);
                break;

            case R.id.btn_share_to:
                shareText(toTextView.getText().toString());
                MainApplication.logValue("share_to", 1.0F);
                break;

            case R.id.btn_view_to:
                openFullView(toTextView.getText().toString(), "Translated Text");
                MainApplication.logValue("full_view_to", 1.0F);
                break;
        }
    }

    /**
     * Writes the extras under the keys TextActivity.loadIntentText reads, so the title replaces
     * that screen's default.
     */
    private void openFullView(String text, String title) {
        Intent intent = new Intent(this, TextActivity.class);
        intent.putExtra("text_result_extra", text);
        intent.putExtra("text_title_extra", title);
        startActivity(intent);
    }
}
