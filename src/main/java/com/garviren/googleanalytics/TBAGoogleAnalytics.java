package com.garviren.googleanalytics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.garviren.easycallrecorder.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that wraps two tracking APIs: EasyTracker/MapBuilder hits and HitBuilders hits sent
 * through the application's Tracker.
 */
public class TBAGoogleAnalytics extends FragmentActivity {


    private Activity mActivity;
    private Tracker t;
    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";

    private EasyTracker easyTracker = null;
    private AnalyticsApplication analyticsSample;
    com.google.analytics.tracking.android.Tracker t1;

    private static final String SCREEN_LABEL = "Campiagn Home Screen";

    /**
     * Must run before onStart, because onStart reads t1 and mActivity, which are only assigned
     * here.
     */
    public void init(Activity activity) {
        mActivity = activity;
        easyTracker = EasyTracker.getInstance(mActivity);

        // Throws ClassCastException unless the manifest's application class is
        // AnalyticsApplication.
        analyticsSample = (AnalyticsApplication) getApplication();
        t = analyticsSample.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

        t1 = GoogleAnalytics.getInstance(mActivity).getTracker(getString(R.string.ga_trackingId));
        // Enabling verbose logging
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting "&cd" on the tracker keeps it for every later hit from t1, not just the next
        // one.
        t1.set("&cd", SCREEN_LABEL);
        //for Tracking Install referrer
        Intent intent = mActivity.getIntent();
        Uri data = intent.getData();
        easyTracker.send(MapBuilder.createAppView().setAll(getReferrerMapFromUri(data)).build());

        // Paired with activityStop in onStop so EasyTracker sees this activity's start and stop.
        EasyTracker.getInstance(this).activityStart(this);
    }


