/*
 * Full-screen, editable view of one block of text, which it reads from the intent. The caller
 * supplies the text and an optional title under the "text_result_extra" and "text_title_extra"
 * keys, the keys TextTranslatorActivity.openFullView writes. The menu copies or shares the edited
 * text, trimmed, and Up closes the screen.
 */
package solmenia.app.translatez.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ClipboardUtils;

public class TextActivity extends BaseActivity {

    @BindView(R.id.edittext_text)
    EditText editText;

    /**
     * Starts as "", but loadIntentText overwrites it with the extra, which is null when the caller
     * left it out.
     */
    private String resultText = "";

    private void loadIntentText() {
        resultText = getIntent().getStringExtra("text_result_extra");
        // A missing extra makes this null, and a TextView shows null as empty text.
        editText.setText(resultText);

        String title = getIntent().getStringExtra("text_title_extra");
        // Without a title extra, the activity's default title stays.
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Views must be bound before loadIntentText writes into editText.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadIntentText();

        loadAdsIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Up returns at once; copy and share break out and fall through to the superclass
                // result.
                return true;
            case R.id.item_copy:
                // Uses the current, possibly edited text and not resultText, with leading and
                // trailing whitespace removed.
                ClipboardUtils.copyToClipboard(getApplicationContext(), editText.getText().toString().trim());
                break;
            case R.id.item_share:
                shareText(editText.getText().toString().trim());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
