/*
 * Stand-in for the outside OCR SDK's OcrActivity, which no registry serves: it stands for a camera
 * and a recognition service. What the camera "sees" is what a tester put in the app's files
 * folder: ocr/<type>.jpg, the card's picture, and ocr/<type>.json, the fields read off it.
 */
package com.postpt.ocrsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Started for a result with the extras account, secret, type and packageId. Returns result code 0
 * with "data" (the JSON) and "path" (a fresh copy of the picture), or 1 with "err".
 */
public class OcrActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        File dir = new File(getFilesDir(), "ocr");
        try {
            String fields = new String(Files.readAllBytes(new File(dir, type + ".json").toPath()),
                    StandardCharsets.UTF_8);
            File copy = new File(getCacheDir(), "ocr" + System.nanoTime() + ".jpg");
            Files.copy(new File(dir, type + ".jpg").toPath(), copy.toPath());
            setResult(0, new Intent().putExtra("data", fields).putExtra("path", copy.getPath()));
        } catch (IOException e) {
            setResult(1, new Intent().putExtra("err", "missing: " + e.getMessage()));
        }
        finish();
    }
}
