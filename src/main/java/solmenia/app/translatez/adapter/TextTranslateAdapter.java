/*
 * Lists PhraseExchangeEntry items with the bookmark row layout: one row each, with the source and
 * target text, a flag image per phrase and a checkbox. Each entry's done flag marks it as
 * selected. A long press outside selection mode turns the mode on, toggles that entry, rebinds
 * every row so the checkboxes become visible, then raises onSelectionChanged. In selection mode a
 * tap toggles one entry and redraws its row; outside it, a tap reports its position through
 * onItemClicked.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.trans.R;

import java.util.ArrayList;
import java.util.List;

public class TextTranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	private Context context;
	private List<PhraseExchangeEntry> items;
	private TextTranslateListener listener;
	/**
	 * While false, checkbox changes are not copied to an entry. onBindViewHolder clears it around
	 * setChecked because the view may still carry a listener bound to the entry it showed before
	 * recycling.
	 */
	private boolean checkCallbacksEnabled = true;

	private boolean selectionMode = false;

	public TextTranslateAdapter(Context context, ArrayList<PhraseExchangeEntry> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		final TextTranslateViewHolder itemHolder = (TextTranslateViewHolder) holder;
		final PhraseExchangeEntry item = items.get(position);
		itemHolder.fromTextView.setText(item.getSourceText());
		itemHolder.toTextView.setText(item.getTargetText());

		Phrase phraseFrom = item.getSourcePhrase();
		Phrase phraseTo = item.getTargetPhrase();

		// Flag images are mipmap resources named flag_ plus each phrase's getExample value;
		// getFlagResId gives 0 if none matches.
		String flagCodeFrom = String.format("flag_%s", phraseFrom.getExample());
		String flagCodeTo = String.format("flag_%s", phraseTo.getExample());

		itemHolder.flagFromImageView.setImageResource(getFlagResId(flagCodeFrom));
		itemHolder.flagToImageView.setImageResource(getFlagResId(flagCodeTo));

		itemHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		checkCallbacksEnabled = false;
		itemHolder.checkBox.setChecked(item.isDone());
		checkCallbacksEnabled = true;
		itemHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (checkCallbacksEnabled) {
				item.setDone(isChecked);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.recycler_bookmark_item, parent, false);
		return new TextTranslateViewHolder(v);
	}

	private void startSelection(int position) {
		selectionMode = true;
		// The position comes from a live adapter position checked in onLongClick, so items holds
		// it.
		final PhraseExchangeEntry item = items.get(position);
		item.setDone(!item.isDone());
		notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectionChanged();
		}
	}

	private int getFlagResId(String flagCode) {
		return context.getResources().getIdentifier(flagCode, "mipmap", context.getPackageName());
	}

	/**
	 * No rows are rebound here, so visible checkboxes keep their old visibility until the list is
	 * refreshed.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	private void onItemClick(int position) {
		if (selectionMode) {
			final PhraseExchangeEntry item = items.get(position);
			item.setDone(!item.isDone());
			// Rebinding just this row updates its checkbox from the toggled flag.
			notifyItemChanged(position);
		} else {
			if (listener != null) {
				listener.onItemClicked(position);
			}
		}
	}

	class TextTranslateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		@BindView(R.id.checkbox) CheckBox checkBox;
		@BindView(R.id.img_flag_from) ImageView flagFromImageView;
		@BindView(R.id.text_from) TextView fromTextView;
		@BindView(R.id.img_flag_to) ImageView flagToImageView;
		@BindView(R.id.text_to) TextView toTextView;

		TextTranslateViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A row being removed or rebound has no position until the next layout.
			if (getAdapterPosition() != RecyclerView.NO_POSITION)
				TextTranslateAdapter.this.onItemClick(getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View v) {
			// Returns true to consume the press when it starts selection, and false while
			// selection is already on.
			if (!selectionMode && getAdapterPosition() != RecyclerView.NO_POSITION) {
				TextTranslateAdapter.this.startSelection(getAdapterPosition());
				return true;
			}
			return false;
		}
	}

	public void setListener(TextTranslateListener listener) {
		this.listener = listener;
	}

	public interface TextTranslateListener {
		void onSelectionChanged();
		void onItemClicked(int position);
	}
}