    public void setCampignFromUri() {

        // Generating Analytic Data
        analyticsSample.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Uri Campaign");
        String uri = "https://play.google.com/store/apps/details?id=com.garviren.smspopup&hl=en&utm_source=email&utm_medium=email_marketing&utm_campaign=summer&utm_content=email_variation_1";
        t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri).build());
    }


    /**
     * Builds campaign fields from a launch URI. A null URI gives an empty map. A URI with neither
     * utm_source nor an authority also gives an empty map.
     */
    Map<String, String> getReferrerMapFromUri(Uri uri) {

        MapBuilder paramsBuilder = new MapBuilder();

        // If no URI, return an empty Map.
        if (uri == null) {
            return paramsBuilder.build();
        }

        // Source is the only required campaign field.

        if (uri.getQueryParameter(CAMPAIGN_SOURCE_PARAM) != null) {

            // MapBuilder.setCampaignParamsFromUrl parses Google Analytics campaign
            // ("UTM") parameters from a string URL into a Map that can be set on
            // a Tracker.
            paramsBuilder.setCampaignParamsFromUrl(uri.toString());

            // If no source parameter, set authority to source and medium to
            // "referral".
        } else if (uri.getAuthority() != null) {
            // With no utm_source, the URI's host becomes the source and the medium is fixed as
            // "referral". For example, a link from host "news.site" records source "news.site" and
            // medium "referral".
            paramsBuilder.set("&cm", "referral");
            paramsBuilder.set("&cs", uri.getAuthority());
        }

        return paramsBuilder.build();
    }


    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public void setScreenView(String screenTitle) {
        t.setScreenName(screenTitle);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Value is unboxed when passed to setValue, so a null Value throws NullPointerException.
     */
    public void UserTiming(String Category, String Variable, String ActionLabel, Long Value) {
        t.send(new HitBuilders.TimingBuilder()
                .setCategory(Category)
                .setValue(Value)
                .setVariable(Variable)
                .setLabel(ActionLabel)
                .build());
    }

    public void onPurchaseCompleted() {

        // Send transaction data with Google Analytics.
        easyTracker.send(MapBuilder
                .createTransaction("0_123456",    // (String) Transaction ID
                        "In-app Store",         // (String) Affiliation
                        2.16,                   // (Double) Revenue
                        0.17,                   // (Double) Tax
                        0.00,                   // (Double) Shipping
                        "USD")                  // (String) Currency
                .build());

        // Send item data with Google Analytics.
        easyTracker.send(MapBuilder
                .createItem("0_123456",         // (String) Transaction ID
                        "Level Pack: Space",    // (String) Product Name
                        "L_789",                // (String) Product SKU
                        "Game expansions",      // (String) Product Category
                        1.99,                   // (Double) Product Price
                        1L,                     // (Long)   Product Quantity
                        "USD")                  // (String) Currency Code
                .build());
    }

    // E-Commerce Tracking

    public void Product_Transaction(String Transaction_ID, String Product_Name, Double Product_Price, String Screen_Name, String Action) {
        Product product = new Product()
                .setName(Product_Name)
                .setPrice(Product_Price);

        // The "purchase" action tells the hit to record the added product as a completed
        // transaction under Transaction_ID.
        ProductAction productAction = new ProductAction("purchase")    // Product Action Type
                .setTransactionId(Transaction_ID); // Transaction Id

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        builder.addProduct(product)
                .setProductAction(productAction);

        // This local t shadows the field. Both come from the same APP_TRACKER lookup.
        Tracker t = analyticsSample.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName(Screen_Name);

        // Send a screen view and the pending product data.
        t.send(builder.build());

        // The event value is always 35, whatever the price.
        HitBuilders.EventBuilder builderEvent =
                new HitBuilders.EventBuilder()
                        .setCategory(Screen_Name)
                        .setAction("Purchase")
                        .setLabel(Action)
                        .setValue(35);

        t.send(builderEvent.build());
    }


    // Turn On Advertizement Report


    /**
     * Advertising Report
     * Every data hit has the Advertising ID included, this allows for better ad performance reporting.
     */
    public void advertizementView() {
        // Only affects hits sent through t after this call.
        t.enableAdvertisingIdCollection(true);
    }


    // Event Tracking

    public void SendEvents(String Category, String action, String label) {
        // The value is always 0. Only category and action must be set.
        easyTracker.send(MapBuilder.createEvent(Category,     // Event category (required)
                action,          // Event action (required)
                label,    // Event label
                0l)            // Event value
                .build()
        );

    }

    // Exception Tracking
    public void SendExceptions(Exception e) {
        // Passing null package names means the parser has no package list to use when it builds
        // the description.
        t.send(new HitBuilders.ExceptionBuilder()
                .setDescription(
                        new StandardExceptionParser(this, null)          // Context and optional collection of package names
                                // to be used in reporting the exception.
                                .getDescription(Thread.currentThread().getName(),
                                        e))  // The name of the thread on which the exception occurred.
                .setFatal(false)                                         // The exception is not fatal.
                .build());
    }


    /**
     * Returns true if the application is in debug mode.
     */


    public boolean debugModeOn() {
        // Nonzero when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }


    // Manual campaign tracking

    public void manualAnalyticsCampign() {

        // Campaign Tracking
        EasyTracker easyTracker = EasyTracker.getInstance(this);

        // Unlike the campaign map below, this screen name stays on the tracker for later hits.
        easyTracker.set("&cd", "Campign Screen");

        HashMap<String, String> campaignData = new HashMap<String, String>();
        campaignData.put("&cs", "email");
        campaignData.put("&cm", "email marketing");
        campaignData.put("&cn", "summer_campaign");
        campaignData.put("&cc", "email_variation_1");

        // Send a screenview with campaign data.
        // The AppViewBuilder.setAll method is used to set the campaign parameters for the data hit.
        MapBuilder paramBuilder = MapBuilder.createAppView();
        // setAll copies the source, medium, name and content keys into this single app-view hit
        // only.
        easyTracker.send(paramBuilder.setAll(campaignData).build());
    }


}
