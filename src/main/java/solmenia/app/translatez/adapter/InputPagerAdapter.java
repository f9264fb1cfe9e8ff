/*
 * Supplies the three input pages of a pager: position 0 is a TextFragment, 1 a VoiceFragment and 2
 * a CameraFragment. getItem builds a page's fragment the first time it is asked for and caches it
 * in a field. instantiateItem then overwrites that field with the instance the fragment manager
 * actually returns, so the fields point at the live fragments even after a restore. The page count
 * comes from the constructor, and getItem returns null past position 2.
 */
package solmenia.app.translatez.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.fragment.VoiceFragment;

public class InputPagerAdapter extends FragmentPagerAdapter {

	private int tabCount;
	private Fragment textFragment;
	private Fragment voiceFragment;
	private Fragment cameraFragment;

	public InputPagerAdapter(FragmentManager fm, int tabCount) {
		super(fm);
		this.tabCount = tabCount;
	}

	@Override
	public Fragment getItem(int position) {

		// getItem is called to instantiate the fragment for the given page.

		switch (position) {
			case 0: {
				if (textFragment == null) {
					textFragment = new TextFragment();
				}
				return textFragment;
			}
			case 1: {
				if (voiceFragment == null) {
					voiceFragment = new VoiceFragment();
				}
				return voiceFragment;
			}
			case 2: {
				if (cameraFragment == null) {
					cameraFragment = new CameraFragment();
				}
				return cameraFragment;
			}
			default:
				return null;
		}
	}

	@Override
	public int getCount() {
		return tabCount;
	}

	/**
	 * Every position, listed or not, yields null, so the pages carry no title text.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return null;
			case 1:
				return null;
			case 2:
				return null;
		}
		return null;
	}

	/**
	 * Keeps a reference to the fragment instance returned for each page.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class reuses a fragment the manager already holds for this page, which may not
		// be the one getItem cached. The casts below assume each position keeps its fixed fragment
		// type.
		Object fragment = super.instantiateItem(container, position);
		switch (position) {
			case 0:
				textFragment = (TextFragment) fragment;
				break;
			case 1:
				voiceFragment = (VoiceFragment) fragment;
				break;
			case 2:
				cameraFragment = (CameraFragment) fragment;
				break;
		}
		return fragment;
	}

	/**
	 * Skipping the base call keeps the fragment attached when its page scrolls out of range,
	 * because the base version would detach it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// the fragments are kept, nothing is destroyed
	}
}
