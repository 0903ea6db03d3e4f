/*
 * Builds a self-contained weather widget: the constructor creates a fixed container tree, callers
 * fill its rows with text and icon cells through the add methods, and show then loads data into
 * whichever cells exist. show first resolves a place, either from the configured location or from
 * a device fix, then searches for a city id, and passes that id to show(String), which fetches
 * current conditions and updates the cells. Every update in the weather callback is guarded by a
 * null check on the cell field, so cells must be added before show or they receive nothing.
 * Gravity, padding and default text color are stored and only take effect when show runs or a cell
 * is created. The city id, the widget page address and the opened flag live in SdkState, which is
 * shared beyond this view.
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
import com.prilatec.plugin.util.SdkState;
import com.prilatec.plugin.util.LocationHelper;
import com.prilatec.plugin.util.DensityUtil;
import com.prilatec.plugin.util.SearchCallback;
import com.prilatec.plugin.util.HttpClient;
import com.prilatec.plugin.util.StringCallback;
import com.prilatec.plugin.util.TimeUtil;
import com.prilatec.plugin.bean.hew.Data;
import com.prilatec.plugin.bean.hew.Search;
import com.prilatec.plugin.bean.hew.SearchBasic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A weather widget that listens to its own clicks and, through ChangeBackInterface, can be handed
 * a background bitmap; its field setters only record values, and the stored cells are filled by
 * the network callbacks started from show.
 */
public class RightLargeView extends MyRelativeLayout implements View.OnClickListener, ChangeBackInterface {

    /**
     * View ids passed to getTextView and getImage as each cell is created; the same id constant is
     * used by both the AQI label and the quality text.
     */
    private final int IV_WEATHER_ICON_ID = 2131532177;
    private final int TV_TEMP_ID = 2131532178;
    private final int TV_LOCATION_ID = 2131532048;
    private final int TV_AQI_NUM_ID = 2131532049;
    private final int TV_COND_TXT_ID = 2131532050;
    private final int TV_AIR_QUR_ID = 2131532179;
    private final int TV_WIND_ID = 2131532182;
    private final int TV_HUM_ID = 2131532183;
    private final int TV_ALARM_ID = 2131532184;
    private final int IV_ALARM_ID = 2131532185;
    private final int IV_WIND_ID = 2131493017;
    private final int IV_RAIN_ID = 2131493273;

    private final int LEFT_ID = 2131529728;
    private final int RT_ID = 2131529729;
    private final int RB_ID = 2131529730;

    /**
     * Last measured size in pixels, refreshed on every global layout pass of this view.
     */
    private float mWidth = 0;
    private float mHeight = 0;

    /**
     * Gravity bits applied to rvParent only when show runs; CENTER until setViewGravity picks
     * another value.
     */
    private int gravity;
    /**
     * The four side paddings are applied to this view in show as raw pixel values, without any dp
     * conversion.
     */
    private int viewPadding,viewPaddingLeft,viewPaddingTop,viewPaddingRight,viewPaddingBottom;
    /**
     * Read only while the alarm and AQI cells are being built, so a change made after those add
     * calls has no effect on them.
     */
    private int textColor;
    private String iconType;
    private String viewType;
    /**
     * Place name shown by the location cell; addLocation uses its current value as the initial
     * text, and the search callback replaces it with the resolved name.
     */
    private String nowLocation;

    /**
     * Always the same object as this; it lets the anonymous listeners reach the view.
     */
    private RightLargeView customView;
    /**
     * Cast from the constructor argument, so the view must be created with an Activity context or
     * the constructor throws ClassCastException.
     */
    private Activity context;
    private LinearLayout linearLayout;
    /**
     * The three rows handed out by the getters; callers add their cells into these.
     */
    private LinearLayout rightLayout;
    private LinearLayout leftTopLayout;
    private LinearLayout leftBottomLayout;
    private RelativeLayout rvParent;
    private MyImageView ivWeather;
    private MyImageView ivAlarm;
    private MyImageView ivRain;
    private MyImageView ivWind;
    private TextView tvTemp;
    private TextView tvLoc;
    private TextView tvCondTxt;
    private TextView tvRainTxt;
    private TextView tvAqiNum;
    private TextView tvAqiQlty;
    private TextView tvWindSc;
    private TextView tvHum;
    private TextView tvAlarm;

