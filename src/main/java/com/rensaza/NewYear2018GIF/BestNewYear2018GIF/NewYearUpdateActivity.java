/*
 * Gets update details from an address supplied by native code and shows a dialog that cannot be
 * cancelled, with a button that opens a store listing. onCreate checks connectivity and calls
 * fetchUpdateInfo, which queues a Volley GET request. The first string in the response's data
 * array is split on four asterisks into message text, button label and package id, which are kept
 * in updateParts for showUpdateDialog and its click handler. A request error, a JSON error or an
 * exception in onCreate shows a connectivity toast and finishes the activity. When there is simply
 * no network, the toast is shown but the activity stays open.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.app.NewYearMyApplication;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewYearUpdateActivity extends AppCompatActivity {
  NewYearMyApplication app;

  static {
    // Loads the native library that implements updateurl; this runs once, when the class is first
    // initialised.
    System.loadLibrary("keys");
  }

  /**
   * Default message text, kept until a parsed response replaces it.
   */
  String message = "msg";
  /**
   * Filled by the response parser: index 0 holds the message, 1 the button label and 2 the package
   * id.
   */
  String[] updateParts;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // If the application object is not a NewYearMyApplication, the cast throws and the catch
      // below finishes the activity.
      app = (NewYearMyApplication) getApplicationContext();
      if (isNetworkAvailable()) {
        fetchUpdateInfo();
      }
      else {
        Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
      finish();
    }

  }

  private void fetchUpdateInfo() {
    String updateUrl = updateurl();
    StringRequest stringRequest = new StringRequest(Request.Method.GET, updateUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Volley can still deliver a response after the activity starts closing, so no dialog is
        // built in that case.
        if (isFinishing() || isDestroyed()) {
          return;
        }
        try {
          JSONObject json = new JSONObject(response);
          String data = json.getJSONArray("data").getString(0);
          // Pattern.quote makes the asterisks literal. For
          // "msg:Hello****Update****com.example.app", updateParts becomes three parts and message
          // becomes "Hello"; any text after a second colon in the first part is dropped.
          updateParts = data.split(Pattern.quote("****"));
          message = updateParts[0].split(":")[1];
          showUpdateDialog();
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
          finish();
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(app, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        finish();
      }
    });
    Volley.newRequestQueue(this).add(stringRequest);
  }

  private boolean isNetworkAvailable() {
    // An active network that is present but not connected also counts as offline.
    NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  public void showUpdateDialog() {
    //create the alert
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater = LayoutInflater.from(this);

    View view = inflater.inflate(R.layout.newycustomalert, null);

    Button button = view.findViewById(R.id.button);
    final TextView textView = view.findViewById(R.id.textView);

    // Index 1 supplies the button label; index 2 is read only when the button is clicked.
    button.setText(updateParts[1]);
    // Back presses and outside taps do not close the dialog, and the button does not dismiss it
    // either.
    builder.setCancelable(false);

    textView.setText(message);

    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A market: link is tried first. If no app can handle it, the same package id is opened
        // through the web address instead.
        Uri uri = Uri.parse("market://details?id=" + updateParts[2]);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
          startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + updateParts[2])));
        }
      }
    });

    builder.setView(view);

    builder.create().show();

  }


  /**
   * Implemented in the keys library; returns the address that fetchUpdateInfo requests.
   */
  public native String updateurl();

}
