/*
 * Shows photo detections in a list with two modes: full history, and starred only. Records are
 * loaded from TranslationRepository into detections, then copied into items, the same list object
 * the adapter displays. Long-pressing shows a selection toolbar. Each record's archived flag marks
 * it as selected, and bulk or swipe deletes go through a confirmation dialog before the list and
 * repository are updated. A reload can be flagged with markPendingReload and runs on the next
 * onResume.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import solmenia.app.translatez.adapter.PhotoDetectAdapter;
import solmenia.app.translatez.helper.DialogHelper;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.settings.TranslationView;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.view.PhotoDetectTouchCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements View.OnClickListener, PhotoDetectTouchCallback.SwipeListener {


    /**
     * Created in setupRecyclerView, so it is null before onViewCreated; handleBackPressed and
     * toggleStarredMode check for that.
     */
    private PhotoDetectAdapter adapter;

    private TranslationView fragmentListener;

    /**
     * The adapter holds this exact list, so it is only ever changed in place, never reassigned.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Replaced wholesale by each loadDetections call, then copied into items.
     */
    private ArrayList<TranslationRecord> detections = new ArrayList<>();

    /**
     * Chooses which set getDetections returns and how a swipe removal is applied.
     */
    private boolean starredOnly = false;
    /**
     * Set by markPendingReload and consumed in onResume.
     */
    private boolean pendingReload = false;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.layout_top_toolbar) LinearLayout controllerLayout;
    @BindView(R.id.layout_select_all) LinearLayout selectAllLayout;
    @BindView(R.id.layout_cancel) LinearLayout cancelLayout;
    @BindView(R.id.layout_remove) LinearLayout removeLayout;
    @BindView(R.id.fab_camera) FloatingActionButton cameraButton;
    @BindView(R.id.textview_empty) TextView emptyTextView;

    @BindString(R.string.empty_starred) String emptyStarred;
    @BindString(R.string.empty_translator) String emptyTranslator;
    @BindString(R.string.confirm_delete_msg) String confirmDeleteMsg;


    /**
     * Copies detections into the shared list in place, keeping the adapter's reference valid.
     */
    private void resetItems() {
        if (items != null) {
            items.clear();
            if (detections != null && detections.size() > 0) {
                items.addAll(detections);
            }
        }
    }

    /**
     * The archived flag serves as the selection mark. Records are removed from the view before the
     * repository delete.
     */
    private void deleteSelected() {
        // Collects every record whose archived flag is set, which is how selection is marked.
        ArrayList<TranslationRecord> selectedRecords = new ArrayList<>();
        for (Object object: items) {
            if (object instanceof TranslationRecord) {
                TranslationRecord translationRecord = (TranslationRecord) object;
                if (translationRecord.getArchived()) {
                    selectedRecords.add(translationRecord);
                }
            }
        }
        controllerLayout.setVisibility(View.GONE);
        cameraButton.show();

        // The list shrinks before the repository delete, so the screen updates without waiting for
        // storage.
        items.removeAll(selectedRecords);

        adapter.setSelectionMode(false);
        refreshList();

        // starredOnly is passed so the repository knows which mode the records were removed from.
        TranslationRepository.getInstance().removeDetections(selectedRecords, starredOnly);
    }

    private void loadDetections() {
        detections = TranslationRepository.getInstance().getDetections(starredOnly);
    }

    private void refreshList() {
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    private void setClickListeners() {
        cameraButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Passes the shared items list, so later in-place changes show up after a notify call.
        adapter = new PhotoDetectAdapter(getContext(), items, starredOnly);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PhotoDetectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored in selection mode; the size check guards against a position
                // that is stale after a removal.
                if (!adapter.isSelectionMode()) {
                    if (position < items.size()) {
                        // Every entry is a TranslationRecord because resetItems only copies
                        // detections.
                        TranslationRecord record = (TranslationRecord) items.get(position);
                        if (record != null && fragmentListener != null) {
                            fragmentListener.openDetection(record.getUid());
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                controllerLayout.setVisibility(View.VISIBLE);
                // The camera button is hidden while the selection toolbar is visible and shown
                // again on every path that hides it.
                cameraButton.hide();
            }
        });

        // Drag directions 0 and swipe LEFT, so rows can only be swiped left and never dragged.
        PhotoDetectTouchCallback simpleItemTouchCallback = new PhotoDetectTouchCallback(0, ItemTouchHelper.LEFT, CameraFragment.this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void updateEmptyView() {
        // The view may not be bound yet, so this returns early instead of failing.
        if (emptyTextView == null) return;

        emptyTextView.setVisibility(items.size() > 0 ? View.GONE: View.VISIBLE);

        // An empty list also hides the selection toolbar, since nothing is left to act on.
        if (items.size() == 0) {
            controllerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swiping removes the record from only the current mode when it also belongs to the other one.
     * In starred mode a pinned record loses its star, and in the other mode a favorite leaves the
     * history. Otherwise the record is deleted outright.
     */
    private void removeItemAt(int position) {
        // The record is read before the adapter removal so it can still be passed to the
        // repository.
        TranslationRecord record = (TranslationRecord) items.get(position);
        adapter.removeItem(position);

        updateEmptyView();

        // Example: in starred mode a pinned record only loses its star; in history mode a favorite
        // only leaves the history. Any other record is deleted outright.
        if (starredOnly) {
            if (record.getPinned()) {
                TranslationRepository.getInstance().setDetectionStarred(record, false, record.getUpdatedAt());
            }
            else {
                TranslationRepository.getInstance().removeDetection(record);
            }
        }
        else {
            if (record.getFavorite()) {
                TranslationRepository.getInstance().setDetectionInHistory(record, false);
            }
            else {
                TranslationRepository.getInstance().removeDetection(record);
            }
        }
    }

    /**
     * Writes the archived flag on every record, used here as the selection mark; callers must
     * notify the adapter afterward.
     */
    private void setAllSelected(boolean selected) {
        for(Object object: items) {
            if (object instanceof TranslationRecord) {
                TranslationRecord translationRecord = (TranslationRecord) object;
                translationRecord.setArchived(selected);
            }
        }
    }


    /**
     * Returns true when the back press was consumed by leaving selection mode, and false otherwise
     * so the host can handle it.
     */
    public boolean handleBackPressed() {
        if (controllerLayout != null && adapter != null && controllerLayout.getVisibility() == View.VISIBLE) {
            cameraButton.show();
            setAllSelected(false);
            adapter.setSelectionMode(false);
            refreshList();
            controllerLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void toggleStarredMode() {
        if (adapter != null && emptyTextView != null) {
            // Flips the mode only when both the adapter and the view exist, so it does nothing
            // before onViewCreated.
            starredOnly = !starredOnly;
            emptyTextView.setText(starredOnly ? emptyStarred : emptyTranslator);

            adapter.setStarredMode(starredOnly);
            controllerLayout.setVisibility(View.GONE);

            cameraButton.show();
            // Load, copy, then refresh: the copy must follow the load or the old mode's records
            // would stay on screen.
            loadDetections();
            resetItems();
            refreshList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads before any view exists so onViewCreated can fill the list at once.
        loadDetections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controllerLayout.setVisibility(View.GONE);

        // Fills items before the adapter is built so the first layout already shows the records.
        resetItems();
        setupRecyclerView();
        updateEmptyView();

        setClickListeners();
    }


    /**
     * position is used only when singleItem is true; bulk removal passes -1.
     */
    private void confirmDelete(int position, boolean singleItem) {
        DialogHelper.getInstance().showAlertDialog(getContext(),
                null,
                confirmDeleteMsg,
                "Delete",
                new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        if (singleItem)
                            removeItemAt(position);
                        else
                            deleteSelected();
                    }

                    @Override
                    public void onCancel() {
                        // Redraws the swiped row so it returns to place after a canceled swipe.
                        if (singleItem)
                            adapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TranslationView) {
            fragmentListener = (TranslationView) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement TranslationView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only detection rows trigger the swipe delete.
        if (viewHolder instanceof PhotoDetectAdapter.PhotoDetectViewHolder) {
            confirmDelete(position, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when flagged, so a plain resume keeps the current list.
        if (pendingReload) {
            loadDetections();
            resetItems();
            refreshList();
        }
        // Cleared on every resume, whether or not a reload ran.
        pendingReload = false;
    }

    public void markPendingReload() {
        pendingReload = true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cancel:
                cameraButton.show();
                controllerLayout.setVisibility(View.GONE);
                setAllSelected(false);
                adapter.setSelectionMode(false);
                refreshList();
                break;

            case R.id.layout_select_all:
                setAllSelected(true);
                // Only the flags change here, not the item count, so the empty view is left alone.
                adapter.notifyDataSetChanged();
                break;


            case R.id.layout_remove:
                // -1 marks a bulk delete of all selected records.
                confirmDelete(-1, false);
                break;
            case R.id.fab_camera:
                if (fragmentListener != null)
                    fragmentListener.takePhoto();
                break;
        }
    }
}