    private final int TV_RAIN_TXT_ID = 2131532051;
    /**
     * Wrappers around the alarm text and icon; they are shown or hidden together with their child,
     * so a hidden alarm takes no space.
     */
    private RelativeLayout rvAlarm;
    /**
     * Used only to request the condition background image in the weather callback; it is not added
     * to this view's children.
     */
    private MyImageView backImage;
    private RelativeLayout rvAlarmIcon;
    /**
     * True selects the remote condition background in the weather callback; false sets backImage
     * to transparent instead.
     */
    private boolean defaultBack;

    /**
     * Both shorter constructors delegate to the three-argument one, passing null attributes and
     * style 0.
     */
    public RightLargeView(Context context) {
        this(context, null);
    }

    public RightLargeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @SuppressLint("RtlHardcoded")
    public RightLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        gravity = Gravity.CENTER;
        viewPadding = viewPaddingLeft = viewPaddingTop = viewPaddingRight = viewPaddingBottom = 0;
        textColor = Color.WHITE;
        viewType = "horizontal";
        iconType = "b-";
        nowLocation = "北京";
        defaultBack = true;
        // context and customView must be set before setStroke below, since setStroke needs context
        // for the dp conversion and customView for the background.
        this.context = (Activity) context;
        customView = this;

        // The listener stays registered for the life of the view, so the size fields follow every
        // layout change.
        customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = customView.getWidth();
                mHeight = customView.getHeight();
            }
        });
        // Shared params: wrap width and fill height, reused for the horizontal container and both
        // columns.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rvParentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rvParent = new RelativeLayout(context);
        rvParent.setLayoutParams(rvParentParams);
        // Gives the view 5 dp rounded corners, a transparent fill and a 1 pixel white border;
        // rvParent draws its own background inside this.
        setStroke(5,Color.TRANSPARENT,1,Color.WHITE);
        backImage = new MyImageView(context);

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(LEFT_ID);
        rvParent.addView(linearLayout,layoutParams);
        rvParent.setGravity(Gravity.CENTER);

        rightLayout = new LinearLayout(context);
        // Height 0 with weight 1, used for both rows of the left column so they split its height
        // equally.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f);

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);

        // The left column is added before the right row, so it sits first in the horizontal
        // container.
        linearLayout.addView(leftLayout,layoutParams);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(rightLayout,layoutParams);

        leftTopLayout = new LinearLayout(context);
        leftTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.addView(leftTopLayout,rightParams);

        leftBottomLayout = new LinearLayout(context);
        leftBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.addView(leftBottomLayout,rightParams);

        customView.addView(rvParent);
    }

    /**
     * The row getters expose the containers that callers pass to the add methods.
     */
    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public LinearLayout getLeftTopLayout() {
        return leftTopLayout;
    }

    public LinearLayout getLeftBottomLayout() {
        return leftBottomLayout;
    }

    /**
     * Must be set before the weather data arrives, since it is read only in that callback.
     */
    public void setDefaultBack(boolean defaultBack) {
        this.defaultBack = defaultBack;
    }

    /**
     * radius is in dp and converted to pixels; strokeWidth is passed unchanged as pixels. The
     * drawable replaces this view's whole background, including the one set in the constructor.
     */
    public void setStroke(int radius,int color,int strokeWidth,int strokeColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth,strokeColor);
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(context,radius));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        customView.setBackground(gradientDrawable);
    }
    @Override
    public void setBitmap(Bitmap bitmap) {
        bitmap = getRoundCornerImage(bitmap,10);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),bitmap);
        rvParent.setBackground(bitmapDrawable);
    }

    /**
     * Replaces rvParent's background, including any bitmap set earlier.
     */
    public void setBackColor(int color){
        rvParent.setBackgroundColor(color);
    }

    @SuppressLint("RtlHardcoded")
    public void setViewGravity(String gravity) {
        switch (gravity){
            case "left":
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case "right":
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case "center":
                this.gravity = Gravity.CENTER;
                break;
            default:
                this.gravity = Gravity.CENTER;
                break;
        }
    }

    /**
     * Stored only; show applies these as pixel padding on this view.
     */
    public void setViewPadding(int viewPaddingLeft,int viewPaddingTop,int viewPaddingRight,int viewPaddingBottom) {
        this.viewPaddingLeft = viewPaddingLeft;
        this.viewPaddingTop = viewPaddingTop;
        this.viewPaddingRight = viewPaddingRight;
        this.viewPaddingBottom = viewPaddingBottom;
    }

    /**
     * Applied at once, in pixels, to the layout passed in.
     */
    public void setLayoutPadding(LinearLayout layout,int left,int top, int right, int bottom){
        layout.setPadding(left,top,right,bottom);
    }

    /**
     * Call before adding the alarm and AQI cells, which copy the value when created.
     */
    public void setViewTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Entry point for loading data: the configured location wins; only when it is null or empty is
     * a device fix requested.
     */
    public void show(){
        String location = HeWeatherConfig.getLocation();
        // Clicks are routed to onClick, which may open the web page activity.
        customView.setOnClickListener(customView);
        rvParent.setGravity(gravity);
        customView.setPadding(viewPaddingLeft,viewPaddingTop,viewPaddingRight, viewPaddingBottom);
        if(TextUtils.isEmpty(location)){
            LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(double longitude, double latitude) {
                    Log.i("sky", "getLocationXY: " + longitude + latitude);
                    // Keeps the first six characters of each coordinate's text, point included, so
                    // the decimals kept depend on the integer part: 116.407395 becomes "116.40" and
                    // 39.904211 becomes "39.904". A shorter text, such as 23.0, is kept whole.
                    String x = String.valueOf(longitude).substring(0,Math.min(6,String.valueOf(longitude).length()));
                    String y = String.valueOf(latitude).substring(0,Math.min(6,String.valueOf(latitude).length()));
                    searchCity(x+","+y);
                }

                @Override
                public void onError(String err) {
                    // A location failure is only logged, so the cells keep their placeholder
                    // content.
                    Log.i("sky", "getLocationError: " + err);
                }
            });
        }else {
            searchCity(location);
        }
    }
    /**
     * Looks up a place by name or "longitude,latitude" text, asking for up to three Chinese
     * results; the first match's id then drives the weather request.
     */
    private void searchCity(String location) {
        Map<String,String> map = new HashMap<>();
        map.put("location",location);
        map.put("lang","zh");
        map.put("group","cn");
        map.put("number","3");
        map.put("key", HeWeatherConfig.getKey());
        HttpClient.getInstance().getList("https://search.heweather.net/sdk/find", map, Search.class, new SearchCallback<Search>() {
            @Override
            public void onError(Throwable ex) {
                // A failed search is only logged; no weather request follows.
                Log.i("freeSky", "getSearchError: ", ex);

            }

            @Override
            public void onSuccess(List<Search> result) {
                Log.i("freeSky", "getSearchSuccess");
                // Only the first basic entry of the first match is used, even though up to three
                // matches are requested. A search without a match loads nothing.
                List<SearchBasic> basics = result.isEmpty() ? null : result.get(0).getBasic();
                if(basics == null || basics.isEmpty()){
                    return;
                }
                SearchBasic basic = basics.get(0);
                // Name fallback order: the place itself, then its parent city, then its admin
                // area, which is used even when empty.
                if(!TextUtils.isEmpty(basic.getLocation())){
                    nowLocation = basic.getLocation();
                }else if(!TextUtils.isEmpty(basic.getParent_city())){
                    nowLocation = basic.getParent_city();
                }else {
                    nowLocation = basic.getAdmin_area();
                }
                String cid = basic.getCid();
                // The weather request is started before the widget page address is stored, and
                // both use the same city id.
                show(cid);
                SdkState.widgetUrl = "https://widget-page.heweather.net/h5/sdk.html?location="+cid;
            }
        });
    }
    /**
     * Expects a city id, either from the search or from a caller; storing it in SdkState.cityId
     * and stopping location updates happen before the request is sent.
     */
    public void show(String location) {
        SdkState.cityId = location;
        LocationHelper.stopLocation();
        Map<String,String> map = new HashMap<>();
        map.put("location",location);
        map.put("key", HeWeatherConfig.getKey());
        // Request failures are ignored, so the cells keep whatever they last showed.
        HttpClient.getInstance().get("https://widget-api.heweather.net/s6/plugin/sdk", map, new StringCallback() {
            @Override
            public void onError(Throwable ex) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String result) {
                Log.i("freeSky", "onSuccess: " + result);
                Gson gson = new Gson();
                Data data = gson.fromJson(result, Data.class);
                // Any status other than "ok", in any letter case, leaves every cell unchanged.
                if("ok".equalsIgnoreCase(data.getStatus())){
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
                    Data.RainBean rain = data.getRain();
                    // Stays empty when no rain block is returned, which clears the rain cell's
                    // placeholder text.
                    String rainTxt = "";
                    if(rain != null){
                        rainTxt = rain.getTxt();
                    }
                    // Only the first alarm is shown; its level sets the text, text color and icon
                    // color, and with no alarms the cells and their wrappers are set to GONE.
                    if(alarm != null && alarm.size() > 0){
                        Data.AlarmBean alarmBean = alarm.get(0);
                        String level = alarmBean.getLevel();
                        String type = alarmBean.getType();
                        if(tvAlarm != null){
                            rvAlarm.setVisibility(View.VISIBLE);
                            tvAlarm.setVisibility(View.VISIBLE);
                            tvAlarm.setText(level + "预警");
                            tvAlarm.setTextColor(getAlarmTextColor(level));
                        }
                        if(ivAlarm != null){
                            rvAlarmIcon.setVisibility(View.VISIBLE);
                            ivAlarm.setVisibility(View.VISIBLE);
                            ivAlarm.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/a/"+getAlarmColor(level)+".png");
                        }
                    }else {
                        if(tvAlarm != null){
                            rvAlarm.setVisibility(View.GONE);
                            tvAlarm.setVisibility(View.GONE);
                        }
                        if(ivAlarm != null){
                            rvAlarmIcon.setVisibility(View.GONE);
                            ivAlarm.setVisibility(View.GONE);
                        }
                    }

                    if(ivWind != null){
                        // Two special direction texts get fixed icons; any other text loads the
                        // arrow icon rotated by getWindAngle of that text.
                        switch (wind_dir){
                            case "无持续风向":
                                ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/no-direction.png");
                                break;
                            case "旋转风":
                                ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/rotate.png");
                                break;
                            default:
                                ivWind.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/w/wind.png", getWindAngle(wind_dir));
                                break;
                        }
                    }

                    if(tvRainTxt != null){
                        tvRainTxt.setText(rainTxt);
                    }
                    // Hours below 6 or above 18 select the night ("n") icon set. For example, 18
                    // still gives "d" and 19 gives "n".
                    String timeStyle = "d";
                    long hour = TimeUtil.getHour();
                    if(hour < 6 || hour > 18){
                        timeStyle = "n";
                    }
                    // The icon name is the condition code plus the day or night letter, so code
                    // "100" at hour 20 gives "100n.png"; DEFAULT_ICON chooses a remote image,
                    // otherwise the asset of that name.
                    if(ivWeather != null){
                        if(HeWeatherConfig.DEFAULT_ICON){
                            ivWeather.setImageURL("https://a.hecdn.net/img/plugin/190516/icon/c/"+cond_code+timeStyle+".png");
                        }else {
                            ivWeather.setImageBitmap(getImageFromAssetsFile(context,cond_code+timeStyle+".png"));
                        }

                    }
                    if(backImage != null){
                        if(defaultBack){
                            // Registers this view with ChangeBackUtil as its background interface
                            // before requesting the condition background image.
                            ChangeBackUtil.setRLBackInterface(RightLargeView.this);
                            backImage.getBitmap("https://a.hecdn.net/img/plugin/190516/bg/app/"+cond_code+timeStyle+".png");
                        }else {
                            backImage.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    if(tvTemp != null){
                        tvTemp.setText(tmp+"℃");
                    }

                    // The quality text sets the color of both the quality and number cells; an
                    // empty value leaves the earlier text and color in place.
                    if(tvAqiQlty != null && !TextUtils.isEmpty(qlty)){
                        tvAqiQlty.setText(qlty);
                        tvAqiQlty.setTextColor(getAirAqiBack(qlty));
                    }
                    if(tvAqiNum != null && !TextUtils.isEmpty(aqi)){
                        tvAqiNum.setText(aqi);
                        tvAqiNum.setTextColor(getAirAqiBack(qlty));
                    }
                    if(tvWindSc != null){
                        tvWindSc.setText(wind_sc+"级");
                    }
                    if(tvCondTxt != null){
                        tvCondTxt.setText(cond_txt);
                    }
                    // When show(String) is called directly, without a search, nowLocation keeps
                    // its previous value.
                    if(tvLoc != null){
                        tvLoc.setText(nowLocation);
                    }
                }

            }
        });
    }

    /**
     * Short overloads use 3 dp on each side for text and weather cells, and 1, 3, 1, 3 dp for
     * alarm, wind and rain icons.
     */
    public void addTemp(LinearLayout layout,int size,int color){
        addTemp(layout,size,color,3,3,3,3);
    }
    /**
     * Margins are converted from dp and used as padding on the text, whose size goes through
     * setTextSize in sp. Each call replaces tvTemp, so only the newest temperature cell is updated
     * by show.
     */
    public void addTemp(LinearLayout layout,int size,int color,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvTemp = getTextView(context,TV_TEMP_ID,"",color);
        tvTemp.setTextSize(size);
        tvTemp.setPadding(left,top,right,bottom);
        layout.addView(getViewParent(context,tvTemp),textParams);
    }

    public void addWeatherIcon(LinearLayout layout,int size){
        addWeatherIcon(layout,size,3,3,3,3);
    }
    /**
     * The width is the converted size plus left and right padding; if dip2px returns 60 for the
     * size and 6 for each side, the cell is 72 pixels wide. The placeholder icon is "100" with the
     * day or night letter chosen by the same hour rule as show.
     */
    public void addWeatherIcon(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        size = DensityUtil.dip2px(context,size);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(size +left+right, LayoutParams.MATCH_PARENT);
        String timeStyle = "d";
        long hour = TimeUtil.getHour();
        if(hour < 6 || hour > 18){
            timeStyle = "n";
        }
        ivWeather = getImage(context,IV_WEATHER_ICON_ID,"https://a.hecdn.net/img/plugin/190516/icon/c/100"+timeStyle+".png");
        RelativeLayout viewParent = getViewParent(context, ivWeather);
        viewParent.setPadding(left,top,right,bottom);
        layout.addView(viewParent,textParams);
    }

    public void addAlarmTxt(LinearLayout layout,int size){
        addAlarmTxt(layout,size,3,3,3,3);
    }
    /**
     * Created with textColor, which is later replaced by the color for the alarm level; the
     * wrapper is kept in rvAlarm so show can hide it.
     */
    public void addAlarmTxt(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvAlarm = getTextView(context,TV_ALARM_ID,"",textColor);
        tvAlarm.setTextSize(size);
        tvAlarm.setPadding(left,top,right,bottom);
        rvAlarm = getViewParent(context, tvAlarm);
        layout.addView(rvAlarm,textParams);
    }

    public void addAlarmIcon(LinearLayout layout,int size){
        addAlarmIcon(layout,size,1,3,1,3);
    }
    /**
     * Starts with the blue alarm icon; the wrapper is kept in rvAlarmIcon so show can hide it.
     */
    public void addAlarmIcon(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        size = DensityUtil.dip2px(context,size);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(size + left + right, LayoutParams.MATCH_PARENT);
        ivAlarm = getImage(context,IV_ALARM_ID,"https://a.hecdn.net/img/plugin/190516/icon/a/blue.png");
        rvAlarmIcon = getViewParent(context, ivAlarm);
        rvAlarmIcon.setPadding(left,top,right,bottom);
        layout.addView(rvAlarmIcon,textParams);
    }

    public void addAqiText(LinearLayout layout,int size){
        addAqiText(layout,size,3,3,3,3);
    }
    /**
     * Adds a static "AQI" label that show never updates.
     */
    public void addAqiText(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView tvAqi = getTextView(context,TV_AIR_QUR_ID,"AQI",textColor);
        tvAqi.setTextSize(size);
        tvAqi.setPadding(left,top,right,bottom);
        layout.addView(getViewParent(context,tvAqi),textParams);
    }

    public void addAqiQlty(LinearLayout layout,int size){
        addAqiQlty(layout,size,3,3,3,3);
    }
    /**
     * Starts empty; show fills it only when the quality text is non-empty.
     */
    public void addAqiQlty(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvAqiQlty = getTextView(context,TV_AIR_QUR_ID,"",textColor);
        tvAqiQlty.setTextSize(size);
        tvAqiQlty.setPadding(left,top,right,bottom);
        layout.addView(getViewParent(context,tvAqiQlty),textParams);
    }

    public void addAqiNum(LinearLayout layout,int size){
        addAqiNum(layout,size,3,3,3,3);
    }
    /**
     * Starts empty; show sets the number and colors it by the quality text.
     */
    public void addAqiNum(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvAqiNum = getTextView(context,TV_AQI_NUM_ID,"",textColor);
        tvAqiNum.setTextSize(size);
        tvAqiNum.setPadding(left,top,right,bottom);
        layout.addView(getViewParent(context,tvAqiNum),textParams);
    }

    public void addWind(LinearLayout layout,int size,int color){
        addWind(layout,size,color,3,3,3,3);
    }
    /**
     * Shows the placeholder "2级" until data arrives, when show writes the wind scale followed by
     * the same suffix.
     */
    public void addWind(LinearLayout layout,int size,int color,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        tvWindSc = getTextView(context,TV_WIND_ID,"2级",color);
        tvWindSc.setTextSize(size);
        tvWindSc.setPadding(left,top,right,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout.addView(getViewParent(context,tvWindSc),textParams);
    }

    public void addWindIcon(LinearLayout layout,int size){
        addWindIcon(layout,size,1,3,1,3);
    }
    /**
     * Starts with the unrotated wind icon; show later swaps it by direction text.
     */
    public void addWindIcon(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        size = DensityUtil.dip2px(context,size);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(size +left+right, LayoutParams.MATCH_PARENT);
        ivWind = getImage(context,IV_WIND_ID,"https://a.hecdn.net/img/plugin/190516/icon/w/wind.png");
        RelativeLayout viewParent = getViewParent(context, ivWind);
        viewParent.setPadding(left,top,right,bottom);
        layout.addView(viewParent,textParams);
    }

    public void addLocation(LinearLayout layout,int size,int color){
        addLocation(layout,size,color,3,3,3,3);
    }
    /**
     * The initial text is whatever nowLocation holds at this moment, so a cell added after a
     * search already shows the resolved name.
     */
    public void addLocation(LinearLayout layout,int size,int color,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        tvLoc = getTextView(context,TV_LOCATION_ID, nowLocation,color);
        tvLoc.setTextSize(size);
        tvLoc.setPadding(left,top,right,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout.addView(getViewParent(context,tvLoc),textParams);
    }

    public void addCond(LinearLayout layout,int size,int color){
        addCond(layout,size,color,3,3,3,3);
    }
    /**
     * Starts empty and is filled with the condition text.
     */
    public void addCond(LinearLayout layout,int size,int color,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        tvCondTxt = getTextView(context,TV_COND_TXT_ID,"",color);
        tvCondTxt.setTextSize(size);
        tvCondTxt.setPadding(left,top,right,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout.addView(getViewParent(context,tvCondTxt),textParams);
    }

    public void addRainDetail(LinearLayout layout,int size,int color){
        addRainDetail(layout,size,color,3,3,3,3);
    }
    /**
     * Holds a placeholder until data arrives, when it is replaced by the rain text, which may be
     * empty.
     */
    public void addRainDetail(LinearLayout layout,int size,int color,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        tvRainTxt = getTextView(context,TV_RAIN_TXT_ID,"最近两小时无降水",color);
        tvRainTxt.setTextSize(size);
        tvRainTxt.setPadding(left,top,right,bottom);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout.addView(getViewParent(context,tvRainTxt),textParams);
    }

    public void addRainIcon(LinearLayout layout,int size){
        addRainIcon(layout,size,1,3,1,3);
    }
    /**
     * Loads a fixed icon that show never changes.
     */
    public void addRainIcon(LinearLayout layout,int size,int left,int top,int right,int bottom){
        left = DensityUtil.dip2px(context,left);
        top = DensityUtil.dip2px(context,top);
        right = DensityUtil.dip2px(context,right);
        bottom = DensityUtil.dip2px(context,bottom);
        size = DensityUtil.dip2px(context,size);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(size +left+right, LayoutParams.MATCH_PARENT);
        ivRain = getImage(context,IV_RAIN_ID,"https://a.hecdn.net/img/plugin/190516/icon/app/hum.png");
        RelativeLayout viewParent = getViewParent(context, ivRain);
        viewParent.setPadding(left,top,right,bottom);
        layout.addView(viewParent,textParams);
    }

    @Override
    public void onClick(View view) {
        // SdkState.webViewOpened is shared state. Once the first click sets it, later clicks open
        // nothing while it stays true.
        if(!SdkState.webViewOpened){
            Intent intent = new Intent(context,SdkWebViewActivity.class);
            context.startActivity(intent);
            SdkState.webViewOpened = true;
        }
        switch (view.getId()){
            default:
                break;
        }
    }

}
