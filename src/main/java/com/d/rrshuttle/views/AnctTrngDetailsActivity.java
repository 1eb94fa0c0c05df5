/*
 * Shows one announcement or training item from intent extras, namely message, date, subject and
 * sender, and lists the links from its comma-separated "Video" extra. The item is then marked
 * viewed through the AnnouncementTrainingController singleton with status 2. wifiDetect rebuilds
 * the link adapter from the current Wi-Fi internet check and enables the list only when connected.
 * The side menu calls wifiDetect again to recheck. A tapped link opens the YouTube player, the
 * streaming player, or a generic view intent, depending on the URL text.
 */
package com.d.rrshuttle.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.UrlUnderlineAdapter;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.AnnouncementTrainingController;
import com.d.rrshuttle.models.WIFIInternetConnectionDetector;

import java.util.Arrays;
import java.util.List;

public class AnctTrngDetailsActivity extends Activity {
    /**
     * Tapping it reruns wifiDetect, which refreshes whether the links can be used.
     */
    LinearLayout side_menu_layout;
    AnnouncementTrainingController announcementTrainingController;
    Bundle extras;
    ListView urlList;
    UrlUnderlineAdapter urlUnderlineAdapter;
    WIFIInternetConnectionDetector cd;
    /**
     * Result of the last connectivity check, updated only by wifiDetect.
     */
    Boolean isConnectionExist = false;
    ScrollView scrollview;
    /**
     * Stays null when the "Video" extra is "nourl", so wifiDetect then leaves the adapter unset.
     */
    List<String> videoUrlList;
    /**
     * Static fields assigned through this; each new instance replaces them.
     */
    public static ImageView loaderImageView;
    public static AnimationDrawable animationDrawable;

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_announcement_details1);
            cd = new WIFIInternetConnectionDetector(getApplicationContext());
            this.side_menu_layout = ((LinearLayout) findViewById(R.id.side_menu_layout));
            this.announcementTrainingController = AnnouncementTrainingController.getInstance(this);
            // Back-reference that lets the controller reach this screen.
            this.announcementTrainingController.anctTrngDetailsActivity = this;
            TextView msgText = (TextView) findViewById(R.id.anct_msg_txt);
            TextView date = (TextView) findViewById(R.id.date_time_txt);
            TextView sentBy = (TextView) findViewById(R.id.at_title_txt);
            TextView subject=(TextView)findViewById(R.id.subject);

            this.urlList = ((ListView) findViewById(R.id.url_list));
            this.scrollview = ((ScrollView) findViewById(R.id.scrollview));
            this.loaderImageView = (ImageView) findViewById(R.id.imageView1);
            this.loaderImageView.setBackgroundResource(R.drawable.loaderimage);
            this.animationDrawable = (AnimationDrawable) this.loaderImageView.getBackground();
            this.loaderImageView.setVisibility(View.GONE);
            this.side_menu_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AnctTrngDetailsActivity.this.wifiDetect();
                }
            });
            if (getIntent().getExtras() != null) {
                try {
                    this.extras = getIntent().getExtras();

                    // The message view is made visible only for non-blank text. A null "msgtxt"
                    // throws here, and the catch below then also skips the date, subject and
                    // sender.
                    if (!this.extras.getString("msgtxt").trim().equalsIgnoreCase(""))

                    {
                        msgText.setVisibility(View.VISIBLE);
                        msgText.setText(this.extras.getString("msgtxt").trim());
                    }
                    date.setText(this.extras.getString("Date"));
                    subject.setText(this.extras.getString("subject"));
                    sentBy.setText(this.extras.getString("sentBy"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // "nourl", compared case-insensitively, marks an item with no links.
            if (!this.extras.getString("Video").equalsIgnoreCase("nourl")) {
                try {
                    // Split only on commas with no trimming, so "a.mp4, b" gives "a.mp4" and " b",
                    // with the space kept as part of the second URL.
                    this.videoUrlList = Arrays.asList(this.extras.getString("Video").split(","));
                    if (this.videoUrlList.size() > 0) {
                        try {
                            System.out.println("Listview data :" + this.videoUrlList);
                            wifiDetect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.urlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                            try {
                                // Rows map one-to-one onto videoUrlList, because wifiDetect builds
                                // the adapter from that same list.
                                String url = AnctTrngDetailsActivity.this.videoUrlList.get(position);
                                // Checks run in order, so a URL containing both "youtube" and
                                // ".mp4" goes to the YouTube player. The tests are case-sensitive,
                                // so ".MP4" falls through to the generic view intent.
                                if (url.contains("youtube")) {
                                    Intent intent = new Intent(AnctTrngDetailsActivity.this, YouTubePlayerActivity.class);
                                    intent.putExtra("vidoeUrl", url);
                                    AnctTrngDetailsActivity.this.startActivity(intent);
                                } else if ((url.contains(".mp4")) || (url.contains(".wmv")) || (url.contains(".mov")) || (url.contains(".flv")) || (url.contains(".avi"))) {
                                    Intent intent = new Intent(AnctTrngDetailsActivity.this, DriveCampVideosStreamingActivity.class);
                                    intent.putExtra("vidoeUrl", url);
                                    AnctTrngDetailsActivity.this.startActivity(intent);
                                } else {
                                    // If no installed app can handle the URI, startActivity throws
                                    // and the catch below swallows it.
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(url));
                                    AnctTrngDetailsActivity.this.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // getInt returns 0 when "Id" is absent or not stored as an int, so the update then
                // targets id "0".
                this.announcementTrainingController.updateAnnouncementViewStatus(String.valueOf(this.extras.getInt("Id"))
                        , 2);

                LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_img_layout);

                back_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            AnctTrngDetailsActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wifiDetect() {

        // The adapter is rebuilt in both branches; only the list's enabled state and the flag
        // passed to the adapter differ.
        isConnectionExist = Boolean.valueOf(this.cd.checkWifiInternetConn());
        if (this.isConnectionExist.booleanValue()) {
            this.urlList.setEnabled(true);
            if ((this.videoUrlList != null) && (this.videoUrlList.size() != 0)) {
                this.urlUnderlineAdapter = new UrlUnderlineAdapter(this.videoUrlList, this.isConnectionExist.booleanValue());
                this.urlList.setAdapter(this.urlUnderlineAdapter);
            }
        } else {
            // Links remain visible but cannot be tapped until a later check finds a connection.
            this.urlList.setEnabled(false);
            if ((this.videoUrlList != null) && (this.videoUrlList.size() != 0)) {
                this.urlUnderlineAdapter = new UrlUnderlineAdapter(this.videoUrlList, this.isConnectionExist.booleanValue());
                this.urlList.setAdapter(this.urlUnderlineAdapter);
            }
        }
    }

    protected void onResume() {
        super.onResume();

        // One-shot prompt: it shows the location settings request once per return to the
        // foreground, and onStop re-arms the flag.
        if (AppParameters.showLocationProviderDialogue) {
            CommonUtilities.displayLocationSettingsRequest(App.getContext());
            AppParameters.showLocationProviderDialogue = false;
        }
    }

    protected void onStop() {
        super.onStop();
        AppParameters.showLocationProviderDialogue = true;
    }
}
