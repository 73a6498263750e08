/*
 * A WebView that runs native checks for its page (OCR scans, the last GPS location and a
 * microphone recording) and reports each result as a JavaScript call onAuthResult(kind, value).
 * Scans are started from the hosting activity, so that activity has to pass its onActivityResult
 * on to this view, and the request code carries the OCR type. Recording spans two calls:
 * testRecord keeps the recorder and file in fields, and stopRecord ends the recording and reports
 * the path. The context must be an Activity, because scan and granted cast it.
 */
package com.zalbera.business.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.postpt.ocrsdk.OcrActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * The web view of WebViewActivity. Its test methods scan cards through OcrActivity, read the
 * location and record the microphone, and hand each result to the page.
 */
public class AuthWebview extends WebView {
    /** The page's function that takes each result as (kind, value). */
    public static final String CALLBACK = "onAuthResult";
    /** A scan's request code is this plus its OCR type, 1 to 3. */
    private static final int REQUEST_SCAN = 100;
    /**
     * Indexed by type - 1, so request code 102 gives type 2 and the kind "bank".
     */
    private static final String[] SCANS = {"id", "bank", "business"};

    private MediaRecorder recorder;
    private File recording;

    public AuthWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The page's onAuthResult only runs with JavaScript on, and the plain WebViewClient keeps
        // link loads inside this view instead of an outside browser.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void testId() {
        scan(1);
    }

    public void testBank() {
        scan(2);
    }

    public void testBusiness() {
        scan(3);
    }

    private void scan(int type) {
        Intent intent = new Intent(getContext(), OcrActivity.class);
        intent.putExtra("account", "YOUR_OCR_ACCOUNT");
        intent.putExtra("secret", "YOUR_OCR_SECRET");
        intent.putExtra("type", String.valueOf(type));
        intent.putExtra("packageId", "com.zalbera.shop");
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_SCAN + type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code outside 101 to 103, such as 1, gives a type of -99 or 0 and is dropped,
        // as is a result with no intent.
        int type = requestCode - REQUEST_SCAN;
        if (type < 1 || type > SCANS.length || data == null) {
            return;
        }
        if (resultCode == 0) {
            call(SCANS[type - 1], data.getStringExtra("data"));
        } else if (resultCode == 1) {
            call("err", data.getStringExtra("err"));
        }
    }

    public void testLocation() {
        // Without the permission this call only asks for it and tells the page nothing, so the
        // page must call again once it is granted.
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        LocationManager manager =
                (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's cached fix is read and no new fix is requested, so this stays
        // null until something else has located the device.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            call("err", "未知位置");
        } else {
            // Latitude and longitude joined by a comma, e.g. 31.25 and 121.5 give "31.25,121.5".
            call("location", location.getLatitude() + "," + location.getLongitude());
        }
    }

    public void testRecord() {
        if (!granted(Manifest.permission.RECORD_AUDIO)) {
            return;
        }
        try {
            recording = File.createTempFile("record", ".3gp", getContext().getCacheDir());
            MediaRecorder mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order (source, format, encoder, file, prepare, start), and
            // its setters throw IllegalStateException when called out of order.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recording.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds, so a failed start leaves stopRecord with nothing to
            // stop.
            recorder = mediaRecorder;
        } catch (IOException e) {
            call("err", e.toString());
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        // Clearing the field makes a second stopRecord return at once; recording still names the
        // last file.
        recorder = null;
        call("record", recording.getPath());
    }

    /** Asks the hosting activity for the permission where it is not granted yet. */
    private boolean granted(String permission) {
        Activity activity = (Activity) getContext();
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 0 is not handled here, so a grant only takes effect on the next call.
        activity.requestPermissions(new String[]{permission}, 0);
        return false;
    }

    private void call(String kind, String value) {
        // JSONObject.quote turns both strings into quoted, escaped JavaScript literals, so quotes
        // or line breaks in a value cannot break the call; the null callback drops the call's
        // return value.
        evaluateJavascript(CALLBACK + "(" + JSONObject.quote(kind) + "," + JSONObject.quote(value)
                + ")", null);
    }
}
