package com.brarenix.desihousee;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// Says that there is no internet connection
public class InternetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
    }
}
