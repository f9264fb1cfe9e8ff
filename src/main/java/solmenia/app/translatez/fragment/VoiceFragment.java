package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Voice translation screen. editingToSide picks the direction: false translates the from text into
 * the to side, true translates the to text back into the from side.
 */
public class VoiceFragment extends BaseTranslateFragment {

    @BindView(R.id.loading_from)
    AVLoadingIndicatorView fromLoadingView;
    @BindView(R.id.btn_copy_from)
    ImageButton copyFromButton;
    @BindView(R.id.btn_share_from)
    ImageButton shareFromButton;
    @BindView(R.id.btn_mic_to)
    ImageView micToButton;
    /**
     * Set from the last tapped text view or by translateForSide; every later translate, display
     * and save step reads it to choose its source and target.
     */
    private boolean editingToSide = false;
    private int lastTappedViewId = 0;
    /**
     * Texts captured when editing starts, so that back or onResume can restore both sides unchanged.
     */
    private String savedFromText = "";
    private String savedToText = "";
    private String apiName = "TranslateVoiceApi";

    private void setupInputListeners() {
        this.inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean z = false;
                // 6 is the IME "done" action
                if (i == 6) {
                    VoiceFragment voiceFragment = VoiceFragment.this;
                    // The direction comes from which text view opened the editor, not from where
                    // the input layout sits.
                    if (voiceFragment.lastTappedViewId == R.id.textview_to) {
                        z = true;
                    }
                    voiceFragment.editingToSide = z;
                    VoiceFragment.this.hideKeyboard();
                    VoiceFragment.this.inputEditText.clearFocus();
                    VoiceFragment.this.inputLayout.setVisibility(8);
                    VoiceFragment.this.fragmentListener.placePagerUnderToolbar(true);
                    // The trimmed edit is written to the tapped side, then showTranslation clears
                    // the other side and starts a translation.
                    String trim = VoiceFragment.this.inputEditText.getText().toString().trim();
                    if (VoiceFragment.this.editingToSide) {
                        VoiceFragment.this.toTextView.setText(trim);
                    } else {
                        VoiceFragment.this.fromTextView.setText(trim);
                    }
                    VoiceFragment.this.showTranslation(trim, true);
                    return true;
                }
                // 4 is the back key: discard the edit and restore the previous texts
                if (keyEvent == null || keyEvent.getKeyCode() == 4) {
                    VoiceFragment.this.inputEditText.clearFocus();
                    VoiceFragment.this.inputLayout.setVisibility(8);
                    VoiceFragment.this.fromTextView.setText(VoiceFragment.this.savedFromText);
                    VoiceFragment.this.toTextView.setText(VoiceFragment.this.savedToText);
                    // The pager goes back under the toolbar, undoing the false set in startInputEditing.
                    VoiceFragment.this.fragmentListener.placePagerUnderToolbar(true);
                }
                return false;
            }
        });
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                VoiceFragment.this.updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        // 8 is GONE and 0 is VISIBLE, so the clear button shows only while the edit box holds
        // text.
        this.clearInputButton.setVisibility(this.inputEditText.getText().toString().equals("") ? 8 : 0);
    }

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

    // 51 = top|left, 53 = top|right
    private void updateFromGravity() {
        // Any transliteration value other than exactly "left" gives right alignment.
        if (this.fromLanguage.getTransliteration().equals("left")) {
            this.fromTextView.setGravity(51);
        } else {
            this.fromTextView.setGravity(53);
        }
    }

    private void updateToGravity() {
        if (this.toLanguage.getTransliteration().equals("left")) {
            this.toTextView.setGravity(51);
        } else {
            this.toTextView.setGravity(53);
        }
    }

    private void refreshViews() {
        updateFromViews();
        updateToViews();
        translateCurrentInput();
    }

    /**
     * Sends the result side, the side opposite the one being edited, together with its phrase to
     * the listener; it is skipped when that phrase's part of speech is empty.
     */
    protected void notifyTranslated() {
        if (this.fragmentListener != null) {
            TextView textView = this.editingToSide ? this.fromTextView : this.toTextView;
            String trim = textView.getText().toString().trim();
            Phrase phrase = this.editingToSide ? this.fromLanguage : this.toLanguage;
            if (phrase.getPartOfSpeech().length() > 0) {
                this.fragmentListener.speak(trim, phrase);
            }
        }
    }

    protected void updateFromViews() {
        int i = 8;
        // Equivalent to "is not empty"; the copy, speak and share buttons show only when there is
        // text to act on.
        boolean equals = this.fromTextView.getText().toString().equals("") ^ true;
        this.copyFromButton.setVisibility(equals ? 0 : 8);
        this.speakFromButton.setVisibility(equals ? 0 : 8);
        ImageButton imageButton = this.shareFromButton;
        if (equals) {
            i = 0;
        }
        imageButton.setVisibility(i);
        this.languageFromTextView.setText(this.fromLanguage.getSourceText());
        // The view looks up the string resource, so the hint is the same localized prompt on both
        // sides, and it needs no attached fragment.
        this.fromTextView.setHint(R.string.tap_micro_or_tap_here);
        this.fromLoadingView.setVisibility(8);
        updateFromGravity();
    }

    /**
     * Passes the edited side's trimmed text and the opposite side's text to updateStarredState; it
     * does nothing if either view is still unbound.
     */
    public void translateCurrentInput() {
        String charSequence;
        TextView textView2 = this.fromTextView;
        if (textView2 != null && this.toTextView != null) {
            if (this.editingToSide) {
                textView2 = this.toTextView;
            }
            String trim = textView2.getText().toString().trim();
            if (!this.editingToSide) {
                charSequence = this.toTextView.getText().toString();
            } else {
                charSequence = this.fromTextView.getText().toString();
            }
            updateStarredState(trim, charSequence.trim(), this.editingToSide);
        }
    }

    public void updateToViews() {
        int i = 8;
        boolean equals = this.toTextView.getText().toString().equals("") ^ true;
        this.copyToButton.setVisibility(equals ? 0 : 8);
        this.shareToButton.setVisibility(equals ? 0 : 8);
        ImageView imageView = this.speakToButton;
        if (equals) {
            i = 0;
        }
        imageView.setVisibility(i);
        this.languageToTextView.setText(this.toLanguage.getSourceText());
        this.toTextView.setHint(R.string.tap_micro_or_tap_here);
        this.loadingIndicatorView.setVisibility(8);
        updateToGravity();
    }

    /**
     * Picks the same source and result texts as translateCurrentInput, but sends them to
     * saveTranslation.
     */
    public void translateReverseInput() {
        String charSequence;
        TextView textView2 = this.toTextView;
        if (textView2 != null && this.fromTextView != null) {
            if (!this.editingToSide) {
                textView2 = this.fromTextView;
            }
            String trim = textView2.getText().toString().trim();
            if (!this.editingToSide) {
                charSequence = this.toTextView.getText().toString();
            } else {
                charSequence = this.fromTextView.getText().toString();
            }
            saveTranslation(trim, charSequence.trim(), this.editingToSide);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.inputLayout.getVisibility() == 0) {
            this.inputEditText.clearFocus();
            this.inputLayout.setVisibility(8);
            this.fromTextView.setText(this.savedFromText);
            this.toTextView.setText(this.savedToText);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_clear_input:
                // Clearing with setText(null) also fires the watcher; the explicit update keeps
                // the button state right either way.
                this.inputEditText.setText(null);
                updateClearButton();
                return;
            case R.id.btn_copy_from:
                ClipboardUtils.copyToClipboard(getContext(), this.fromTextView.getText().toString());
                return;
            case R.id.btn_copy_to:
                ClipboardUtils.copyToClipboard(getContext(), this.toTextView.getText().toString().trim());
                return;
            case R.id.btn_mic_from:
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
            case R.id.textview_from:
            case R.id.textview_to:
                startInputEditing(view);
                return;
            default:
                return;
        }
    }

    /**
     * Takes a snapshot of both texts before anything changes, loads the tapped side into the
     * editor with the cursor at the end, matches its alignment, then shows the editor with the
     * keyboard.
     */
    private void startInputEditing(View view) {
        boolean z = false;
        this.lastTappedViewId = view.getId();
        this.savedFromText = this.fromTextView.getText().toString();
        this.savedToText = this.toTextView.getText().toString();
        if (view.getId() == R.id.textview_to) {
            z = true;
        }
        this.inputEditText.setText(z ? this.savedToText : this.savedFromText);
        this.inputEditText.setHint((z ? this.toLanguage : this.fromLanguage).getSourceText());
        this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
        setInputGravity(z ? this.toLanguage : this.fromLanguage);
        this.inputLayout.setVisibility(0);
        this.inputEditText.requestFocus();
        showKeyboard(this.inputEditText);
        this.fragmentListener.placePagerUnderToolbar(false);
    }

    /**
     * Lets a caller choose the direction before showing and translating text, for example text
     * recognized by the microphone.
     */
    public void translateForSide(String str, boolean z) {
        this.editingToSide = z;
        showTranslation(str, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.translationType = InputType.voice;
        this.fromLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.FROM);
        this.toLanguage = TranslationRepository.getInstance().getDefaultLanguage(LanguageSide.TO);
        // voice input cannot use automatic detection, so pick a concrete source language
        if (this.fromLanguage.getTargetText().equals("auto")) {
            ArrayList<Phrase> recentLanguages = TranslationRepository.getInstance().getRecentLanguages(LanguageSide.FROM);
            // Index 1 is used, skipping the first recent entry; with one recent entry or none the
            // source falls back to "en".
            if (recentLanguages.size() > 1) {
                this.fromLanguage = recentLanguages.get(1);
            } else {
                this.fromLanguage = TranslationRepository.getInstance().getLanguageByKey("en");
            }
            // Keeps the source and target from both being English once the source has been
            // replaced.
            if (this.toLanguage.getTargetText().equals("en") && this.fromLanguage.getTargetText().equals("en")) {
                this.toLanguage = TranslationRepository.getInstance().getLanguageByKey("es");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // 16 is adjust-resize so the keyboard does not hide the editor; 2048 and 1024 are the
        // force-not-fullscreen and fullscreen window flags, so the status bar stays visible.
        getActivity().getWindow().setSoftInputMode(16);
        getActivity().getWindow().addFlags(2048);
        getActivity().getWindow().clearFlags(1024);
        View inflate = layoutInflater.inflate(R.layout.fragment_voice, viewGroup, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The last saved voice translation replaces the default languages and texts; refreshViews
        // must run after this so the buttons match the restored text.
        PhraseExchangeEntry latestSavedTranslation = TranslationRepository.getInstance().getLatestSavedTranslation(InputType.voice.toString());
        if (latestSavedTranslation != null) {
            this.fromLanguage = latestSavedTranslation.getSourcePhrase();
            this.toLanguage = latestSavedTranslation.getTargetPhrase();
            this.fromTextView.setText(latestSavedTranslation.getSourceText());
            this.toTextView.setText(latestSavedTranslation.getTargetText());
        }
        refreshViews();
        setupClickListeners();
        setupInputListeners();
    }

    private void setInputGravity(Phrase phrase) {
        if (phrase.getTransliteration().equals("left")) {
            this.inputEditText.setGravity(51);
        } else {
            this.inputEditText.setGravity(53);
        }
    }

    @Override
    public void setLanguage(Phrase phrase, LanguageSide languageSide) {
        TextView textView;
        // Ignored until the views are bound. After a language change the result side is cleared
        // and the source text is translated again, when it is not empty.
        if (this.languageFromTextView != null && this.languageToTextView != null) {
            super.setLanguage(phrase, languageSide);
            if (languageSide == LanguageSide.FROM) {
                updateFromGravity();
            } else {
                updateToGravity();
            }
            String trim = this.fromTextView.getText().toString().trim();
            if (this.editingToSide) {
                trim = this.toTextView.getText().toString().trim();
                textView = this.fromTextView;
            } else {
                textView = this.toTextView;
            }
            textView.setText(null);
            if (trim.length() > 0) {
                translateText(trim, this.apiName);
            }
        }
    }

    public void restoreTranslation(String str, String str2, Phrase phrase, Phrase phrase2) {
        if (this.fromTextView != null && this.toTextView != null) {
            this.fromTextView.setText(str);
            this.toTextView.setText(str2);
            this.fromLanguage = phrase;
            this.toLanguage = phrase2;
            refreshViews();
        }
    }

    /**
     * Puts str on the edited side and clears the opposite side; z controls whether a translation
     * request is started.
     */
    public void showTranslation(String str, boolean z) {
        if (this.fromTextView != null && this.toTextView != null) {
            if (this.editingToSide) {
                this.fromTextView.setText(null);
                this.toTextView.setText(str);
            } else {
                this.fromTextView.setText(str);
                this.toTextView.setText(null);
            }
            updateToViews();
            updateFromViews();
            if (z) {
                translateText(str, this.apiName);
            }
        }
    }

    protected void translateText(final String str, String str2) {
        // Empty input is ignored, with no loading state and no error.
        if (!str.equals("")) {
            ArrayList<String> arrayList = MainApplication.getInstance().translationManager.downloadedLanguages;
            String targetText = this.toLanguage.getTargetText();
            String targetText2 = this.fromLanguage.getTargetText();
            // Only the target code loses its region suffix, so "zh-CN" is checked as "zh"; the
            // source code is checked as it is.
            if (targetText.contains("-")) {
                targetText = targetText.substring(0, targetText.indexOf("-"));
            }
            // offline translation works only when both languages are available locally
            boolean z = arrayList.contains(targetText) && arrayList.contains(targetText2);
            // With no network and no local models, the request stops here before any view shows
            // loading.
            if (!ConnectivityReceiver.isConnected() && !z) {
                handleNetworkError();
                return;
            }
            if (this.editingToSide) {
                this.fromLoadingView.setVisibility(0);
                this.fromTextView.setHint(null);
                this.copyFromButton.setVisibility(8);
                this.speakFromButton.setVisibility(8);
                this.shareFromButton.setVisibility(8);
            } else {
                this.loadingIndicatorView.setVisibility(0);
                this.toTextView.setHint(null);
                this.copyToButton.setVisibility(8);
                this.speakToButton.setVisibility(8);
                this.shareToButton.setVisibility(8);
            }
            // Online is preferred whenever connected, even if both languages are available
            // locally.
            if (ConnectivityReceiver.isConnected()) {
                ApiClient.initialize();
                // When editing the to side, source and target are swapped so the to text is
                // translated into the from language.
                OnlineTranslator.translate(str, this.editingToSide ? this.toLanguage.getTargetText() : this.fromLanguage.getTargetText(), this.editingToSide ? this.fromLanguage.getTargetText() : this.toLanguage.getTargetText(), new OnlineTranslator.TranslationCallback() {
                    @Override
                    public void onError(Throwable th) {
                        VoiceFragment.this.loadingIndicatorView.setVisibility(8);
                        VoiceFragment.this.fromLoadingView.setVisibility(8);
                        // The result side, which showed the loading state, gets its views back.
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.updateToViews();
                        }
                        // A fragment that has left its screen has no context to show the message in.
                        if (VoiceFragment.this.getContext() != null)
                            Toast.makeText(VoiceFragment.this.getContext(), th.getLocalizedMessage(), 0).show();
                        MainApplication.logValue("voice_translate_failed", 1.0f);
                    }

                    @Override
                    public void onSuccess(String result, String details) {
                        VoiceFragment.this.loadingIndicatorView.setVisibility(8);
                        VoiceFragment.this.fromLoadingView.setVisibility(8);
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.fromTextView.setText(result);
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.toTextView.setText(result);
                            VoiceFragment.this.updateToViews();
                        }
                        VoiceFragment.this.updateStarredState(str, result, VoiceFragment.this.editingToSide);
                        VoiceFragment.this.notifyTranslated();
                        VoiceFragment.this.addHistoryEntry(str, result.trim(), VoiceFragment.this.translationType.toString(), VoiceFragment.this.editingToSide);
                        MainApplication.logValue("voice_translated", 1.0f);
                    }
                });
            } else {
                // Offline codes are swapped the same way; the offline target code keeps the
                // stripped form from above.
                String str3 = this.editingToSide ? targetText : targetText2;
                if (this.editingToSide) {
                    targetText = targetText2;
                }
                // Unlike the online path, neither offline callback hides the loading indicators
                // itself; they rely on updateFromViews or updateToViews to do it.
                TranslationManager.getInstance().translateText(str, str3, targetText, new TranslationManager.TranslationCallback() {
                    @Override
                    public void onError(Exception exc) {
                        // On error the result side's views are refreshed, which ends its loading.
                        if (VoiceFragment.this.editingToSide) {
                            VoiceFragment.this.updateFromViews();
                        } else {
                            VoiceFragment.this.updateToViews();
                        }
                        if (VoiceFragment.this.getContext() != null)
                            Toast.makeText(VoiceFragment.this.getContext(), exc.getLocalizedMessage(), 0).show();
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
                        VoiceFragment.this.updateStarredState(str, result, VoiceFragment.this.editingToSide);
                        VoiceFragment.this.notifyTranslated();
                        VoiceFragment.this.addHistoryEntry(str, result.trim(), VoiceFragment.this.translationType.toString(), VoiceFragment.this.editingToSide);
                        MainApplication.logValue("offline_voice_translated", 1.0f);
                    }
                });
            }
        }
    }
}
