package solmenia.app.translatez.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.trans.R;

import java.util.Date;
import java.util.List;

/**
 * Photo translation rows for CameraFragment. The list is the fragment's own list, shared and
 * changed in place. In selection mode the archived flag of each record is its selection mark;
 * in starred mode the row shows when the record was starred instead of when it was taken.
 */
public class PhotoDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<Object> items;
	private boolean starredMode;
	private boolean selectionMode = false;
	private OnItemClickListener listener;

	public PhotoDetectAdapter(Context context, List<Object> items, boolean starredMode) {
		this.context = context;
		this.items = items;
		this.starredMode = starredMode;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * Stores the flag only; the caller notifies so the checkboxes show or hide.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setStarredMode(boolean starredMode) {
		this.starredMode = starredMode;
	}

	public void removeItem(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Every row is a record row, type 1, the only type PhotoDetectTouchCallback lets swipe.
	 */
	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.recycler_detect_item, parent, false);
		return new PhotoDetectViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhotoDetectViewHolder itemHolder = (PhotoDetectViewHolder) holder;
		TranslationRecord record = (TranslationRecord) items.get(position);

		// The record keeps the image path in language, the scanned text in category and the
		// language names in sourceText and targetText.
		Glide.with(context).load(record.getLanguage()).into(itemHolder.photoImageView);
		itemHolder.textView.setText(record.getCategory());
		itemHolder.languagesTextView.setText(String.format("%s - %s", record.getSourceText(), record.getTargetText()));

		Date date = starredMode ? record.getUpdatedAt() : record.getCreatedAt();
		itemHolder.dateTextView.setText(date != null ? DateFormat.getDateFormat(context).format(date) : "");

		itemHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		itemHolder.checkBox.setChecked(record.getArchived());
	}

	/**
	 * A long press starts selection mode with the pressed record selected; while selecting, a
	 * tap flips the record's mark.
	 */
	private void onItemLongClick(int position) {
		selectionMode = true;
		((TranslationRecord) items.get(position)).setArchived(true);
		notifyDataSetChanged();
		if (listener != null) {
			listener.onItemLongClick(position);
		}
	}

	private void onItemClick(int position) {
		if (selectionMode) {
			TranslationRecord record = (TranslationRecord) items.get(position);
			record.setArchived(!record.getArchived());
			notifyItemChanged(position);
		}
		if (listener != null) {
			listener.onItemClick(position);
		}
	}

	public class PhotoDetectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public RelativeLayout contentLayout;
		ImageView photoImageView;
		TextView textView;
		TextView languagesTextView;
		TextView dateTextView;
		CheckBox checkBox;

		PhotoDetectViewHolder(View itemView) {
			super(itemView);
			contentLayout = itemView.findViewById(R.id.layout_content);
			photoImageView = itemView.findViewById(R.id.img_photo);
			textView = itemView.findViewById(R.id.textview_text);
			languagesTextView = itemView.findViewById(R.id.textview_languages);
			dateTextView = itemView.findViewById(R.id.textview_date);
			checkBox = itemView.findViewById(R.id.checkbox);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A row being removed or rebound has no position until the next layout.
			if (getAdapterPosition() != RecyclerView.NO_POSITION)
				PhotoDetectAdapter.this.onItemClick(getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View v) {
			if (!selectionMode && getAdapterPosition() != RecyclerView.NO_POSITION) {
				PhotoDetectAdapter.this.onItemLongClick(getAdapterPosition());
				return true;
			}
			return false;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
		void onItemLongClick(int position);
	}
}
