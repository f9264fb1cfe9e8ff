/*
 * Shows a list of PhraseExchange items as rows with the source and target text, a flag for each
 * phrase and a checkbox used in selection mode. An item's done flag serves as its selection mark.
 * A long press marks a row, enters selection mode and redraws the whole list so every checkbox
 * appears. In selection mode a tap toggles the row's mark; otherwise the tap's position goes to
 * the listener. setSelectionMode only sets the flag, so the caller must refresh the list to show
 * or hide the checkboxes.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchange;
import solmenia.app.translatez.trans.R;

import java.util.ArrayList;
import java.util.List;

public class StarredTranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<PhraseExchange> items;
	private StarredTranslateListener listener;
	/**
	 * Cleared while a row's checkbox is set from its item, so the change listener left from an
	 * earlier bind of the recycled view does not write that state into another item.
	 */
	private boolean checkCallbacksEnabled = true;

	private boolean selectionMode = false;

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public StarredTranslateAdapter(Context context, ArrayList<PhraseExchange> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		final StarredTranslateViewHolder itemHolder = (StarredTranslateViewHolder) holder;
		final PhraseExchange item = items.get(position);
		itemHolder.fromTextView.setText(item.getSourceText());
		itemHolder.toTextView.setText(item.getTargetText());

		Phrase phraseFrom = item.getSourcePhrase();
		Phrase phraseTo = item.getTargetPhrase();

		String flagCodeFrom = String.format("flag_%s", phraseFrom.getExample());
		String flagCodeTo = String.format("flag_%s", phraseTo.getExample());

		itemHolder.flagFromImageView.setImageResource(getFlagResId(flagCodeFrom));
		itemHolder.flagToImageView.setImageResource(getFlagResId(flagCodeTo));

		itemHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		checkCallbacksEnabled = false;
		itemHolder.checkBox.setChecked(item.isDone());
		checkCallbacksEnabled = true;
		// The listener is attached after setChecked, because the one still attached at that point
		// belongs to the item this holder showed before.
		itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkCallbacksEnabled) {
					item.setDone(isChecked);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.recycler_bookmark_item, parent, false);
		return new StarredTranslateViewHolder(v);
	}

	private int getFlagResId(String flagCode) {
		return context.getResources().getIdentifier(flagCode, "mipmap", context.getPackageName());
	}

	/**
	 * Toggles rather than sets, so the pressed item flips whatever mark it had.
	 */
	private void startSelection(int position) {
		selectionMode = true;
		final PhraseExchange item = items.get(position);
		item.setDone(!item.isDone());
		notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectionChanged();
		}
	}

	private void onItemClick(int position) {
		if (selectionMode) {
			final PhraseExchange item = items.get(position);
			item.setDone(!item.isDone());
			// Only this row is redrawn, and the listener is not told about the changed selection
			// here.
			notifyItemChanged(position);
		} else {
			if (listener != null) {
				listener.onItemClicked(position);
			}
		}
	}

	class StarredTranslateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		@BindView(R.id.checkbox) CheckBox checkBox;
		@BindView(R.id.img_flag_from) ImageView flagFromImageView;
		@BindView(R.id.text_from) TextView fromTextView;
		@BindView(R.id.img_flag_to) ImageView flagToImageView;
		@BindView(R.id.text_to) TextView toTextView;

		StarredTranslateViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A row being removed or rebound has no position until the next layout.
			if (getAdapterPosition() != RecyclerView.NO_POSITION)
				StarredTranslateAdapter.this.onItemClick(getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the press so no click follows; in selection mode the long
			// press is left unhandled.
			if (!selectionMode && getAdapterPosition() != RecyclerView.NO_POSITION) {
				StarredTranslateAdapter.this.startSelection(getAdapterPosition());
				return true;
			}
			return false;
		}
	}

	public void setListener(StarredTranslateListener listener) {
		this.listener = listener;
	}

	/**
	 * onSelectionChanged is raised only when a long press starts selection. onItemClicked gets the
	 * adapter position of a tap made outside selection mode.
	 */
	public interface StarredTranslateListener {
		void onSelectionChanged();
		void onItemClicked(int position);
	}
}
