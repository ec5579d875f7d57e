package com.brarenix.desihousee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

// Stands in for the sign-in service: the mobile number entered is saved as the login
public class LoginActivity extends AppCompatActivity {
    public EditText numberEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
        numberEditText = findViewById(R.id.numberEditText);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String number = numberEditText.getText().toString().trim();
                if (number.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    new SessionManagement(getApplicationContext()).createLoginSession(number, "");
                    Intent obj = new Intent(LoginActivity.this, DashboardActivity.class);
                    obj.putExtra("username", number);
                    startActivity(obj);
                    finish();
                }
            }
        });
    }
}
