/*
 * Runs the text translation screen, where tapping the source text opens an edit overlay and
 * finishing it with Done sends the text for translation into the result panel. onCreate sets the
 * input type and default languages, and onViewCreated restores the latest text history entry if
 * there is one before wiring listeners. translate uses the online translator whenever connected,
 * and otherwise the offline TranslationManager only when both language keys are downloaded. Both
 * success paths fill the result, refresh the star state and add a history entry. The language
 * fields, input views, fragmentListener and helpers such as addHistoryEntry are inherited from
 * BaseTranslateFragment and shared with it.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.InputType;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.network.ApiClient;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ClipboardUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

public class TextFragment extends BaseTranslateFragment {

    @BindView(R.id.btn_clear_from)
    ImageButton clearFromButton;
    @BindView(R.id.btn_paste_from)
    ImageButton pasteFromButton;
    @BindView(R.id.btn_switch)
    ImageButton switchButton;
    @BindView(R.id.btn_camera_from)
    ImageButton cameraFromButton;

    /**
     * Result panel; updateToViews shows or hides it as a whole.
     */
    @BindView(R.id.layout_to)
    RelativeLayout toLayout;
    @BindView(R.id.textview_to)
    TextView toTextView;

    /**
     * Language key last reported by the online translator in auto mode, used to choose the speech
     * language; it holds "en" until a detection arrives.
     */
    private String detectedLanguage = "en";
    /**
     * Source text captured when the input overlay opens, so the back path can put it back.
     */
    private String lastText = "";
    private String translateTag = "TranslateTextApi";
    private void updateSwitchButton() {
        // Swapping is disabled while the source key is "auto", and the tint follows the enabled
        // state so the button also looks disabled.
        boolean enableSwitch = !fromLanguage.getTargetText().equals("auto");

        switchButton.setEnabled(enableSwitch);
        switchButton.setColorFilter(ResourcesCompat.getColor(getResources(), enableSwitch ? R.color.tintTabTextColor : R.color.disableColor,
                getActivity().getTheme()));
    }

    private void showInput() {
        // Seeds the overlay with the current source text and remembers it for the back path.
        lastText = fromTextView.getText().toString();
        inputEditText.setText(lastText);
        inputEditText.setHint(String.format("Enter text to translate (%s)", fromLanguage.getSourceText()));
        // Places the cursor at the end of the text, for example after 5 characters for "hello".
        inputEditText.setSelection(inputEditText.getText().toString().length());

        updateClearButton();
        updateInputGravity(fromLanguage);

        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        showKeyboard(inputEditText);

        // Tells the host that the overlay is open; the Done and back paths set this back to true.
        fragmentListener.placePagerUnderToolbar(false);
    }

    private void setupInputListeners() {
        // "Done" translates the input; back (or an action without key event) restores the previous text
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();

                inputEditText.clearFocus();
                inputLayout.setVisibility(View.GONE);
                fragmentListener.placePagerUnderToolbar(true);

                // Trimmed before display and translation, so "  hi " becomes "hi". An empty result
                // hides the panel, and translate returns without a request.
                String inputString = inputEditText.getText().toString().trim();
                fromTextView.setText(inputString);
                setSourceText(inputString, true);

                return true;
            }

            if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                inputEditText.clearFocus();
                inputLayout.setVisibility(View.GONE);
                fromTextView.setText(lastText);
                fragmentListener.placePagerUnderToolbar(true);
            }

            // Falls through to false, so the action is not consumed even after the back path
            // restores the text.
            return false;
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button in step with every edit.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearButton() {
        boolean shouldShowClearButton = !inputEditText.getText().toString().equals("");
        clearInputButton.setVisibility(shouldShowClearButton ? View.VISIBLE : View.GONE);
    }

    private void setClickListeners() {
        // Every listed view reports to onClick, which passes the event to the superclass first and
        // then dispatches on the view id.
        languageFromLayout.setOnClickListener(this);
        languageToLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        pasteFromButton.setOnClickListener(this);
        clearFromButton.setOnClickListener(this);
        cameraFromButton.setOnClickListener(this);
        micFromButton.setOnClickListener(this);
        speakFromButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        speakToButton.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
        fromTextView.setOnClickListener(this);
    }

    private void updateFromGravity() {
        // A transliteration value of "left" aligns the text left; any other value aligns it right.
        if (fromLanguage.getTransliteration().equals("left")) {
            fromTextView.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            fromTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateFromViews(boolean isLoading) {
        // Returns once the fragment is detached, because the clipboard check needs a context.
        if (getContext() == null) {
            return;
        }

        boolean hasText = !fromTextView.getText().toString().equals("");
        boolean hasClipboard = ClipboardUtils.hasClipboardText(getContext());

        // Paste is offered only for an empty source with clipboard text and no load in progress;
        // speak appears only for non-empty text when not loading.
        pasteFromButton.setVisibility(!hasText && hasClipboard && !isLoading ? View.VISIBLE : View.GONE);
        clearFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        speakFromButton.setVisibility(hasText ? (isLoading ? View.GONE : View.VISIBLE) : View.GONE);

        languageFromTextView.setText(fromLanguage.getSourceText());

        updateFromGravity();
    }

    private void updateToViews(boolean showResult) {
        // The result panel follows showResult; the spinner is hidden in every case.
        toLayout.setVisibility(showResult ? View.VISIBLE : View.GONE);

        boolean hasText = !toTextView.getText().toString().equals("");

        // Copy, share and speak appear only when a result exists, even if the panel itself is
        // visible.
        copyToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        shareToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        speakToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        loadingIndicatorView.setVisibility(View.GONE);

        languageToTextView.setText(toLanguage.getSourceText());
    }

    /**
     * The from side is always refreshed as not loading, and refreshStarredState then re-checks
     * the starred state for the shown pair.
     */
    private void refreshViews(boolean showResult) {
        updateFromViews(false);
        updateToViews(showResult);
        refreshStarredState();
    }

    public void refreshStarredState() {
        // Does nothing until the text views are bound. Otherwise it passes the trimmed pair to
        // updateStarredState with false, the flag this fragment uses on every star call.
        if (toTextView == null || fromTextView == null) {
            return;
        }

        String sourceText = fromTextView.getText().toString().trim();
        String targetText = toTextView.getText().toString().trim();
        updateStarredState(sourceText, targetText, false);
    }

    public void toggleStar() {
        if (toTextView == null || fromTextView == null) {
            return;
        }

        // Toggles the star for the trimmed pair currently on screen.
        String sourceText = fromTextView.getText().toString().trim();
        String targetText = toTextView.getText().toString().trim();
        toggleStarredTranslation(sourceText, targetText, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any translation, because addHistoryEntry records translationType.toString().
        translationType = InputType.text;

        // These defaults hold until onViewCreated replaces them with the languages of the latest
        // history entry.
        fromLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.FROM);
        toLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.TO);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_paste_from:
                hideKeyboard();
                if (getContext() != null) {
                    // Pasting replaces the source and starts a translation right away.
                    setSourceText(ClipboardUtils.getClipboardText(getContext()), true);
                }
                break;
            case R.id.btn_share_to:
                if (fragmentListener != null) {
                   fragmentListener.share(toTextView.getText().toString().trim());
                }
                break;
            case R.id.btn_copy_to:
                if (getContext() != null) {
                    ClipboardUtils.copyToClipboard(getContext(), toTextView.getText().toString().trim());
                }
                break;
            case R.id.btn_speak_from:
                if (fragmentListener != null) {
                    // With auto detection, speak in the detected language when it is known
                    Phrase language = fromLanguage.getTargetText().equals("auto") ?
                            TranslationRepository.getInstance().getLanguageByKey(detectedLanguage) :
                            fromLanguage;

                    // Falls back to the chosen source language when getLanguageByKey finds nothing
                    // for the detected key.
                    if (language == null) {
                        language = fromLanguage;
                    }

                    fragmentListener.speak(fromTextView.getText().toString(), language);
                }
                break;
            case R.id.btn_mic_from:
                if (fragmentListener != null) {
                    fragmentListener.startSpeechInput(fromLanguage, false);
                }
                break;
            case R.id.btn_camera_from:
                if (fragmentListener != null) {
                    fragmentListener.takePhoto();
                }
                break;
            case R.id.btn_speak_to:
                if (fragmentListener != null) {
                    fragmentListener.speak(toTextView.getText().toString(), toLanguage);
                }
                break;
            case R.id.btn_clear_from:
                // Clears both sides and hides the result panel through refreshViews(false) before
                // calling ApiClient.cancelAll.
                fromTextView.setText(null);
                toTextView.setText(null);
                refreshViews(false);
                ApiClient.cancelAll();
                break;
            case R.id.btn_switch:
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_click));
                // After the swap, the old result is dropped and both sides are redrawn with the
                // new languages; a non-empty source is then translated again in the new direction.
                swapLanguages();
                toTextView.setText(null);
                updateFromViews(false);
                updateToViews(false);

                String inputText = fromTextView.getText().toString().trim();
                if (!inputText.equals("")) {
                    translate(inputText, translateTag);
                }

                break;
            case R.id.textview_from:
                showInput();
                break;
            case R.id.btn_clear_input:
                inputEditText.setText(null);
                updateClearButton();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of letting the keyboard
        // cover the input overlay.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.fragment_text, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the last text translation together with its languages, overriding the defaults
        // from onCreate.
        PhraseExchangeEntry historyEntry = TranslationRepository.getInstance().getLatestHistoryEntry(InputType.text.toString());
        if (historyEntry != null) {
            fromLanguage = historyEntry.getSourcePhrase();
            toLanguage = historyEntry.getTargetPhrase();

            fromTextView.setText(historyEntry.getSourceText());
            toTextView.setText(historyEntry.getTargetText());
        }

        // Opens the result panel only when a history entry was restored.
        refreshViews(historyEntry != null);

        setClickListeners();
        setupInputListeners();

        // Runs last, so the enabled state reflects the restored source language.
        updateSwitchButton();
    }

    private void updateInputGravity(Phrase language) {
        if (language.getTransliteration().equals("left")) {
            inputEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            inputEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    @Override
    public void setLanguage(Phrase language, LanguageSide side) {
        // Ignores language changes made before the views exist.
        if (fromTextView == null || toTextView == null) {
            return;
        }

        // Delegates to the base class before retranslating, so the request below uses whatever
        // language it stores.
        super.setLanguage(language, side);

        String inputText = fromTextView.getText().toString().trim();
        // Changing either language clears the old result and translates any non-empty source
        // again.
        if (!inputText.equals("")) {
            toTextView.setText(null);
            translate(inputText, translateTag);
        }

        // Only the source language affects the text alignment and whether swapping is allowed.
        if (side == LanguageSide.FROM) {
            updateFromGravity();
            updateSwitchButton();
        }
    }

    /**
     * Shows a given pair without making a request; the languages are assigned before refreshViews,
     * so the labels and star state use the new ones.
     */
    public void setTranslation(String sourceText, String targetText, Phrase sourcePhrase, Phrase targetPhrase) {
        if (fromTextView == null || toTextView == null) {
            return;
        }

        fromTextView.setText(sourceText);
        toTextView.setText(targetText);

        fromLanguage = sourcePhrase;
        toLanguage = targetPhrase;

        refreshViews(true);

        updateSwitchButton();
    }

    /**
     * Replaces the source and clears the old result. The panel is shown only for non-empty text;
     * for example, "" hides it, and translate then returns at once. sourceText must not be null,
     * since equals is called on it.
     */
    public void setSourceText(String sourceText, boolean shouldTranslate) {
        if (fromTextView == null || toTextView == null) {
            return;
        }

        fromTextView.setText(sourceText);
        toTextView.setText(null);

        updateToViews(!sourceText.equals(""));
        updateFromViews(false);

        if (shouldTranslate) {
            translate(sourceText, translateTag);
        }
    }

    protected void  translate(final String sourceText, String tag) {
        if (sourceText.equals("")) {
            return;
        }

        // The language keys downloaded through the app's translation manager decide whether
        // offline translation is possible.
        ArrayList<String> supportedLanguages = MainApplication.getInstance().translationManager.downloadedLanguages;
        String toLanguageKey = toLanguage.getTargetText();
        String fromLanguageKey = fromLanguage.getTargetText();

        // Only the part before '-' is matched against the downloaded languages
        if (toLanguageKey.contains("-")) {
            // For example, "zh-TW" becomes "zh"; the source key is checked unchanged.
            toLanguageKey = toLanguageKey.substring(0, toLanguageKey.indexOf("-"));
        }

        boolean hasOfflineTranslation = supportedLanguages.contains(toLanguageKey) && supportedLanguages.contains(fromLanguageKey);

        // With no connection and no offline pair, the result panel is hidden and
        // handleNetworkError runs before any spinner is shown.
        if (!ConnectivityReceiver.isConnected() && !hasOfflineTranslation) {
            updateToViews(false);
            handleNetworkError();
            return;
        }

        // The spinner stays until a callback calls updateToViews, which hides it.
        loadingIndicatorView.setVisibility(View.VISIBLE);

        // Online is used whenever connected, even if the pair is also downloaded, and
        // ApiClient.cancelAll runs before each new online request.
        if (ConnectivityReceiver.isConnected()) {
            ApiClient.cancelAll();

            // The online path sends the full keys, including any part after '-', and the source
            // key may be "auto".
            OnlineTranslator.translate(sourceText, fromLanguage.getTargetText(), toLanguage.getTargetText(), new OnlineTranslator.TranslationCallback() {
                @Override
                public void onSuccess(String translatedString, String detectedLanguage) {
                    toTextView.setText(translatedString);

                    // Detection is recorded only in auto mode. The label then shows the detected
                    // language's name followed by " - Detected" when the key is known.
                    if (fromLanguage.getTargetText().equals("auto") && detectedLanguage != null) {
                        TextFragment.this.detectedLanguage = detectedLanguage;

                        Phrase detectedPhrase = TranslationRepository.getInstance().getLanguageByKey(TextFragment.this.detectedLanguage);
                        if (detectedPhrase != null) {
                            languageFromTextView.setText(detectedPhrase.getSourceText() + " - Detected");
                        }
                    }

                    updateToViews(true);
                    // The star state and history both use the original source text; history stores
                    // the trimmed result.
                    updateStarredState(sourceText, translatedString, false);
                    addHistoryEntry(sourceText, translatedString.trim(), translationType.toString(), false);
                    MainApplication.logValue("text_translated", 1.0F);
                }

                @Override
                public void onError(Throwable error) {
                    MainApplication.logValue("translate_online_failed", 1.0F);
                    // A failure hides the result panel and the spinner, and nothing is stored.
                    updateToViews(false);
                    // A fragment that has left its screen has no context to show the message in.
                    if (getContext() != null)
                        Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The offline path passes the shortened target key computed above, not the full one.
            TranslationManager.getInstance().translateText(sourceText, fromLanguageKey, toLanguageKey, new TranslationManager.TranslationCallback() {
                @Override
                public void onError(Exception e) {
                    updateToViews(false);
                    if (getContext() != null)
                        Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logValue("offline_text_translate_failed", 1.0F);
                }

                @Override
                public void onSuccess(String translatedString) {
                    toTextView.setText(translatedString);

                    // Same follow-up as online success, but without language detection.
                    updateToViews(true);
                    updateStarredState(sourceText, translatedString, false);
                    addHistoryEntry(sourceText, translatedString.trim(), translationType.toString(), false);
                    MainApplication.logValue("offline_text_translated", 1.0F);
                }
            });
        }
    }
}
