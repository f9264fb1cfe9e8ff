/*
 * Full-screen promotional screen built from a shared bitmap held by MainApplication. Tapping the
 * image opens the target URL from the intent extras, or else the Play Store page for the bundle
 * id, and then closes the screen. The close button and the home button both act as back.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.trans.R;

public class InHouseAdsActivity extends BaseActivity {

    /**
     * Both default to empty strings, so a missing extra or missing extras bundle leads the image
     * tap to the store-link branch.
     */
    String bundleId = "";
    String targetUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        // The action bar is hidden and the window made full screen before the content is set, so
        // the image fills the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fulads_only_image);



        // Only bundleid and targeturl are kept in fields for the click handler.
        try {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().getString("title", "");
                getIntent().getExtras().getString("description", "");
                getIntent().getExtras().getString("icon-url", "");
                bundleId = getIntent().getExtras().getString("bundleid", "");
                getIntent().getExtras().getString("imgurl", "");
                getIntent().getExtras().getString("fileurl", "");
                targetUrl = getIntent().getExtras().getString("targeturl", "");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        ImageView imageView = findViewById(R.id.imgViewPopUp);

        // If no bitmap is held, the ImageView keeps whatever the layout gives it, but it stays
        // clickable.
        if (MainApplication.getInstance().bitmap != null) {
            imageView.setImageBitmap(MainApplication.getInstance().bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(targetUrl !=null && targetUrl.length()>0 ) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        // Any failure to start the activity is swallowed, so the screen still
                        // closes below.
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
                else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + bundleId));
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
                // Runs in both branches, whether or not a handler app was found.
                finish();

            }
        });

        ImageButton closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
