/*
 * Collects free-text feedback, posts it with the stored user id as a Volley form POST, and reports
 * the server's reply in a toast. postData checks first for a live network and then for non-blank
 * text before it calls postFeedback. postFeedback shows a blocking progress dialog, builds the
 * request and sends it on a queue created just for that call. Both the response and error
 * callbacks dismiss the dialog. A JSON reply whose respcode is "0" closes the screen, and any
 * other reply leaves the screen open with the server's message shown.
 */
package com.syvinia.tpn.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvinia.tpn.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {
    EditText etFeedback;
    ProgressDialog pDialog;

    private static final String TAG = "FeedBackActivity";

    private static final String USER_ID = "USER_ID";
    private static final String ESCAN_TPN_GLOBAL_PREF = "ESCAN_TPN_GLOBAL_PREF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        // The multi-line feedback field is looked up by the id card_view and is read both by
        // validate and when the request is built.
        etFeedback = findViewById(R.id.card_view);

        Toolbar t = findViewById(R.id.key_status_toolbar);
        t.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        t.setTitle("Feedback");
        t.setNavigationIcon(R.drawable.ic_action_back);
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Gives the field a plain white fill with a one-pixel black border.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); // Changes this drawable to use a single color instead of a gradient
        gd.setStroke(1, Color.BLACK);

        // setBackground only exists from API 16 (Jelly Bean), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            etFeedback.setBackgroundDrawable(gd);
        } else {
            etFeedback.setBackground(gd);
        }
    }

    /**
     * Its View parameter matches a click-handler signature. Connectivity is checked before
     * content, so with no network the user sees the internet toast even if the field is empty. The
     * text is sent as typed and is not trimmed.
     */
    public void postData(View v) {
        if(isConnected()){
            if(validate()) {
                postFeedback("https://api.vendor.example/services/tpnapi/feedback.asp", etFeedback.getText().toString());
            }else{
                Toast.makeText(getBaseContext(), "Please enter feedback and Submit", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getBaseContext(), "Please turn on Internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo means there is no active network at all.
     */
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    // Feedback must not be blank
    private boolean validate(){
        // Trimming first makes whitespace-only input such as "   " count as blank, so it never
        // reaches the server.
        String feedback = etFeedback.getText().toString();
        if (feedback.trim().equals(""))
            return false;
        else
            return true;
    }

    /**
     * Lines are joined with no separator, so a stream holding "a\nb" returns "ab". The stream is
     * closed only after a normal read to the end.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    public void postFeedback(String url, final String feedBack) {
        // A new dialog is created for each submit and replaces the field. Making it non-cancelable
        // stops the user dismissing it while the request is in flight.
        pDialog = new ProgressDialog(FeedBackActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait..");

        showDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "Login Response: " + response);
                // Dismissing before parsing means the dialog closes on every outcome, including
                // when the JSON cannot be parsed.
                stopDialog();
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // respcode is compared as the string "0". Any other value, for example "1",
                    // shows the server's respmsg and returns, so the screen stays open for a
                    // retry. A reply missing either key throws a JSONException, which the catch
                    // below handles.
                    if(!jsonResponse.getString("respcode").equals("0")) {
                        stopDialog();
                        final String respMsg = jsonResponse.getString("respmsg");
                        Toast.makeText(FeedBackActivity.this, respMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String respMsg = jsonResponse.getString("respmsg");
                    Toast.makeText(FeedBackActivity.this, respMsg, Toast.LENGTH_SHORT).show();
                    // Only a success reply closes the screen, after its message has been queued as
                    // a toast.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v(TAG, "JSON ERROR -> " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The starting message is only a default: every branch below overwrites it, and
                // unmatched error types fall through to error.toString().
                String errorMsg = "Cannot connect to Internet. Please check your connection!";
                if (error instanceof NetworkError) {
                    errorMsg = "Cannot connect to Internet. Please check your connection!";
                } else if (error instanceof ServerError) {
                    errorMsg = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    errorMsg = "Cannot connect to Internet. Please check your connection!";
                } else if (error instanceof ParseError) {
                    errorMsg = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errorMsg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorMsg = "Connection TimeOut! Please check your internet connection.";
                }else{
                    errorMsg = error.toString();
                }
                stopDialog();
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences tpnPref = getSharedPreferences(ESCAN_TPN_GLOBAL_PREF, Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("fb", feedBack);
                params.put("uid", tpnPref.getString(USER_ID, "0"));
                return params;
            }
        };
        // Each submit creates a fresh queue, stopped once its request finishes. Response caching
        // is turned off for this request.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                requestQueue.stop();
            }
        });
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * The isShowing guard keeps a repeated call from showing the same dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes dismissal a no-op when the dialog is already hidden, so calling it more than
     * once is harmless.
     */
    private void stopDialog(){
        if(pDialog.isShowing())
            pDialog.dismiss();
    }

}
