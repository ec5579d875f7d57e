/*
 * Shows one server page in a WebView, chosen by the "type" extra, and adds a toolbar, an options
 * menu and custom back navigation around it. onCreate maps the type to postUrl under
 * Config.hostname and sets the toolbar title, then configures the WebView. Only when a network is
 * connected does it load the page, install MyWebViewClient and start GetNotifcationCount;
 * otherwise it opens InternetActivity. GetNotifcationCount posts the stored registration id
 * through PostDataUpdateFCM and readResponseUpdateFCM, then updates badge views by comparing the
 * returned count with the one saved in shared preferences. The back key, back press and Home
 * button each inspect the current page URL to pick between DashboardActivity, a fresh instance of
 * this activity with another type, WebView history, or finishing.
 */
package com.brarenix.desihousee;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shares static state with DashboardActivity (username, its badge view and its saved count),
 * reading and writing it directly rather than through intents.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Checked at the end of onCreate, which finishes the activity if this is empty; it starts as a
     * non-empty literal and is not reassigned in this class.
     */
    private String url = "url";
    private String type;
    /**
     * Holds the "type" extra. onCreate calls equalsIgnoreCase on it with no null check, so every
     * launcher of this activity must supply that extra.
     */
    public String web_type;
    /**
     * Set by the type mapping in onCreate and left unset when the type matches none of the listed
     * values.
     */
    public String postUrl;
    /**
     * Badge inside this activity's layout. GetNotifcationCount makes it visible and may set its
     * text.
     */
    public TextView notificationCountTextView;
    public FrameLayout notificationFrameLayout;
    public View view;
    private static final int REQUEST_WEBFORM = 300;

    public static final String EXTRA_WEBVIEW_WINDOW_OPEN = "io.gonative.android.MainActivity.Extra.WEBVIEW_WINDOW_OPEN";
    /**
     * Intent extra key that onNewIntent reads to load a new page into the existing WebView.
     */
    public static final String INTENT_TARGET_URL = "targetUrl";

    private SignalStrength latestSignalStrength;
    // property for making cached data subdirectory of webview
    public static final String webviewDatabaseSubdir = "webviewDatabase";
    public static final String webviewCacheSubdir = "webviewAppCache";
    public String cache_file_name = "";
    public static final int REQUEST_PERMISSION_GENERIC = 199;
    private static final int FILECHOOSER_RESULTCODE   = 2888;
    private static final int CAPTURE_RESULTCODE = 11;
    private ValueCallback<Uri> mUploadMessage1;
    private ValueCallback<Uri[]> mUploadMessage;
    public ValueCallback<Uri[]> mFilePathCallback;
    private String filePath;
    public ValueCallback<Uri[]> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageLP;
    private Uri directUploadImageUri;
    public static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE = 101;
    public static final int REQUEST_PERMISSION_GEOLOCATION = 102;
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 103;
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int REQUEST_WEB_ACTIVITY = 400;
    protected String postLoadJavascript;
    protected String postLoadJavascriptForRefresh;
    private static final String TAG = MainActivity.class.getName();
    ProgressDialog progressDialog;
    boolean isPoolWebview = false;
    private Stack<String> backHistory = new Stack<>();
    private Uri mCapturedImageURI = null;
    private ProgressBar mProgress;
    private ConnectivityManager cm = null;
    private String connectivityCallback;
    private String connectivityOnceCallback;
    private RelativeLayout fullScreenLayout;

    private float hideWebviewAlpha = 0;
    private boolean isFirstHideWebview = true;
    private boolean webviewIsHidden = false;

    private int urlLevel = -1;
    private int parentUrlLevel = -1;
    private boolean isRoot;
    private View mDrawerView;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private Handler handler = new Handler();
    private PhoneStateListener phoneStateListener;
    private boolean startedLoading =false;
    private static final float ACTIONBAR_ELEVATION = 12;
    private Stack<Bundle> previousWebviewStates;
    /**
     * Created in onCreate and used only by the logout confirmation to end the session.
     */
    public SessionManagement session;
    public Activity activity = null;
    /**
     * Static, so the value survives across instances of this activity. onPostExecute sets it from
     * the server count, and opening the notification page copies it into preferences as the new
     * baseline.
     */
    public static String total_notification_count = "0";
    public  ImageView editImageView;
    public  TextView gameTextView,notificationTextView;
    public TextView toolbarProfileTextView;
    private ImageView navigationTitleImage;
    /**
     * The single WebView. Every back-navigation rule reads its current URL to decide what to do.
     */
    WebView web;
    private Dialog splashDialog;
    private boolean splashDismissRequiresForce;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        notificationTextView = findViewById(R.id.notificationTextView);
        notificationCountTextView = findViewById(R.id.notificationCountTextView);
        gameTextView = findViewById(R.id.gameTextView);

        // Opens the dashboard and passes along the static username. This activity stays on the
        // stack.
        gameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii=new Intent(getApplicationContext(),DashboardActivity.class);
                ii.putExtra("username",DashboardActivity.username);
                startActivity(ii);
            }
        });
        // Opens a new instance of this same activity on the notification page instead of reloading
        // the current one.
        notificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),WebViewActivity.class);
                i.putExtra("type","notification");
                startActivity(i);
            }
        });
        //Custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enables the Up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        toolbarProfileTextView=findViewById(R.id.toolbarProfileTextView);
        notificationFrameLayout=findViewById(R.id.notificationFrameLayout);
        web_type=getIntent().getStringExtra("type");
        // Each type is tested with its own if, matching case-insensitively. Both "s_index" and
        // "e_cart" resolve to the same index page for the current username.
        if(web_type.equalsIgnoreCase("about_us")){
            postUrl = Config.hostname+"about_us.php";
            toolbarProfileTextView.setText("About Us");
        }
        if(web_type.equalsIgnoreCase("orders")){
            postUrl = Config.hostname+"e_customer_order_list.php?number="+DashboardActivity.username+"";
            toolbarProfileTextView.setText("My Orders");
        }
        // Opening the notification page marks notifications as viewed. It also stores the last
        // count received from the server, and onPostExecute later compares new counts against that
        // stored baseline.
        if(web_type.equalsIgnoreCase("notification")){
            postUrl = Config.hostname+"notification.php";
            toolbarProfileTextView.setText("Notification");
            //************************************** notifications viewed  ****************************************//
            SharedPreferences spNOtification1 = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = spNOtification1.edit();
            editor1.putString("is_view", "1");
            editor1.apply();
            //************************* total notification  *********************************
            SharedPreferences spNOtification3 = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor3 = spNOtification3.edit();
            editor3.putString("total_notification_count", total_notification_count);
            editor3.apply();
        }
        if(web_type.equalsIgnoreCase("leaderboard")){
            postUrl = Config.hostname+"leaderboard.php";
            toolbarProfileTextView.setText("Leaderboard");
        }
        if(web_type.equalsIgnoreCase("official_rule")){
            postUrl = Config.hostname+"official_rule.php";
            toolbarProfileTextView.setText(Config.project_name);
        }
        if(web_type.equalsIgnoreCase("privacy")){
            postUrl = Config.hostname+"privacy.php";
            toolbarProfileTextView.setText(Config.project_name);
        }
        if(web_type.equalsIgnoreCase("terms")){
            postUrl = Config.hostname+"terms.php";
            toolbarProfileTextView.setText(Config.project_name);
        }
        if(web_type.equalsIgnoreCase("faqs")){
            postUrl = Config.hostname+"faqs.php";
            toolbarProfileTextView.setText(Config.project_name);
        }
        if(web_type.equalsIgnoreCase("help")){
            postUrl = Config.hostname+"help.php";
            toolbarProfileTextView.setText(Config.project_name);
        }
        if(web_type.equalsIgnoreCase("s_index")){
            postUrl = Config.hostname+"e_index_page.php?username="+DashboardActivity.username;
            toolbarProfileTextView.setText(Config.project_name);
        }
        if(web_type.equalsIgnoreCase("e_cart")) {
            postUrl = Config.hostname+"e_index_page.php?username="+DashboardActivity.username;
            toolbarProfileTextView.setText(Config.project_name);
        }
        // webview
        mProgress = findViewById(R.id.progress_bar_webview3);
        web = findViewById(R.id.webview);
        // *************************UI *******************************
        web.getSettings().setAllowFileAccess(true);
        // A plain WebViewClient keeps link clicks inside the WebView until MyWebViewClient
        // replaces it in the connected branch below.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //---------------------- <start> session --------------------------------------------

        // Session Manager
        session = new SessionManagement(getApplicationContext());
        WebSettings webSettings = web.getSettings();
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);

        // kickoff permissions
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 0);
        //-------------<end> session-----------------------------------------------------------
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setGeolocationEnabled(true);
        web.getSettings().setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath() );
        web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        // Later settings override earlier ones, so built-in zoom and zoom support end up enabled
        // even though they were turned off above.
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setSupportZoom(true);
        web.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants location only when Config.hostname starts with the requesting origin. A
                // trailing slash is appended to the origin first, so an origin equal to the
                // hostname without its final slash still matches. The last argument false means
                // the grant is not remembered, so each request is decided again.
                callback.invoke(origin, Config.hostname.startsWith(origin.endsWith("/") ? origin : origin + "/"), false);
            }
        });

        mProgress.setVisibility(View.GONE);
        // Cache files go under the app's cache directory, and LOAD_DEFAULT uses cached pages only
        // while they are still valid.
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getPath());
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //---------------------- check internet --------------------------------------------

        ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        // Connectivity is checked once here. Only when connected does the page load,
        // MyWebViewClient get installed and the count request start.
        if (networkInfo != null && networkInfo.isConnected() == true )
        {
            webSettings.setJavaScriptEnabled(true);
            web.loadUrl(postUrl);
            web.setWebViewClient(new MyWebViewClient());
            // Supplies the two parameters PostDataUpdateFCM expects: the saved "regId" (or "" if
            // none was saved) and the literal "android".
            new GetNotifcationCount().execute(getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("regId", ""), "android");

        }
        else {
            // When offline this activity stays open with scripting disabled underneath
            // InternetActivity, and nothing is loaded into the WebView.
            webSettings.setJavaScriptEnabled(false);
            Snackbar.make(web, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            Intent i=new Intent(getApplicationContext(),InternetActivity.class);
            startActivity(i);
        }
        //---------------------- <end> check internet --------------------------------------------
        if (TextUtils.isEmpty(url)) {
            finish();
        }
    }
    /**
     * Resolves any pending file-chooser callbacks with null so the WebView finishes the pending
     * chooser request. Each field is then cleared so a callback is never answered twice.
     */
    public void cancelFileUpload() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (uploadMessageLP != null) {
            uploadMessageLP.onReceiveValue(null);
            uploadMessageLP = null;
        }
        directUploadImageUri = null;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Ignores null or empty targets. Only http and https URLs are loaded; a URL with no scheme
        // gives a null scheme, which matches neither literal.
        String targetUrl = intent.getStringExtra(INTENT_TARGET_URL);
        if (targetUrl != null && !targetUrl.isEmpty()) {
            String scheme = Uri.parse(targetUrl).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                web.loadUrl(targetUrl);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_dashboard_drawer, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The Home/Up button
        // steps back as the back button does.
        int id = item.getItemId();

        // On the leaderboard or notification page, Home returns to a new dashboard and closes this
        // activity. Elsewhere it steps back in WebView history, or finishes when there is none.
        // This branch does not return, so it falls through the switch to
        // super.onOptionsItemSelected.
        if (id == android.R.id.home) {
            if (String.valueOf(web.getUrl()).contains(Config.hostname+"leaderboard.php")){
                Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
                i.putExtra("username",DashboardActivity.username);
                startActivity(i);
                finish();
            }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"notification.php")){
                Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
                i.putExtra("username",DashboardActivity.username);
                startActivity(i);
                finish();
            }else {
                if (web.canGoBack() == true) {
                    web.goBack();
                } else {
                    finish();
                }
            }
        }
        switch (id)
        {
            case R.id.nav_home:
                Intent ii=new Intent(getApplicationContext(),DashboardActivity.class);
                ii.putExtra("username",DashboardActivity.username);
                startActivity(ii);
                return true;
            // Sends a text/plain message with the project name as its subject through the system
            // chooser.
            case R.id.nav_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,Config.project_name);
                String shareMessage= "\nLet me recommend you this application\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.brarenix.desihousee" +"\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
                return true;
            // The dialog cannot be dismissed by tapping outside, so the user must answer Yes or
            // No. Yes ends the session and then finishAffinity closes every activity in this task.
            case R.id.nav_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to logout?")
                        .setTitle(Config.project_name)
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    // finishAffinity was added in API 16, which is why the NewApi
                                    // lint warning is suppressed here.
                                    @SuppressLint("NewApi")
                                    public void onClick(DialogInterface dialog,int id) {
                                        session.logoutUser();

                                        finishAffinity();
                                    }
                                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            // This and the following menu items start a new instance of this activity with another
            // type, and the current one stays on the back stack.
            case R.id.nav_about_us:
                Intent i=new Intent(getApplicationContext(),WebViewActivity.class);
                i.putExtra("type","about_us");
                startActivity(i);
                return true;
            case R.id.nav_orders:
                Intent io=new Intent(getApplicationContext(),WebViewActivity.class);
                io.putExtra("type","orders");
                startActivity(io);
                return true;
            case R.id.nav_profile:
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                intent.putExtra("username", DashboardActivity.username);
                startActivity(intent);
                return true;
            case R.id.nav_official_rule:
                Intent i1=new Intent(getApplicationContext(),WebViewActivity.class);
                i1.putExtra("type","official_rule");
                startActivity(i1);
                return true;
            case R.id.nav_privacy:
                Intent intent1 = new Intent(getApplicationContext(), WebViewActivity.class);
                intent1.putExtra("type","privacy");
                startActivity(intent1);
                return true;
            case R.id.nav_terms:
                Intent i3=new Intent(getApplicationContext(),WebViewActivity.class);
                i3.putExtra("type","terms");
                startActivity(i3);
                return true;
            case R.id.nav_faqs:
                Intent intent2 = new Intent(getApplicationContext(), WebViewActivity.class);
                intent2.putExtra("type","faqs");
                startActivity(intent2);
                return true;
            case R.id.nav_help:
                Intent intent3 = new Intent(getApplicationContext(),WebViewActivity.class);
                intent3.putExtra("type","help");
                startActivity(intent3);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // String.valueOf turns a null URL (nothing loaded yet) into "null", so contains() never
        // throws. URL checks run in order and match substrings, so any query after the file name
        // still matches.
        if (String.valueOf(web.getUrl()).contains(Config.hostname+"leaderboard.php")){
            Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
            i.putExtra("username",DashboardActivity.username);
            startActivity(i);
            finish();
        }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"notification.php")){
            Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
            i.putExtra("username",DashboardActivity.username);
            startActivity(i);
            finish();
        }else
        if (String.valueOf(web.getUrl()).contains(Config.hostname+"e_product_details.php?id=")){
            Intent i=new Intent(getApplicationContext(),WebViewActivity.class);
            i.putExtra("type","s_index");
            startActivity(i);
            finish();
        }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"e_category.php")){
            Intent i=new Intent(getApplicationContext(),WebViewActivity.class);
            i.putExtra("type","s_index");
            startActivity(i);
            finish();
        }else if (web.canGoBack() == true) {
            web.goBack();
        }else {
            finish();

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the hardware back key on ACTION_DOWN and always consumes it, connected or
        // not. Other keys go to the default handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                // Checks connectivity first. When offline the activity stays put and
                // InternetActivity opens on top instead of navigating.
                if (networkInfo != null && networkInfo.isConnected() == true )
                {
                    // Same URL rules as onBackPressed, in a different order, plus an e_cart.php
                    // case. That case restarts with type "e_cart", which loads the same index page
                    // as "s_index".
                    if (String.valueOf(web.getUrl()).contains(Config.hostname+"leaderboard.php")){
                        Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
                        i.putExtra("username",DashboardActivity.username);
                        startActivity(i);
                        finish();
                    }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"e_product_details.php?id=")){
                        Intent i=new Intent(getApplicationContext(),WebViewActivity.class);
                        i.putExtra("type","s_index");
                        startActivity(i);
                        finish();
                    }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"notification.php")){
                        Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
                        i.putExtra("username",DashboardActivity.username);
                        startActivity(i);
                        finish();
                    }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"e_category.php")) {
                        Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                        i.putExtra("type", "s_index");
                        startActivity(i);
                        finish();
                    }else if (String.valueOf(web.getUrl()).contains(Config.hostname+"e_cart.php")) {
                        Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                        i.putExtra("type", "e_cart");
                        startActivity(i);
                        finish();
                    } else
                    if (web.canGoBack() == true) {
                        web.goBack();
                    }else {
                        finish();
                    }
                }
                else {
                    Snackbar.make(web, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    Intent i=new Intent(getApplicationContext(),InternetActivity.class);
                    startActivity(i);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts the form fields firebase_reg_id and from, taken from valuse[0] and valuse[1], with the
     * username in the query string. It returns the response body, or "" if any step throws. A
     * network call on the main thread throws NetworkOnMainThreadException, which is why
     * GetNotifcationCount calls this from doInBackground. An array with fewer than two elements
     * also ends in "".
     */
    public String PostDataUpdateFCM(String[] valuse){
        String return_result = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname+"update_firebase_id.php?username="+DashboardActivity.username);
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            nameValuePairList.add(new BasicNameValuePair("firebase_reg_id", valuse[0]));
            nameValuePairList.add(new BasicNameValuePair("from", valuse[1]));
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
            httpPost.setEntity(urlEncodedFormEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            return_result = readResponseUpdateFCM(httpResponse);
        } catch (Exception exception) {
        }
        return return_result;
    }
    /**
     * Joins the body's lines with no separators, so a body of "1", newline, "2" becomes "12".
     * return_text is assigned only after the whole read succeeds, so any failure returns "".
     */
    public String readResponseUpdateFCM(HttpResponse res) {
        InputStream is=null;
        String return_text="";
        try {
            is=res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb=new StringBuffer();
            String line="";
            while ((line=bufferedReader.readLine())!=null)
            {
                sb.append(line);
            }
            bufferedReader.close();
            return_text=sb.toString();
        } catch (Exception e)
        {
        }
        return return_text;
    }
    /**
     * The String params go straight to PostDataUpdateFCM on a worker thread, and the body it
     * returns arrives in onPostExecute on the UI thread.
     */
    class GetNotifcationCount extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {

            return PostDataUpdateFCM(params);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // An empty body (which is also what a failed request gives) or "0" leaves the
                // badges unchanged.
                if(!result.equalsIgnoreCase("") && !result.equalsIgnoreCase("0")){
                    notificationCountTextView.setVisibility(View.VISIBLE);
                    total_notification_count=result;
                    SharedPreferences prefs = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
                    // Reads the previously saved count before overwriting it, so the comparison
                    // below uses the old baseline. For example, with "3" saved and a result of
                    // "5", "5" is stored and both badges show "5". With a result of "2", the badge
                    // becomes visible but its text is not changed.
                    DashboardActivity.share_preference_notification_count = prefs.getString("total_notification_count", "0");
                    SharedPreferences spNOtification3 = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = spNOtification3.edit();
                    editor3.putString("total_notification_count", result);
                    editor3.apply();
                    if(Integer.parseInt(result) > Integer.parseInt(DashboardActivity.share_preference_notification_count)){
                        DashboardActivity.notificationCountTextView.setText(result);
                        notificationCountTextView.setText(result);
                    }

                }
            } catch (Exception e) {
                // Any exception, such as a non-numeric body failing parseInt, is reported as a
                // Toast showing the exception message.
                Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Always returns true, so the WebView never navigates on its own and every load goes
         * through this method. Profile links open ProfileActivity with the logged-in username
         * rather than the number in the URL. When offline, the link is not followed and
         * InternetActivity opens instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //**************************** Check Internet ****************************************
            ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() == true )
            {
                if(url.contains("e_profile.php?number=")) {
                    Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                    i.putExtra("username", DashboardActivity.username);
                    startActivity(i);
                }
                else {
                    view.loadUrl(url);
                }
            }
            else {

                Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                Intent i=new Intent(getApplicationContext(),InternetActivity.class);
                startActivity(i);

            }
            //************************************************************************************
            return true;
        }

        /**
         * Runs after every page that finishes loading. It makes the WebView visible and hides the
         * progress bar.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            web.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

}
