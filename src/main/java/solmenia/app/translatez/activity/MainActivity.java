/*
 * Hosts the main translator screen: a three-page pager (text, voice, camera) under a tab bar, a
 * navigation drawer and a toolbar menu that changes with the page. The selected page index, kept
 * in selectedTab and persisted through SettingsStore, is the shared state that routes each result
 * to the right fragment. Those results are activity results (request codes 2 to 8), permission
 * results (100 and 101) and share intents. The activity also owns the device text-to-speech engine
 * from creation to shutdown, and it shows exit and resume ad dialogs to non-premium users. It
 * serves as the TranslationView and DataChangeListener whose methods open pickers, speech input,
 * photo translation and upgrade screens.
 */
package solmenia.app.translatez.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.adapter.InputPagerAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.events.EventNotifier;
import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.SettingsBottomSheetDialog;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.fragment.VoiceFragment;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.NotificationHelper;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.SettingsStore;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.settings.DataChangeListener;
import solmenia.app.translatez.settings.TranslationView;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchange;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.translation.WordMeaning;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.AppUtils;
import solmenia.app.translatez.utils.PackageSignatureUtils;
import solmenia.app.translatez.utils.PermissionUtils;
import solmenia.app.translatez.utils.ShareUtils;
import solmenia.app.translatez.utils.TtsPlayer;
import solmenia.app.translatez.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The TranslationView and DataChangeListener methods near the end of the class are the entry
 * points reached through those interfaces. onCreate registers the activity with EventNotifier, and
 * onDestroy removes it again.
 */
public class MainActivity extends MoreAppsPopupActivity implements NavigationView.OnNavigationItemSelectedListener, TranslationView, DataChangeListener, TextToSpeech.OnInitListener {

