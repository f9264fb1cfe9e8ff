/*
 * Provides two pager tabs: a HistoryFragment at position 0 titled Recent and a StarredFragment at
 * position 1 titled Starred. Each fragment is created once, given a from_tab_text_extra argument
 * holding the constructor's fromTabText value, and cached in a field. The tab count comes from the
 * constructor, and getItem returns null past position 1.
 */
package solmenia.app.translatez.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import solmenia.app.translatez.fragment.HistoryFragment;
import solmenia.app.translatez.fragment.StarredFragment;

public class TranslateTabsAdapter extends FragmentPagerAdapter {

	private int tabCount;
	private boolean fromTabText;

	private Fragment historyFragment;
	private Fragment starredFragment;

	public TranslateTabsAdapter(FragmentManager fm, int tabCount, boolean fromTabText) {
		super(fm);
		this.tabCount = tabCount;
		this.fromTabText = fromTabText;
	}

	@Override
	public Fragment getItem(int position) {

		// getItem is called to instantiate the fragment for the given page.
		switch (position) {
			case 0: {
				if (historyFragment == null) {
					historyFragment = new HistoryFragment();
					Bundle args = new Bundle();
					// The arguments are set before the fragment is handed to the pager, so the
					// fragment can read them when it is created.
					args.putBoolean("from_tab_text_extra", fromTabText);
					historyFragment.setArguments(args);
				}
				return historyFragment;
			}
			case 1: {
				if (starredFragment == null) {
					starredFragment = new StarredFragment();
					Bundle args = new Bundle();
					args.putBoolean("from_tab_text_extra", fromTabText);
					starredFragment.setArguments(args);
				}
				return starredFragment;
			}
			default:
				return null;
		}
	}

	@Override
	public int getCount() {
		return tabCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return "Recent";
			case 1:
				return "Starred";
		}
		return null;
	}
}
