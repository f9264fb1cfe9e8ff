/*
 * Language picker with two modes chosen by the offline_mode_extra flag. In offline mode the list
 * splits offline languages into downloaded or pending ones and the rest, and each row's status
 * action offers delete, premium upgrade or download. Otherwise it lists recent and all languages
 * for the requested side and tab. A tap there closes the screen and returns the chosen language id
 * and side through setResult. readIntentExtras must run before loadLanguageLists, which must run
 * before setupAdapter; ChangeNotifier callbacks later refresh the lists.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.adapter.LanguageAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.events.ChangeNotifier;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.model.TabType;
import solmenia.app.translatez.model.TranslateMode;
import solmenia.app.translatez.settings.Scrollable;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity implements Scrollable {

    @BindView(R.id.textview_title)
    TextView titleTextView;

    @BindView(R.id.layout_toolbar)
    RelativeLayout toolbarLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindString(R.string.recent_language)
    String recentLanguage;

    @BindString(R.string.all_languages)
    String allLanguages;

    @BindString(R.string.all_languages_available)
    String allLanguagesAvailable;

    @BindString(R.string.downloaded_languages)
    String downloadedLanguages;

    @BindString(R.string.download_msg)
    String downloadMsg;

    @BindString(R.string.delete_offline_file_msg)
    String deleteFileMsg;

    @BindString(R.string.download_translate_offline)
    String downloadTranslateOffline;

    @BindString(R.string.upgrade_offline_msg)
    String upgradeOfflineMsg;

    private LanguageAdapter adapter;

    /**
     * Defaults to 0, so in offline mode, where it is never read from the intent, the text-tab
     * colours apply.
     */
    private int fromTabIndex;
    private LanguageSide languageType;
    /**
     * Id of the language currently selected by the caller; a pick equal to it returns no result.
     */
    private String languageId;
    /**
     * First section of the list: downloaded or pending languages offline, recent languages
     * otherwise.
     */
    private ArrayList<Phrase> installedLanguages = new ArrayList<>();
    private ArrayList<Phrase> availableLanguages = new ArrayList<>();
    /**
     * Stays true when the intent has no extras at all; in that case the title is not set either.
     */
    private boolean offlineMode = true;
    /**
     * Set by a row tap. The close button returns it, while back always returns nothing.
     */
    private Phrase pendingLanguage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        // Registered for change events so refreshOfflineModels can refresh the lists; it must be removed in
        // onDestroy or the notifier keeps this activity alive.
        ChangeNotifier.getInstance().addListener(this);

        readIntentExtras();
        loadLanguageLists();
        setupAdapter();
        applyTabColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void refreshOfflineModels() {
        // Download state decides which section an offline language sits in, so the lists are
        // rebuilt before redrawing; in the other mode only a redraw happens.
        if (offlineMode) {
            loadLanguageLists();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        this.finishWithLanguage(null);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            this.finishWithLanguage(this.pendingLanguage);
        }
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            // getBoolean yields false when the key is absent, so extras without this key select
            // the online picker.
            offlineMode = getIntent().getExtras().getBoolean("offline_mode_extra");
            if (!offlineMode) {
                languageType = (LanguageSide) getIntent().getExtras().getSerializable("type_language_extra");
                languageId = getIntent().getExtras().getString("language_id_extra");
                fromTabIndex = getIntent().getIntExtra("from_tab_index_extra", 0);
                if (fromTabIndex == TabType.Voice.getValue()) {
                    titleTextView.setText("Select a language");
                } else {
                    // Any side other than TO, including DETECT, gets the "Translate from" title.
                    titleTextView.setText(languageType == LanguageSide.TO ? "Translate to" : "Translate from");
                }
            } else {
                titleTextView.setText("Offline Mode");
            }
        }
    }

    private void applyTabColors() {
        // Only indices 0 to 2 change colours; any other value leaves the toolbar and status bar as
        // they are.
        switch (fromTabIndex) {
            case 0:
                toolbarLayout.setBackgroundColor(
                        ResourcesCompat.getColor(getResources(), R.color.textTabColor, getTheme()));
                // setStatusBarColor exists only from Lollipop (API 21), hence the version check in
                // each case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:
                toolbarLayout.setBackgroundColor(
                        ResourcesCompat.getColor(getResources(), R.color.voiceTabColor, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusTabVoiceColor));
                }
                break;
            case 2:
                toolbarLayout.setBackgroundColor(
                        ResourcesCompat.getColor(getResources(), R.color.cameraTabColor, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusTabCameraColor));
                }
                break;
        }
    }

    private void setupAdapter() {
        // Section headers follow the mode: downloaded/all available offline, recent/all otherwise.
        final String[] titles = new String[]{
                offlineMode ? downloadedLanguages : recentLanguage,
                offlineMode ? allLanguagesAvailable : allLanguages};

        adapter = new LanguageAdapter(getApplicationContext(), installedLanguages, availableLanguages,
                titles, offlineMode);
        adapter.setSelectedLanguageId(languageId);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new LanguageAdapter.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Phrase language) {
                onLanguageTapped(language);
            }

            @Override
            public void onStatusClicked(Phrase language, int index) {
                onLanguageAction(language, index);
            }
        });
    }

    private void loadLanguageLists() {
        // The offline branch clears and refills the same list objects passed to the adapter. The
        // other branch assigns new lists to the fields, which is why it has to run before
        // setupAdapter.
        if (offlineMode) {
            ArrayList<Phrase> languages = TranslationRepository.getInstance().getOfflineLanguages();

            installedLanguages.clear();
            // Walking backwards lets remove(i) shift only entries already visited. Inserting at 0
            // keeps the original order: for [a, b, c] with a and c downloaded, c is added first
            // and then a goes in front, giving [a, c], while b stays available.
            for (int i = languages.size() - 1; i >= 0; i--) {
                Phrase language = languages.get(i);

                boolean downloaded = MainApplication.getApplicationInstance().translationManager.downloadedLanguages
                        .contains(language.getTargetText());
                boolean pending = MainApplication.getApplicationInstance().translationManager.pendingLanguages
                        .contains(language.getTargetText());

                if (downloaded || pending) {
                    installedLanguages.add(0, language);
                    languages.remove(i);
                } else if (language.getTargetText().contains("zh-")) {
                    languages.remove(i);
                }
            }
            availableLanguages.clear();
            availableLanguages.addAll(languages);
        } else {
            installedLanguages = TranslationRepository.getInstance().getRecentLanguages(languageType);

            // Only the first "auto" entry is removed, because of the break.
            if (fromTabIndex == TabType.Voice.getValue() || languageType == LanguageSide.TO) {
                for (int i = 0; i < installedLanguages.size(); i++) {
                    Phrase phrase = installedLanguages.get(i);
                    if (phrase.getTargetText().equals("auto")) {
                        installedLanguages.remove(i);
                        break;
                    }
                }
            }

            // With no recent history, the current language alone fills the first section, if the
            // repository knows its id.
            if (installedLanguages.size() == 0) {
                Phrase phrase = TranslationRepository.getInstance().getLanguageById(languageId);
                if (phrase != null) {
                    installedLanguages.add(phrase);
                }
            }

            Integer[] filteredValues = new Integer[]{
                    TranslateMode.Translate.getValue(), TranslateMode.Both.getValue()};
            // For DETECT the filter becomes [Detect, Both] instead of [Translate, Both].
            if (languageType == LanguageSide.DETECT) {
                filteredValues[0] = TranslateMode.Detect.getValue();
            }

            availableLanguages = TranslationRepository.getInstance().getLanguagesByType(filteredValues);

            // Only the text tab's source side offers "auto", placed at the top of the full list.
            if (fromTabIndex == TabType.Text.getValue() && languageType == LanguageSide.FROM) {
                Phrase autoPhrase = TranslationRepository.getInstance().getLanguageByKey("auto");
                if (autoPhrase != null) {
                    availableLanguages.add(0, autoPhrase);
                }
            }
        }
    }

    private void onLanguageTapped(Phrase language) {
        // Offline rows are not picked by a tap; they act only through the status action.
        if (!offlineMode) {
            this.pendingLanguage = language;

            // Both handlers use the current thread's looper. The list redraws after 100 ms and the
            // screen closes at 150 ms with the tapped language.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithLanguage(pendingLanguage);
                }
            }, 150);
        }
    }

    private void onLanguageAction(final Phrase language, final int position) {
        MainApplication.logValue("Tap_Download_Language", 1);

        final TranslationManager translationManager = MainApplication.getApplicationInstance().translationManager;
        // Presence is checked with the full target code, and an installed language only offers
        // removal.
        if (translationManager.downloadedLanguages.contains(language.getTargetText())) {
            DialogHelper.getInstance().showAlertDialog(this, language.getSourceText(),
                    deleteFileMsg, "Remove", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            translationManager.deleteModel(language.getTargetText());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            if (!PremiumManager.getInstance().isPremium()) {
                DialogHelper.getInstance().showAlertDialog(this,
                        downloadTranslateOffline, upgradeOfflineMsg, "Continue",
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                openUpgradePremium(false);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                DialogHelper.getInstance().showAlertDialog(this, language.getSourceText(),
                        downloadMsg, "Download", new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                String code = language.getTargetText();

                                // Only the part before the first hyphen is passed on; for example
                                // "ab-cd" becomes "ab".
                                if (code.contains("-")) {
                                    code = code.substring(0, code.indexOf("-"));
                                }

                                if (ConnectivityReceiver.isConnected()) {
                                    MainApplication.logValue("Start_Download_Language", 1);
                                    translationManager.downloadModel(code);
                                    // Offline, the language may move between sections, so the
                                    // lists are rebuilt and fully redrawn; otherwise only the
                                    // tapped row changes.
                                    if (offlineMode) {
                                        loadLanguageLists();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.notifyItemChanged(position);
                                    }
                                } else {
                                    // With no connection, the download is handed to the Wi-Fi-only
                                    // path and the user is told there is no internet.
                                    translationManager.downloadModelWifiOnly(code);
                                    Toast.makeText(LanguageActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }
    }

    private void finishWithLanguage(Phrase language) {
        // A null language, or one equal to languageId, finishes without setResult, so the caller
        // gets the default cancelled result.
        if (language != null) {
            if (!language.getUid().equals(languageId)) {
                Intent intent = new Intent();
                intent.putExtra("language_id_extra", language.getUid());
                intent.putExtra("type_language_extra", this.languageType);
                setResult(RESULT_OK, intent);
            }
        }

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
