/*
 * Shows one reward product passed in through the launching intent, lets the user pick how many
 * units to redeem, and posts the redemption to a remote service. onCreate fills the labels from
 * intent extras and stored user data, and limits the quantity dropdown to what the stored reward
 * balance can pay for. A text watcher rescales the displayed points as the quantity changes.
 * onResume wires the redeem button, which checks the input, sends a form POST through Volley and,
 * on a success reply, stores the new balance and opens a summary dialog whose buttons lead back to
 * the main screen.
 */
package com.syvinia.tpn.reward;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.syvinia.tpn.MainActivity;
import com.syvinia.tpn.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *  Redeeming Points
 */
public class SecondActivity extends AppCompatActivity {

    private final String TAG = SecondActivity.class.getSimpleName();
    TextView productName, rewardPoints, email, user_date;
    EditText alternateEmail;
    Button redeem_button, close;
    MaterialBetterSpinner spinner;
    /**
     * selected_quantity, alternate_email and point_id are set before the request is queued and
     * read later by getParams, so they must be filled in before the queue sends the request.
     */
    String selected_quantity, alternate_email, point_id;
    /**
     * total_reward_points is the stored balance parsed in calculateQuantity; product_reward_points
     * is the per-unit cost from the "Points" extra and is the multiplier used by the quantity
     * watcher.
     */
    private int total_reward_points, product_reward_points;
    private ProgressDialog pDialog;
    private final String redem_point_url = "https://www.escanav.com/services/tpnapi/redeempoints.asp";
    /**
     * Choices used when the balance covers more than ten units, so the dropdown never offers more
     * than ten.
     */
    String[] quantity_perUser = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    String[] user_qty;

    //shared prefs
    private static final String ESCAN_TPN_GLOBAL_PREF = "ESCAN_TPN_GLOBAL_PREF";
    /**
     * Key under which the new balance is saved after a successful redemption, both in this
     * preference file and through LoginActivity.setUserData.
     */
    private static final String REWARD_POINT = "REWARD_POINT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_reward);

