package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.trans.R;

public class TextTranslationTest extends AppTest {

    @Test
    public void translatesTypedText() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).view.performClick();
        ShadowLooper.idleMainLooper();
        TextFragment fragment = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextFragment) fragment = (TextFragment) f;
        }
        View root = fragment.getView();
        TextView from = root.findViewById(R.id.textview_from);
        TextView to = root.findViewById(R.id.textview_to);
        TextView langFrom = root.findViewById(R.id.textview_language_from);
        fragment.setLanguage(TranslationRepository.getInstance().getLanguageByKey("es"), LanguageSide.TO);
        from.performClick();
        EditText input = root.findViewById(R.id.edittext_input);
        input.setText("good night");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> to.getText().length() > 0);
        System.out.println("RESULT " + to.getText() + " / " + langFrom.getText());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem star = toolbar.getMenu().findItem(R.id.item_star);
        System.out.println("STAR " + star + " visible " + (star == null ? null : star.isVisible()));
        System.out.println("HISTORY " + TranslationRepository.getInstance().getSavedTranslationsByType("text").size()
            + " " + TranslationRepository.getInstance().getLatestSavedTranslation("text").getTargetText());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_star));
        System.out.println("STARRED " + TranslationRepository.getInstance().getTranslationsByType("text").size());
        root.findViewById(R.id.btn_copy_to).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("CLIP " + cm.getPrimaryClip().getItemAt(0).getText());
        root.findViewById(R.id.btn_share_to).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        System.out.println("SHARE " + share + " " + share.getParcelableExtra(Intent.EXTRA_INTENT));
        root.findViewById(R.id.btn_speak_to).performClick();
        ShadowLooper.idleMainLooper();
        // clear
        root.findViewById(R.id.btn_clear_from).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("CLEARED '" + from.getText() + "' '" + to.getText() + "' paste vis " + root.findViewById(R.id.btn_paste_from).getVisibility());
        root.findViewById(R.id.btn_paste_from).performClick();
        waitFor(() -> to.getText().length() > 0);
        System.out.println("PASTED " + from.getText() + " -> " + to.getText());
        // empty
        from.performClick();
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        System.out.println("EMPTY '" + from.getText() + "' '" + to.getText() + "' layout_to " + root.findViewById(R.id.layout_to).getVisibility());
        // offline
        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(conn).setActiveNetworkInfo(null);
        from.performClick();
        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        System.out.println("NOCONN '" + to.getText() + "' dialog " + ShadowAlertDialog.getLatestAlertDialog() + " toast " + ShadowToast.getTextOfLatestToast());
        MainApplication.getInstance().translationManager.downloadModel("en");
        MainApplication.getInstance().translationManager.downloadModel("es");
        waitFor(() -> MainApplication.getInstance().translationManager.downloadedLanguages.size() == 2);
        fragment.setLanguage(TranslationRepository.getInstance().getLanguageByKey("en"), LanguageSide.FROM);
        waitFor(() -> to.getText().length() > 0);
        System.out.println("OFFLINE " + from.getText() + " -> " + to.getText());
    }
}
