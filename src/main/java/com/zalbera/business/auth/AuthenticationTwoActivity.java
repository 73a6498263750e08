/*
 * Lets the user scan a bank card through the OCR activity, then checks the result before going on.
 * Tapping the card image starts OcrActivity for a result. onActivityResult parses the returned
 * JSON into OcrBankCardModel, fills the bank name and number fields, and shows the decoded card
 * image. mOriginalBitmap links the two steps: the next button will not go on until a scan has set
 * it, and then it checks the number's length.
 */
package com.zalbera.business.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalbera.business.R;
import com.zalbera.business.modle.OcrBankCardModel;
import com.postpt.ocrsdk.OcrActivity;

import java.io.File;

public class AuthenticationTwoActivity extends Activity implements View.OnClickListener{

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    @BindView(R.id.card_image)
    ImageView cardImage;
    @BindView(R.id.bank_name)
    TextView tv_bankName;
    @BindView(R.id.card_number)
    EditText card_Number;
    @BindView(R.id.btn_bank_next)
    ImageView btnBankNext;

    /**
     * bank_Name and bank_No are read again from the visible fields on each next tap, so any edit
     * made to the number after a scan is what gets checked.
     */
    private String bank_Name;
    private String bank_No;
    private String bankCode;
    /**
     * Decoded image from the last successful scan. It stays null until then, and the next button
     * uses that to tell whether a card has been scanned.
     */
    private  Bitmap mOriginalBitmap;
    /**
     * Looked up by hand rather than bound by ButterKnife. It shows the parsed model's toString
     * text after a scan.
     */
    private TextView mTvAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_two);
        // Binding must come after setContentView, because ButterKnife looks up the annotated views
        // in the inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText("储蓄卡信息");
        tvRightTitle.setVisibility(View.GONE);
        // The next button starts with this icon and switches to the other icon only after a scan
        // is parsed.
        btnBankNext.setImageResource(R.mipmap.weiwancheng);
        mTvAll = findViewById(R.id.tvAll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Result code 0 is treated as success and 1 as failure. Other codes are ignored. A
            // null intent or missing or unparsable JSON throws, and the catch only logs it;
            // mOriginalBitmap is set only once a card has been read.
            if (resultCode == 0) {
                String result = data.getStringExtra("data");
                String path = data.getStringExtra("path");
                // If the file cannot be decoded this is null, and the next button then treats the
                // card as not scanned.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // The bitmap is already decoded into memory, so its file is removed whether or
                // not the data can be read, and the image still shows.
                deleteImageOnly(path);

                Gson gson = new Gson();
                OcrBankCardModel bankCard = gson.fromJson(result, OcrBankCardModel.class);

                card_Number.setText(bankCard.getNumber());
                tv_bankName.setText(bankCard.getBank());
                mOriginalBitmap = bitmap;
                cardImage.setImageBitmap(mOriginalBitmap);
                btnBankNext.setImageResource(R.mipmap.dianjiwancheng);
                mTvAll.setText(bankCard.toString());

            } else if (1 == resultCode) {
                Toast.makeText(this, data.getStringExtra("err"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the scan's image file if it exists. The boolean result of delete is ignored.
     */
    private void deleteImageOnly(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    @OnClick({R.id.btn_back, R.id.card_image, R.id.btn_bank_next})
    public void onClick(View view) {
        // Back closes the screen, the card image starts a scan, and next validates what was
        // scanned.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.card_image:
                // The OCR activity gets its credentials, a type and a package id as extras. Its
                // outcome comes back through onActivityResult.
                Intent intent = new Intent(this, OcrActivity.class);
                intent.putExtra("account", "YOUR_OCR_ACCOUNT");
                intent.putExtra("secret", "YOUR_OCR_SECRET");
                intent.putExtra("type", "2");
                intent.putExtra("packageId","com.zalbera.shop");
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_bank_next:
                bank_Name = tv_bankName.getText().toString();
                bank_No = card_Number.getText().toString();
                // The checks run in order: a scan is present, the number is not empty, then its
                // length. Each failure shows a toast and returns before the break.
                if (mOriginalBitmap == null){
                    Toast.makeText(this,"请扫描银行卡信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bank_No == null || "".equals(bank_No)){
                    Toast.makeText(this,"银行卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length counts characters, not only digits, and both ends are inclusive. A
                // 16-character number passes, while 8 or 21 characters fail. Passing only shows a
                // toast.
                if (bank_No.length() >= 9 && bank_No.length() <=20){
                    Toast.makeText(this,"恭喜，身份证和银行卡识别完成！", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this,"银行卡号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }
}
