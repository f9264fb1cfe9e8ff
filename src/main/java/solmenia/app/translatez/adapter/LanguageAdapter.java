/*
 * Lays out two lists of Phrase languages in one RecyclerView in this order: a top card, a header,
 * the first list, a middle card, a second header, the second list and a bottom card. getItemCount
 * and getItemViewType turn each adapter position into one of six view types, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder maps positions back to list
 * indices before bindItem fills a language row with its flag, name, selection highlight and a
 * download status read from the application's TranslationManager. Row taps and status-button taps
 * go to the LanguageSelectListener given to setListener.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.Phrase;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<Phrase> languages;
	private List<Phrase> otherLanguages;
	private String[] sectionTitles;
	private LanguageSelectListener listener;
	/**
	 * When true, a downloaded language's status button shows a delete icon instead of the
	 * downloaded icon.
	 */
	private boolean showDelete;
	/**
	 * Uid of the language to highlight. It is set by setSelectedLanguageId or by a row tap, and
	 * read at each bind.
	 */
	private String selectedLanguageId;

	public interface LanguageSelectListener {
		void onLanguageSelected(Phrase language);

		/**
		 * position is the row's adapter position, read when the button is clicked.
		 */
		void onStatusClicked(Phrase language, int position);
	}

	@Override
	public int getItemCount() {
		// Five extra rows wrap the two lists: the top card, two section headers, the middle card
		// and the bottom card. With 2 and 3 languages the count is 10.
		return languages.size() + otherLanguages.size() + 5;
	}

	// 1: top card, 2: bottom card, 3: middle card, 4: section header,
	// 5: item of the first list, 6: item of the second list
	@Override
	public int getItemViewType(int position) {
		// The checks run in this order, so the last position is always the bottom card. Example
		// with 2 first-list and 3 second-list items: 0 top, 1 header, 2–3 first list, 4 middle, 5
		// header, 6–8 second list, 9 bottom.
		if (position == 0) {
			return 1;
		} else if (position == getItemCount() - 1) {
			return 2;
		} else if (position == languages.size() + 2){
			return 3;
		} else if (position == 1 || position == languages.size() + 3) {
			return 4;
		} else if (position <= languages.size() + 1){
			return 5;
		} else {
			return 6;
		}
	}

	public LanguageAdapter(Context context, ArrayList<Phrase> languages, ArrayList<Phrase> otherLanguages, String[] sectionTitles, boolean showDelete) {
		this.context = context;
		this.languages = languages;
		this.otherLanguages = otherLanguages;
		this.sectionTitles = sectionTitles;
		this.showDelete = showDelete;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (getItemViewType(position)) {
			case 4: {
				SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
				if (position == 1) {
					// sectionTitles must hold at least two entries: index 0 titles the first list
					// and index 1 the second.
					sectionViewHolder.sectionTextView.setText(sectionTitles[0]);
				} else {
					sectionViewHolder.sectionTextView.setText(sectionTitles[1]);
				}
			} break;
			case 5: {
				// The first list starts after the top card and its header, so position 2 is index
				// 0.
				bindItem((LanguageViewHolder) holder, languages.get(position - 2));
			} break;
			case 6: {
				// The second list starts after the first list and the four rows before it; in the
				// example above, position 6 is index 0.
				int index = position - (languages.size() + 4);
				bindItem((LanguageViewHolder) holder, otherLanguages.get(index));
			} break;
			default:
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;

		switch (viewType) {
			case 1: {
				v = LayoutInflater.from(parent.getContext()).
						inflate(R.layout.recycler_language_item_card_top, parent, false);
				return new TopCardViewHolder(v);
			}
			case 2: {
				v = LayoutInflater.from(parent.getContext()).
						inflate(R.layout.recycler_language_item_card_bottom, parent, false);
				return new BottomCardViewHolder(v);
			}
			case 3: {
				v = LayoutInflater.from(parent.getContext()).
						inflate(R.layout.recycler_language_item_card_middle, parent, false);
				return new MiddleCardViewHolder(v);
			}
			case 4: {
				v = LayoutInflater.from(parent.getContext()).
						inflate(R.layout.recycler_language_item_section, parent, false);
				return new SectionViewHolder(v);
			}
			// View types 5 and 6 share one row layout and holder.
			default: {
				v = LayoutInflater.from(parent.getContext()).
						inflate(R.layout.recycler_language_item, parent, false);
				return new LanguageViewHolder(v);
			}
		}
	}

	private void bindItem(LanguageViewHolder holder, final Phrase phrase) {

		// The flag is a mipmap resource named flag_ plus the phrase's getExample value;
		// getIdentifier returns 0 when no such resource exists.
		String flagCode = String.format("flag_%s", phrase.getExample());
		int flagResId = context.getResources().getIdentifier(flagCode, "mipmap", context.getPackageName());

		holder.flagImageView.setImageResource(flagResId);
		holder.nameTextView.setText(phrase.getSourceText());

		// getUid must not be null. The highlight reflects selectedLanguageId only as of this bind.
		holder.selectedLayout.setVisibility(phrase.getUid().equals(selectedLanguageId) ? View.VISIBLE : View.GONE);

		// The download sets are keyed by the part of the target text before the first hyphen, so a
		// value such as pt-BR is looked up as pt.
		String code = phrase.getTargetText();
		if (code.contains("-")) {
			code = code.substring(0, code.indexOf("-"));
		}

		TranslationManager translationManager = MainApplication.getApplicationInstance().translationManager;
		boolean isDownloaded = translationManager.downloadedLanguages.contains(code);
		boolean isDownloading = translationManager.pendingLanguages.contains(code);
		// && binds before ||. The button therefore shows for any downloaded language, or for a
		// starred one that is not downloading. A starred language in mid-download shows only the
		// progress bar.
		boolean showStatus = phrase.isStarred() && !isDownloading || isDownloaded;
		holder.statusButton.setVisibility(showStatus ? View.VISIBLE : View.GONE);
		holder.progressBar.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
		if (showStatus) {
			// English, regional forms included, always shows a check mark, whatever the download
			// sets hold, and its status cannot be changed.
			final boolean isEnglish = code.equals("en");
			if (isEnglish) {
				holder.statusButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
			} else {
				// For other languages, downloaded gives the delete icon in delete mode and the
				// downloaded icon otherwise; not downloaded gives the download icon.
				holder.statusButton.setImageDrawable(isDownloaded ?
						showDelete ? context.getResources().getDrawable(R.drawable.ic_action_delete) :
								context.getResources().getDrawable(R.drawable.ic_downloaded):
						context.getResources().getDrawable(R.drawable.ic_download));
			}
			holder.statusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at click time, so it follows row moves.
					if (listener!= null && !isEnglish) {
						listener.onStatusClicked(phrase, holder.getAdapterPosition());
					}
				}
			});
		}
	}

	class SectionViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.textview_section) TextView sectionTextView;

		SectionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	class TopCardViewHolder extends RecyclerView.ViewHolder {
		TopCardViewHolder(View itemView) {
			super(itemView);
		}
	}

	class MiddleCardViewHolder extends RecyclerView.ViewHolder {
		MiddleCardViewHolder(View itemView) {
			super(itemView);
		}
	}

	class BottomCardViewHolder extends RecyclerView.ViewHolder {
		BottomCardViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Row holder for both lists; tapping the whole row selects its language.
	 */
	class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.img_flag) ImageView flagImageView;
		@BindView(R.id.textview_name) TextView nameTextView;
		@BindView(R.id.btn_status) ImageButton statusButton;
		@BindView(R.id.layout_selected) LinearLayout selectedLayout;
		@BindView(R.id.progress_bar) ProgressBar progressBar;

		LanguageViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				Phrase phrase = null;
				// Repeats the position-to-index mapping of onBindViewHolder, chosen by this
				// holder's view type.
				switch (getItemViewType()) {
					case 5: {
						phrase = languages.get(getAdapterPosition() - 2);
					} break;
					case 6: {
						int index = getAdapterPosition() - (languages.size() + 4);
						phrase = otherLanguages.get(index);
					} break;
					default:
						break;
				}
				if (phrase != null) {
					// The uid is stored before the listener runs, so a rebind started from the
					// callback already highlights the new choice.
					selectedLanguageId = phrase.getUid();
					listener.onLanguageSelected(phrase);
				}
			}
		}
	}

	/**
	 * Rows are not refreshed here; the highlight changes only when rows are rebound.
	 */
	public void setSelectedLanguageId(String selectedLanguageId) {
		this.selectedLanguageId = selectedLanguageId;
	}

	public void setListener(LanguageSelectListener listener) {
		this.listener = listener;
	}
}
