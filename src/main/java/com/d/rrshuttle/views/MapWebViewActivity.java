/*
 * Shows a web page in an embedded WebView with JavaScript enabled and an "Android" bridge that
 * gives the page the app version. The page is either the full URL passed in the intent or a
 * relative name joined to a fixed base address. Without connectivity, confirmationPopup offers
 * Retry and calls itself again until the device is online. OurViewClient runs the loader during
 * loads, hands navigation links to an external app, and after an error rebuilds the URL and
 * prompts for retry when offline. onStop and onResume toggle a shared flag, so the location
 * settings request appears once after each return from the stopped state.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;

@SuppressLint("JavascriptInterface")
public class MapWebViewActivity extends Activity {

    WebView webView;
    /**
     * False unless the intent says otherwise, so the default page is treated as relative to the
     * base address.
     */
    boolean iscompleteURL;
    public static AnimationDrawable animationDrawable;
    /**
     * Default relative page, used only when the intent has no extras.
     */
    String webPageURl = "login.aspx";
    String webPagehtml;
    Typeface typeface;
    public static ImageView loaderImageView;
    /**
     * Lets dialog listeners finish this activity. MainActivity's popup can also finish it through
     * WebViewActivity-style references elsewhere.
     */
    static Activity class_instance;
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.map_web_view_layout);
            webView = (WebView) findViewById(R.id.web_view);

            class_instance = this;

            // When extras exist, both values come from them. A missing "iscompleteURL" key reads
            // as false, so the value is then treated as relative.
            if (getIntent().getExtras() != null) {
                webPageURl = getIntent().getExtras().getString("url");
                iscompleteURL = getIntent().getExtras().getBoolean("iscompleteURL");
            }

            typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

            final LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
            loaderImageView = (ImageView) findViewById(R.id.imageView1);
            loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            animationDrawable = (AnimationDrawable) loaderImageView.getBackground();
            loaderImageView.setVisibility(View.GONE);

            final TextView title_txt = (TextView) findViewById(R.id.title_txt);
            title_txt.setTypeface(typeface);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(false);

            webView.setWebViewClient(new OurViewClient());
            webView.addJavascriptInterface(new javaScriptInterface(), "Android");

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setAllowFileAccess(true);

            back_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        class_instance.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            String webPageURlNew;
            // Same rule as onReceivedError: a complete URL is used as it is, otherwise the
            // relative name is appended to the base address.
            if (iscompleteURL) {
                webPageURlNew = webPageURl;
            } else {
                webPageURlNew = "https://fleet.example/uat/dr/" + webPageURl;
            }
            // Offline at start skips the load and shows the Retry dialog with the same URL
            // instead.
            if (CommonUtilities.isInternetOn()) {
                webView.loadUrl(webPageURlNew);
            } else {
                confirmationPopup(webPageURlNew);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class javaScriptInterface {
        @JavascriptInterface
        public void NavigateURL(final String url) {
        }

        @JavascriptInterface
        public String getAppVersion() {
            PackageInfo pInfo;
            try {
                pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                pInfo = null;
            }
            return pInfo.versionName;
        }
    }

    /**
     * Same single-button dialog as MainActivity's, but OK also finishes MainActivity when one is
     * recorded instead of opening an exit screen. Either button finishes this screen.
     */
    @SuppressLint("NewApi")
    public void showMessagePopup(String title, String message) {
        try {
            LayoutInflater dialog_inflater = getLayoutInflater();
            View dialog_layout = dialog_inflater.inflate(R.layout.alert_popup_single_button, null);

            Button yes_click_btn = (Button) dialog_layout.findViewById(R.id.yes_click);
            Button no_click_btn = (Button) dialog_layout.findViewById(R.id.no_click);
            TextView title_txt = (TextView) dialog_layout.findViewById(R.id.title_txt);
            TextView message_txt = (TextView) dialog_layout.findViewById(R.id.message_txt);

            title_txt.setText(title);
            message_txt.setText(message);
            yes_click_btn.setText("OK");

            final AlertDialog builder = new AlertDialog.Builder(MapWebViewActivity.this).create();
            builder.setView(dialog_layout);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setCancelable(true);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            builder.show();

            yes_click_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.dismiss();
                        class_instance.finish();

                        if (MainActivity.class_instance != null) {
                            MainActivity.class_instance.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            no_click_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        builder.dismiss();
                        class_instance.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void confirmationPopup(final String failingUrl) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater dialog_inflater = getLayoutInflater();
                        View dialog_layout = dialog_inflater.inflate(R.layout.alert_popup_only_single_button_layout, null);

                        final Button yes_click_btn = (Button) dialog_layout.findViewById(R.id.yes_click);
                        TextView title_txt = (TextView) dialog_layout.findViewById(R.id.title_txt);
                        TextView message_txt = (TextView) dialog_layout.findViewById(R.id.message_txt);

                        title_txt.setText("Error!");
                        message_txt.setText("The internet connection appears to be offline");
                        yes_click_btn.setText("Retry");

                        final AlertDialog builder = new AlertDialog.Builder(MapWebViewActivity.this).create();
                        builder.setView(dialog_layout);
                        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        builder.show();

                        yes_click_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (CommonUtilities.isInternetOn()) {
                                        webView.loadUrl(failingUrl);
                                    } else {
                                        // Recurses through a new post, not directly, so each retry
                                        // builds its own dialog on the UI thread.
                                        confirmationPopup(failingUrl);
                                    }
                                    builder.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class OurViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                super.onPageStarted(view, url, favicon);

                loaderImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();

                // Navigation links are not loaded in the WebView: loading stops and the URL goes
                // to whichever app handles ACTION_VIEW for it.
                if (url.contains("google.navigation")) {
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                // A load that starts while offline is stopped at once.
                if (!CommonUtilities.isInternetOn()) {
                    webView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loaderImageView.setVisibility(View.GONE);
                animationDrawable.stop();

                // Loads an empty URL in place of the failed page, but not for navigation links,
                // which were handed off in onPageStarted.
                if (failingUrl != null && !failingUrl.contains("google.navigation")) {
                    webView.loadUrl("");
                }

                // When the callback gives no URL, it is rebuilt from the activity's own settings
                // so that Retry has a target.
                if (failingUrl == null || failingUrl.equalsIgnoreCase("")) {
                    if (iscompleteURL) {
                        failingUrl = webPageURl;
                    } else {
                        failingUrl = "https://fleet.example/uat/dr/" + webPageURl;
                    }
                }

                // Only an offline device gets the Retry dialog. Other errors just leave the view
                // with the loader stopped.
                if (!CommonUtilities.isInternetOn()) {
                    confirmationPopup(failingUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Makes the WebView visible and stops the loader when any page finishes, including
                // one that was stopped.
                webView.setVisibility(View.VISIBLE);
                loaderImageView.setVisibility(View.GONE);
                animationDrawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared after one request, so it appears once per return from the stopped
        // state.
        if (AppParameters.showLocationProviderDialogue) {
            CommonUtilities.displayLocationSettingsRequest(App.getContext());
            AppParameters.showLocationProviderDialogue = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-arms the location settings request for the next resume.
        AppParameters.showLocationProviderDialogue = true;
    }
}
