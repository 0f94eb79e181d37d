/*
 * Shows a page in a web view, taking its title and address from the starting intent. When the
 * share flag is set, it also builds a share popup from the title, image, text and address extras,
 * adds a share button to the toolbar and opens the popup when that button is tapped. The share
 * callbacks only log. The web view is destroyed together with the activity.
 */
package com.belrimex.drink.core.web;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.MarqueeTextView;
import com.belrimex.drink.widget.WebProView;
import com.belrimex.drink.widget.popupwindow.SharePopup;

import java.util.HashMap;

public class WebActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    private static final String TAG = "MYWebActivity";

    @BindView(R.id.web)
    WebProView web;
    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.tv_tb)
    MarqueeTextView tv_tb;

    /**
     * Intent extra keys that callers use to pass the page title and address.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    /**
     * Share flag and the extras for the shared image and text; they are read only when SHARE is
     * true.
     */
    public static final String SHARE = "share";
    public static final String IMAGE_URL = "image";
    public static final String TEXT = "text";

    private SharePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init uses the bound toolbar and view fields, so they must already be set when
        // super.onCreate returns.
        init();
    }

    private void init() {
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getBooleanExtra(SHARE, false)) {
            sharePopup = new SharePopup(this);
            // When no TEXT extra is present, the title is used as the share text as well.
            sharePopup.setContent(getIntent().getStringExtra(TITLE), getIntent().getStringExtra(IMAGE_URL), getIntent().hasExtra(TEXT) ? getIntent().getStringExtra(TEXT) : getIntent().getStringExtra(TITLE), getIntent().getStringExtra(URL), new ShareCore.ShareCustomListener() {
                @Override
                public void channelSelect(String shareType) {
                    Log.d(TAG, "channelSelect: "+shareType);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    Log.d(TAG, "onComplete: ");
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Log.d(TAG, "onError: ");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Log.d(TAG, "onCancel: ");
                }
            });
            //分享按钮
            tb.inflateMenu(R.menu.share);
            // Tints the first item of the share menu blue, so R.menu.share must contain at least
            // one item.
            tb.getMenu().getItem(0).getIcon().setColorFilter(getResources().getColor(R.color.blue),
                    PorterDuff.Mode.SRC_ATOP);
            tb.setOnMenuItemClickListener(this);

        }

        Log.d(TAG, "init: " +getIntent().getStringExtra(TITLE));
        Log.d(TAG, "init: " +getIntent().getStringExtra(URL));

        tv_tb.setText(getIntent().getStringExtra(TITLE));
        // The URL extra goes to the web view unchecked, so a missing extra passes null.
        web.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public int setView() {
        return R.layout.activity_web;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: "+(data != null ? data.getPackage() : null));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // sharePopup is set here because this listener is only registered in the same branch
            // that creates the popup.
            sharePopup.showAtLocation(web, Gravity.BOTTOM, 0, 0);
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web != null) {
            // Destroys the web view when the activity ends, guarded by a null check.
            web.destroy();
        }
    }
}
