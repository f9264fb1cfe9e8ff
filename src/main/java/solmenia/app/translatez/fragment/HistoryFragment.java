/*
 * Shows the saved history entries of one input type in a RecyclerView and lets the host activity
 * drive selection and deletion through public methods. onCreate reads the tab flag from the
 * arguments and loads the list from TranslationRepository, and onViewCreated then builds the
 * adapter over that list and sets the empty view. Selection state lives in each entry's done flag,
 * which the adapter, hasSelection, selectAll and deleteSelected all read or write. The attached
 * context must implement Speakable, and it receives item clicks, menu refreshes and whether any
 * items remain.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.adapter.TextTranslateAdapter;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.InputType;
import solmenia.app.translatez.settings.Speakable;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.trans.R;

import java.util.ArrayList;

/**
 * Lists the translation history of one input type, text or voice, chosen by a boolean argument, and
 * lets the user select entries and delete them.
 */
public class HistoryFragment extends Fragment {

    /**
     * ButterKnife fills this in onCreateView, so it is null before the view exists; it is
     * package-private so the binding class can assign it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.layout_empty)
    LinearLayout emptyLayout;

    /**
     * Loaded once in onCreate and never reloaded; every public method except hasItems reads it
     * without a null check, so they must not run before onCreate.
     */
    private ArrayList<PhraseExchangeEntry> items;

    private TextTranslateAdapter adapter;

    /**
     * Set in onAttach and cleared in onDetach; each use checks for null, so a callback that
     * arrives after detach does nothing.
     */
    private Speakable listener;

    /**
     * True selects text history and false selects voice history; onCreate overwrites this default
     * with the argument value.
     */
    private boolean textTab = true;

    private void loadItems() {
        // Maps the flag to an InputType and queries by its string form, so a true flag queries
        // with InputType.text.toString().
        InputType inputType = textTab ? InputType.text : InputType.voice;
        items = TranslationRepository.getInstance().getHistoryEntriesByType(inputType.toString());
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Built here rather than in onCreate because the RecyclerView exists only after binding.
        adapter = new TextTranslateAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TextTranslateAdapter.TextTranslateListener() {
            @Override
            public void onItemClicked(int position) {
                // A position outside the list, such as a row that is no longer in items, is
                // ignored.
                if (position < 0 || position >= items.size()) {
                    return;
                }

                PhraseExchangeEntry item = items.get(position);

                if (listener != null) {
                    // Passes the entry uid with true, while StarredFragment makes the same call
                    // with false.
                    listener.openTranslation(item.getUid(), true);
                }
            }

            @Override
            public void onSelectionChanged() {
                if (listener != null) {
                    // Only asks the host to refresh its menu; the host can then call hasSelection
                    // to decide what to show.
                    listener.refreshMenu();
                }
            }
        });
    }

    /**
     * Shows the empty view exactly when there are no items, and tells the host whether any are
     * left.
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);

        if (listener != null) {
            // The second argument is true here, matching the flag this fragment passes to
            // openTranslation.
            listener.setHasItems(items.size() > 0, true);
        }
    }

    /**
     * Null-safe, unlike the other public methods, which assume items was loaded in onCreate.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public boolean hasSelection() {
        // Stops at the first entry whose done flag is set; an empty list returns false.
        for (PhraseExchangeEntry item : items) {
            if (item.isDone()) {
                return true;
            }
        }

        return false;
    }

    public void selectAll() {
        // Every entry is marked, and a full notify redraws all rows because no changed positions
        // are tracked.
        for (PhraseExchangeEntry item : items) {
            item.setDone(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present or this throws; a missing key reads as false, which loads
        // voice history.
        textTab = getArguments().getBoolean("from_tab_text_extra");

        // Loaded before onViewCreated so that setupList and updateEmptyView find the list ready.
        loadItems();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so that no further callback reaches an activity that has detached.
        listener = null;
    }

    public void setSelectionMode(boolean isSelectionMode) {
        // Leaving selection mode clears every done flag, so hasSelection and deleteSelected see no
        // leftover selection. Entering it keeps the current flags.
        if (!isSelectionMode) {
            for (PhraseExchangeEntry item : items) {
                item.setDone(false);
            }
        }

        adapter.setSelectionMode(isSelectionMode);
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Selected entries are collected first because removing them from items inside this loop
        // would throw ConcurrentModificationException.
        ArrayList<PhraseExchangeEntry> deletedItems = new ArrayList<>();
        for (PhraseExchangeEntry item : items) {
            if (item.isDone()) {
                deletedItems.add(item);
            }
        }

        // Storage is updated before the in-memory list; with nothing selected, both calls get an
        // empty list and nothing changes.
        TranslationRepository.getInstance().deleteHistoryEntries(deletedItems);
        items.removeAll(deletedItems);

        // Refreshes the empty state and the host's menu; the adapter itself is not notified here.
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Assigns recyclerView and emptyLayout, which stay null until this runs.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setupList needs the bound views, and updateEmptyView then reports the
        // initial count to the host.
        setupList();
        updateEmptyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the host cannot receive callbacks, instead of failing later on
        // the first click.
        if (context instanceof Speakable) {
            listener = (Speakable) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Speakable");
        }
    }
}
