/*
 * Decides where the app starts. When a network is available, it starts the background service,
 * initializes the Mobile Ads SDK and fetches a config string from a URL supplied by the native
 * keys library. The reply fills the AdConfig singleton that other screens read, and its last field
 * chooses between the home screen and the update screen. Without a network, or if the request
 * fails, the progress bar is hidden and a message layout is shown instead.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.app.NewYearMyApplication;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.service.ServiceStarter;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util.NetworkChecker;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewYearSplashActivity extends AppCompatActivity {

    private AdConfig adConfig;
    RelativeLayout textLayout, barLayout;
    NewYearMyApplication app;

    static {
        // Loaded once per class, so adid() is available before onCreate runs.
        System.loadLibrary("keys");
    }

    public native String adid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newyactivity_splash);

            adConfig = AdConfig.getInstance();

            barLayout = findViewById(R.id.barlayout);
            textLayout = findViewById(R.id.txtlayout);
            // The application context is expected to be a NewYearMyApplication; any other type
            // makes the cast throw, which the catch turns into a toast and finish.
            app = (NewYearMyApplication) this.getApplicationContext();

            if (NetworkChecker.isConnected(this)) {
                ServiceStarter.start(app);

                // The completion callback is empty, so the config request does not wait for the
                // SDK to finish initializing.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });

                fetchAdConfig();
            } else {
                Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                barLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void fetchAdConfig() {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, adid(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String data = jsonArray.getString(0);
                    // An empty first entry leaves the splash as it is: no config is stored and no
                    // screen is started.
                    if (data != null && data.length() != 0) {

                        // Eight ad config values followed by the update flag, separated by "****"
                        String[] fields = data.split(Pattern.quote("****"));

                        // Pattern.quote makes the four asterisks match literally rather than act
                        // as a regex quantifier. Nine fields are read, at indexes 0 to 8, and
                        // AdConfig must be filled before the next screen starts, since later
                        // screens read these ids.
                        adConfig.setAdmobAppId(fields[0]);
                        adConfig.setAdmobBannerId(fields[1]);
                        adConfig.setAdmobInterstitialId(fields[2]);
                        adConfig.setAdmobNativeId(fields[3]);
                        adConfig.setFacebookBannerId(fields[4]);
                        adConfig.setFacebookInterstitialId(fields[5]);
                        adConfig.setFacebookNativeId(fields[6]);
                        adConfig.setStartAppId(fields[7]);


                        // Only exactly "no" goes to the home screen; any other value, including a
                        // different letter case, opens the update screen. finish removes the
                        // splash from the back stack in both branches.
                        if (fields[8].equals("no")) {
                            startActivity(new Intent(NewYearSplashActivity.this, NewYearHomeAct.class));
                            finish();
                        } else {
                            startActivity(new Intent(NewYearSplashActivity.this, NewYearUpdateActivity.class));
                            finish();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the same message layout as the offline case, and the
                // activity stays open.
                barLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
            }
        }));
    }

}
