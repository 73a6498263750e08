/*
 * Lets the user scan an ID card by starting OcrActivity for a result with type "1", shows the
 * returned text in the info view, and opens AuthenticationTwoActivity on request; scanId and
 * goNext take a View, the signature of click handlers.
 */
package com.zalbera.business.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbera.business.R;
import com.postpt.ocrsdk.OcrActivity;

/**
 * ID card screen. The card is scanned through OcrActivity, then the user goes on to the debit card.
 */
public class AuthenticationOneActivity extends Activity {
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_one);
        info = findViewById(R.id.info);
    }

    //识别身份证
    public void scanId(View view) {
        Intent intent = new Intent(this, OcrActivity.class);
        intent.putExtra("account", "YOUR_OCR_ACCOUNT");
        intent.putExtra("secret", "YOUR_OCR_SECRET");
        intent.putExtra("type", "1");
        intent.putExtra("packageId","com.zalbera.shop");
        startActivityForResult(intent, 1);
    }

    //下一步：识别银行卡
    public void goNext(View view) {
        startActivity(new Intent(this, AuthenticationTwoActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent makes getStringExtra throw; the catch only prints it, so info keeps
        // its old text.
        try {
            // Code 0 brings the recognised text in "data" and 1 brings a message in "err"; any
            // other code changes nothing.
            if (resultCode == 0) {
                info.setText(data.getStringExtra("data"));
            } else if (1 == resultCode) {
                Toast.makeText(this, data.getStringExtra("err"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
