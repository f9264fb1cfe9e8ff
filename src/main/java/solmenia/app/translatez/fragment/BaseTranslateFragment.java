/*
 * Base screen for a two-language translator that tracks the source and target languages, the host
 * TranslationView and a set of bound input and output views. The host is captured in onAttach and
 * cleared in onDetach, so each call into it is null-checked. Star and history helpers pick the
 * language order from a swapped flag and then read or write through the TranslationRepository
 * singleton. fromLanguage, toLanguage and translationType must be set before those helpers,
 * swapLanguages, handleNetworkError or onClick run, because each of them dereferences the fields.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.InputType;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.settings.TranslationView;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchange;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.translation.WordMeaning;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.view.ActionEditText;

public class BaseTranslateFragment extends Fragment implements View.OnClickListener {

    /**
     * Its toString value is part of the key for star lookups and saves, so the same type must be
     * used when checking and when toggling.
     */
    protected InputType translationType;

    /**
     * Set through setLanguage; swapLanguages exchanges the two references.
     */
    protected Phrase fromLanguage;
    protected Phrase toLanguage;

    /**
     * Host activity, non-null only between onAttach and onDetach.
     */
    protected TranslationView fragmentListener;

    /**
     * Bound view fields are package-private because BaseTranslateFragment_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.layout_input)
    RelativeLayout inputLayout;

    @BindView(R.id.edittext_input)
    ActionEditText inputEditText;
    @BindView(R.id.btn_mic_from)
    ImageView micFromButton;
    @BindView(R.id.btn_clear_input)
    ImageButton clearInputButton;

    @BindView(R.id.layout_language_from)
    LinearLayout languageFromLayout;
    @BindView(R.id.textview_language_from)
    TextView languageFromTextView;
    @BindView(R.id.textview_from)
    TextView fromTextView;
    @BindView(R.id.btn_speak_from)
    ImageButton speakFromButton;

    @BindView(R.id.layout_language_to)
    LinearLayout languageToLayout;
    @BindView(R.id.textview_language_to)
    TextView languageToTextView;
    @BindView(R.id.textview_to)
    TextView toTextView;
    @BindView(R.id.btn_copy_to)
    ImageButton copyToButton;
    @BindView(R.id.btn_share_to)
    ImageButton shareToButton;
    @BindView(R.id.btn_speak_to)
    ImageButton speakToButton;

    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Swaps the two references and records both as recent languages with their new sides. It does
     * not touch the language labels. Example: from A and to B become from B and to A, saved as (B,
     * FROM) and (A, TO).
     */
    void swapLanguages() {
        Phrase language = fromLanguage;
        fromLanguage = toLanguage;
        toLanguage = language;

        WordMeaning recentFrom = new WordMeaning(fromLanguage.getUid(), LanguageSide.FROM.toString());
        WordMeaning recentTo = new WordMeaning(toLanguage.getUid(), LanguageSide.TO.toString());

        TranslationRepository.getInstance().saveRecentLanguage(recentFrom);
        TranslationRepository.getInstance().saveRecentLanguage(recentTo);
    }

    /**
     * Premium users get a toast. If both languages are downloaded it is a generic message;
     * otherwise it names the first language that is not downloaded (from is checked first, so if
     * only to is missing, to is named). Other users get a dialog offering an upgrade.
     */
    void handleNetworkError() {
        if (PremiumManager.getInstance().isPremium()) {
            if (fromLanguage.isDownloaded() && toLanguage.isDownloaded())
                Toast.makeText(getContext(), getString(R.string.network_error_download), Toast.LENGTH_SHORT).show();
            else {
                Phrase l = fromLanguage.isDownloaded() ? toLanguage : fromLanguage;
                Toast.makeText(getContext(), getString(R.string.network_error, l.getSourceText()), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            DialogHelper.getInstance().showAlertDialog(
                    getContext(),
                    getString(R.string.network_error_title),
                    getString(R.string.network_error_upgrade),
                    "Yes", new DialogHelper.DialogCallback() {

                        @Override
                        public void onConfirm() {
                            // The host may have detached while the dialog was open.
                            if (fragmentListener != null) {
                                fragmentListener.openUpgrade();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host activity does not implement
        // TranslationView.
        if (context instanceof TranslationView) {
            fragmentListener = (TranslationView) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement TranslationView");
        }
    }

    /**
     * Acts as a star toggle. The first call saves the pair and a second call deletes it.
     */
    void toggleStarredTranslation(String input, String output, boolean swapped) {
        // Stays false when either text is empty; the host is then still told the star is enabled
        // but not saved.
        boolean isSaved = false;

        if (!input.equals("") && !output.equals("")) {

            Phrase sourceLanguage = fromLanguage;
            Phrase targetLanguage = toLanguage;
            // When swapped, the displayed pair runs target to source, so source and target switch
            // roles for both the lookup and the save.
            if (swapped) {
                targetLanguage = fromLanguage;
                sourceLanguage = toLanguage;
            }

            // The lookup uses the same language order as the save below.
            PhraseExchange exchange = TranslationRepository.getInstance().findStarredTranslation(
                    input,
                    output,
                    sourceLanguage.getTargetText(),
                    targetLanguage.getTargetText(),
                    translationType.toString());

            // True when nothing was found, meaning this call is the one that saves the pair.
            isSaved = exchange == null;

            if (exchange == null) {
                exchange = new PhraseExchange(input, output, sourceLanguage, targetLanguage, translationType.toString());
                TranslationRepository.getInstance().saveStarredTranslation(exchange);

                // Counts each new star as an analytics event with value 1.
                MainApplication.logValue("starred_translation", 1f);
            }
            else {
                TranslationRepository.getInstance().deleteStarredTranslation(exchange);
            }
        }

        if (fragmentListener != null) {
            fragmentListener.showStarItem(true, isSaved);
        }
    }

    /**
     * Requests the soft keyboard for v with an implicit request, which the system may decline.
     */
    void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    public void onClick(View v) {
        // Opens the language chooser with the current language uid and the side that was tapped.
        switch (v.getId()) {
            case R.id.layout_language_from:
                if (fragmentListener != null)
                    fragmentListener.chooseLanguage(fromLanguage.getUid(), LanguageSide.FROM);
                break;

            case R.id.layout_language_to:
                if (fragmentListener != null)
                    fragmentListener.chooseLanguage(toLanguage.getUid(), LanguageSide.TO);
                break;
        }
    }

    void hideKeyboard() {
        // Does nothing when there is no activity or no focused view, because the window token
        // comes from the focused view.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Builds the entry with swap-adjusted language order and then saves it to the history
     * through saveHistoryEntry.
     */
    void addHistoryEntry(String input, String output, String type, boolean swapped) {

        Phrase sourceLanguage = fromLanguage;
        Phrase targetLanguage = toLanguage;
        // Same swap rule as toggleStarredTranslation, so history and stars record the same order.
        if (swapped) {
            sourceLanguage = toLanguage;
            targetLanguage = fromLanguage;
        }
        PhraseExchangeEntry entry = new PhraseExchangeEntry(input,
                output, sourceLanguage, targetLanguage, type);

        TranslationRepository.getInstance().saveHistoryEntry(entry);
    }

    /**
     * Requires the views to be bound, since it writes the language's source text into the matching
     * label.
     */
    public void setLanguage(Phrase phrase, LanguageSide side) {
        if (side == LanguageSide.FROM) {
            fromLanguage = phrase;
            languageFromTextView.setText(phrase.getSourceText());
        } else {
            toLanguage = phrase;
            languageToTextView.setText(phrase.getSourceText());
        }
    }

    /**
     * Save is enabled only when both texts are non-empty. As in toggleStarredTranslation, the
     * lookup here follows swapped order.
     */
    void updateStarredState(String input, String output, boolean swapped) {

        boolean enableSave;
        boolean isSaved = false;

        // An empty input or output disables the star and skips the repository lookup.
        if (input.equals("") || output.equals("")) {
            enableSave = false;
        } else {
            enableSave = true;

            String fromText = fromLanguage.getTargetText();
            String toText = toLanguage.getTargetText();

            // Example: with from set to English and to set to French and swapped true, the lookup
            // uses French as source and English as target.
            if (swapped) {
                fromText = toLanguage.getTargetText();
                toText = fromLanguage.getTargetText();
            }

            PhraseExchange translation = TranslationRepository.getInstance().findStarredTranslation(
                    input,
                    output,
                    fromText,
                    toText,
                    translationType.toString()
            );

            if (translation != null) {
                isSaved = true;
            }
        }
        // Unlike toggleStarredTranslation, enabled here reflects whether both texts are non-empty.
        if (fragmentListener != null) {
            fragmentListener.showStarItem(enableSave, isSaved);
        }
    }
}
