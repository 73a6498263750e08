/*
 * Runs each screen under Robolectric and plays the system's part between screens. When a screen
 * starts OcrActivity for a result, scan takes the request from the screen's shadow, runs
 * OcrActivity with it and feeds the result back to the screen. card() writes the picture and JSON
 * that OcrActivity reads from the app's files. Toasts, started activities and evaluated JavaScript
 * are then read back through Robolectric shadows.
 */
package com.zalbera.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.postpt.ocrsdk.OcrActivity;
import com.zalbera.business.auth.AuthenticationOneActivity;
import com.zalbera.business.auth.AuthenticationTwoActivity;
import com.zalbera.business.auth.MainActivity;
import com.zalbera.business.main.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The app's jobs screen by screen, with the test playing the system's part between screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Puts a card 48 pixels high, with the JSON that the OCR stand-in reads off it. */
    private static void card(String type, String json) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ocr");
        dir.mkdirs();
        // Files.copy without REPLACE_EXISTING throws if the target exists, so each test may call
        // card only once per type. The path is relative, so the tests must run from the module
        // folder.
        Files.copy(Paths.get("src/main/res/mipmap-mdpi/weiwancheng.png"), new File(dir, type + ".jpg").toPath());
        Files.write(new File(dir, type + ".json").toPath(), json.getBytes("UTF-8"));
    }

    /** Runs OcrActivity on the screen's request and hands its result back. */
    private static Intent scan(Activity screen, String type) {
        // Each call takes the next recorded request, so it pairs with exactly one press of a scan
        // control.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(type, request.getStringExtra("type"));
        // create() runs onCreate, where OcrActivity sets its result and finishes, so the code and
        // intent can be read right away.
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class, request).create().get();
        Intent result = shadowOf(ocr).getResultIntent();
        // Robolectric delivers the result under the request code that the screen itself used for
        // this intent, e.g. 101 for the web view's ID scan.
        shadowOf(screen).receiveResult(request, shadowOf(ocr).getResultCode(), result);
        return result;
    }

    /** Scans with no card, which toasts err, then with one. */
    private static Intent scanTwice(Activity screen, Runnable control, String type, String json)
            throws IOException {
        // No files exist yet, so OcrActivity returns code 1 with an err starting with "missing: ",
        // which the screen toasts.
        control.run();
        scan(screen, type);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("missing: "));
        card(type, json);
        control.run();
        // The returned result intent lets the caller check extras such as "path".
        return scan(screen, type);
    }

    /** Clicks the index-th view beside the TextView info. */
    private static void tap(Activity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.info).getParent()).getChildAt(index).performClick();
    }

    /** Idles after the click, so that ButterKnife's debouncing takes the next click too. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String next(Activity screen) {
        // Each call consumes one intent from plain startActivity and gives its target class name.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entryOpensTheIdAndBankCardSteps() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Taps go by child position next to info, so on MainActivity 0, 1 and 2 must be the ID,
        // bank card and licence controls; reordering the layout breaks these tests.
        tap(main, 0);
        assertEquals(AuthenticationOneActivity.class.getName(), next(main));
        tap(main, 1);
        assertEquals(AuthenticationTwoActivity.class.getName(), next(main));
    }

    @Test
    public void entryScansTheBusinessLicence() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        scanTwice(main, () -> tap(main, 2), "3", "{\"name\":\"公司\"}");
        // The licence JSON is shown unparsed in info.
        assertEquals("{\"name\":\"公司\"}", text(main, R.id.info));
    }

    @Test
    public void idStepScansThenGoesOnToTheBankCard() throws IOException {
        AuthenticationOneActivity one = Robolectric.setupActivity(AuthenticationOneActivity.class);
        scanTwice(one, () -> tap(one, 0), "1", "{\"name\":\"张三\"}");
        assertEquals("{\"name\":\"张三\"}", text(one, R.id.info));
        // On this screen the next-step control is child 2 and the scan control child 0.
        tap(one, 2);
        assertEquals(AuthenticationTwoActivity.class.getName(), next(one));
    }

    @Test
    public void bankCardScanFillsTheScreen() throws IOException {
        AuthenticationTwoActivity two = Robolectric.setupActivity(AuthenticationTwoActivity.class);
        Intent result = scanTwice(two, () -> click(two, R.id.card_image), "2",
                "{\"number\":\"6222020200112233\",\"bank\":\"工商银行\"}");
        // The screen must delete the copied picture once it has shown it; a leftover file fails
        // this check.
        assertFalse(new File(result.getStringExtra("path")).exists());
        ImageView image = two.findViewById(R.id.card_image);
        // A height of 48 shows that the image on screen is the picture that card() put in place.
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        assertEquals("6222020200112233", text(two, R.id.card_number));
        assertEquals("工商银行", text(two, R.id.bank_name));
        ImageView next = two.findViewById(R.id.btn_bank_next);
        // After a good scan the next button's image must come from R.mipmap.dianjiwancheng.
        assertEquals(R.mipmap.dianjiwancheng, shadowOf(next.getDrawable()).getCreatedFromResId());
        // tvAll must show OcrBankCardModel.toString, which proves the JSON went through the model.
        assertEquals("卡号：6222020200112233，银行：工商银行", text(two, R.id.tvAll));
    }

    @Test
    public void bankNextChecksScanThenEmptyThenLength() throws IOException {
        AuthenticationTwoActivity two = Robolectric.setupActivity(AuthenticationTwoActivity.class);
        click(two, R.id.btn_bank_next);
        assertEquals("请扫描银行卡信息", ShadowToast.getTextOfLatestToast());
        // An empty JSON object passes the scan-done check yet leaves the card number empty.
        card("2", "{}");
        click(two, R.id.card_image);
        scan(two, "2");
        click(two, R.id.btn_bank_next);
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        // Lengths 9 and 20 pass while 8 and 21 fail, so a number of 9 to 20 characters is
        // accepted, e.g. "123456789".
        for (int length : new int[] {8, 9, 20, 21}) {
            ((TextView) two.findViewById(R.id.card_number)).setText("123456789012345678901".substring(0, length));
            click(two, R.id.btn_bank_next);
            assertEquals(length == 8 || length == 21 ? "银行卡号格式不正确" : "恭喜，身份证和银行卡识别完成！",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backClosesTheBankCardStep() {
        AuthenticationTwoActivity two = Robolectric.setupActivity(AuthenticationTwoActivity.class);
        click(two, R.id.btn_back);
        assertTrue(two.isFinishing());
    }

    private static ShadowWebView page(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview));
    }

    private static String js(Activity web, int id) {
        web.findViewById(id).performClick();
        // Null when the click evaluated no JavaScript, which the permission and stop-record tests
        // rely on.
        return page(web).getLastEvaluatedJavascript();
    }

    @Test
    public void webViewLoadsThePageAndItsScanButtonsHandResultsToIt() throws IOException {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        assertEquals("https://m.portal.example/HomePage", page(web).getLastLoadedUrl());
        int[] buttons = {R.id.testId, R.id.testBank, R.id.testBusiness};
        String[] kinds = {"id", "bank", "business"};
        for (int i = 0; i < 3; i++) {
            String type = String.valueOf(i + 1);
            // The JSON is just the type, so for i = 1 the data extra is "2" and the page gets
            // onAuthResult("bank","2").
            card(type, type);
            js(web, buttons[i]);
            scan(web, type);
            assertEquals("onAuthResult(\"" + kinds[i] + "\",\"" + type + "\")", page(web).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void webScanFailureHandsErrAndOtherRequestCodesChangeNothing() {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        js(web, R.id.testId);
        scan(web, "1");
        String err = page(web).getLastEvaluatedJavascript();
        assertTrue(err.startsWith("onAuthResult(\"err\",\"missing: "));
        // Request code 1 lies outside the web view's 101 to 103, so the last evaluated script must
        // stay the earlier err call.
        shadowOf(web).callOnActivityResult(1, 0, new Intent().putExtra("data", "1"));
        assertEquals(err, page(web).getLastEvaluatedJavascript());
    }

    @Test
    public void gpsAsksForPermissionThenHandsTheLastLocation() {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        // The first press only asks for the permission and evaluates nothing.
        assertNull(js(web, R.id.testGps));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission but no cached GPS fix, the page gets the err call.
        assertEquals("onAuthResult(\"err\",\"未知位置\")", js(web, R.id.testGps));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        shadowOf(web.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        assertEquals("onAuthResult(\"location\",\"31.25,121.5\")", js(web, R.id.testGps));
    }

    @Test
    public void recordThenStopHandsTheFileToThePage() {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertNull(js(web, R.id.testStopRecord));
        js(web, R.id.testRecord);
        // The recording is assumed to be the only file in the cache folder.
        String path = web.getCacheDir().listFiles()[0].getPath();
        assertEquals("onAuthResult(\"record\"," + JSONObject.quote(path) + ")", js(web, R.id.testStopRecord));
    }

    @Test
    public void backGoesBackAPageElseExitsOnASecondPress() {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        // Two history entries let the first back press go back a page.
        page(web).pushEntryToHistory("https://m.portal.example/HomePage");
        page(web).pushEntryToHistory("https://m.portal.example/next");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.dispatchKeyEvent(back);
        assertEquals(1, page(web).getGoBackInvocations());
        // With no page left to go back to, the first press only toasts and the second one finishes
        // the activity.
        web.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(back);
        assertTrue(web.isFinishing());
    }
}