        Toolbar toolbar = findViewById(R.id.redeem_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitle("Reward Points");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        productName = findViewById(R.id.productName);
        rewardPoints = findViewById(R.id.points);
        email = findViewById(R.id.email_txt2);
        alternateEmail = findViewById(R.id.alternate_email_id);
        spinner = findViewById(R.id.quantity_view_edit_txt);
        user_date = findViewById(R.id.user_date);

        //setting data to users and duration
        Intent intentData = getIntent();
        String user = intentData.getStringExtra("User");
        String date = intentData.getStringExtra("Month");
        // The "Month" extra is a month count; 12 or more is shown in whole years by integer
        // division, so 18 shows "1 Year(s)" while 6 shows "6 Month(s)".
        int month = Integer.parseInt(date);
        if (month >= 12) {
            int years = month / 12;
            user_date.setText(user + " User(s) " + years + " Year(s)");
        } else
            user_date.setText(user + " User(s) " + month + " Month(s)");

        //setting data to product names
        String product_name = intentData.getStringExtra("Product");
        productName.setText(product_name);

        //setting data to user points
        String points = intentData.getStringExtra("Points");
        // Parsed once here and kept as the per-unit cost that the quantity watcher multiplies.
        product_reward_points = Integer.parseInt(points);
        rewardPoints.setText(points);

        //setting data to user email id
        LoginActivity loginActivity = new LoginActivity();
        String userEmail = loginActivity.getUserData("EMAIL_ID", SecondActivity.this);
        email.setText(userEmail);

        //getting data from intent -point id
        point_id = intentData.getStringExtra("PointId");

        //Calculating quantity based on total reward point
        int quantity = calculateQuantity(product_reward_points);
        // quantity is balance divided by unit cost. Up to ten, the dropdown lists "1" to quantity,
        // so a balance of 2500 with a cost of 1000 gives quantity 2 and the choices "1" and "2";
        // above ten the fixed list is used. A quantity of 0 gives an empty list, leaving nothing
        // to pick.
        if (quantity <= 10) {
            user_qty = new String[quantity];
            // Each entry holds its position plus one; the i == 0 branch yields the same "1" the
            // general formula would.
            for (int i = 0; i < user_qty.length; i++)

                if (i == 0) {
                    user_qty[i] = "1";
                } else
                    user_qty[i] = "" + (i + 1);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, user_qty);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);

        } else {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_dropdown_item_1line, quantity_perUser);
            spinner.setAdapter(dataAdapter);
        }

        //Change reward point when quantity change
        spinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This local shadows the field of the same name; the field is only set when redeem
                // is tapped. The shown total is cost times the chosen count, so a cost of 500 with
                // "3" chosen shows 1500.
                String selected_quantity = spinner.getText().toString();
                int quantity_int = Integer.parseInt(selected_quantity);
                int total_RewardPoint = product_reward_points * quantity_int;
                rewardPoints.setText("" + total_RewardPoint);
            }
        });

        // The button is looked up here and gets its listener in onResume, which relies on onCreate
        // having run first.
        redeem_button = findViewById(R.id.redeem_point);

    }

    /**
     * Reads the stored balance through LoginActivity.getUserData under "REWARD_POINT", keeps it in
     * total_reward_points and integer-divides it by the unit cost, so 2500 / 1000 returns 2. A
     * unit cost of zero returns 0 instead of dividing by zero.
     */
    private int calculateQuantity(int product_reward_points) {
        LoginActivity loginActivity = new LoginActivity();
        String userRewardPoints = loginActivity.getUserData("REWARD_POINT", SecondActivity.this);
        total_reward_points = Integer.parseInt(userRewardPoints);
        int quota = 0;
        if (product_reward_points != 0)
            quota = total_reward_points / product_reward_points;
        return quota;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, replacing any earlier listener on the button.
        redeem_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button for two seconds blocks repeated taps. The Timer fires on a
                // background thread, so showing the button again is posted back to the UI thread
                // with runOnUiThread.
                redeem_button.setVisibility(View.INVISIBLE);
                Timer buttonTimer = new Timer();
                buttonTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                redeem_button.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 2000);

                try {
                    //get value from shared
                    LoginActivity loginActivity = new LoginActivity();
                    String country_id = loginActivity.getUserData("COUNTRY_ID", SecondActivity.this);
                    String user_id = loginActivity.getUserData("USER_ID", SecondActivity.this);

                    // A fresh non-cancelable progress dialog is made on each tap; showDialog and
                    // stopDialog act on this latest instance, so it must exist before either is
                    // called.
                    pDialog = new ProgressDialog(SecondActivity.this);
                    pDialog.setCancelable(false);
                    pDialog.setMessage("Please Wait..");
                    selected_quantity = spinner.getText().toString();
                    alternate_email = alternateEmail.getText().toString().trim();
                    // The alternate email is optional: an empty field passes, but any text must
                    // match Patterns.EMAIL_ADDRESS, otherwise a toast is shown and no request is
                    // sent.
                    if (alternate_email.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(alternate_email).matches()) {
                        Toast.makeText(getApplicationContext(), "alternate email address is not valid", Toast.LENGTH_LONG).show();
                    } else if (isParamAvailable(user_id, country_id, point_id, selected_quantity)) {
                        showDialog();
                        // The POST body is not set here; Volley takes the form fields from the
                        // getParams override below.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                redem_point_url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The reply must be JSON with "respcode" and "respmsg". Only
                                    // code "0" together with the message "Redemption Successful",
                                    // compared ignoring case, counts as success; any other reply
                                    // just closes the progress dialog. Missing keys throw and are
                                    // caught below.
                                    JSONObject res = new JSONObject(response);
                                    String respCode = res.getString("respcode");
                                    String respMsg = res.getString("respmsg");
                                    if (respCode.equalsIgnoreCase("0") && respMsg.equalsIgnoreCase("Redemption Successful")) {
                                        Toast.makeText(SecondActivity.this, respMsg, Toast.LENGTH_LONG).show();
                                        JSONObject response_data = res.getJSONObject("rdata");

                                        //show popup dialogbox redemption details
                                        showCustomDialog(response_data.getString("product"), response_data.getString("users"), response_data.getString("months"),
                                                response_data.getString("pointsUsed"), response_data.getString("BalancePoints"), response_data.getString("lkey"));

                                        //save redeem points
                                        SharedPreferences sharedPref = getSharedPreferences(ESCAN_TPN_GLOBAL_PREF, MODE_PRIVATE);
                                        // The new balance from "BalancePoints" is written here and
                                        // through LoginActivity.setUserData, so the next
                                        // calculateQuantity divides by the updated value.
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString(REWARD_POINT, response_data.getString("BalancePoints")).apply();
                                        LoginActivity loginActivity = new LoginActivity();
                                        String balancePoints = response_data.getString("BalancePoints");
                                        if (balancePoints != null)
                                            loginActivity.setUserData(REWARD_POINT, response_data.getString("BalancePoints"), SecondActivity.this);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Placed after the try/catch so the progress dialog closes whether
                                // parsing succeeded or threw.
                                stopDialog();
                            }
                        }, new Response.ErrorListener() {

                            /**
                             * Callback method that an error has been occurred with the
                             * provided error code and optional user-readable message.
                             *
                             * @param error
                             */
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The first matching instanceof check picks the message; any error
                                // type not listed falls back to the error's own text.
                                String errorMsg = "";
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
                                } else {
                                    errorMsg = error.toString();
                                }
                                stopDialog();
                                Toast.makeText(getApplicationContext(),
                                        errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            //            request parameters
                            @Override
                            protected Map<String, String> getParams() {
                                // Built when the queue sends the request, from the fields captured
                                // at tap time; ids come from stored user data and the quantity
                                // from the dropdown text.
                                Map<String, String> params = new HashMap<>();
                                params.put("uid", user_id);
                                params.put("cid", country_id);
                                params.put("pointid", point_id);
                                params.put("qty", selected_quantity);
                                if (alternateEmail == null)
                                    params.put("altEmailId", " ");
                                else
                                    params.put("altEmailId", alternate_email);
                                return params;
                            }
                        };
                        // Each tap makes its own queue, stopped once its request finishes.
                        final RequestQueue requestQueue = Volley.newRequestQueue(SecondActivity.this);
                        // Each tap gets its own queue, which is stopped once its single request
                        // finishes, whether it succeeded or failed.
                        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
                            @Override
                            public void onRequestFinished(Request<String> request) {
                                requestQueue.stop();
                            }
                        });
                        // No caching, a 3000 ms timeout and zero retries, so a slow server gives a
                        // TimeoutError instead of a second redemption POST.
                        strReq.setShouldCache(false);
                        strReq.setRetryPolicy(new DefaultRetryPolicy(3000,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(strReq);
                    } else {
                        // Reached when the user id, country id or point id is null, or when no
                        // quantity has been picked.
                        Toast.makeText(getApplicationContext(), "some parameter's are missing", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception thrown while preparing the request is only logged, and the tap
                    // then has no visible effect.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both helpers check isShowing, so calling them twice in a row does nothing extra.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void stopDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Ids are checked for null while the quantity is checked for emptiness, since it comes from
     * getText().toString() and is never null.
     */
    private boolean isParamAvailable(String uid, String cid, String pointid, String qty) {
        return uid != null && cid != null && pointid != null && !qty.isEmpty();
    }

    /**
     * Shows the redemption details with options to return home or share them.
     */
    public void showCustomDialog(final String product, final String users, final String months, final String pointsUsed, final String BalancePoints, final String lkey) {
        // Fills six text views from the reply values. OK closes the dialog and returns to the main
        // screen; share sends a plain-text summary through a chooser started with request code
        // 1234, which onActivityResult watches for.
        final Dialog dialog = new Dialog(SecondActivity.this);
        dialog.setContentView(R.layout.custom_dialog_redem);
        dialog.setTitle("Place Order");

        // set the custom dialog components - text and buttons
        TextView productText = dialog.findViewById(R.id.product);
        TextView usersText = dialog.findViewById(R.id.users);
        TextView monthsText = dialog.findViewById(R.id.month);
        TextView pointsUsedText = dialog.findViewById(R.id.ptUsed);
        TextView balancePointsText = dialog.findViewById(R.id.blPoints);
        TextView lkeyText = dialog.findViewById(R.id.tvLkey);

        productText.setText(product);
        usersText.setText(users);
        monthsText.setText(months);
        pointsUsedText.setText(pointsUsed);
        balancePointsText.setText(BalancePoints);
        lkeyText.setText(lkey);

        Button ok = dialog.findViewById(R.id.btSave);
        Button share = dialog.findViewById(R.id.share);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent i = new Intent(SecondActivity.this, MainActivity.class);
                // Together these three flags clear the existing task, so MainActivity starts on an
                // empty back stack and Back does not return to this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Product : " + product + ", Users : " + users + " , Month : " + months +
                        " , Points Used : " + pointsUsed + " , Balance Points : " + BalancePoints + " , License Key : " + lkey);
                // Must match the code checked in onActivityResult.
                final int requestCode = 1234;
                startActivityForResult(Intent.createChooser(sendIntent, "Share using"), requestCode);
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so both a completed and a cancelled share lead to the main
        // screen with a cleared task.
        if (requestCode == 1234) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }
}
