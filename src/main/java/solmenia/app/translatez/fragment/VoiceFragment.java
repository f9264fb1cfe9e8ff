/*
 * Runs a two-sided voice translation screen. Each side shows text in its own language, and
 * editingToSide chooses which side is the source. Text arrives by tapping a side and editing it in
 * an overlay input box, or through translateForSide. Both paths go through setSourceText, which
 * clears the opposite side and calls translateText. translateText uses the online translator when
 * connected and the local TranslationManager otherwise, shows a loading state on the result side,
 * and on success writes the result there, updates the star, speaks it and records history. The
 * update*Views methods rebuild each side's buttons, label, hint and alignment from its current
 * text and language.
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.InputType;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.network.ApiClient;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.utils.ClipboardUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

public class VoiceFragment extends BaseTranslateFragment {

    /**
     * Loading indicator for the from side, shown while a translation runs with the to side as
     * source; the to side uses the inherited loadingIndicatorView instead.
     */
    @BindView(R.id.loading_from)
    AVLoadingIndicatorView fromLoadingView;
    @BindView(R.id.btn_copy_from)
    ImageButton copyFromButton;
    @BindView(R.id.btn_share_from)
    ImageButton shareFromButton;
    /**
     * Tapping it starts speech input in the to language, with the flag that onClick passes for the
     * to side.
     */
    @BindView(R.id.btn_mic_to)
    ImageView micToButton;
    /**
     * True when the to side holds the source text. Translations then run from the to language into
     * the from language, and the result, the loading state and the star apply to the from side. It
     * is set on each Done commit and by translateForSide; setLanguage, speakResult, the star
     * methods and translateText read it.
     */
    private boolean editingToSide = false;
    /**
     * Id of the text view last tapped to open the editor; the Done action reads it to pick the
     * side that receives the edit. It stays zero until a tap, and zero counts as the from side.
     */
    private int lastTappedViewId = 0;
    /**
     * Texts captured when editing starts, so that back or onResume can restore both sides unchanged.
     */
    private String savedFromText = "";
    private String savedToText = "";
    /**
     * Tag passed with every translateText call made from this fragment.
     */
    private String apiName = "TranslateVoiceApi";

    /**
     * Wires the overlay editor. The action listener commits or discards an edit, and the watcher
     * keeps the clear button in step with the text. Called once, from onViewCreated.
     */
    private void setupInputListeners() {
        this.inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean toSide = false;
                // Done commits the edit. The side comes from lastTappedViewId, so an edit opened
                // from the to text view makes the to side the source for the translation that
                // follows.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (VoiceFragment.this.lastTappedViewId == R.id.textview_to) {
                        toSide = true;
                    }
                    VoiceFragment.this.editingToSide = toSide;
                    VoiceFragment.this.hideKeyboard();
                    VoiceFragment.this.inputEditText.clearFocus();
                    VoiceFragment.this.inputLayout.setVisibility(View.GONE);
                    VoiceFragment.this.fragmentListener.placePagerUnderToolbar(true);
                    // The trimmed edit is written to the tapped side, then setSourceText clears
                    // the other side and starts a translation.
                    String editedText = VoiceFragment.this.inputEditText.getText().toString().trim();
                    if (VoiceFragment.this.editingToSide) {
                        VoiceFragment.this.toTextView.setText(editedText);
                    } else {
                        VoiceFragment.this.fromTextView.setText(editedText);
                    }
                    VoiceFragment.this.setSourceText(editedText, true);
                    // Returning true consumes the action, so the editor does not also run its own
                    // Done handling.
                    return true;
                }
                // Back: discard the edit and restore the previous texts
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    VoiceFragment.this.inputEditText.clearFocus();
                    VoiceFragment.this.inputLayout.setVisibility(View.GONE);
                    VoiceFragment.this.fromTextView.setText(VoiceFragment.this.savedFromText);
                    VoiceFragment.this.toTextView.setText(VoiceFragment.this.savedToText);
                    // The pager goes back under the toolbar, undoing the false set in startInputEditing.
                    VoiceFragment.this.fragmentListener.placePagerUnderToolbar(true);
                }
                // False leaves the event unconsumed, both after the back path and for any other
                // action.
                return false;
            }
        });
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText calls made when editing starts and
                // when the clear button is pressed.
                VoiceFragment.this.updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        // The clear button shows only while the edit box holds text.
        this.clearInputButton.setVisibility(this.inputEditText.getText().toString().equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * Routes each tap on these views to onClick, which dispatches on the view id.
     */
    private void setupClickListeners() {
        this.micFromButton.setOnClickListener(this);
        this.languageFromLayout.setOnClickListener(this);
        this.copyFromButton.setOnClickListener(this);
        this.shareFromButton.setOnClickListener(this);
        this.speakFromButton.setOnClickListener(this);
        this.languageToLayout.setOnClickListener(this);
        this.micToButton.setOnClickListener(this);
        this.copyToButton.setOnClickListener(this);
        this.shareToButton.setOnClickListener(this);
        this.speakToButton.setOnClickListener(this);
        this.clearInputButton.setOnClickListener(this);
        this.fromTextView.setOnClickListener(this);
        this.toTextView.setOnClickListener(this);
    }

    /**
     * Only the exact transliteration value "left" aligns text to the left. Any other value, an
     * empty one included, gives TOP|RIGHT.
     */
    private void updateFromGravity() {
        if (this.fromLanguage.getTransliteration().equals("left")) {
            this.fromTextView.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            this.fromTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateToGravity() {
        if (this.toLanguage.getTransliteration().equals("left")) {
            this.toTextView.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            this.toTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * Rebuilds both sides, then recomputes the star from the texts they show and the current
     * direction.
     */
    private void refreshViews() {
        updateFromViews();
        updateToViews();
        refreshStarredState();
    }

    /**
     * Speaks the result side, the side opposite the one being edited, in its phrase through the
     * listener; it is skipped when that phrase's part of speech is empty.
     */
    protected void speakResult() {
        if (this.fragmentListener != null) {
            // With editingToSide true the result is on the from side, so the from text is spoken
            // with fromLanguage; otherwise the to text is spoken with toLanguage.
            TextView resultView = this.editingToSide ? this.fromTextView : this.toTextView;
            String resultText = resultView.getText().toString().trim();
            Phrase phrase = this.editingToSide ? this.fromLanguage : this.toLanguage;
            if (phrase.getPartOfSpeech().length() > 0) {
                this.fragmentListener.speak(resultText, phrase);
            }
        }
    }

    protected void updateFromViews() {
        // Called by setSourceText, refreshViews and the translation callbacks, so it must reflect
        // the from side's current text each time.
        int shareVisibility = View.GONE;
        // The copy, speak and share buttons show only when there is text to act on.
        boolean hasText = !this.fromTextView.getText().toString().equals("");
        this.copyFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        this.speakFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        if (hasText) {
            shareVisibility = View.VISIBLE;
        }
        this.shareFromButton.setVisibility(shareVisibility);
        // The language label shows the phrase's source text; startInputEditing uses the same value
        // as the editor hint.
        this.languageFromTextView.setText(this.fromLanguage.getSourceText());
        // The view looks up the string resource, so the hint is the same localized prompt on both
        // sides, and it needs no attached fragment.
        this.fromTextView.setHint(R.string.tap_micro_or_tap_here);
        // Hiding the indicator here is how the translation callbacks end the from side's loading
        // state; the offline callbacks hide it only through this call.
        this.fromLoadingView.setVisibility(View.GONE);
        updateFromGravity();
    }

    /**
     * Recomputes the star for the current pair. With editingToSide true the trimmed to text is the
     * source and the from text is the result; otherwise it is the other way round. The result is
     * trimmed before it is passed on.
     */
    public void refreshStarredState() {
        String resultText;
        TextView sourceView = this.fromTextView;
        // Both views stay null until binding, so a call made before onCreateView returns with no
        // effect.
        if (sourceView != null && this.toTextView != null) {
            if (this.editingToSide) {
                sourceView = this.toTextView;
            }
            String sourceText = sourceView.getText().toString().trim();
            if (!this.editingToSide) {
                resultText = this.toTextView.getText().toString();
            } else {
                resultText = this.fromTextView.getText().toString();
            }
            updateStarredState(sourceText, resultText.trim(), this.editingToSide);
        }
    }

    /**
     * Mirror of updateFromViews for the to side. Hiding the inherited loadingIndicatorView here
     * ends the to side's loading state.
     */
    public void updateToViews() {
        int speakVisibility = View.GONE;
        boolean hasText = !this.toTextView.getText().toString().equals("");
        this.copyToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        this.shareToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        if (hasText) {
            speakVisibility = View.VISIBLE;
        }
        this.speakToButton.setVisibility(speakVisibility);
        this.languageToTextView.setText(this.toLanguage.getSourceText());
        this.toTextView.setHint(R.string.tap_micro_or_tap_here);
        this.loadingIndicatorView.setVisibility(View.GONE);
        updateToGravity();
    }

    /**
     * Picks the same source and result texts as refreshStarredState, but sends them to
     * toggleStarredTranslation.
     */
    public void toggleStar() {
        String resultText;
        TextView sourceView = this.toTextView;
        if (sourceView != null && this.fromTextView != null) {
            if (!this.editingToSide) {
                sourceView = this.fromTextView;
            }
            String sourceText = sourceView.getText().toString().trim();
            if (!this.editingToSide) {
                resultText = this.toTextView.getText().toString();
            } else {
                resultText = this.fromTextView.getText().toString();
            }
            toggleStarredTranslation(sourceText, resultText.trim(), this.editingToSide);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.inputLayout.getVisibility() == View.VISIBLE) {
            this.inputEditText.clearFocus();
            this.inputLayout.setVisibility(View.GONE);
            this.fromTextView.setText(this.savedFromText);
            this.toTextView.setText(this.savedToText);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles every click first. The cases below then handle this fragment's
        // own ids, and any other id reaches default and does nothing here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_clear_input:
                // Clearing the editor also fires the text watcher; the direct updateClearButton
                // call hides the button either way.
                this.inputEditText.setText(null);
                updateClearButton();
                return;
            case R.id.btn_copy_from:
                // The from side is copied as shown, while the to side below is trimmed first.
                ClipboardUtils.copyToClipboard(getContext(), this.fromTextView.getText().toString());
                return;
            case R.id.btn_copy_to:
                ClipboardUtils.copyToClipboard(getContext(), this.toTextView.getText().toString().trim());
                return;
            case R.id.btn_mic_from:
                // Each listener call is skipped while fragmentListener is null. The flag is false
                // for the from microphone and true for the to microphone, matching the side
                // tapped.
                if (this.fragmentListener != null) {
                    this.fragmentListener.startSpeechInput(this.fromLanguage, false);
                    return;
                }
                return;
            case R.id.btn_mic_to:
                if (this.fragmentListener != null) {
                    this.fragmentListener.startSpeechInput(this.toLanguage, true);
                    return;
                }
                return;
            case R.id.btn_share_from:
                if (this.fragmentListener != null) {
                    this.fragmentListener.share(this.fromTextView.getText().toString().trim());
                    return;
                }
                return;
            case R.id.btn_share_to:
                if (this.fragmentListener != null) {
                    this.fragmentListener.share(this.toTextView.getText().toString().trim());
                    return;
                }
                return;
            case R.id.btn_speak_from:
                if (this.fragmentListener != null) {
                    this.fragmentListener.speak(this.fromTextView.getText().toString(), this.fromLanguage);
                    return;
                }
                return;
            case R.id.btn_speak_to:
                if (this.fragmentListener != null) {
                    this.fragmentListener.speak(this.toTextView.getText().toString(), this.toLanguage);
                    return;
                }
                return;
            // Tapping either text opens the editor for that side.
            case R.id.textview_from:
            case R.id.textview_to:
                startInputEditing(view);
                return;
            default:
                return;
        }
    }

    /**
     * Opens the overlay editor for the tapped side. Both texts are saved first so that back or
     * onResume can restore them, and the tapped id is kept for the Done action. For example,
     * tapping the to text loads the to text into the editor, uses the to language's label as the
     * hint and its alignment, and puts the cursor after the last character.
     */
    private void startInputEditing(View view) {
        boolean toSide = false;
        this.lastTappedViewId = view.getId();
        this.savedFromText = this.fromTextView.getText().toString();
        this.savedToText = this.toTextView.getText().toString();
        if (view.getId() == R.id.textview_to) {
            toSide = true;
        }
        this.inputEditText.setText(toSide ? this.savedToText : this.savedFromText);
        this.inputEditText.setHint((toSide ? this.toLanguage : this.fromLanguage).getSourceText());
        this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
        setInputGravity(toSide ? this.toLanguage : this.fromLanguage);
        this.inputLayout.setVisibility(View.VISIBLE);
        this.inputEditText.requestFocus();
        showKeyboard(this.inputEditText);
        // Moves the pager off its place under the toolbar while editing; the Done and back paths
        // set it back with true.
        this.fragmentListener.placePagerUnderToolbar(false);
    }

    /**
     * Entry point for text that does not come from the editor. It sets the direction, then puts
     * the text on that side, clears the other side and translates. With toSide true, the text
     * lands in the to view and is translated from the to language into the from language.
     */
    public void translateForSide(String text, boolean toSide) {
        this.editingToSide = toSide;
        setSourceText(text, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.translationType = InputType.voice;
        // Starts from the stored defaults; onViewCreated may replace them with the languages of
        // the latest voice history entry.
        this.fromLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.FROM);
        this.toLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.TO);
        // voice input cannot use automatic detection, so pick a concrete source language
        if (this.fromLanguage.getTargetText().equals("auto")) {
            ArrayList<Phrase> recentLanguages = TranslationRepository.getInstance().getRecentLanguages(LanguageSide.FROM);
            // With more than one recent from language, the entry at index 1 is taken rather than
            // index 0. With one or none, the language keyed "en" is used.
            if (recentLanguages.size() > 1) {
                this.fromLanguage = recentLanguages.get(1);
            } else {
                this.fromLanguage = TranslationRepository.getInstance().getLanguageByKey("en");
            }
            // Only within this fallback: if both sides would be "en", the to side becomes "es" so
            // that the pair differs.
            if (this.toLanguage.getTargetText().equals("en") && this.fromLanguage.getTargetText().equals("en")) {
                this.toLanguage = TranslationRepository.getInstance().getLanguageByKey("es");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize so the keyboard does not hide the editor, and keep the status bar visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        // Binding fills the @BindView fields of this class and the base class, so the views can be
        // used from onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The newest voice history entry, when there is one, replaces the languages chosen in
        // onCreate and refills both texts; with none, the defaults stay.
        PhraseExchangeEntry historyEntry = TranslationRepository.getInstance().getLatestHistoryEntry(InputType.voice.toString());
        if (historyEntry != null) {
            this.fromLanguage = historyEntry.getSourcePhrase();
            this.toLanguage = historyEntry.getTargetPhrase();
            this.fromTextView.setText(historyEntry.getSourceText());
            this.toTextView.setText(historyEntry.getTargetText());
        }
        refreshViews();
        setupClickListeners();
        setupInputListeners();
    }

    /**
     * Same alignment rule as the side views, applied to the editor for the language of the side
     * being edited.
     */
    private void setInputGravity(Phrase phrase) {
        if (phrase.getTransliteration().equals("left")) {
            this.inputEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            this.inputEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    @Override
    public void setLanguage(Phrase phrase, LanguageSide languageSide) {
        TextView resultView;
        if (this.languageFromTextView != null && this.languageToTextView != null) {
            super.setLanguage(phrase, languageSide);
            if (languageSide == LanguageSide.FROM) {
                updateFromGravity();
            } else {
                updateToGravity();
            }
            String sourceText = this.fromTextView.getText().toString().trim();
            if (this.editingToSide) {
                sourceText = this.toTextView.getText().toString().trim();
                resultView = this.fromTextView;
            } else {
                resultView = this.toTextView;
            }
            // The old result is cleared whether or not a new translation starts.
            resultView.setText(null);
            if (sourceText.length() > 0) {
                translateText(sourceText, this.apiName);
            }
        }
    }

    /**
     * Shows a stored pair as it is: texts and languages are replaced without translating.
     * editingToSide keeps its current value, which still steers the star and later translations.
     * Ignored before the views are bound.
     */
    public void restoreTranslation(String sourceText, String targetText, Phrase sourcePhrase, Phrase targetPhrase) {
        if (this.fromTextView != null && this.toTextView != null) {
            this.fromTextView.setText(sourceText);
            this.toTextView.setText(targetText);
            this.fromLanguage = sourcePhrase;
            this.toLanguage = targetPhrase;
            refreshViews();
        }
    }

    /**
     * Puts text on the edited side and clears the opposite side; shouldTranslate controls whether
     * a translation request is started.
     */
    public void setSourceText(String text, boolean shouldTranslate) {
        if (this.fromTextView != null && this.toTextView != null) {
            if (this.editingToSide) {
                this.fromTextView.setText(null);
                this.toTextView.setText(text);
            } else {
                this.fromTextView.setText(text);
                this.toTextView.setText(null);
            }
            // Both sides are rebuilt, so the cleared side hides its copy, speak and share buttons.
            updateToViews();
            updateFromViews();
            // With empty text, translateText returns at once, leaving both sides as they are set
            // here.
            if (shouldTranslate) {
                translateText(text, this.apiName);
            }
        }
    }

    /**
     * Translates sourceText from the source side's language into the other language and writes the
     * result to the result side. Empty text is ignored.
     */
    protected void translateText(final String sourceText, String tag) {
        if (!sourceText.equals("")) {
            ArrayList<String> downloadedLanguages = MainApplication.getInstance().translationManager.downloadedLanguages;
            String toKey = this.toLanguage.getTargetText();
            String fromKey = this.fromLanguage.getTargetText();
            // Only the to key loses its region suffix before the download check, so "pt-BR"
            // becomes "pt"; the from key is compared whole.
            if (toKey.contains("-")) {
                toKey = toKey.substring(0, toKey.indexOf("-"));
            }
            // offline translation works only when both languages are available locally
            boolean hasOfflineTranslation = downloadedLanguages.contains(toKey) && downloadedLanguages.contains(fromKey);
            // When offline and missing either language locally, the network error handler runs, no
            // loading state is shown, and the result side stays as the caller left it.
            if (!ConnectivityReceiver.isConnected() && !hasOfflineTranslation) {
                handleNetworkError();
                return;
            }
            // The result side shows the loading state: its indicator appears, and its hint and
            // action buttons are hidden until a callback rebuilds that side.
            if (this.editingToSide) {
                this.fromLoadingView.setVisibility(View.VISIBLE);
                this.fromTextView.setHint(null);
                this.copyFromButton.setVisibility(View.GONE);
                this.speakFromButton.setVisibility(View.GONE);
                this.shareFromButton.setVisibility(View.GONE);
            } else {
                this.loadingIndicatorView.setVisibility(View.VISIBLE);
                this.toTextView.setHint(null);
                this.copyToButton.setVisibility(View.GONE);
                this.speakToButton.setVisibility(View.GONE);
                this.shareToButton.setVisibility(View.GONE);
            }
            // A connection takes priority over downloads: when online, the online translator is
            // used even if both languages are available offline. Online calls use the full
            // language keys, with the to language as source when editingToSide is true.
            if (ConnectivityReceiver.isConnected()) {
                ApiClient.getClient();
                OnlineTranslator.translate(sourceText, this.editingToSide ? this.toLanguage.getTargetText() : this.fromLanguage.getTargetText(), this.editingToSide ? this.fromLanguage.getTargetText() : this.toLanguage.getTargetText(), new OnlineTranslator.TranslationCallback() {
                    @Override
                    public void onError(Throwable error) {
                        // Both indicators are hidden, whichever side was loading.
                        VoiceFragment.this.loadingIndicatorView.setVisibility(View.GONE);
                        VoiceFragment.this.fromLoadingView.setVisibility(View.GONE);
                        // The result side, which showed the loading state, gets its views back.
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.updateToViews();
                        }
                        // A fragment that has left its screen has no context to show the message in.
                        if (VoiceFragment.this.getContext() != null)
                            Toast.makeText(VoiceFragment.this.getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        MainApplication.logValue("voice_translate_failed", 1.0f);
                    }

                    @Override
                    public void onSuccess(String result, String detectedLanguage) {
                        VoiceFragment.this.loadingIndicatorView.setVisibility(View.GONE);
                        VoiceFragment.this.fromLoadingView.setVisibility(View.GONE);
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.fromTextView.setText(result);
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.toTextView.setText(result);
                            VoiceFragment.this.updateToViews();
                        }
                        VoiceFragment.this.updateStarredState(sourceText, result, VoiceFragment.this.editingToSide);
                        VoiceFragment.this.speakResult();
                        VoiceFragment.this.addHistoryEntry(sourceText, result.trim(), VoiceFragment.this.translationType.toString(), VoiceFragment.this.editingToSide);
                        MainApplication.logValue("voice_translated", 1.0f);
                    }
                });
            } else {
                // Offline keys: with editingToSide true, the stripped to key is the source and the
                // from key is the target, so to "pt-BR" and from "en" give "pt" into "en";
                // otherwise the same pair gives "en" into "pt".
                String sourceKey = this.editingToSide ? toKey : fromKey;
                if (this.editingToSide) {
                    toKey = fromKey;
                }
                TranslationManager.getInstance().translateText(sourceText, sourceKey, toKey, new TranslationManager.TranslationCallback() {
                    @Override
                    public void onError(Exception e) {
                        // On error the result side's views are refreshed, which ends its loading.
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.updateToViews();
                        }
                        if (VoiceFragment.this.getContext() != null)
                            Toast.makeText(VoiceFragment.this.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        MainApplication.logValue("offline_voice_translate_failed", 1.0f);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.fromTextView.setText(result);
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.toTextView.setText(result);
                            VoiceFragment.this.updateToViews();
                        }
                        VoiceFragment.this.updateStarredState(sourceText, result, VoiceFragment.this.editingToSide);
                        VoiceFragment.this.speakResult();
                        VoiceFragment.this.addHistoryEntry(sourceText, result.trim(), VoiceFragment.this.translationType.toString(), VoiceFragment.this.editingToSide);
                        MainApplication.logValue("offline_voice_translated", 1.0f);
                    }
                });
            }
        }
    }
}
