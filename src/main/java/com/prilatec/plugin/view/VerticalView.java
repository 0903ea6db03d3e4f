/*
 * Builds a vertical weather card as a column of rows and fills it with live weather. Each add
 * method creates one text or image view, wraps it with getViewParent and appends it to
 * linearLayout, so rows appear in the order those methods are called. show() settles a place name
 * or the device's coordinates, searchCity turns that into a city id, and show(cid) fetches current
 * weather and writes it into whichever row fields exist, skipping those still null. Settings such
 * as gravity, padding, text color and defaultBack are read later, in show() or when the weather
 * arrives, so they must be set before then. A click opens SdkWebViewActivity once, guarded by
 * SdkState.webViewOpened.
 */
package com.prilatec.plugin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilatec.plugin.util.LocationHelper;
import com.prilatec.plugin.util.DensityUtil;
import com.prilatec.plugin.util.HttpClient;
import com.prilatec.plugin.util.SdkState;
import com.prilatec.plugin.util.SearchCallback;
import com.prilatec.plugin.util.StringCallback;
import com.prilatec.plugin.util.TimeUtil;
import com.prilatec.plugin.bean.hew.Data;
import com.prilatec.plugin.bean.hew.Search;
import com.prilatec.plugin.bean.hew.SearchBasic;

import java.util.HashMap;
import java.util.List;

/**
 * 纵向布局
 *
 */
public class VerticalView extends MyRelativeLayout implements View.OnClickListener ,ChangeBackInterface {

    /**
     * Ids given to the child views through getTextView and getImage; each add method uses one of
     * them for the view it creates.
     */
    private final int IV_WEATHER_ICON_ID = 2131532177;
    private final int TV_TEMP_ID = 2131532178;
    private final int TV_LOCATION_ID = 2131532048;
    private final int TV_AQI_NUM_ID = 2131532049;
    private final int TV_COND_TXT_ID = 2131532050;
    private final int TV_AIR_QUR_ID = 2131532179;
    private final int TV_AIR_QURNUM_ID = 2131532179;
    private final int TV_WIND_ID = 2131532182;
    private final int TV_HUM_ID = 2131532183;
    private final int TV_ALARM_ID = 2131532184;
    private final int IV_ALARM_ID = 2131532185;
    private final int IV_WIND_ID = 2131493017;
    private final int IV_RAIN_ID = 2131493273;
    private final int TV_RAIN_TXT_ID = 2131532051;

    /**
     * Always this same view; it receives the layout listener, the click listener, the stroke
     * background and the padding.
     */
    private VerticalView customView;
    /**
     * Single container added to this view; it holds linearLayout, takes the gravity in show() and
     * receives backgrounds from setBitmap and setBackColor, so those sit inside the stroke drawn
     * on this view.
     */
    private RelativeLayout rvParent;
    /**
     * Vertical column of rows; every add method appends exactly one wrapped row to it.
     */
    private LinearLayout linearLayout;
    /**
     * The constructor casts its Context to Activity, so building this view from any other Context
     * throws ClassCastException; onClick also needs it to start an activity.
     */
    private Activity context;
    //控制子view位置
    private int gravity = Gravity.CENTER;
    //背景文件
    private MyImageView backImage;
    //视图类型
    private String viewType = "horizontal";

    private String iconType = "b-";

    /**
     * Row views stay null until their add method runs, and show(cid) checks each one, so rows
     * never added are simply skipped when weather arrives.
     */
    private TextView tvLoc;
    private TextView tvTemp;
    private TextView tvCondTxt;
    private TextView tvRainTxt;
    private TextView tvAqiNum;
    private TextView tvAqiQlty;
    private TextView tvWindSc;
    private TextView tvHum;
    private TextView tvAlarm;
    private MyImageView ivWeather;
    private MyImageView ivAlarm;
    private MyImageView ivWind;
    private MyImageView ivRain;
    /**
     * Initial text for the location row; searchCity replaces it with the found place name before
     * show(cid) writes it out.
     */
    private String nowLocation = "北京";

    public VerticalView(Context context) {
        this(context, null);
    }

