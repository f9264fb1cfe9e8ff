package solmenia.app.translatez.view;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

import solmenia.app.translatez.adapter.PhotoDetectAdapter;

/**
 * Relays swipes to SwipeListener. The other hooks hand holder.contentLayout, not the whole item
 * view, to f_2.f_3.d(); holders must be PhotoDetectViewHolder or the casts throw.
 */
public class PhotoDetectTouchCallback extends f_2.i {
    private SwipeListener listener;

    public PhotoDetectTouchCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.c0 viewHolder, RecyclerView.c0 viewHolder1) {
        // Always true, whatever the two holders.
        return true;
    }

    @Override
    public void a(RecyclerView.c0 viewHolder, int i) {
        // Only this hook tolerates a null holder.
        if (viewHolder != null) {
            PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder)viewHolder;
            RelativeLayout contentLayout = holder.contentLayout;
            f_2.f_3.d().b(contentLayout);
        }
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView, RecyclerView.c0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder;
        RelativeLayout contentLayout = holder.contentLayout;
        f_2.f_3.d().a(c, recyclerView, contentLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void b(RecyclerView.c0 holder, int i) {
        // A null listener drops the event; the position is read when this fires.
        if (listener != null)
            listener.onSwiped(holder, i, holder.getAdapterPosition());
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.c0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder) viewHolder;
        RelativeLayout contentLayout = holder.contentLayout;
        f_2.f_3.d().b(c, recyclerView, contentLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int f(RecyclerView recyclerView, RecyclerView.c0 viewHolder) {
        // Holders whose view type is not 1 get 0; only type 1 falls through to super.
        if (viewHolder.getItemViewType() != 1)
            return 0;
        return super.f(recyclerView, viewHolder);
    }

    @Override
    public int a(int movementFlags, int layoutDirection) {
        return super.a(movementFlags, layoutDirection);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.c0 viewHolder) {
        PhotoDetectAdapter.PhotoDetectViewHolder holder = (PhotoDetectAdapter.PhotoDetectViewHolder)viewHolder;
        RelativeLayout contentLayout = holder.contentLayout;
        f_2.f_3.d().a(contentLayout);
    }

    public interface SwipeListener {
        void onSwiped(RecyclerView.c0 viewHolder, int direction, int position);
    }
}
