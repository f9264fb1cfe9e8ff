/*
 * Shows the starred translations of one input type, chosen by the tab flag in the arguments, and
 * exposes selection and deletion methods to the host activity. The list is loaded in onCreate and
 * handed to a StarredTranslateAdapter in onViewCreated. Each entry's done flag holds the selection
 * that hasSelection, selectAll and deleteSelected read. Clicks, menu refreshes and the has-items
 * state go to the Speakable host that onAttach requires, always with false as the second argument
 * where HistoryFragment passes true.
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

import solmenia.app.translatez.adapter.StarredTranslateAdapter;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.InputType;
import solmenia.app.translatez.settings.Speakable;
import solmenia.app.translatez.translation.PhraseExchange;
import solmenia.app.translatez.trans.R;

import java.util.ArrayList;

public class StarredFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.layout_empty)
    LinearLayout emptyLayout;

    /**
     * Every public method except hasItems reads this without a null check, so they must run after
     * onCreate has loaded it.
     */
    private ArrayList<PhraseExchange> items;

    private StarredTranslateAdapter adapter;

    /**
     * Null before onAttach and after onDetach; each callback checks for null before use.
     */
    private Speakable listener;

    /**
     * Starts on the text tab, but onCreate replaces the value with the argument.
     */
    private boolean textTab = true;

    private void loadItems() {
        InputType inputType = textTab ? InputType.text : InputType.voice;
        // Uses getStarredTranslationsByType, unlike HistoryFragment, which uses the saved-translation
        // query.
        items = TranslationRepository.getInstance().getStarredTranslationsByType(inputType.toString());
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new StarredTranslateAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new StarredTranslateAdapter.StarredTranslateListener() {
            @Override
            public void onItemClicked(int position) {
                // The adapter's position is used directly as an index, so it must be within the
                // bounds of items.
                PhraseExchange item = items.get(position);

                if (listener != null) {
                    listener.openTranslation(item.getUid(), false);
                }
            }

            @Override
            public void onSelectionChanged() {
                if (listener != null) {
                    listener.refreshMenu();
                }
            }
        });
    }

    private void updateEmptyView() {
        // GONE rather than INVISIBLE, so the empty layout takes no space while entries exist.
        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);

        if (listener != null) {
            listener.setHasItems(items.size() > 0, false);
        }
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public boolean hasSelection() {
        // Returns on the first entry that is done; an empty list gives false.
        for (PhraseExchange item : items) {
            if (item.isDone()) {
                return true;
            }
        }

        return false;
    }

    public void selectAll() {
        for (PhraseExchange item : items) {
            // All rows change, so the whole adapter is notified once after the loop.
            item.setDone(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key defaults to false, which loads voice entries; if the arguments are null,
        // this line throws.
        textTab = getArguments().getBoolean("from_tab_text_extra");

        loadItems();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    public void setSelectionMode(boolean isSelectionMode) {
        // Flags are reset only when leaving selection mode, and the adapter is told the new mode
        // and redrawn in full in both cases.
        if (!isSelectionMode) {
            for (PhraseExchange item : items) {
                item.setDone(false);
            }
        }

        adapter.setSelectionMode(isSelectionMode);
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Selected entries go into a separate list so that items is not modified while it is being
        // iterated.
        ArrayList<PhraseExchange> deletedItems = new ArrayList<>();
        for (PhraseExchange item : items) {
            if (item.isDone()) {
                deletedItems.add(item);
            }
        }

        // Storage is deleted from first; removeAll then drops every entry in items that equals one
        // in deletedItems.
        TranslationRepository.getInstance().deleteStarredTranslations(deletedItems);
        items.removeAll(deletedItems);

        // Reports the new count to the host and shows the empty layout once the last entry is
        // gone.
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses its own fragment_starred layout, which must contain the same recycler_view and
        // layout_empty ids as the history layout.
        View view = inflater.inflate(R.layout.fragment_starred, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after binding, so the RecyclerView and the empty layout are non-null here.
        setupList();
        updateEmptyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws at attach time if the host does not implement Speakable.
        if (context instanceof Speakable) {
            listener = (Speakable) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Speakable");
        }
    }
}