    public VerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RtlHardcoded")
    public VerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before setStroke below, which reads context to convert the corner radius.
        this.context = (Activity) context;
        this.customView = this;
        // On every layout pass the current size of this view is copied into mWidth and mHeight.
        customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                mWidth = customView.getWidth();
                mHeight = customView.getHeight();

            }
        });

        // Shared by rvParent and linearLayout: full parent width, height wrapping the rows.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        rvParent = new RelativeLayout(context);
        rvParent.setLayoutParams(params);
        // Default frame: 5 dp corners, transparent fill and a 1 px white border on this view; it
        // relies on context and customView, both assigned above.
        setStroke(5, Color.TRANSPARENT, 1, Color.WHITE);
        // backImage is not added to the layout; show(cid) only uses it to request the background
        // image for the current condition.
        backImage = new MyImageView(context);

        linearLayout = new LinearLayout(context);
        linearLayout.setId(2131529728);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        rvParent.addView(linearLayout, params);
        rvParent.setGravity(Gravity.CENTER);
        customView.addView(rvParent);
    }

    //手机默认库背景或透明背景
    private boolean defaultBack = true;
    /**
     * When false, show(cid) skips the background download and gives backImage a transparent
     * background instead; it is read only when weather arrives.
     */
    public void setDefaultBack(boolean defaultBack) {
        this.defaultBack = defaultBack;
    }


    /**
     * cornerRadius is in dp and converted through DensityUtil, while strokeWidth goes to the
     * drawable as is; the result replaces this view's whole background.
     */
    public void setStroke(int cornerRadius, int bgColor, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);//设置背景色
        gradientDrawable.setStroke(strokeWidth, strokeColor);//设置描边
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(context, cornerRadius));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        customView.setBackground(gradientDrawable);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Receives the background bitmap, rounds its corners with radius 10 and sets it on
        // rvParent, replacing any color set by setBackColor.
        bitmap = getRoundCornerImage(bitmap, 10);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        rvParent.setBackground(bitmapDrawable);
    }

    /**
     * Replaces rvParent's background; a later setBitmap call replaces it again.
     */
    public void setBackColor(int color) {
        rvParent.setBackgroundColor(color);
    }

    @SuppressLint("RtlHardcoded")
    public void setViewGravity(String gravityStr) {
        // Unknown strings fall back to center, and a null string throws NullPointerException
        // because switch dereferences it; the value reaches rvParent only in show().
        switch (gravityStr) {
            case "center":
                this.gravity = Gravity.CENTER;
                break;
            case "right":
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case "left":
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            default:
                this.gravity = Gravity.CENTER;
                break;
        }
    }

    /**
     * Stored by setViewPadding and applied to this view in show(); the values go to setPadding
     * unconverted, so they are pixels.
     */
    private int viewPadding = 0;
    private int viewPaddingLeft = 0;
    private int viewPaddingTop = 0;
    private int viewPaddingRight = 0;
    private int viewPaddingBottom = 0;

    public void setViewPadding(int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        this.viewPaddingLeft = viewPaddingLeft;
        this.viewPaddingTop = viewPaddingTop;
        this.viewPaddingRight = viewPaddingRight;
        this.viewPaddingBottom = viewPaddingBottom;
    }

    /**
     * Default color for the rows whose add methods take no color argument: alarm text, AQI quality
     * and AQI number; set it before calling those.
     */
    private int textColor = Color.WHITE;

    public void setViewTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Kept up to date by the global layout listener registered in the constructor.
     */
    private float mWidth = 0;
    private float mHeight = 0;

    /**
     * The click listener, gravity and padding are applied here, so clicks do nothing before show()
     * runs. A non-empty configured location is searched directly; otherwise the device location is
     * requested and its coordinates are searched.
     */
    public void show() {
        String location = HeWeatherConfig.getLocation();
        customView.setOnClickListener(customView);
        rvParent.setGravity(this.gravity);
        customView.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
        if (TextUtils.isEmpty(location)) {
            LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(double longitude, double latitude) {
                    Log.i("sky", "getLocationXY: " + longitude + latitude);
                    // Only the first six characters of each coordinate's decimal form are kept,
                    // e.g. 116.397128 becomes "116.39" and 39.916527 becomes "39.916". A shorter
                    // form, such as 23.5, is kept whole.
                    String x = String.valueOf(longitude).substring(0, Math.min(6, String.valueOf(longitude).length()));
                    String y = String.valueOf(latitude).substring(0, Math.min(6, String.valueOf(latitude).length()));

                    // The query is "longitude,latitude", longitude first, e.g. "116.39,39.916".
                    searchCity(x + "," + y);
                }

                @Override
                public void onError(String error) {
                    // A location failure is only logged; nothing is fetched and the rows keep
                    // their placeholder values.
                    Log.i("sky", "getLocationError: " + error);
                }
            });
        } else {
            searchCity(location);

        }
    }

    /**
     * Asks the search service for up to three results for the place, in Chinese and within the cn
     * group, using the configured key; the first match leads to show(cid).
     */
    private void searchCity(String location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("lang", "zh");
        params.put("group", "cn");
        params.put("number", "3");
        params.put("key", HeWeatherConfig.getKey());
        HttpClient.getInstance().getList("https://search.heweather.net/sdk/find", params, Search.class, new SearchCallback<Search>() {

            @Override
            public void onError(Throwable e) {
                // Search failures are only logged, leaving the card unchanged.
                Log.i("freeSky", "getSearchError: ", e);
            }

            @Override
            public void onSuccess(List<Search> response) {
                Log.i("freeSky", "getSearchSuccess");
                // Only the first basic entry of the first result is used; a search without a
                // match loads nothing. The displayed name falls back from location to
                // parent_city to admin_area.
                List<SearchBasic> basics = response.isEmpty() ? null : response.get(0).getBasic();
                if (basics == null || basics.isEmpty()) {
                    return;
                }
                SearchBasic searchBasic = basics.get(0);
                if (!TextUtils.isEmpty(searchBasic.getLocation())) {
                    nowLocation = searchBasic.getLocation();
                } else if (!TextUtils.isEmpty(searchBasic.getParent_city())) {
                    nowLocation = searchBasic.getParent_city();
                } else {
                    nowLocation = searchBasic.getAdmin_area();
                }
                String cid = searchBasic.getCid();
                // The cid found here drives the weather request. It is also stored in
                // SdkState.widgetUrl as the page address for this place.
                VerticalView.this.show(cid);

                SdkState.widgetUrl = "https://widget-page.heweather.net/h5/sdk.html?location=" + cid;
            }
        });
    }

    /**
     * Can be called directly with a known city id, skipping the search; nowLocation then keeps
     * whatever value it already had. The id is also kept in SdkState.cityId.
     */
    public void show(String cid) {
        SdkState.cityId = cid;
        HashMap<String, String> params = new HashMap<>();
        params.put("location", cid);
        params.put("key", HeWeatherConfig.getKey());
        HttpClient.getInstance().get("https://widget-api.heweather.net/s6/plugin/sdk", params, new StringCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String response) {
                Log.i("freeSky", "onSuccess: " + response);
                // The body is parsed with Gson into Data, and rows change only when its status
                // equals "ok" ignoring case; any other status leaves every row as it was.
                Data data = new Gson().fromJson(response, Data.class);
                if ("ok".equalsIgnoreCase(data.getStatus())) {
                    Data.AirNowCityBean air_now_city = data.getAir_now_city();
                    Data.NowBean now = data.getNow();
                    List<Data.AlarmBean> alarm = data.getAlarm();
                    String aqi = air_now_city.getAqi();
                    String qlty = air_now_city.getQlty();
                    String cond_code = now.getCond_code();
                    String cond_txt = now.getCond_txt();
                    String pcpn = now.getPcpn();
                    String tmp = now.getTmp();
                    String wind_dir = now.getWind_dir();
                    String wind_sc = now.getWind_sc();
                    // Stays empty when the response has no rain block, so the rain row is then
                    // cleared.
                    String txt = "";
                    Data.RainBean rain = data.getRain();
                    if (rain != null) {
                        txt = rain.getTxt();
                    }
                    //是否有预警
                    if (alarm != null && alarm.size() > 0) {
                        Data.AlarmBean alarmBean = alarm.get(0);
                        String level = alarmBean.getLevel();
                        String type = alarmBean.getType();
                        // tvAlarm and rvAlarm are created together in addAlarmTxt, so checking
                        // tvAlarm also covers rvAlarm.
                        if (tvAlarm != null) {
                            rvAlarm.setVisibility(VISIBLE);
                            tvAlarm.setVisibility(VISIBLE);
                            tvAlarm.setText(level + "预警");
                            tvAlarm.setTextColor(getAlarmTextColor(level));
                        }
                        // ivAlarm and rvAlarmIcon are created together in addAlarmIcon, so this
                        // check covers both.
                        if (ivAlarm != null) {
                            rvAlarmIcon.setVisibility(VISIBLE);
                            ivAlarm.setVisibility(VISIBLE);
                            ivAlarm.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/a/" + getAlarmColor(level) + ".png");
                        }
                    } else {
                        if (tvAlarm != null) {
                            rvAlarm.setVisibility(GONE);
                            tvAlarm.setVisibility(GONE);
                        }
                        if (ivAlarm != null) {
                            rvAlarmIcon.setVisibility(GONE);
                            ivAlarm.setVisibility(GONE);
                        }
                    }

                    if (ivWind != null) {
                        // The two named wind directions get icons of their own; any other
                        // direction uses the single wind arrow, rotated by the angle getWindAngle
                        // returns for it.
                        switch (wind_dir) {
                            case "旋转风":
                                ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/rotate.png");
                                break;
                            case "无持续风向":
                                ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/no-direction.png");
                                break;
                            default:
                                ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/wind.png", getWindAngle(wind_dir));
                                break;
                        }
                    }

                    if (tvRainTxt != null) {
                        tvRainTxt.setText(txt);
                    }

                    // Hours 6 to 18 inclusive give "d", others "n": hour 18 stays "d", 19 and 5
                    // become "n". The icon name is cond_code plus this suffix, so code 100 at hour
                    // 20 gives "100n.png".
                    String dayorNight = "d";
                    long hour = TimeUtil.getHour();
                    if (hour < 6 || hour > 18) {
                        dayorNight = "n";
                    }
                    if (ivWeather != null) {
                        // The same file name is either downloaded or, when DEFAULT_ICON is false,
                        // read from the app's assets through getImageFromAssetsFile.
                        if (HeWeatherConfig.DEFAULT_ICON) {
                            ivWeather.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/c/" + cond_code + dayorNight + ".png");
                        } else {
                            ivWeather.setImageBitmap(getImageFromAssetsFile(context, cond_code + dayorNight + ".png"));
                        }
                    }

                    if (backImage != null) {
                        // This view is registered with ChangeBackUtil before backImage requests
                        // the background image named after the same condition code and day or
                        // night suffix.
                        if (defaultBack) {
                            ChangeBackUtil.setVBackInterface(VerticalView.this);
                            backImage.getBitmap("https://a.hecdn.net/img/plugin/190516/bg/app/" + cond_code + dayorNight + ".png");
                        }else {
                            backImage.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    if (tvTemp != null) {
                        // Temperature is shown as the raw string with a ℃ suffix, e.g. "25"
                        // becomes "25℃".
                        tvTemp.setText(tmp + "℃");
                    }

                    // Empty values leave the previous text in place; the color comes from
                    // getAirAqiBack for the quality text.
                    if (tvAqiQlty != null && !TextUtils.isEmpty(qlty)) {
                        tvAqiQlty.setText(qlty);
                        tvAqiQlty.setTextColor(getAirAqiBack(qlty));
                    }

                    if (tvAqiNum != null && !TextUtils.isEmpty(aqi)) {
                        tvAqiNum.setText(aqi);
                        // The AQI number is colored by the quality text, not by the number itself,
                        // so both AQI rows share one color.
                        tvAqiNum.setTextColor(getAirAqiBack(qlty));
                    }

                    if (tvWindSc != null) {
                        // Wind scale is shown with a 级 suffix, e.g. "3" becomes "3级".
                        tvWindSc.setText(wind_sc + "级");
                    }

                    if (tvCondTxt != null) {
                        tvCondTxt.setText(cond_txt);
                    }

                    if (tvLoc != null) {
                        tvLoc.setText(nowLocation);
                    }

                }
            }
        });
        // Location updates are stopped right after the weather request is issued, on every call
        // including direct calls with a known id.
        LocationHelper.stopLocation();
    }
    /**
     * Uses 3 dp padding on every side.
     */
    public void addTemp(int sp_text_size, int text_color) {
        addTemp(sp_text_size,text_color,3,3,3,3);
    }

    /**
     * Same pattern as every add method: padding converted from dp to px, view created, wrapped by
     * getViewParent and appended. Calling it twice adds a second row and the field then points to
     * the newer view, so only that one gets weather updates.
     */
    public void addTemp(int sp_text_size, int text_color, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTemp = getTextView(context, TV_TEMP_ID, "", text_color);
        tvTemp.setTextSize(sp_text_size);
        tvTemp.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        RelativeLayout viewParent = getViewParent(context, tvTemp);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addWeatherIcon(int dp_size) {
        // Uses 3 dp padding on every side.
        addWeatherIcon(dp_size,3,3,3,3);
    }

    public void addWeatherIcon(int dp_size,int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        int dp_size_px = DensityUtil.dip2px(context,dp_size);

        // Image rows get a fixed height of the converted icon size plus converted top and bottom
        // padding; if dip2px maps 30 to 60 and 3 to 6, the row is 72 px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp_size_px + viewPaddingTop_px + viewPaddingBottom_px);
        String dayorNight = "d";
        long hour = TimeUtil.getHour();
        if (hour < 6 || hour > 18) {
            dayorNight = "n";
        }
        // Shows the icon for code 100 with the current day or night suffix until weather arrives.
        ivWeather = getImage(context, IV_WEATHER_ICON_ID, "https://a.hecdn.net/img/plugin/190516/icon/c/100" + dayorNight + ".png");

        RelativeLayout viewParent = getViewParent(context, ivWeather);
        viewParent.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addAlarmIcon(int dp_size) {
        // Uses 1 dp padding left and right and 3 dp top and bottom.
        addAlarmIcon(dp_size,1,3,1,3);
    }

    public void addAlarmIcon(int dp_size,int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        int dp_size_px = DensityUtil.dip2px(context,dp_size);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp_size_px + viewPaddingTop_px + viewPaddingBottom_px);
        // The placeholder alarm icon stays visible until a weather response without alarms hides
        // its row.
        ivAlarm = getImage(context, IV_ALARM_ID, "https://a.hecdn.net/img/plugin/190516/icon/a/blue.png");
        rvAlarmIcon = getViewParent(context, ivAlarm);
        rvAlarmIcon.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        linearLayout.addView(rvAlarmIcon, layoutParams);
    }
    /**
     * Both wrappers are kept in fields so show(cid) can show or hide the whole alarm rows, not
     * just the inner views.
     */
    private RelativeLayout rvAlarmIcon;
    private RelativeLayout rvAlarm;

    public void addAlarmTxt(int sp_text_size) {
        // Uses 3 dp padding on every side.
        addAlarmTxt(sp_text_size,3,3,3,3);
    }

    public void addAlarmTxt(int sp_text_size, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Starts empty and colored with the textColor field; show(cid) later recolors it by alarm
        // level.
        tvAlarm = getTextView(context, TV_ALARM_ID, "", textColor);
        tvAlarm.setTextSize(sp_text_size);
        tvAlarm.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        rvAlarm = getViewParent(context, tvAlarm);
        linearLayout.addView(rvAlarm, layoutParams);
    }

    public void addAqiText(int sp_text_size, int text_color) {
        // Uses 3 dp padding on every side.
        addAqiText(sp_text_size,text_color,3,3,3,3);
    }

    public void addAqiText(int sp_text_size, int text_color, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A fixed "AQI" label; it is not kept in a field, so weather updates never touch it.
        TextView textView = getTextView(context, TV_AIR_QUR_ID, "AQI", text_color);
        textView.setTextSize(sp_text_size);
        textView.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        RelativeLayout viewParent = getViewParent(context, textView);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addAqiQlty(int sp_text_size) {
        // Uses 3 dp padding on every side.
        addAqiQlty(sp_text_size,3,3,3,3);
    }

    public void addAqiQlty(int sp_text_size, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvAqiQlty = getTextView(context, TV_AIR_QURNUM_ID, "", textColor);
        tvAqiQlty.setTextSize(sp_text_size);
        tvAqiQlty.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        // Marquee truncation is set for long quality text.
        tvAqiQlty.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        RelativeLayout viewParent = getViewParent(context, tvAqiQlty);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addAqiNum(int sp_text_size) {
        // Uses 3 dp padding on every side.
        addAqiNum(sp_text_size,3,3,3,3);
    }

    public void addAqiNum(int sp_text_size, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvAqiNum = getTextView(context, TV_AQI_NUM_ID, "", textColor);
        tvAqiNum.setTextSize(sp_text_size);
        tvAqiNum.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        RelativeLayout viewParent = getViewParent(context, tvAqiNum);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addWind(int sp_text_size,int text_color) {
        // Uses 3 dp padding on every side.
        addWind(sp_text_size,text_color,3,3,3,3);
    }

    public void addWind(int sp_text_size,int text_color, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);

        // Shows "2级" as a placeholder until weather arrives.
        tvWindSc = getTextView(context, TV_WIND_ID, "2级",text_color);
        tvWindSc.setTextSize(sp_text_size);
        tvWindSc.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout viewParent = getViewParent(context, tvWindSc);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addWindIcon(int dp_size) {
        // Uses 1 dp padding left and right and 3 dp top and bottom.
        addWindIcon(dp_size,1,3,1,3);
    }

    public void addWindIcon(int dp_size,int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        int dp_size_px = DensityUtil.dip2px(context,dp_size);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp_size_px + viewPaddingTop_px + viewPaddingBottom_px);
        // Shows the plain wind arrow until show(cid) picks an icon and angle for the current
        // direction.
        ivWind = getImage(context, IV_WIND_ID, "https://a.hecdn.net/img/plugin/190516/icon/w/wind.png");
        RelativeLayout viewParent = getViewParent(context, ivWind);
        viewParent.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addLocation(int sp_text_size, int text_color) {
        // Uses 3 dp padding on every side.
        addLocation(sp_text_size,text_color,3,3,3,3);
    }

    public void addLocation(int sp_text_size, int text_color, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Starts with the value of nowLocation at the time of the call.
        tvLoc = getTextView(context, TV_LOCATION_ID, nowLocation, text_color);
        tvLoc.setTextSize(sp_text_size);
        tvLoc.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        RelativeLayout viewParent = getViewParent(context, tvLoc);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addCond(int sp_text_size,int text_color) {
        // Uses 3 dp padding on every side.
        addCond(sp_text_size,text_color,3,3,3,3);
    }

    public void addCond(int sp_text_size,int text_color, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvCondTxt = getTextView(context, TV_COND_TXT_ID, "", text_color);
        tvCondTxt.setTextSize(sp_text_size);
        tvCondTxt.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        RelativeLayout viewParent = getViewParent(context, tvCondTxt);
        linearLayout.addView(viewParent, layoutParams);
    }

    public void addRainDetail(int sp_text_size,int text_color) {
        // Uses 3 dp padding on every side.
        addRainDetail(sp_text_size,text_color,3,3,3,3);

    }

    public void addRainDetail(int sp_text_size,int text_color, int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Shows a no-rain placeholder until weather arrives; setLines(3) keeps the row three lines
        // tall whatever the text length.
        tvRainTxt = getTextView(context, TV_RAIN_TXT_ID, "最近两小时无降水", text_color);
        tvRainTxt.setTextSize(sp_text_size);
        tvRainTxt.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        tvRainTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        RelativeLayout viewParent = getViewParent(context, tvRainTxt);
        tvRainTxt.setLines(3);
        linearLayout.addView(viewParent, layoutParams);

    }

    public void addRainIcon(int dp_size) {
        // Uses 1 dp padding left and right and 3 dp top and bottom.
        addRainIcon(dp_size,1,3,1,3);
    }

    public void addRainIcon(int dp_size,int viewPaddingLeft, int viewPaddingTop, int viewPaddingRight, int viewPaddingBottom) {
        int viewPaddingLeft_px = DensityUtil.dip2px(context,viewPaddingLeft);
        int viewPaddingTop_px = DensityUtil.dip2px(context,viewPaddingTop);
        int viewPaddingRight_px = DensityUtil.dip2px(context,viewPaddingRight);
        int viewPaddingBottom_px = DensityUtil.dip2px(context,viewPaddingBottom);
        int dp_size_px = DensityUtil.dip2px(context,dp_size);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp_size_px + viewPaddingTop_px + viewPaddingBottom_px);
        // The rain icon is fixed; show(cid) never changes ivRain.
        ivRain = getImage(context, IV_RAIN_ID, "https://a.hecdn.net/img/plugin/190516/icon/app/hum.png");
        RelativeLayout viewParent = getViewParent(context, ivRain);
        viewParent.setPadding(viewPaddingLeft_px, viewPaddingTop_px, viewPaddingRight_px, viewPaddingBottom_px);
        linearLayout.addView(viewParent, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The web page activity is started only while SdkState.webViewOpened is false, and the
        // flag is then set, so later clicks start nothing while it stays true.
        if(!SdkState.webViewOpened){
            Intent intent = new Intent(context,SdkWebViewActivity.class);
            context.startActivity(intent);
            SdkState.webViewOpened = true;
        }
        switch (v.getId()) {

        }
    }
}
