/*
 * Loads and edits a user's profile, then hands the user back to the dashboard. On creation it
 * checks connectivity and starts getData, which posts the dashboard's static username to the
 * profile endpoint in the background and fills the text fields and gender radio buttons from the
 * returned JSON array. The register button validates the fields in a fixed order, shows a
 * non-cancelable progress dialog, and starts Register, which posts seven positional values to the
 * update endpoint. A trimmed "1" reply stores a profile flag in shared preferences, opens the
 * dashboard and creates a login session; any other reply shows a dialog. With no active
 * connection, both paths open InternetActivity instead.
 */
package com.brarenix.desihousee;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    public Button registerButton;
    public TextInputEditText nameTextInputEditText, emailTextInputEditText, cityInputEditText, addressInputEditText, accountInputEditText;
    /**
     * Used only after a successful update, to create the login session for username.
     */
    public SessionManagement session;
    /**
     * Taken from the launching intent's "username" extra, sent as the "number" field on update,
     * and passed back to the dashboard; the initial profile load uses DashboardActivity.username
     * instead.
     */
    public String username;
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    private static int RESULT_LOAD_IMAGE = 1;
    private static int REQUEST_CAPTURE_IMAGE = 1888;
    /**
     * Created and shown in the click handler just before Register starts; Register.onPostExecute
     * dismisses it, so Register relies on it having been assigned first.
     */
    ProgressDialog progressDialog;
    RadioGroup radioGroup;
    /**
     * genderradioButton is looked up again on every click from the checked id, so it always
     * reflects the current selection.
     */
    RadioButton radioMale, radioFemale, genderradioButton;
    final int PIC_CROP = 222;
    public Uri imageUri = null;
    public String filepath1 = null;
    public static Uri filePath = null;
    public static String picturePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        session = new SessionManagement(getApplicationContext());
        Intent obj = getIntent();
        username = obj.getStringExtra("username");
        registerButton = findViewById(R.id.registerButton);
        setTitle("Profile");
        nameTextInputEditText = findViewById(R.id.nameTextInputEditText);
        emailTextInputEditText = findViewById(R.id.emailTextInputEditText);
        cityInputEditText = findViewById(R.id.cityInputEditText);
        addressInputEditText = findViewById(R.id.addressInputEditText);
        accountInputEditText = findViewById(R.id.accountInputEditText);
        radioGroup = findViewById(R.id.radioGroup);
        radioFemale = findViewById(R.id.radioFemale);
        radioMale = findViewById(R.id.radioMale);
        //Validates the form and sends the profile update
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String name = nameTextInputEditText.getText().toString();
                String email = emailTextInputEditText.getText().toString();
                String city = cityInputEditText.getText().toString();
                String address = addressInputEditText.getText().toString();
                String account = accountInputEditText.getText().toString();
                String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

                // getCheckedRadioButtonId gives -1 when nothing is checked; the view looked up
                // here is read only after the -1 case has been rejected below.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                genderradioButton = findViewById(selectedId);

                // Only the first failing check shows a toast. Name and account are trimmed, so
                // input made only of spaces is rejected, but city and address are compared to ""
                // untrimmed, so "  " is accepted.
                if (name.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (account.trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Google Pay Number", Toast.LENGTH_SHORT).show();
                } else if (selectedId == -1) {
                    Toast.makeText(ProfileActivity.this, "Gender select", Toast.LENGTH_SHORT).show();
                } else if (!email.matches(emailPattern) || email.trim().length() <= 0) {

                    Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                } else if (city.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                } else if (address.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                } else
                {
                    // Connectivity is checked again at click time, because the network may have
                    // dropped since onCreate.
                    ConnectivityManager ConnectionManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo=ConnectionManager.getActiveNetworkInfo();
                    if(networkInfo!=null && networkInfo.isConnected()==true )
                    {
                        try{
                            // The gender sent to the server is the visible label text of the
                            // checked radio button.
                            String Genderstr = genderradioButton.getText().toString();
                        progressDialog = new ProgressDialog(ProfileActivity.this, R.style.MyTheme);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                        progressDialog.show();
                        // Argument order must match the indexes read in PostDataUpdateProfile: 0
                        // username as number, 1 name, 2 email, 3 city, 4 address, 5 gender, 6
                        // account.
                        new Register().execute(username, name, email, city, address, Genderstr, account);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    else
                    {
                        // The form is left as it is; only InternetActivity is opened on top of it.
                        Intent obj=new Intent(getApplicationContext(),InternetActivity.class);
                        startActivity(obj);
                    }
                }
            }
        });

        // The profile load runs once per onCreate, so the fields are refilled whenever the
        // activity is recreated.
        ConnectivityManager ConnectionManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=ConnectionManager.getActiveNetworkInfo();
        if(networkInfo!=null && networkInfo.isConnected()==true )
        {
            try{
                new getData().execute(DashboardActivity.username);
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            Intent obj1=new Intent(this,InternetActivity.class);
            startActivity(obj1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home/up item included, closes the activity; the superclass call
        // still runs afterwards.
        finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // Rather than returning to whatever screen came before, back closes this activity and
        // starts a fresh DashboardActivity carrying the username.
        finish();
        Intent obj2 = new Intent(ProfileActivity.this, DashboardActivity.class);
        obj2.putExtra("username", username);
        startActivity(obj2);
    }
    /**
     * Called on Register's background thread. It sends a form-encoded POST to Config.hostname plus
     * the endpoint path and needs an array of at least seven values. Any exception, including a
     * network failure, returns "", which onPostExecute treats as a failed update.
     */
    public String PostDataUpdateProfile(String[] valuse) {
        String return_text = "";
        HttpResponse RES1;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Config.hostname + "update_profile_api.php");
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("number", valuse[0]));
            parameters.add(new BasicNameValuePair("name", valuse[1]));
            parameters.add(new BasicNameValuePair("email", valuse[2]));
            parameters.add(new BasicNameValuePair("city", valuse[3]));
            parameters.add(new BasicNameValuePair("address", valuse[4]));
            parameters.add(new BasicNameValuePair("gender", valuse[5]));
            parameters.add(new BasicNameValuePair("account", valuse[6]));
            post.setEntity(new UrlEncodedFormEntity(parameters));
            RES1 = client.execute(post);
            return_text = readResponseUpdateProfile(RES1);
        } catch (Exception e) {
        }
        return return_text;
    }

    /**
     * Joins the body lines with no separators, so a body of "1\n" becomes "1". Any read failure
     * yields "".
     */
    public String readResponseUpdateProfile(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";

            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();

            return_text = sb.toString();
        } catch (Exception e) {
        }
        return return_text;
    }

    /**
     * Receives its parameters in the order passed to execute in the click handler and runs the
     * POST off the UI thread.
     */
    class Register extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params1) {
            return PostDataUpdateProfile(params1);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the result is examined, so the dialog closes on both success and
            // failure.
            progressDialog.dismiss();
            try {
                // The reply is trimmed and compared to "1" ignoring case, so " 1 " counts as
                // success, while the "" returned on failure goes to the else branch.
                if (result.trim().equalsIgnoreCase("1")) {
                    // Writes "housee_profile" = "1" into MainActivity.MyPREFERENCES; apply() saves
                    // it asynchronously and does not block this callback.
                    SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("housee_profile", "1");
                    editor.apply();
                    Intent obj2 = new Intent(ProfileActivity.this, DashboardActivity.class);
                    obj2.putExtra("username", username);
                    startActivity(obj2);
                    Toast.makeText(ProfileActivity.this, "Welcome " + nameTextInputEditText.getText().toString(), Toast.LENGTH_SHORT).show();
                    // The session is created after the dashboard has been started, with an empty
                    // string as the second argument.
                    session.createLoginSession(username, "");
                } else {
                    // Shown for every reply other than "1", an empty failure reply included. "Yes"
                    // opens LoginActivity without closing this screen, and "No" only cancels the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                    builder.setMessage("This Mobile Number is already registred with us.Kindly use another mobile number Or forget password to get your password.")
                            .setTitle(Config.project_name)
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
                                        public void onClick(DialogInterface dialog, int id) {

                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);

                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Posts a single "number" field to the profile endpoint, with the same "" result on any
     * exception.
     */
    public String PostDataGetProfile(String[] valuse) {
        String return_text = "";
        HttpResponse RES1;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Config.hostname + "e_get_profile.php");
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("number", valuse[0]));
            post.setEntity(new UrlEncodedFormEntity(parameters));
            RES1 = client.execute(post);
            return_text = readResponseGetProfile(RES1);
        } catch (Exception e) {
        }
        return return_text;
    }

    /**
     * Works the same way as readResponseUpdateProfile: the lines are concatenated, and "" is
     * returned on failure.
     */
    public String readResponseGetProfile(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            return_text = sb.toString();
        } catch (Exception e) {
        }
        return return_text;
    }
    /**
     * Runs PostDataGetProfile in the background, then fills the form on the UI thread.
     */
    class getData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return PostDataGetProfile(params);
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // The body must be a JSON array; the "" returned on failure makes the constructor
                // throw, and the catch below turns that into a toast.
                JSONArray obj = new JSONArray(result);
                // Elements are applied in order, so if there are several, later ones overwrite the
                // fields filled by earlier ones.
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject profileObj = (JSONObject) obj.get(i);
                    String profile_name=profileObj.getString("name");
                    // equalsIgnoreCase(null) is false for any string, so the field is skipped only
                    // when its text is "" or "null" in any case; this leaves any preset or typed
                    // value in place.
                    if(!profile_name.equalsIgnoreCase(null) && !profile_name.equalsIgnoreCase("") &&  !profile_name.equalsIgnoreCase("null"))
                    {
                        nameTextInputEditText.setText(profile_name);
                    }
                    // A missing key makes getString throw, which stops filling the rest of this
                    // element and any later ones.
                    if(!profileObj.getString("city").equalsIgnoreCase(null) && !profileObj.getString("city").toString().equalsIgnoreCase("") && !profileObj.getString("city").toString().equalsIgnoreCase("null"))
                    {
                        cityInputEditText.setText(profileObj.getString("city"));
                    }
                    if(!profileObj.getString("email").equalsIgnoreCase(null) && !profileObj.getString("email").toString().equalsIgnoreCase("") && !profileObj.getString("email").toString().equalsIgnoreCase("null"))
                    {
                    emailTextInputEditText.setText(profileObj.getString("email"));
                    }
                    if(!profileObj.getString("address").equalsIgnoreCase(null) && !profileObj.getString("address").toString().equalsIgnoreCase("") && !profileObj.getString("address").toString().equalsIgnoreCase("null"))
                    {
                    addressInputEditText.setText(profileObj.getString("address"));
                    }
                    if(!profileObj.getString("account_no").equalsIgnoreCase(null) && !profileObj.getString("account_no").toString().equalsIgnoreCase("") && !profileObj.getString("account_no").toString().equalsIgnoreCase("null"))
                    {
                        accountInputEditText.setText(profileObj.getString("account_no"));
                    }
                    // Any gender other than "Female", ignoring case, checks the male button, so ""
                    // or "other" both select male.
                    String gender = profileObj.getString("gender");
                    if (gender.equalsIgnoreCase("Female")) {
                        radioFemale.setChecked(true);
                    } else {
                        radioMale.setChecked(true);
                    }
                }
            } catch (Exception e) {
                try {
                    // If the exception has no message, calling toString on the null message
                    // throws, and the inner catch shows that second exception's message instead.
                    Toast.makeText(ProfileActivity.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e2) {
                    Toast.makeText(ProfileActivity.this, e2.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
