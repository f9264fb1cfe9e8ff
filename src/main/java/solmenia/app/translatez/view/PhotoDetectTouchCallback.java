/*
 * Connects an ItemTouchHelper to PhotoDetectAdapter rows so that only rows of view type 1 can be
 * swiped, and a swipe slides the row's contentLayout while the rest of the row stays in place.
 * ItemTouchHelper drives the calls: selection, then repeated draw calls while the gesture lasts,
 * then onSwiped, which is passed on to the SwipeListener together with the adapter position, and
 * finally clearView, which puts the moved layout back.
 */
package solmenia.app.translatez.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.adapter.PhotoDetectAdapter;

/**
 * Relays swipes to SwipeListener. The other hooks hand holder.contentLayout, not the whole item
 * view, to getDefaultUIUtil(); holders must be PhotoDetectViewHolder or the casts throw.
 */
public class PhotoDetectTouchCallback extends ItemTouchHelper.SimpleCallback {
    private SwipeListener listener;

    public PhotoDetectTouchCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every drag without moving anything in the adapter itself.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the gesture ends, so the cast is skipped then.
        if (viewHolder != null) {
            PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder)viewHolder;
            getDefaultUIUtil().onSelected(holder.contentLayout);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder;
        getDefaultUIUtil().onDrawOver(c, recyclerView, holder.contentLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With no listener the swipe is dropped; getAdapterPosition can be
        // RecyclerView.NO_POSITION when the row is leaving the adapter.
        if (listener != null)
            listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder;
        getDefaultUIUtil().onDraw(c, recyclerView, holder.contentLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows of any other view type get no swipe directions, so they cannot be swiped.
        if (viewHolder.getItemViewType() != 1)
            return 0;
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public int convertToAbsoluteDirection(int movementFlags, int layoutDirection) {
        return super.convertToAbsoluteDirection(movementFlags, layoutDirection);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder)viewHolder;
        // Undoes the translation applied to contentLayout during the swipe.
        getDefaultUIUtil().clearView(holder.contentLayout);
    }

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
