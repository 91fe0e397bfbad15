/*
 * Fetches the redeemable offers for the current user and lists them. onCreate sets the toolbar
 * title from the stored point total and calls initViews. initViews posts the country and user ids
 * with Volley while a modal progress dialog is shown. The success listener parses the JSON into
 * ProdcutData entries and then builds the RecyclerView with ProductAdapter over that list. It does
 * this even when parsing failed or the response was not a success, in which case the list is empty
 * or partial. The error listener maps the Volley error type to a toast message.
 */
package com.syvinia.tpn.reward;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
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
import com.syvinia.tpn.LoginActivity;
import com.syvinia.tpn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardsMainActivity extends AppCompatActivity {

    private final String TAG = RewardsMainActivity.class.getSimpleName();



    /**
     * These preference file and key names are also the keys passed to LoginActivity.getUserData
     * for the user and country ids.
     */
    private static final String ESCAN_TPN_GLOBAL_PREF = "ESCAN_TPN_GLOBAL_PREF";
    private static final String REWARD_POINT = "REWARD_POINT";
    private static final String USER_ID = "USER_ID";
    private static final String COUNTRY_ID= "COUNTRY_ID";

    private ProgressDialog pDialog;

    private static ArrayList<ProductInfo> mProductList;
    private String reward_points_url = "https://rewards.example/services/tpnapi/getRedeemStructure.asp";


    RecyclerView.LayoutManager layoutManager;
    RecyclerView.ViewHolder mHolder;
    RecyclerView recyclerView;
    /**
     * pdata is reset to a new empty list at the start of initViews, filled by the success listener
     * and handed by reference to the adapter.
     */
    List<ProdcutData> pdata;
    View mView;
    TextView reward;
    private ProductAdapter mRecyclerViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_recycler_view);

        Toolbar mToolbar = findViewById(R.id.product_toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The default "0" makes the title read "Reward Points (0)" when nothing is stored yet.
        String val = getSharedPreferences(ESCAN_TPN_GLOBAL_PREF, MODE_PRIVATE).getString(REWARD_POINT, "0");
        mToolbar.setTitle("Reward Points (" + val + ")");


        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        // The back arrow simply finishes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initViews runs once per onCreate, so a recreated activity, for example after rotation,
        // fetches the offers again.
        initViews();

    }


    private void initViews(){

        pdata = new ArrayList<>();
        // LoginActivity is instantiated only to call getUserData with this activity as the
        // context. It is never started.
        final LoginActivity loginActivity = new LoginActivity();
        final String country_id = loginActivity.getUserData(COUNTRY_ID, this);
        final String user_id = loginActivity.getUserData(USER_ID, this);

                // The dialog is not cancelable, so the back key cannot dismiss it. Only
                // stopDialog, called from either listener, hides it.
                pDialog = new ProgressDialog(this);
                pDialog.setCancelable(false);
                pDialog.setMessage("Loading Please Wait..");
                showDialog();

                // The request is a POST with form fields from getParams. Volley delivers both
                // listeners on the main thread, so they can touch views directly.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, reward_points_url,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                Log.v(TAG,  "response -" + response);

                                                try {

                                                    // getString throws JSONException if respcode or
                                                    // respmsg is missing. That exception lands in the
                                                    // catch, and the code still reaches the list setup
                                                    // below.
                                                    JSONObject jObj = new JSONObject(response);
                                                    String respcode = jObj.getString("respcode");
                                                    String respmsg = jObj.getString("respmsg");

                                                    // Both the code and the exact message text must
                                                    // match. Any other response leaves pdata empty and
                                                    // shows no toast.
                                                    if (respcode.equals("0") && respmsg.equals("Successful")) {
                                                        JSONArray jArray = jObj.getJSONArray("products");
                                                        // Each key read below is required. A missing key
                                                        // throws mid-loop, which keeps the offers already
                                                        // added and drops the rest.
                                                        for (int i=0; i < jArray.length(); i++) {
                                                            JSONObject jObject = jArray.getJSONObject(i);
                                                            String product_name = jObject.getString("pname");
                                                            String user = jObject.getString("users");
                                                            String months = jObject.getString("months");
                                                            String reward_points = jObject.getString("rpoints");
                                                            String product_Image_Src = jObject.getString("Imagesrcsmall");
                                                            String pointId = jObject.getString("pointid");
                                                            ProdcutData pdata1 = new ProdcutData(RewardsMainActivity.this, product_name,user,months,reward_points,product_Image_Src,pointId);
                                                            pdata.add(pdata1);
                                                        }

                                                    }
                                                } catch(Exception e){
                                                    // The catch takes any Exception, not only JSON
                                                    // errors, and only informs the user. The code after
                                                    // the try still runs.
                                                    e.printStackTrace();
                                                    Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                                                }
                                                // This code sits outside the try so that the dialog
                                                // closes and the list appears whether or not parsing
                                                // succeeded.
                                                stopDialog();
                                                recyclerView = findViewById(R.id.card_recycler_view);
                                                // A fixed size lets RecyclerView skip measuring
                                                // itself again when rows change.
                                                recyclerView.setHasFixedSize(true);
                                                Context context = getApplicationContext();
                                                layoutManager = new LinearLayoutManager(context);

                                                // The adapter gets the activity rather than the
                                                // application context, because it casts its context
                                                // to RewardsMainActivity to finish it.
                                                mRecyclerViewAdapter = new ProductAdapter(RewardsMainActivity.this, pdata);

                                                recyclerView.setLayoutManager(layoutManager);
                                                recyclerView.setAdapter(mRecyclerViewAdapter);

                                            }
                                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String str = "";

                        // Recognised Volley error types map to fixed messages. Any other error
                        // shows its own toString text.
                        if (error instanceof NetworkError) {
                            str = "Cannot connect to Internet. Please check your connection!";
                        } else if (error instanceof ServerError) {
                            str = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {
                            str = "Cannot connect to Internet. Please check your connection!";
                        } else if (error instanceof ParseError) {
                            str = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            str = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            str = "Connection TimeOut! Please check your internet connection.";
                        }else{
                            str = error.toString();
                        }

                        // Dismissing the non-cancelable dialog here keeps the screen from staying
                        // blocked after a failure.
                        stopDialog();
                        Toast.makeText(getApplicationContext(), str,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        //Creating parameters
                        Map<String, String> params = new HashMap<String, String>();
                        //Adding parameters
                        params.put("cid", country_id);
                        // The values are sent as whatever getUserData returned for the two keys.
                        params.put("uid", user_id);
                        return params;
                    }

                };
                // A new queue is created on every call to initViews, and stopped once its request
                // finishes.
                final RequestQueue requestQueue = Volley.newRequestQueue(this);
                // Stopping ends the queue's dispatcher threads. The finished callback fires after
                // both success and error delivery.
                requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
                    @Override
                    public void onRequestFinished(Request<String> request) {
                        requestQueue.stop();
                    }
                });
                // With caching off, each visit gets the server's current offers rather than a
                // stored response.
                stringRequest.setShouldCache(false);
                // Adding the request starts it. The listeners above run later, after initViews has
                // returned.
                requestQueue.add(stringRequest);


    }
    /**
     * Both helpers check isShowing first, so repeated show or dismiss calls do nothing extra.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void stopDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
