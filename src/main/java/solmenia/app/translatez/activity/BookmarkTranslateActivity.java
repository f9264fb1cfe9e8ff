package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.adapter.TranslateTabsAdapter;
import solmenia.app.translatez.fragment.HistoryFragment;
import solmenia.app.translatez.fragment.StarredFragment;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.settings.Speakable;
import solmenia.app.translatez.trans.R;

/**
 * Recent and Starred translations of the tab it was opened from. Tapping a row returns it to
 * MainActivity; the delete item enters selection mode, and deletes the selected rows after the
 * confirm dialog.
 */
public class BookmarkTranslateActivity extends BaseActivity implements Speakable {

    private TranslateTabsAdapter tabsAdapter;
    private ViewPager viewPager;
    private final boolean[] tabHasItems = new boolean[2];
    private boolean selectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_translate);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean fromTabText = getIntent().getIntExtra("from_tab_index_extra", 0) == 0;
        tabsAdapter = new TranslateTabsAdapter(getSupportFragmentManager(), 2, fromTabText);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(tabsAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectionMode(false);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    /**
     * A tapped row goes back to MainActivity; fromHistory tells which list the id belongs to.
     */
    @Override
    public void openTranslation(String translationId, boolean fromHistory) {
        Intent intent = new Intent();
        intent.putExtra("text_translate_id_extra", translationId);
        intent.putExtra("from_history_extra", fromHistory);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each list reports whether it has rows; the delete item shows only for a list that has.
     */
    @Override
    public void setHasItems(boolean hasItems, boolean isHistory) {
        tabHasItems[isHistory ? 0 : 1] = hasItems;
        invalidateOptionsMenu();
    }

    @Override
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmark, menu);
        menu.findItem(R.id.item_delete).setVisible(tabHasItems[viewPager.getCurrentItem()]);
        menu.findItem(R.id.item_select_all).setVisible(selectionMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (selectionMode) {
                    setSelectionMode(false);
                } else {
                    finish();
                }
                return true;
            case R.id.item_select_all:
                if (viewPager.getCurrentItem() == 0) {
                    ((HistoryFragment) tabsAdapter.getItem(0)).selectAll();
                } else {
                    ((StarredFragment) tabsAdapter.getItem(1)).selectAll();
                }
                return true;
            case R.id.item_delete:
                if (!selectionMode) {
                    setSelectionMode(true);
                } else if (hasSelection()) {
                    DialogHelper.getInstance().showAlertDialog(this, getString(R.string.app_name),
                            getString(R.string.confirm_delete_msg), "Delete", new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    deleteSelected();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasSelection() {
        if (viewPager.getCurrentItem() == 0) {
            return ((HistoryFragment) tabsAdapter.getItem(0)).hasSelection();
        }
        return ((StarredFragment) tabsAdapter.getItem(1)).hasSelection();
    }

    private void deleteSelected() {
        if (viewPager.getCurrentItem() == 0) {
            ((HistoryFragment) tabsAdapter.getItem(0)).deleteSelected();
        } else {
            ((StarredFragment) tabsAdapter.getItem(1)).deleteSelected();
        }
        setSelectionMode(false);
    }

    private void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        ((HistoryFragment) tabsAdapter.getItem(0)).setSelectionMode(selectionMode);
        ((StarredFragment) tabsAdapter.getItem(1)).setSelectionMode(selectionMode);
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            setSelectionMode(false);
            return;
        }
        super.onBackPressed();
    }
}
