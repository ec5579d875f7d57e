package com.brarenix.desihousee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

// Home: the notification bell, the shop and the leaderboard
public class DashboardActivity extends AppCompatActivity {
    public static String username;
    public static String share_preference_notification_count = "0";
    public static TextView notificationCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        username = getIntent().getStringExtra("username");
        notificationCountTextView = findViewById(R.id.notificationCountTextView);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(Config.project_name);
        openWebOnClick(R.id.notificationTextView, "notification");
        openWebOnClick(R.id.shopButton, "s_index");
        openWebOnClick(R.id.leaderboardButton, "leaderboard");
    }

    private void openWebOnClick(int viewId, final String type) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
                i.putExtra("type", type);
                startActivity(i);
            }
        });
    }
}
