/*
 * Hosts an AuthWebview that opens a fixed portal page, with test buttons that call its ID, bank,
 * business, location and recording methods. The back key first steps back through the page
 * history. Only when no history is left does it ask for a second press within two seconds to
 * close. Activity results are handed on to the web view after the default handling.
 */
package com.zalbera.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbera.business.R;
import com.zalbera.business.ui.AuthWebview;

public class WebViewActivity extends AppCompatActivity {

    private AuthWebview mWebview;
    private static String load_Url = "https://m.portal.example/HomePage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
         mWebview = findViewById(R.id.webview);
        // The page starts loading before the test buttons are wired up.
        mWebview.loadUrl(load_Url);
        initView();
    }

    private void initView() {
        // Each test button calls only the matching web view method. This activity keeps no state
        // for them.
        findViewById(R.id.testId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.testId();
            }
        });

        findViewById(R.id.testBank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.testBank();
            }
        });

        findViewById(R.id.testBusiness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.testBusiness();

            }
        });

        findViewById(R.id.testGps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.testLocation();
            }
        });

        findViewById(R.id.testRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.testRecord();
            }
        });

        findViewById(R.id.testStopRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.stopRecord();

            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast. It stays 0 until the first one.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back navigates within it and the event is consumed, so the
        // exit logic is reached only on the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            //网页可后退时先后退
            mWebview.goBack();
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10,000 ms shows the toast and stores 10,000. A second press at
            // 11,500 ms is 1,500 ms later and finishes the activity, while one at 12,500 ms shows
            // the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unchanged, whatever its request code.
        mWebview.onActivityResult(requestCode, resultCode, data);
    }

}
