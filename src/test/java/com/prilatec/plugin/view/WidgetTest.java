/*
 * Uses VerticalView and RightLargeView the way a host app would, against a local HTTP server
 * started by WeatherServer from a cities table. System.out is teed into served, so a test can see
 * which request lines the server printed and in what order. Each test points SERVER_PROPERTY at
 * that server so that HttpClient sends every request there. Because HttpClient and LocationHelper
 * deliver results on the main looper, await keeps idling it until the expected text, log or
 * request shows up.
 */
package com.prilatec.plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatec.plugin.util.HttpClient;
import com.prilatec.plugin.util.SdkState;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import weather.WeatherServer;

/** The widgets as a host app uses them, against the weather stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private static final int WHITE = Color.WHITE;
    /** What the stand-in prints, one line per request. */
    private static final ByteArrayOutputStream served = new ByteArrayOutputStream();
    /**
     * The origin of the server started once for the whole class; setUp writes it back into
     * SERVER_PROPERTY before every test.
     */
    private static String standIn;

    /**
     * A new Activity for each test, providing the context, the content view and the shadowed
     * location service.
     */
    private Activity activity;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The original stream is kept first so the tee can still print to it without writing into
        // itself.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                served.write(b);
            }
        }, true));
        // The path is relative to the working directory, and the tee must already be in place so
        // the server's first lines are captured.
        standIn = start(Path.of("stubs", "weather", "cities.tsv"));
    }

    private static String start(Path cities) throws Exception {
        // Port 0 lets the system choose a free port; the address read back gives the real one.
        HttpServer server = WeatherServer.start(0, cities);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Before
    public void setUp() {
        // Static settings are reset here because tests change them: the name fallback test points
        // the property at a second server, and the tap test can leave webViewOpened set.
        System.setProperty(HttpClient.SERVER_PROPERTY, standIn);
        HeWeatherConfig.DEFAULT_ICON = true;
        SdkState.webViewOpened = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset last, so only the requests the test itself causes are seen.
        served.reset();
    }

    private static String served() {
        return new String(served.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Idles once before the first check, so callbacks that are already queued are delivered;
        // the sleep gives HttpClient's threads time to answer.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A VerticalView as the README's example makes it. */
    private VerticalView vertical(String location) {
        // The key and location are set before the view is built and shown.
        HeWeatherConfig.init("test-key", location);
        VerticalView view = new VerticalView(activity);
        activity.setContentView(view);
        return view;
    }

    private static ViewGroup rows(VerticalView view) {
        // Rows are found by position, so any change to how the view nests its layouts breaks every
        // text lookup in these tests.
        return (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    /** The view of the index-th row: each row is a RelativeLayout holding it. */
    private static View row(ViewGroup rows, int index) {
        // index follows the order of the add calls. In verticalViewFillsEveryAddedRow, location is
        // 0, the weather icon 1, temperature 2, and so on up to the alarm icon at 12.
        return ((ViewGroup) rows.getChildAt(index)).getChildAt(0);
    }

    private static String text(ViewGroup rows, int index) {
        return ((TextView) row(rows, index)).getText().toString();
    }

    private static BooleanSupplier shows(ViewGroup rows, int index, String text) {
        // Evaluated again on every await round, so it sees the row as it changes.
        return () -> text(rows, index).equals(text);
    }

    /** Each search and weather request so far carried the configured key. */
    private static void assertEveryRequestSentTheKey() {
        // Keeps only search and weather request lines; requiring at least two stops the check from
        // passing when there are none.
        List<String> requests = served().lines().filter(line -> line.matches("GET /(sdk/find|s6/plugin/sdk)\\?.*")).toList();
        assertTrue(requests.size() >= 2);
        requests.forEach(line -> assertTrue(line, line.contains("key=test-key")));
    }

    @Test
    public void configuredKeyGoesWithEveryRequestAndLocationIsSearched() throws Exception {
        VerticalView view = vertical("广州");
        view.addLocation(14, WHITE);
        view.show();
        await(shows(rows(view), 0, "广州"));
        // The location name is sent UTF-8 percent-encoded by URLEncoder in HttpClient.
        assertTrue(served().contains("location=%E5%B9%BF%E5%B7%9E"));
        assertEveryRequestSentTheKey();
    }

    @Test
    public void verticalViewFillsEveryAddedRow() throws Exception {
        VerticalView view = vertical("上海");
        view.addLocation(14, WHITE);
        view.addWeatherIcon(20);
        view.addTemp(14, WHITE);
        view.addCond(14, WHITE);
        view.addAqiText(12, WHITE);
        view.addAqiQlty(12);
        view.addAqiNum(12);
        view.addWind(12, WHITE);
        view.addWindIcon(20);
        view.addRainDetail(12, WHITE);
        view.addRainIcon(20);
        view.addAlarmTxt(12);
        view.addAlarmIcon(20);
        view.show();
        ViewGroup rows = rows(view);
        // Waits for the condition text, which the weather answer fills in, before checking the
        // other rows.
        await(shows(rows, 3, "多云"));
        assertEquals("上海", text(rows, 0));
        assertEquals("12℃", text(rows, 2));
        assertEquals("AQI", text(rows, 4));
        assertEquals("优", text(rows, 5));
        // The colour is the one getAirAqiBack gives for 优.
        assertEquals(Color.rgb(0, 228, 0), ((TextView) row(rows, 5)).getCurrentTextColor());
        assertEquals("45", text(rows, 6));
        assertEquals("5级", text(rows, 7));
        assertEquals("未来两小时有零星小雨", text(rows, 9));
        assertEquals("黄色预警", text(rows, 11));
        // The colour comes from getAlarmTextColor via getAlarmColor: 黄色 gives yellow.
        assertEquals(Color.rgb(255, 215, 0), ((TextView) row(rows, 11)).getCurrentTextColor());
        // The alarm icon is named by getAlarmColor, and the condition icon accepts either the d or
        // n suffix, so the check holds at any hour.
        await(() -> served().contains("/icon/a/yellow.png") && served().matches("(?s).*/icon/c/101[dn]\\.png.*"));
        // The weather icon's picture is downloaded separately, after the text rows are filled.
        await(() -> ((ImageView) row(rows, 1)).getDrawable() != null);
    }

    @Test
    public void rightLargeViewFillsRowsInItsThreeLayouts() throws Exception {
        HeWeatherConfig.init("test-key", "广州");
        RightLargeView view = new RightLargeView(activity);
        activity.setContentView(view);
        LinearLayout top = view.getLeftTopLayout();
        LinearLayout bottom = view.getLeftBottomLayout();
        LinearLayout right = view.getRightLayout();
        // Each add call names its layout, and indices count within that layout: top has location 0
        // and icon 1, bottom has temperature 0 and condition 1, right has wind 0, quality 1 and
        // rain 2.
        view.addLocation(top, 14, WHITE);
        view.addWeatherIcon(top, 20);
        view.addTemp(bottom, 14, WHITE);
        view.addCond(bottom, 14, WHITE);
        view.addWind(right, 12, WHITE);
        view.addAqiQlty(right, 12);
        view.addRainDetail(right, 12, WHITE);
        view.show();
        await(shows(bottom, 1, "小雨"));
        assertEquals("广州", text(top, 0));
        assertEquals("19℃", text(bottom, 0));
        assertEquals("1级", text(right, 0));
        assertEquals("优", text(right, 1));
        assertEquals("未来两小时有小雨", text(right, 2));
        await(() -> served().matches("(?s).*/icon/c/305[dn]\\.png.*"));
        assertEveryRequestSentTheKey();
    }

    @Test
    public void withoutLocationTheDevicePositionIsSearchedAsLongitudeLatitude() throws Exception {
        // With no location configured, show() asks LocationHelper, and this permission lets it
        // register.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HeWeatherConfig.init("test-key");
        VerticalView view = new VerticalView(activity);
        activity.setContentView(view);
        view.addLocation(14, WHITE);
        view.show();
        simulateFix(113.264385, 23.13);
        await(shows(rows(view), 0, "广州"));
        // Longitude comes first and a comma, encoded as %2C, joins the two; 113.264385 is sent as
        // 113.26.
        assertTrue(served().contains("location=113.26%2C23.13"));

        // A second view in the same activity is not set as content, but it still gets the next fix
        // through the same location service.
        RightLargeView large = new RightLargeView(activity);
        large.addLocation(large.getLeftTopLayout(), 14, WHITE);
        large.show();
        simulateFix(113.0, 23.0);
        await(shows(large.getLeftTopLayout(), 0, "广州"));
        // 113.0 is sent as 113.0, so the coordinates are not padded to two decimals.
        assertTrue(served().contains("location=113.0%2C23.0"));
    }

    private void simulateFix(double longitude, double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        // The shadow delivers the fix to the registered listener, and await runs it on the main
        // looper.
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void withoutPermissionOrProviderTheLocationErrorLoadsNothing() throws Exception {
        VerticalView view = vertical("");
        view.addLocation(14, WHITE);
        // Both show() calls go to LocationHelper. The first fails because no permission has been
        // granted; the second, after COARSE is granted, fails because both providers are disabled.
        view.show();
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        view.show();
        shadowOf(Looper.getMainLooper()).idle();
        // That gives the two getLocationError logs under sky; no search is sent, and row 0 keeps
        // its 北京 placeholder.
        assertEquals(2, ShadowLog.getLogsForTag("sky").stream().filter(log -> log.msg.startsWith("getLocationError")).count());
        assertEquals("北京", text(rows(view), 0));
        assertFalse(served().contains("/sdk/find"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void defaultBackPutsTheRoundedPictureBehindTheRows() throws Exception {
        VerticalView view = vertical("北京");
        view.show();
        View back = view.getChildAt(0);
        // The background is set only after the picture has been downloaded and rounded.
        await(() -> back.getBackground() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) back.getBackground()).getBitmap();
        // The corner pixel is cut away by the rounding, while (16,16) stays opaque.
        assertEquals(0, Color.alpha(picture.getPixel(0, 0)));
        assertEquals(255, Color.alpha(picture.getPixel(16, 16)));

        served.reset();
        VerticalView plain = vertical("北京");
        // Without the default background, nothing is fetched from /bg/ and the inner layout keeps
        // no background at all.
        plain.setDefaultBack(false);
        plain.addCond(14, WHITE);
        plain.show();
        await(shows(rows(plain), 0, "晴"));
        assertFalse(served().contains("/bg/"));
        assertNull(plain.getChildAt(0).getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changedIconsAreReadFromTheAssets() throws Exception {
        // A static setting that setUp undoes through DEFAULT_ICON; NATIVE graphics mode gives the
        // decoded picture real pixels to compare.
        HeWeatherConfig.changeWeatherIcon();
        VerticalView view = vertical("上海");
        view.addWeatherIcon(20);
        view.show();
        ImageView icon = (ImageView) row(rows(view), 0);
        int cloud = Color.rgb(144, 164, 174);
        // Waits for the icon's pixel at (16,16) to have that exact colour.
        await(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(16, 16) == cloud);
    }

    @Test
    public void tapOpensTheCityPageOnceUntilItIsClosed() throws Exception {
        VerticalView view = vertical("上海");
        view.show();
        String page = "https://widget-page.heweather.net/h5/sdk.html?location=CN101020100";
        // The page address is known only once the city has been resolved, so the test waits for it
        // before tapping.
        await(() -> page.equals(SdkState.widgetUrl));
        view.performClick();
        assertEquals(SdkWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first tap set webViewOpened, so a second tap starts nothing.
        view.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ActivityController<SdkWebViewActivity> opened = Robolectric.buildActivity(SdkWebViewActivity.class).setup();
        ViewGroup content = opened.get().findViewById(android.R.id.content);
        // The activity built here loads the address stored in SdkState.widgetUrl.
        assertEquals(page, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        // Destroying the activity clears the flag, so the third tap opens the page again.
        opened.destroy();
        view.performClick();
        assertEquals(SdkWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stylingSettersReachTheirViews() {
        VerticalView view = vertical("上海");
        view.setStroke(8, Color.BLACK, 2, Color.RED);
        view.setBackColor(Color.BLUE);
        view.setViewGravity(HeContent.GRAVITY_LEFT);
        // The values are in the order left, top, right, bottom, which is why 2 shows up as the top
        // padding.
        view.setViewPadding(1, 2, 3, 4);
        view.setViewTextColor(Color.RED);
        view.addAqiNum(12);
        view.show();
        ViewGroup inner = (ViewGroup) view.getChildAt(0);
        assertEquals(8f, ((GradientDrawable) view.getBackground()).getCornerRadius(), 0f);
        assertEquals(Color.BLUE, ((ColorDrawable) inner.getBackground()).getColor());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((android.widget.RelativeLayout) inner).getGravity());
        assertEquals(2, view.getPaddingTop());
        // addAqiNum is given no colour, so the text colour set for the whole view applies.
        assertEquals(Color.RED, ((TextView) row(rows(view), 0)).getCurrentTextColor());

        RightLargeView large = new RightLargeView(activity);
        large.setLayoutPadding(large.getRightLayout(), 5, 6, 7, 8);
        // Padding on one of RightLargeView's layouts uses the same order, so 8 is the bottom.
        assertEquals(8, large.getRightLayout().getPaddingBottom());
    }

    @Test
    public void aStatusOtherThanOkLeavesThePlaceholders() throws Exception {
        VerticalView view = vertical("上海");
        view.addLocation(14, WHITE);
        view.addTemp(14, WHITE);
        view.addWind(12, WHITE);
        view.addRainDetail(12, WHITE);
        // CN000 is an id the server doesn't know; its answer has a status other than ok, which is
        // logged, and the rows keep their placeholders.
        view.show("CN000");
        await(() -> ShadowLog.getLogsForTag("freeSky").stream().anyMatch(log -> log.msg.contains("unknown location")));
        ViewGroup rows = rows(view);
        assertEquals("北京", text(rows, 0));
        assertEquals("", text(rows, 1));
        assertEquals("2级", text(rows, 2));
        assertEquals("最近两小时无降水", text(rows, 3));

        served.reset();
        // A name the server doesn't know still counts as a successful search, once for each view,
        // but no weather request follows.
        VerticalView unknown = vertical("火星");
        unknown.addLocation(14, WHITE);
        unknown.show();
        RightLargeView large = new RightLargeView(activity);
        large.addLocation(large.getLeftTopLayout(), 14, WHITE);
        large.show();
        await(() -> ShadowLog.getLogsForTag("freeSky").stream().filter(log -> log.msg.equals("getSearchSuccess")).count() == 2);
        assertEquals("北京", text(rows(unknown), 0));
        assertEquals("北京", text(large.getLeftTopLayout(), 0));
        assertFalse(served().contains("/s6/plugin/sdk"));
    }

    @Test
    public void aCityWithoutAlarmHidesBothAlarmRowsAndSkipsRowsNeverAdded() throws Exception {
        VerticalView view = vertical("北京");
        view.addAlarmTxt(12);
        view.addAlarmIcon(20);
        view.addCond(14, WHITE);
        view.show();
        ViewGroup rows = rows(view);
        // Both alarm rows are hidden, not removed, so the condition row stays at index 2, and rows
        // that were never added don't appear.
        await(shows(rows, 2, "晴"));
        assertEquals(View.GONE, rows.getChildAt(0).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
    }

    @Test
    public void windIconTurnsTheArrowOrShowsItsOwnPicture() throws Exception {
        // Each case gives a city, the wind picture expected, and the rotation: only wind.png is
        // turned, and for 上海 that turn is 135 degrees.
        String[][] cases = {{"上海", "wind.png", "135.0"}, {"广州", "rotate.png", "0.0"}, {"海淀", "no-direction.png", "0.0"}};
        for (String[] expected : cases) {
            served.reset();
            VerticalView view = vertical(expected[0]);
            view.addLocation(14, WHITE);
            view.addWindIcon(20);
            view.show();
            ViewGroup rows = rows(view);
            await(shows(rows, 0, expected[0]));
            // The icon request must come after a weather request in the server's output; the dot
            // is escaped for the regex.
            await(() -> served().matches("(?s).*/s6/plugin/sdk.*/icon/w/" + expected[1].replace(".", "\\.") + ".*"));
            assertEquals(expected[2], String.valueOf(row(rows, 1).getRotation()));
        }
    }

    @Test
    public void nameFallsBackFromLocationToParentCityToAdminArea() throws Exception {
        // A one-off table in which both cities have an empty location, and the second has no
        // parent_city either.
        Path cities = Files.createTempFile("cities", ".tsv");
        Files.write(cities, String.join("\n",
                "cid\tlocation\tparent_city\tadmin_area\tlon\tlat\tcond_code\tcond_txt\tpcpn\ttmp\twind_dir\twind_sc\taqi\tqlty\talarm_level\talarm_type\train_txt",
                "CN101190401\t\t苏州\t江苏\t120.58\t31.30\t101\t多云\t0.0\t14\t东风\t2\t50\t优\t\t\t",
                "CN101140101\t\t\t西藏\t91.11\t29.97\t100\t晴\t0.0\t5\t西风\t3\t20\t优\t\t\t").getBytes(StandardCharsets.UTF_8));
        // Points this test at a second server; setUp restores the shared one for the next test.
        System.setProperty(HttpClient.SERVER_PROPERTY, start(cities));
        // The second city is searched by its coordinates and falls back to its admin_area.
        String[][] cases = {{"苏州", "苏州"}, {"91.11,29.97", "西藏"}};
        for (String[] expected : cases) {
            VerticalView view = vertical(expected[0]);
            view.addLocation(14, WHITE);
            view.addTemp(14, WHITE);
            view.show();
            // Non-empty temperature text shows the weather has arrived, and by then the name row
            // is final.
            await(() -> !text(rows(view), 1).isEmpty());
            assertEquals(expected[1], text(rows(view), 0));
        }
    }
}
