/*
 * Feeds an AdapterView with one row per ResolveInfo, showing the icon and label of the application
 * that owns each resolved activity. The array is used as given, and each item's id is its
 * position. getView reuses a recycled row when one is passed in and inflates a new one otherwise.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import solmenia.app.translatez.trans.R;

public class ShareIntentAdapter extends BaseAdapter {

	Context context;
	ResolveInfo[] resolveInfos;

	public ShareIntentAdapter(Context context, ResolveInfo[] resolveInfos) {
		this.context = context;
		this.resolveInfos = resolveInfos;
	}

	@Override
	public int getCount() {
		return resolveInfos.length;
	}

	@Override
	public ResolveInfo getItem(int position) {
		return resolveInfos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The row is inflated with no parent, so layout parameters declared on its root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.share_intent_list_item, null);
		}

		ImageView imageView = convertView.findViewById(R.id.share_intent_image);
		TextView textView = convertView.findViewById(R.id.share_intent_label);

		// Icon and label come from the application, not the single activity, so two activities of
		// one app look the same.
		ApplicationInfo appInfo = getItem(position).activityInfo.applicationInfo;
		imageView.setImageDrawable(appInfo.loadIcon(context.getPackageManager()));
		textView.setText(appInfo.loadLabel(context.getPackageManager()));

		return convertView;
	}
}
