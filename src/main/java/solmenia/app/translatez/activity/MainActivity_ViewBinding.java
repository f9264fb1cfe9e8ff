/*
 * Binds MainActivity's drawer, navigation view, tab layouts, pager and the two plain views used by
 * revealView and backgroundView, then loads three strings from the source view's resources. The
 * base class binding runs first through super. Each view lookup is required, so a layout missing
 * any of these ids, or holding a view of another type, makes construction fail with an exception.
 */
package solmenia.app.translatez.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.view.CustomViewPager;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source,
        R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source,
        R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source,
        R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // These two fields take untyped Views, so findRequiredView is used without a type cast.
    target.revealView = Utils.findRequiredView(source, R.id.revealView, "field 'revealView'");
    target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
    target.tabLayout = Utils.findRequiredViewAsType(source,
        R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source,
        R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.cameraTabLayout = Utils.findRequiredViewAsType(source,
        R.id.tab_layout_camera, "field 'cameraTabLayout'", TabLayout.class);

    // Strings are read once here and are not updated if the configuration changes while the
    // binding exists.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.appName = res.getString(R.string.app_name);
    target.recentString = res.getString(R.string.recent);
    target.starredString = res.getString(R.string.starred);
  }
}
