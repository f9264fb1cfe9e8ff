package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.trans.R;

public class LanguageSelectionTest extends AppTest {

    @Test
    public void picksLanguages() throws Exception {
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
        TextView langTo = root.findViewById(R.id.textview_language_to);
        for (String name : new String[]{"Spanish", "French"}) {
            root.findViewById(R.id.layout_language_to).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            System.out.println("EXTRAS " + intent.getExtras());
            LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
            RecyclerView list = picker.findViewById(R.id.recycler_view);
            int n = list.getAdapter().getItemCount();
            System.out.println("COUNT " + n);
            View row = null;
            for (int i = 0; i < n && row == null; i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                TextView t = h == null ? null : h.itemView.findViewById(R.id.textview_name);
                TextView s = h == null ? null : h.itemView.findViewById(R.id.textview_section);
                if (i < 12) System.out.println(i + " " + (t != null ? t.getText() : s != null ? "## " + s.getText() : "-"));
                if (t != null && t.getText().toString().equals(name)) row = h.itemView;
            }
            row.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            System.out.println("finished " + picker.isFinishing() + " result " + shadowOf(picker).getResultCode());
            shadowOf(activity).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            ShadowLooper.idleMainLooper();
            System.out.println("TO " + langTo.getText());
        }
        root.findViewById(R.id.textview_from).performClick();
        EditText input = root.findViewById(R.id.edittext_input);
        input.setText("thank you");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView to = root.findViewById(R.id.textview_to);
        waitFor(() -> to.getText().length() > 0);
        System.out.println("RESULT " + to.getText());
        root.findViewById(R.id.btn_switch).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("SWAP " + ((TextView) root.findViewById(R.id.textview_language_from)).getText() + " -> " + langTo.getText());
    }
}
