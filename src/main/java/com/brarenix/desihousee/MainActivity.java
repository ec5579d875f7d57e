package com.brarenix.desihousee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The launcher: Home for a saved login, else the login screen
public class MainActivity extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String number = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(SessionManagement.KEY_NUMBER, null);
        Intent obj;
        if (number != null) {
            obj = new Intent(this, DashboardActivity.class);
            obj.putExtra("username", number);
        } else {
            obj = new Intent(this, LoginActivity.class);
        }
        startActivity(obj);
        finish();
    }
}