    /**
     * The view and string fields in this group are filled by ButterKnife.bind in onCreate, so they
     * are null before that call and must not be touched earlier.
     */
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) CustomViewPager viewPager;
    @BindView(R.id.tab_layout_camera) TabLayout cameraTabLayout;
    @BindView(R.id.nav_view) NavigationView navigationView;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.revealView) View revealView;
    @BindView(R.id.backgroundView) View backgroundView;
    @BindString(R.string.starred) String starredString;
    @BindString(R.string.recent) String recentString;
    @BindView(R.id.constraint_layout) ConstraintLayout constraintLayout;
    @BindString(R.string.app_name) String appName;
    /**
     * Found inside the drawer header by setupDrawer. It must be assigned before applyTabSelection
     * first runs, because that method recolours it.
     */
    private LinearLayout headerLayout;
    /**
     * Assigned only when onCreateOptionsMenu inflates the text or voice menu. While it is null,
     * showStarItem does nothing.
     */
    private MenuItem starMenuItem;
    /**
     * Stays null until an engine is created, either in initTextToSpeech or after the request 8
     * check. It is set back to null when init fails, so every use first checks it.
     */
    private TextToSpeech tts;
    private InputPagerAdapter pagerAdapter;
    /**
     * Page index: 0 is text, 1 is voice, 2 is camera. It indexes the pager, tabIcons and the
     * colour switches, and it decides which fragment receives results.
     */
    private int selectedTab = 0;
    /**
     * True while the camera's recent sub-tab is chosen and false for starred. It survives
     * recreation through onSaveInstanceState.
     */
    private boolean showHistoryMode = true;
    /**
     * Remembers which photo path requestGallery was asked for (true for picking an image, false
     * for the camera). Case 4 of onActivityResult reads it to choose between startPhotoFlow and
     * requestCameraPermission.
     */
    private boolean isStartGallery = false;
    /**
     * Image waiting to be opened. handleSharedImage and startPhotoFlow set it, and the gallery
     * menu item clears it before a fresh pick.
     */
    private Uri pendingUri;
    /**
     * Records the isToSide flag from startSpeechInput, so the spoken result in case 5 can be
     * handed to VoiceFragment.translateForSide for the same side.
     */
    private boolean voiceRecognitionRequested = false;
    /**
     * When true, the next onResume skips the resume ad dialog. onResume then always resets it to
     * false.
     */
    private boolean launchingExternal = false;
    /**
     * Blocks the resume ad on the first onResume after a fresh start. It is saved and restored
     * across recreation, so a rotation does not count as a fresh start.
     */
    private boolean isFirstOpen = true;
    /**
     * Set while the exit dialog is up. It blocks the resume dialog in onResume so the two never
     * stack, and the dialog's cancel callback clears it.
     */
    private boolean exitAdShowing = false;
    /**
     * Guards against a second resume dialog. Only the dialog's cancel callback clears it.
     */
    private boolean resumeAdShowing = false;

    /**
     * Order must match the pager pages, since setupTabIcons sets the icons by index 0 to 2.
     */
    private final int[] tabIcons = {
            R.drawable.ic_tabbar_text,
            R.drawable.ic_tabbar_voice,
            R.drawable.ic_tabbar_camera
    };

    /**
     * Assumes page 2 of the adapter is a CameraFragment. Any other type fails on the cast.
     */
    private void toggleCameraStarredMode() {
        ((CameraFragment) this.pagerAdapter.getItem(2)).toggleStarredMode();
    }

    private void requestCameraPermission() {
        // Uses request code 100. When requestMissingPermissions returns true, the photo screen
        // opens at once with no image. Otherwise the grant comes back through
        // onRequestPermissionsResult, which calls openPhotoTranslate.
        if (PermissionUtils.requestMissingPermissions(this, 100, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
            openPhotoWithUri(null);
        }
    }

    private void showInstallSpeechDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.title_install_speech));
        builder.setMessage(getString(R.string.message_install_speech));
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // Asks the system to install voice data for the text-to-speech engine. speakText
                // shows this dialog when setLanguage reports LANG_MISSING_DATA.
                Intent intent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
                MainActivity.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void openDictbox() {
        // Three outcomes. If the package is installed and has a launch intent, it opens in a fresh
        // task. If it is installed but has no launch intent, nothing happens. If it is not
        // installed, the user is asked whether to open its store listing.
        if (AppUtils.isAppInstalled(getDictboxPackage(), getPackageManager())) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getDictboxPackage());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                return;
            }
            return;
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // "No" does nothing. A failure to open the store is swallowed.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getDictboxPackage()));
                        MainActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                    }
                }
            }
        };
        new AlertDialog.Builder(this).setMessage(getString(R.string.text_ask_install_dictbox)).setPositiveButton("Yes", onClickListener).setNegativeButton("No", onClickListener).show();
    }

    private void handleLaunchIntent() {
        // A launch marked from_notification always lands on the text tab, and that choice is also
        // persisted. Any other launch intent is checked for shared content instead.
        if (getIntent().getBooleanExtra("from_notification", false)) {
            SettingsStore.setSelectedTab(0);
            // The pager is bound in onCreate before this runs. When it is missing, only the stored
            // tab changes.
            if (this.viewPager != null) {
                this.selectedTab = 0;
                applyTabSelection();
                return;
            }
            return;
        }
        handleShareIntent();
    }

    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (action != null && type != null && action.equals("android.intent.action.SEND")) {
            if (type.startsWith("image/")) {
                handleSharedImage(intent);
            } else if ("text/plain".equals(type)) {
                handleSharedText(intent);
            }
        }
    }

    private void openTextScanner() {
        // Follows the same installed, launch-intent and store-listing flow as openDictbox, using
        // the text scanner package.
        if (AppUtils.isAppInstalled(getTextScannerPackage(), getPackageManager())) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getTextScannerPackage());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                return;
            }
            return;
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button opens the store. A failure to start the store activity
                // is swallowed.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getTextScannerPackage()));
                        MainActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                    }
                }
            }
        };
        new AlertDialog.Builder(this).setMessage(getString(R.string.text_ask_install_text_scanner)).setPositiveButton("Yes", onClickListener).setNegativeButton("No", onClickListener).show();
    }

    private void initTextToSpeech() {
        try {
            // Three paths. If the Google engine is installed it is bound directly. On devices
            // whose manufacturer string contains htc the default engine is created at once.
            // Everywhere else a voice-data check is started with request code 8, and case 8 of
            // onActivityResult creates the engine.
            if (PackageSignatureUtils.isPackageInstalled(getPackageManager(), "com.google.android.tts")) {
                this.tts = new TextToSpeech(this, this, "com.google.android.tts");
            } else if (!Build.MANUFACTURER.toLowerCase().contains("htc")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                    startActivityForResult(intent, 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.tts = new TextToSpeech(this, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes selectedTab into the pager, both background views, the status bar and the drawer icon
     * tint. It needs headerLayout to be set already.
     */
    private void applyTabSelection() {
        this.viewPager.setCurrentItem(this.selectedTab);
        updateTabBackground(this.backgroundView, this.selectedTab);
        updateTabBackground(this.headerLayout, this.selectedTab);
        applyStatusBarColor(this.selectedTab);
        updateNavIconTint();
    }

    private void fetchRemoteConfig() {
        // The network fetch and JSON parsing run off the main thread. Storing in preferences and
        // calling cacheImage are posted back to the UI thread. Any fetch or parse failure is
        // caught and printed, so the previously stored config stays in place.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String apiUrl = AppUtils.buildApiUrl("/dictboxapp/appconfig_3.json?&rmoreapps=true&rdictslangs=true");
                Log.e("dbx", "appurl: " + apiUrl);
                try {
                    final JSONObject config = new JSONObject(AppUtils.fetchResponseOrNull(apiUrl));
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MainApplication.getPreferences().put("KEY_APP_REMOTE_CONFIG", config);
                                MainApplication.savePreferences();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MainActivity.this.cacheImage(MainActivity.this.getPromoApp());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the drawer icon tint colour for the current page and logs a use_tab value for it. A
     * given index logs each time this runs, and an index outside 0 to 2 changes nothing.
     */
    private void updateNavIconTint() {
        if (this.selectedTab != 0) {
            if (this.selectedTab != 1) {
                if (this.selectedTab == 2) {
                    this.navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.tintTabCameraColor)));
                    MainApplication.logValue("use_tab_camera", 1.0f);
                    return;
                }
                return;
            }
            this.navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.tintTabVoiceColor)));
            MainApplication.logValue("use_tab_voice", 1.0f);
            return;
        }
        this.navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.tintTabTextColor)));
        MainApplication.logValue("use_tab_text", 1.0f);
    }

    private void setupCameraTabs() {
        // Adds two sub-tabs: position 0 is recent and position 1 is starred. Their order is what
        // the showHistoryMode test in onTabSelected relies on.
        TabLayout.Tab recentTab = this.cameraTabLayout.newTab();
        recentTab.setText(this.recentString);
        this.cameraTabLayout.addTab(recentTab);
        TabLayout.Tab starredTab = this.cameraTabLayout.newTab();
        starredTab.setText(this.starredString);
        this.cameraTabLayout.addTab(starredTab);
        this.cameraTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabSelected(TabLayout.Tab tab) {
                // Each change of sub-tab sets the flag from the new position and calls
                // toggleStarredMode once. Reselecting the current sub-tab calls nothing.
                MainActivity.this.showHistoryMode = tab.getPosition() == 0;
                MainActivity.this.toggleCameraStarredMode();
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Attaches listeners to the raw tab views inside the TabLayout's first child, found by index.
     * This gives screen coordinates for revealTabAt. The three listeners differ only in the tab
     * index they pass.
     */
    private void setupTabTouchListeners() {
        ((ViewGroup) this.tabLayout.getChildAt(0)).getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only on ACTION_UP. Returning false leaves the touch to the tab, which
                // still selects itself normally.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                MainActivity.this.revealTabAt(0, motionEvent.getRawX(), motionEvent.getRawY());
                return false;
            }
        });
        ((ViewGroup) this.tabLayout.getChildAt(0)).getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                MainActivity.this.revealTabAt(1, motionEvent.getRawX(), motionEvent.getRawY());
                return false;
            }
        });
        ((ViewGroup) this.tabLayout.getChildAt(0)).getChildAt(2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                MainActivity.this.revealTabAt(2, motionEvent.getRawX(), motionEvent.getRawY());
                return false;
            }
        });
    }

    private void setupMainTabs() {
        // Building the tabs from the pager must come first, because it creates the tab objects
        // that setupTabIcons then fills by index.
        this.tabLayout.setupWithViewPager(this.viewPager);
        setupTabIcons();
        // The stored tab must be 0, 1 or 2. Any other value makes getTabAt return null and the
        // next line fail.
        this.selectedTab = SettingsStore.getSelectedTab();
        int selectedColor = ContextCompat.getColor(getApplicationContext(), R.color.tab_selected);
        this.tabLayout.getTabAt(this.selectedTab).getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        // Runs before the selection listener below is added. Restoring the saved page therefore
        // does not re-save the tab or rebuild the menu through onTabSelected.
        applyTabSelection();
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabSelected(TabLayout.Tab tab) {
                // Saves the new page, shows or hides the camera sub-tabs, retints the drawer and
                // rebuilds the menu, so onCreateOptionsMenu inflates the right menu for this page.
                // Backgrounds are not recoloured here, because revealTabAt handles them on touch.
                int selectedColor = ContextCompat.getColor(MainActivity.this.getApplicationContext(), R.color.tab_selected);
                tab.getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                MainActivity.this.selectedTab = tab.getPosition();
                SettingsStore.setSelectedTab(MainActivity.this.selectedTab);
                MainActivity.this.updateCameraTabVisibility();
                MainActivity.this.updateNavIconTint();
                MainActivity.this.invalidateOptionsMenu();
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabUnselected(TabLayout.Tab tab) {
                int normalColor = ContextCompat.getColor(MainActivity.this.getApplicationContext(), R.color.tab_normal);
                tab.getIcon().setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
            }
        });
    }

    private void setupDrawer() {
        // Links the drawer to the toolbar's navigation icon. syncState shows the icon matching the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        this.headerLayout = this.navigationView.getHeaderView(0).findViewById(R.id.layout_nav_header);
        this.navigationView.setNavigationItemSelectedListener(this);
    }

    private void refreshCurrentFragment() {
        // Only the text and voice fragments have a star state to refresh. On the camera page
        // nothing happens.
        if (this.selectedTab == 0) {
            ((TextFragment) this.pagerAdapter.getItem(0)).refreshStarredState();
        } else if (this.selectedTab == 1) {
            ((VoiceFragment) this.pagerAdapter.getItem(1)).refreshStarredState();
        }
    }

    private void setupTabIcons() {
        // Icons start with the normal tint. setupMainTabs then tints the restored tab, and the
        // selection listener retints tabs as they change.
        this.tabLayout.getTabAt(0).setIcon(this.tabIcons[0]);
        this.tabLayout.getTabAt(1).setIcon(this.tabIcons[1]);
        this.tabLayout.getTabAt(2).setIcon(this.tabIcons[2]);
        int normalColor = ContextCompat.getColor(getApplicationContext(), R.color.tab_normal);
        this.tabLayout.getTabAt(0).getIcon().setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        this.tabLayout.getTabAt(1).getIcon().setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        this.tabLayout.getTabAt(2).getIcon().setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
    }

    private void updateCameraTabVisibility() {
        // The recent and starred sub-tabs appear only on the camera tab.
        if (this.selectedTab == 2) {
            this.cameraTabLayout.setVisibility(View.VISIBLE);
        } else {
            this.cameraTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Three pages, with an offscreen limit of 3, so the pager keeps all three pages alive while
     * one is shown.
     */
    private void setupViewPager() {
        this.pagerAdapter = new InputPagerAdapter(getSupportFragmentManager(), 3);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setPagingEnabled(false);
    }

    private void showQuickOpenNotification() {
        // Posts the notification only when the quick-open setting is on. Otherwise it does
        // nothing.
        if (SettingsStore.isQuickOpenApp()) {
            NotificationHelper.showNotification(getApplicationContext());
        }
    }

    private void showSettingsSheet() {
        SettingsBottomSheetDialog settingsBottomSheetDialog = new SettingsBottomSheetDialog();
        settingsBottomSheetDialog.show(getSupportFragmentManager(), settingsBottomSheetDialog.getTag());
    }

    private void openPhotoTranslate() {
        Intent intent = new Intent(getApplicationContext(), PhotoTranslateActivity.class);
        // From the text or voice page, the photo screen starts with request 7 and the
        // from_tab_text_extra flag, so its recognized text can return to the text fragment. From
        // the camera page it starts without waiting for a result.
        if (this.selectedTab != 2) {
            intent.putExtra("from_tab_text_extra", true);
            startActivityForResult(intent, 7);
            return;
        }
        startActivity(intent);
    }

    private void openPendingPhoto() {
        // A waiting URI opens directly. Without one, the image picker starts. About 200 ms later
        // launchingExternal is set, so the onResume that follows the picker does not show the
        // resume ad.
        if (this.pendingUri != null) {
            openPhotoWithUri(this.pendingUri);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.launchingExternal = true;
            }
        }, 200);
        pickImage();
    }

    private void showStarredTranslation(String translationId) {
        // Fills the current text or voice fragment with the starred entry's texts and phrases. On
        // the camera page nothing is shown.
        PhraseExchange translation = TranslationRepository.getInstance().getStarredTranslationById(translationId);
        if (this.selectedTab == 0) {
            ((TextFragment) this.pagerAdapter.getItem(0)).setTranslation(translation.getSourceText(), translation.getTargetText(), translation.getSourcePhrase(), translation.getTargetPhrase());
        } else if (this.selectedTab == 1) {
            ((VoiceFragment) this.pagerAdapter.getItem(1)).restoreTranslation(translation.getSourceText(), translation.getTargetText(), translation.getSourcePhrase(), translation.getTargetPhrase());
        }
    }

    /**
     * Recognized text from the photo screen always goes to the text fragment, whichever page is
     * selected.
     */
    private void showRecognizedText(String text) {
        ((TextFragment) this.pagerAdapter.getItem(0)).setSourceText(text, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 2 brings back a chosen language and side, 3 a picked image URI, 4 re-runs
        // the photo path chosen in requestGallery, 5 carries speech results, 6 a bookmarked
        // translation id, 7 recognized photo text, and 8 the voice-data check.
        switch (requestCode) {
            case 2:
                // Each case below acts only on a successful result, and case 8 only on its check
                // code.
                if (resultCode == RESULT_OK && intent != null) {
                    applyTranslationLanguage(intent.getStringExtra("language_id_extra"), (LanguageSide) intent.getSerializableExtra("type_language_extra"));
                    return;
                }
                return;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (intent == null || intent.getData() == null) {
                        return;
                    }
                    openPhotoWithUri(intent.getData());
                    return;
                }
                return;
            case 4:
                if (resultCode == RESULT_OK) {
                    // isStartGallery, stored by requestGallery, decides the path. true resumes the
                    // image pick with pendingUri, and false asks for camera permission.
                    if (this.isStartGallery) {
                        startPhotoFlow(this.pendingUri);
                        return;
                    } else {
                        requestCameraPermission();
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                if (resultCode == RESULT_OK && intent != null) {
                    ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                    // Only the first recognition result is used, and an empty list is ignored.
                    if (results.size() > 0) {
                        handleSpeechResult(results.get(0));
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (resultCode == RESULT_OK && intent != null) {
                    String translationId = intent.getStringExtra("text_translate_id_extra");
                    // from_history_extra true is looked up in the history; false among the starred
                    // translations.
                    if (intent.getBooleanExtra("from_history_extra", false)) {
                        showHistoryEntry(translationId);
                        return;
                    } else {
                        showStarredTranslation(translationId);
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                if (resultCode == RESULT_OK && intent != null) {
                    showRecognizedText(intent.getStringExtra("text_recognize_extra"));
                    return;
                }
                return;
            case 8:
                try {
                    // Any other result only shows the toast and tts stays null.
                    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                        // Makes the same engine choice as initTextToSpeech: the Google engine when
                        // it is installed, otherwise the default engine.
                        if (PackageSignatureUtils.isPackageInstalled(getPackageManager(), "com.google.android.tts")) {
                            this.tts = new TextToSpeech(this, this, "com.google.android.tts");
                            return;
                        } else {
                            this.tts = new TextToSpeech(this, this);
                            return;
                        }
                    } else {
                        Toast.makeText(this, "Text to Speech is not available. Please install Google TTS it in Settings.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception unused) {
                    // A failure while creating the engine leaves tts null, so speakText stays
                    // silent.
                    this.tts = null;
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press order: close an open drawer first, then let the camera page consume the
        // press, then either leave or show the exit ad dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // On the camera page, a true answer from handleBackPressed means the fragment used the
        // press and nothing else runs. For example, with selectedTab 2 and a true answer, the
        // activity stays open.
        if (this.selectedTab == 2 ? !((CameraFragment) this.pagerAdapter.getItem(this.selectedTab)).handleBackPressed() : true) {
            // Premium users, and cases where no native ad can be shown, leave at once. Otherwise
            // the exit dialog decides.
            if (!AdManager.getInstance().canShowNativeAd(true) || PremiumManager.getInstance().isPremium()) {
                super.onBackPressed();
                return;
            }
            // Set before the dialog appears, so an onResume during it skips the resume ad. Confirm
            // performs the normal back press, and cancel clears the flag.
            this.exitAdShowing = true;
            DialogHelper.getInstance().showExitDialog(this, new DialogHelper.DialogCallback() {
                @Override // solmenia.app.translatez.helper.DialogHelper.DialogCallback
                public void onConfirm() {
                    MainActivity.super.onBackPressed();
                }

                @Override // solmenia.app.translatez.helper.DialogHelper.DialogCallback
                public void onCancel() {
                    MainActivity.this.exitAdShowing = false;
                }
            });
            MainApplication.logValue("show_native_ad_exit", 1.0f);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Binding must come first, since every setup call below reads bound views.
        ButterKnife.bind(this);
        MobileAds.initialize(this);
        AdManager.initialize(getApplicationContext());
        EventNotifier.getInstance().addListener(this);
        // Saved flags are restored before any setup reads them, so a recreated screen keeps its
        // first-open, gallery and sub-tab state.
        if (bundle != null) {
            this.isFirstOpen = bundle.getBoolean("isFirstOpen");
            this.isStartGallery = bundle.getBoolean("isStartGallery");
            this.showHistoryMode = bundle.getBoolean("showHistoryMode");
        }
        fetchRemoteConfig();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle(null);
        // setupDrawer has to run before setupMainTabs, because applyTabSelection colours
        // headerLayout. The tabs must exist before handleLaunchIntent selects one from a shared or
        // notification launch.
        setupDrawer();
        setupViewPager();
        setupMainTabs();
        setupCameraTabs();
        updateCameraTabVisibility();
        setupTabTouchListeners();
        initTextToSpeech();
        initBilling();
        handleLaunchIntent();
        showQuickOpenNotification();
        showAppPopup(getPromoApp());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The text and voice pages use the main menu with the star item. The camera page uses the
        // gallery menu and leaves starMenuItem as it was.
        if (this.selectedTab != 0 && this.selectedTab != 1) {
            if (this.selectedTab == 2) {
                getMenuInflater().inflate(R.menu.menu_gallery, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.main, menu);
            this.starMenuItem = menu.findItem(R.id.item_star);
            // Runs after starMenuItem is assigned, so any showStarItem call it triggers
            // updates the new item.
            refreshCurrentFragment();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the engine to release it, and removes the listener registered in onCreate.
        if (this.tts != null) {
            this.tts.shutdown();
        }
        EventNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onInit(int status) {
        try {
            // SUCCESS sets US English as the starting language. ERROR clears tts so speakText
            // does nothing.
            if (status == TextToSpeech.SUCCESS) {
                // Guards against an init callback arriving while tts holds no engine.
                if (this.tts != null) {
                    this.tts.setLanguage(Locale.US);
                }
            } else if (status == TextToSpeech.ERROR) {
                this.tts = null;
            }
        } catch (Exception unused) {
            this.tts = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that handleLaunchIntent and handleShareIntent, which read
        // getIntent, see the new intent and not the one that first started the activity.
        setIntent(intent);
        handleLaunchIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Bookmark opens the saved list with request 6 and the current page index. Gallery clears
        // pendingUri so a fresh image is picked. Star toggles the star on the text or voice
        // fragment. Every item is still passed to super.
        if (itemId != R.id.item_bookmark) {
            if (itemId != R.id.item_gallery) {
                if (itemId == R.id.item_star) {
                    if (this.selectedTab == 0) {
                        ((TextFragment) this.pagerAdapter.getItem(0)).toggleStar();
                    } else if (this.selectedTab == 1) {
                        ((VoiceFragment) this.pagerAdapter.getItem(1)).toggleStar();
                    }
                }
            } else {
                this.pendingUri = null;
                requestGallery(true);
            }
        } else {
            Intent intent = new Intent(this, BookmarkTranslateActivity.class);
            intent.putExtra("from_tab_index_extra", this.selectedTab);
            startActivityForResult(intent, 6);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any speech in progress when the screen leaves the foreground. The engine itself
        // stays bound until onDestroy.
        if (this.tts != null) {
            this.tts.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from requestCameraPermission and opens the photo screen. Code 101 comes
        // from startPhotoFlow and opens the waiting image. A denied grant does nothing.
        if (requestCode != 100) {
            if (requestCode == 101 && PermissionUtils.isPermissionGranted(requestCode, 101, grantResults)) {
                openPendingPhoto();
                return;
            }
            return;
        }
        if (PermissionUtils.isPermissionGranted(requestCode, 100, grantResults)) {
            openPhotoTranslate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentFragment();
        // The resume ad needs all of these: not the first open, not returning from a launch this
        // screen started, not premium, the app marked as having been in the background, an ad
        // available, and no dialog already showing. For example, returning from the image picker
        // has launchingExternal true, so no dialog appears.
        if (!this.isFirstOpen && !this.launchingExternal && !PremiumManager.getInstance().isPremium() && MainApplication.getApplicationInstance().inBackground && AdManager.getInstance().canShowNativeAd(false) && !this.resumeAdShowing && !this.exitAdShowing) {
            this.resumeAdShowing = true;
            DialogHelper.getInstance().showResumeDialog(this, new DialogHelper.DialogCallback() {
                @Override // solmenia.app.translatez.helper.DialogHelper.DialogCallback
                public void onConfirm() {
                }

                @Override // solmenia.app.translatez.helper.DialogHelper.DialogCallback
                public void onCancel() {
                    MainActivity.this.resumeAdShowing = false;
                }
            });
            MainApplication.logValue("show_native_ad_resume", 1.0f);
        }
        // These resets run on every resume, whether or not the dialog was shown, so each flag
        // covers only one return.
        this.isFirstOpen = false;
        this.launchingExternal = false;
        MainApplication.getInstance().inBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // selectedTab is not saved here, because it is kept in SettingsStore whenever a tab is
        // selected.
        bundle.putBoolean("isFirstOpen", this.isFirstOpen);
        bundle.putBoolean("isStartGallery", this.isStartGallery);
        bundle.putBoolean("showHistoryMode", this.showHistoryMode);
    }

    @Override
    protected void onStop() {
        // Preferences are written before the activity stops, which keeps changes made on this
        // screen, such as the stored remote config and selected tab.
        MainApplication.savePreferences();
        super.onStop();
    }

    @Override // solmenia.app.translatez.activity.BaseActivity
    public void onPremiumUpdated() {
        // Upgrade and restore drawer items are hidden for premium users. Ads are cleared for
        // premium users and loaded otherwise.
        Menu menu = this.navigationView.getMenu();
        menu.findItem(R.id.nav_upgrade).setVisible(!PremiumManager.getInstance().isPremium());
        menu.findItem(R.id.nav_restore).setVisible(!PremiumManager.getInstance().isPremium());
        if (PremiumManager.getInstance().isPremium()) {
            clearAds();
        } else {
            loadAdsIfNeeded();
        }
    }

    private void requestGallery(boolean fromGallery) {
        // The counter rises on every call, premium or not. Premium users go straight to the photo
        // path. Other users have the requested path stored in isStartGallery before
        // openUpgradePremium(true) is called.
        MainApplication.getInstance().pendingCount++;
        if (PremiumManager.getInstance().isPremium()) {
            openGallery(fromGallery);
            return;
        }
        this.isStartGallery = fromGallery;
        this.launchingExternal = true;
        openUpgradePremium(true);
    }

    private void openGallery(boolean fromGallery) {
        // true continues with the image pick using pendingUri, and false goes through the camera
        // permission request.
        if (fromGallery) {
            startPhotoFlow(this.pendingUri);
        } else {
            requestCameraPermission();
        }
    }

    private void showHistoryEntry(String translationId) {
        // Works like showStarredTranslation, but the id is looked up among history entries.
        PhraseExchangeEntry historyEntry = TranslationRepository.getInstance().getHistoryEntryById(translationId);
        if (this.selectedTab == 0) {
            ((TextFragment) this.pagerAdapter.getItem(0)).setTranslation(historyEntry.getSourceText(), historyEntry.getTargetText(), historyEntry.getSourcePhrase(), historyEntry.getTargetPhrase());
        } else if (this.selectedTab == 1) {
            ((VoiceFragment) this.pagerAdapter.getItem(1)).restoreTranslation(historyEntry.getSourceText(), historyEntry.getTargetText(), historyEntry.getSourcePhrase(), historyEntry.getTargetPhrase());
        }
    }

    private void handleSpeechResult(String text) {
        // On the voice page the text goes to translateForSide with the side recorded by
        // startSpeechInput. On the camera page the result is dropped.
        if (this.selectedTab == 0) {
            ((TextFragment) this.pagerAdapter.getItem(0)).setSourceText(text, true);
        } else if (this.selectedTab == 1) {
            ((VoiceFragment) this.pagerAdapter.getItem(1)).translateForSide(text, this.voiceRecognitionRequested);
        }
    }

    private void applyTranslationLanguage(String languageId, LanguageSide languageSide) {
        // An unknown language id changes nothing. A known one is saved as a recent language under
        // the side's string form, then applied to the current text or voice fragment.
        Phrase language = TranslationRepository.getInstance().getLanguageById(languageId);
        if (language != null) {
            WordMeaning recentLanguage = new WordMeaning(languageId, languageSide.toString());
            TranslationRepository.getInstance().saveRecentLanguage(recentLanguage);
            if (this.selectedTab == 0) {
                ((TextFragment) this.pagerAdapter.getItem(0)).setLanguage(language, languageSide);
            } else if (this.selectedTab == 1) {
                ((VoiceFragment) this.pagerAdapter.getItem(1)).setLanguage(language, languageSide);
            }
        }
    }

    private void handleSharedImage(Intent intent) {
        // EXTRA_STREAM holds the shared image. Without it, the share is ignored.
        this.pendingUri = intent.getParcelableExtra("android.intent.extra.STREAM");
        if (this.pendingUri != null) {
            this.selectedTab = 2;
            TabLayout.Tab cameraTab = this.tabLayout.getTabAt(2);
            if (cameraTab != null) {
                cameraTab.select();
            }
            // Backgrounds are recoloured here directly, because selecting the tab from code does
            // not run the touch-driven reveal. The image then goes through the same premium and
            // permission path as the gallery item.
            updateTabBackground(this.backgroundView, this.selectedTab);
            updateTabBackground(this.headerLayout, this.selectedTab);
            updateNavIconTint();
            requestGallery(true);
        }
    }

    private void handleSharedText(Intent intent) {
        // Switches to the text page and sets the shared text on the text fragment half a second
        // later. A share with no text does nothing.
        final String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
        if (sharedText != null) {
            this.selectedTab = 0;
            TabLayout.Tab textTab = this.tabLayout.getTabAt(0);
            if (textTab != null) {
                textTab.select();
            }
            updateTabBackground(this.backgroundView, this.selectedTab);
            updateTabBackground(this.headerLayout, this.selectedTab);
            updateNavIconTint();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TextFragment) MainActivity.this.pagerAdapter.getItem(0)).setSourceText(sharedText, true);
                }
            }, 500);
        }
    }

    // Circular reveal of the touched tab's colour, starting from the touch point
    public void revealTabAt(final int tab, float x, float y) {
        this.revealView.setVisibility(View.VISIBLE);
        // The centre is the touch point, with y shifted up by the tab bar's top. The end radius is
        // 1.2 times the larger side of the reveal view, so a 1080 by 300 view ends at a radius of
        // 1296 pixels, past every corner from most touch points.
        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(this.revealView, (int) x, ((int) y) - this.tabLayout.getTop(), 0.0f, Math.max(this.revealView.getWidth(), this.revealView.getHeight()) * 1.2f);
        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimator.setDuration(400L);
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animator) {
                MainActivity.this.updateTabBackground(MainActivity.this.backgroundView, tab);
                MainActivity.this.updateTabBackground(MainActivity.this.headerLayout, tab);
                // INVISIBLE keeps its size, so the next reveal still has a width and height.
                MainActivity.this.revealView.setVisibility(View.INVISIBLE);
            }
        });
        // The status bar and the reveal view take the new colour at once. The background and
        // header switch only when the animation ends, under the revealed colour.
        applyStatusBarColor(tab);
        updateTabBackground(this.revealView, tab);
        revealAnimator.start();
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void openUpgrade() {
        // false is passed to openUpgradePremium here. requestGallery passes true.
        openUpgradePremium(false);
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void takePhoto() {
        // false selects the camera path in requestGallery, which leads to requestCameraPermission.
        requestGallery(false);
    }

    @Override // solmenia.app.translatez.settings.DataChangeListener
    public void notifyDataChanged() {
        ((CameraFragment) this.pagerAdapter.getItem(2)).markPendingReload();
    }

    private void openPhotoWithUri(Uri uri) {
        // The URI travels as a string extra. Request 7 and the from_tab_text_extra flag follow the
        // same page rule as openPhotoTranslate.
        Intent intent = new Intent(this, PhotoTranslateActivity.class);
        if (uri != null) {
            intent.putExtra("uri_extra", uri.toString());
        }
        if (this.selectedTab != 2) {
            intent.putExtra("from_tab_text_extra", true);
            startActivityForResult(intent, 7);
            return;
        }
        startActivity(intent);
    }

    private void speakText(String text, Phrase phrase) {
        // The phrase's getPartOfSpeech value is used as the locale tag, so a value of fr gives new
        // Locale("fr"). An empty value, or no engine, means nothing is spoken.
        if (this.tts != null && !phrase.getPartOfSpeech().equals("")) {
            int language = this.tts.setLanguage(new Locale(phrase.getPartOfSpeech()));
            // Missing data is answered with the install dialog, an unsupported language with a
            // toast. QUEUE_FLUSH cuts off any speech in progress.
            if (language == TextToSpeech.LANG_MISSING_DATA) {
                showInstallSpeechDialog();
            } else if (language == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, String.format(getResources().getString(R.string.tts_this_language_not_found), phrase.getSourceText()), Toast.LENGTH_LONG).show();
            } else {
                this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    private void speakOnlineOrOffline(String text, Phrase phrase) {
        // When online, TtsPlayer gets the phrase's getTargetText value and the text. When offline,
        // the device engine speaks it through speakText.
        if (ConnectivityReceiver.isConnected()) {
            TtsPlayer.speak(phrase.getTargetText(), text);
        } else {
            speakText(text, phrase);
        }
    }

    private void updateTabBackground(View view, int tab) {
        // Each page has its own colour resource. An index outside 0 to 2 leaves the view
        // unchanged.
        if (tab != 0) {
            if (tab != 1) {
                if (tab == 2) {
                    view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cameraTabColor, getTheme()));
                    return;
                }
                return;
            }
            view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.voiceTabColor, getTheme()));
            return;
        }
        view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.textTabColor, getTheme()));
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void share(String text) {
        shareText(text);
    }

    private void startPhotoFlow(Uri uri) {
        // Uses request code 101. The URI is stored and opened only when the permissions are
        // already granted. Otherwise the grant arrives in onRequestPermissionsResult, which calls
        // openPendingPhoto with whatever pendingUri holds.
        if (PermissionUtils.requestMissingPermissions(this, 101, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            this.pendingUri = uri;
            openPendingPhoto();
        }
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void showStarItem(boolean isVisible, boolean isStarred) {
        if (this.starMenuItem != null) {
            this.starMenuItem.setVisible(isVisible);
            // A filled star is yellow on the text tab and white on the others.
            this.starMenuItem.setIcon(isStarred ? this.selectedTab == 0 ? R.drawable.ic_star_filled_yellow : R.drawable.ic_star_filled_white : R.drawable.ic_star_empty);
        }
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void placePagerUnderToolbar(boolean underToolbar) {
        // True pins the pager's top under the toolbar; false pins it under the ads layout.
        if (underToolbar) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.constraintLayout);
            constraintSet.connect(R.id.view_pager, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(this.constraintLayout);
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.constraintLayout);
        constraintSet.connect(R.id.view_pager, ConstraintSet.TOP, R.id.layout_ads, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(this.constraintLayout);
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void chooseLanguage(String languageId, LanguageSide languageSide) {
        // Passes the current page index and false to openLanguageSelector. The drawer's offline
        // item passes null, null, 0 and true instead.
        openLanguageSelector(languageId, languageSide, this.selectedTab, false);
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void openDetection(String detectionId) {
        // When the record has a getLanguage value, it is preloaded as a bitmap into Glide's disk
        // and memory cache. The detail screen opens with the id either way.
        TranslationRecord translateDetectionById = TranslationRepository.getInstance().getDetectionById(detectionId);
        if (!(translateDetectionById == null || translateDetectionById.getLanguage() == null)) {
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.load(translateDetectionById.getLanguage());
            requestBuilder.preload();
        }
        Intent intent = new Intent(this, DetailPhotoActivity.class);
        intent.putExtra("detect_object_id_extra", detectionId);
        startActivity(intent);
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void startSpeechInput(Phrase phrase, boolean isToSide) {
        // Stored before the intent starts, so case 5 can hand the result to the side that asked
        // for it.
        this.voiceRecognitionRequested = isToSide;
        try {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            // The recognition language is the getPartOfSpeech value, or the getTargetText value
            // when the first is empty.
            if (phrase.getPartOfSpeech().isEmpty()) {
                intent.putExtra("android.speech.extra.LANGUAGE", phrase.getTargetText());
            } else {
                intent.putExtra("android.speech.extra.LANGUAGE", phrase.getPartOfSpeech());
            }
            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException unused) {
            try {
                // Without a speech recognizer, the store listing opens through the market scheme.
                // If that fails, the web listing opens instead.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.google.android.googlequicksearchbox")));
            } catch (ActivityNotFoundException unused2) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox")));
            }
        }
    }

    @Override // solmenia.app.translatez.settings.TranslationView
    public void speak(String text, Phrase phrase) {
        speakOnlineOrOffline(text, phrase);
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // The drawer closes at once, and the chosen action runs 200 ms later. Returning true keeps
        // the tapped item shown as selected. Some branches uncheck it again because they only open
        // another app or screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (itemId) {
                    case R.id.nav_dictbox:
                        MainActivity.this.openDictbox();
                        menuItem.setChecked(false);
                        return;
                    case R.id.nav_offline:
                        // The offline item opens the language selector only for premium users.
                        // Other users are sent to openUpgradePremium.
                        if (PremiumManager.getInstance().isPremium()) {
                            MainActivity.this.openLanguageSelector(null, null, 0, true);
                            return;
                        } else {
                            MainActivity.this.openUpgradePremium(false);
                            return;
                        }
                    case R.id.nav_rate:
                        ShareUtils.openPlayStoreListing(MainActivity.this);
                        return;
                    case R.id.nav_restore:
                        menuItem.setChecked(false);
                        MainActivity.this.restorePurchases();
                        return;
                    case R.id.nav_settings:
                        MainActivity.this.showSettingsSheet();
                        return;
                    case R.id.nav_share:
                        ShareUtils.shareAppText(MainActivity.this);
                        return;
                    case R.id.nav_support:
                        ShareUtils.showShareDialog(MainActivity.this);
                        return;
                    case R.id.nav_textscanner:
                        MainActivity.this.openTextScanner();
                        menuItem.setChecked(false);
                        return;
                    case R.id.nav_upgrade:
                        menuItem.setChecked(false);
                        MainActivity.this.openUpgradePremium(false);
                        return;
                    default:
                        return;
                }
            }
        }, 200);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Package name used for the installed check, the launch intent and the store link in
     * openDictbox.
     */
    String getDictboxPackage() {
        return "com.grandsons.dictsharp";
    }

    /**
     * Package name used in the same way by openTextScanner.
     */
    String getTextScannerPackage() {
        return "image.to.text.ocr";
    }
}
