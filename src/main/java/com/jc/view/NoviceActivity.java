/*
 * Full-screen activity that shows the page named by the novice_url intent extra in a NoviceView,
 * with a close button. Every way out (the close button, a missing URL, or back with no page
 * history) finishes the activity and then calls FloatController.viewCloseListener when it is set.
 * FloatController sets that listener before launching this screen, so closing tries to show an ad.
 * onDestroy tears down the web view and nulls the field.
 */
package com.jc.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.view.core.FloatController;
import com.jc.view.widget.NoviceView;

public class NoviceActivity extends Activity {
    /**
     * Intent extra key; FloatController.showActivity writes the URL under it.
     */
    public static final String NOVICE_URL = "novice_url";

    private NoviceView noviceWebview;
    private Button noviceBtn;
    private String noviceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonLogUtil.i("Novice.WebView onCreate",System.currentTimeMillis()+"");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //取消此Activity动画
        overridePendingTransition(0, 0);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Null when the extra is absent; init treats null and empty alike by closing at once.
        noviceUrl = getIntent().getStringExtra(NOVICE_URL);

        // Layout and view ids are looked up by name at runtime through ResourceUtil, so the layout
        // must define these names.
        setContentView(ResourceUtil.getLayoutId(this, "jc_novice_layout"));

        noviceWebview = findViewById(ResourceUtil.getId(this, "jc_novice_webview"));
        noviceBtn= findViewById(ResourceUtil.getId(this, "jc_close_button"));
        // Runs after both views are bound, because it configures both.
        init();
    }

    private void init(){
        // Clearing the text leaves the jc_close drawable as the button's only visible content.
        noviceBtn.setText("");
        noviceBtn.setBackgroundResource(ResourceUtil.getDrawableId(this, "jc_close"));
        noviceBtn.setClickable(true);

        noviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the listener still runs straight after it.
                finish();
                if (FloatController.viewCloseListener != null){
                    FloatController.viewCloseListener.close();
                }
            }
        });

        if(!TextUtils.isEmpty(noviceUrl)){
            if (noviceUrl != null) {
                noviceWebview.loadUrl(getApplicationContext(), noviceUrl);
            }
        }else {
            this.finish();
            if (FloatController.viewCloseListener != null){
                FloatController.viewCloseListener.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, and only when there is none does it leave the way the
        // close button does.
        if (noviceWebview != null && noviceWebview.canGoBack()) {
            noviceWebview.goBack();
        } else {
            finish();
            if (FloatController.viewCloseListener != null){
                FloatController.viewCloseListener.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (noviceWebview != null){
            noviceWebview.removeAllViews();
            noviceWebview.clearCache(true);
            noviceWebview.destroy();
            // Nulled so that a later onBackPressed skips the destroyed view.
            noviceWebview = null;
        }
        super.onDestroy();
    }

}
