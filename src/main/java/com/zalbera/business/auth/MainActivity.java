/*
 * Starting screen with three recognition choices. Two of them open the ID-card and bank-card
 * activities. The third starts OcrActivity directly and shows the text it returns.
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

public class MainActivity extends Activity{
    private TextView info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        info = findViewById(R.id.info);
    }
    //识别身份证
    public void goRecognition(View view) {
        startActivity(new Intent(MainActivity.this,AuthenticationOneActivity.class));
    }
    //识别银行卡
    public void goBlank(View view) {
        startActivity(new Intent(MainActivity.this,AuthenticationTwoActivity.class));
    }
    //识别营业执照
    public void goYY(View view) {
        // Credentials, a type and a package id go in as extras, and the outcome arrives in
        // onActivityResult below.
        Intent intent = new Intent(this, OcrActivity.class);
        intent.putExtra("account", "YOUR_OCR_ACCOUNT");
        intent.putExtra("secret", "YOUR_OCR_SECRET");
        intent.putExtra("type", "3");
        intent.putExtra("packageId","com.zalbera.shop");
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Result code 0 shows the returned data text both in a toast and in the info view, and
            // code 1 shows the error extra. A null intent throws and is only logged.
            if (resultCode == 0) {
                String result = data.getStringExtra("data");
                data.getStringExtra("path");
                Toast.makeText(this,result + "data", Toast.LENGTH_LONG).show();
                info.setText(result);
            } else if (1 == resultCode) {
                Toast.makeText(this, data.getStringExtra("err"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
