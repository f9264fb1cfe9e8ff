/*
 * Binds LanguageActivity's toolbar layout, title TextView and RecyclerView, then fills its eight
 * @BindString fields from the source view's resources, after the base class binds its own fields.
 * The string fields are all set here in the constructor, so they hold values before onCreate reads
 * them in setupAdapter and onLanguageAction. A missing or mistyped view makes construction fail
 * with an exception.
 */
package solmenia.app.translatez.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class LanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarLayout = Utils.findRequiredViewAsType(source,
        R.id.layout_toolbar, "field 'toolbarLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source,
        R.id.textview_title, "field 'titleTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    // The resources come from the bound view's context.
    Resources res = source.getContext().getResources();
    target.recentLanguage = res.getString(R.string.recent_language);
    target.allLanguages = res.getString(R.string.all_languages);
    target.allLanguagesAvailable = res.getString(R.string.all_languages_available);
    target.downloadedLanguages = res.getString(R.string.downloaded_languages);
    target.downloadMsg = res.getString(R.string.download_msg);
    target.deleteFileMsg = res.getString(R.string.delete_offline_file_msg);
    target.downloadTranslateOffline = res.getString(R.string.download_translate_offline);
    target.upgradeOfflineMsg = res.getString(R.string.upgrade_offline_msg);
  }
}
