/*
 * Activity that collects customer and license details for offline activation, either typed in or
 * filled from a scanned QR code, then posts them as a form to a server address and shows the
 * server's reply in a dialog. onCreate binds the views and installs input filters and watchers
 * that keep the license key and machine code in upper-case four-character groups joined by
 * hyphens. submitClick runs validate, which marks every bad field and focuses the first, and only
 * then calls postOfflineData. A scan goes through onClickQRCode and onActivityResult into
 * setDataFromQr, which removes those filters and watchers before filling the fields and locking
 * the key and machine code fields. The reply's body markup is shown by showCustomDialog, whose
 * buttons depend on the wording of the reply.
 */
package com.syvinia.tpn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class OfflineActivationBak extends AppCompatActivity {

    /**
     * Address that submitClick posts the form to.
     */
    public static final String OFFLINE_ACT_DEFAULT_URL = "https://activation.example/mwscnew/checkstdkeyverten.asp";
    /**
     * Request code passed to the scanner; onActivityResult only handles results carrying this
     * code.
     */
    public static final int QR_REQUEST = 1004;

    /**
     * Address part of the last scanned QR code, the text before the '?'; being static, it is
     * shared by every instance of this activity.
     */
    public static String urlFromQr;

    public static boolean isDeleted;
    public static int keyDel;

    private static final String TAG = "OfflineActivation";


    /**
     * Name of the private SharedPreferences file that getParams reads from.
     */
    private static final String ESCAN_TPN_GLOBAL_PREF = "ESCAN_TPN_GLOBAL_PREF";
    private static final String USER_ID = "USER_ID";
    /**
     * Preference key whose stored value, or "0" when absent, is sent as HowTheyAcquiredProd.
     */
    private static final String MOBILE = "MOBILE";

    /**
     * Fields filled by ButterKnife.bind in onCreate through the generated binding; they are null
     * before that call and after the binding's unbind.
     */
    @BindView(R.id.input_name_activation) EditText _nameText;
    @BindView(R.id.input_company_name_activation) EditText _companynameText;
    @BindView(R.id.input_address_activation) EditText _addressText;
    @BindView(R.id.input_email_activation) EditText _emailText;
    @BindView(R.id.input_mobile_activation) EditText _mobileText;
    @BindView(R.id.btn_submit) Button btnActivate;
    @BindView(R.id.input_current_date) EditText _currentDate;
    @BindView(R.id.input_city_activation) EditText _cityText;
    @BindView(R.id.input_country_activation) EditText _countryText;
    @BindView(R.id.input_state_activation) EditText _stateText;
    @BindView(R.id.input_license_key) EditText _etKey;
    @BindView(R.id.input_machine_code) EditText _machineCode;
    @BindView(R.id.input_machine_code_with_escan) EditText _machineCodeWithEscan;
    @BindView(R.id.input_eScan_version) EditText _eScanVersion;
    @BindView(R.id.input_postal_activation) EditText _postalCode;
    @BindView(R.id.input_phone_activation) EditText _phoneNo;
    @BindView(R.id.input_fax_activation) EditText _faxNo;

    /**
     * Progress dialog created fresh by each postOfflineData call and shared with showDialog and
     * stopDialog.
     */
    ProgressDialog pDialog;
    /**
     * Body markup of the last server reply, with its body tags removed.
     */
    String htmlResponse;

    /**
     * Editable buffers of the key and machine code fields, captured in onCreate so the watchers
     * can rewrite the text in place.
     */
    Editable editableText;
    Editable editableText2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_activation);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // every later use of the bound fields depends on it.
        ButterKnife.bind(this);


        Toolbar toolbar=findViewById(R.id.activation_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setTitle("Offline Activation");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // The back arrow closes the activity without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        _etKey.setText("");

        // Rejects a whole insertion if any of its characters is neither a letter nor '-':
        // returning "" drops the inserted text, while null keeps it unchanged. Digits are
        // therefore refused, and pasting "AB1" inserts nothing at all.
        InputFilter filter=new InputFilter() {
            public CharSequence filter(CharSequence s, int start, int end,
                                       Spanned d, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(s.charAt(i))  && !(s.charAt(i) == '-')) {
                        return "";
                    }
                }
                return null;
            }
        };

        editableText = _etKey.getEditableText();
        // Filters run in array order: the character check first, then a cap of 37 characters,
        // which is the exact length validate requires.
        _etKey.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(37)});
        _etKey.addTextChangedListener(myTextWatcherForLicKey);



        _machineCode.setText("");

        // Accepts an insertion only when every inserted character is '-'; any other character
        // causes the whole insertion to be dropped.
        InputFilter filter2=new InputFilter() {
            public CharSequence filter(CharSequence s, int start, int end,
                                       Spanned d, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    if  (!(s.charAt(i) == '-')) {
                        return "";
                    }
                }
                return null;
            }
        };

        editableText2 = _machineCode.getEditableText();

        // Capped at 27 characters; validate separately rejects empty input and more than 30
        // characters.
        _machineCode.setFilters(new InputFilter[]{filter2, new InputFilter.LengthFilter(27)});
        _machineCode.addTextChangedListener(myMachineCodeWatcher);


    }

    /**
     * Signature (public, one View parameter) matches what an android:onClick handler needs; closes
     * the activity without a result.
     */
    public void cancelClick(View view)
    {
        finish();
    }


    /**
     * Reformats the license key after each change: it strips hyphens, inserts one after every four
     * characters, upper-cases the result and moves the cursor past any hyphen inserted directly
     * before it.
     */
    protected TextWatcher myTextWatcherForLicKey = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Detached while the text is rewritten, otherwise the delete and append below would
            // call this method again; it is reattached at the end.
            _etKey.removeTextChangedListener(this);

            // Cursor position in the changed text, read before regrouping.
            int selectionStartPos = _etKey.getSelectionStart();


            String unformatedStr = s.toString().replaceAll("-", "");

            StringBuilder sb = new StringBuilder(unformatedStr);


                // regroup into blocks of four separated by hyphens, keeping the cursor in place
                for (int i = 4; i < sb.length(); i+=5){
                    // Each insertion shifts later text right, so the next hyphen position is five
                    // further on. Example: the old text is "ABCD" and the user types "e", so s is
                    // "ABCDe" with the cursor at 5; a hyphen goes in at 4, giving "ABCD-e", and
                    // because 4+1 equals 5 the cursor moves to 6, after the new character.
                    sb.insert(i, '-');
                    if (i+1 == selectionStartPos)
                    {
                        selectionStartPos++;
                    }
                }

                String newStr = sb.toString();
                // Replaces the whole buffer with the regrouped text; in the example the field ends
                // up as "ABCD-E" with the cursor at 6.
                editableText.delete( 0, s.length() );
                editableText.append( newStr.toUpperCase() );


            // Clamps the cursor, which can exceed the new length when hyphens typed by the user
            // were stripped out, so setSelection gets an index inside the text.
            if (selectionStartPos > newStr.length())
            {
                selectionStartPos = newStr.length();
            }


            _etKey.setSelection(selectionStartPos);

            _etKey.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };





    /**
     * Same regrouping as the key watcher, but done in beforeTextChanged, so s and the cursor are
     * those of the text as it stood before the pending edit.
     */
    protected TextWatcher myMachineCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Detached so its own rewrite does not call it again; reattached at the end.
            _machineCode.removeTextChangedListener(this);

            int selectionStartPos = _machineCode.getSelectionStart();


            String unformatedStr = s.toString().replaceAll("-", "");

            StringBuilder sb = new StringBuilder(unformatedStr);



            for (int i = 4; i < sb.length(); i+=5){
                sb.insert(i, '-');
                if (i+1 == selectionStartPos)
                {
                    selectionStartPos++;
                }
            }

            String newStr = sb.toString();
            editableText2.delete( 0, s.length() );
            editableText2.append( newStr.toUpperCase() );


            if (selectionStartPos > newStr.length())
            {
                selectionStartPos = newStr.length();
            }

            _machineCode.setSelection(selectionStartPos);

            _machineCode.addTextChangedListener(this);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };





    /**
     * Sends nothing unless validate passes; the target is the address constant.
     */
    public void submitClick(View view)
    {
        if (!validate()) {
            return;
        }

        String url = OFFLINE_ACT_DEFAULT_URL;

        postOfflineData(url);

    }


    /**
     * Reports RESULT_OK with no data Intent to the activity that started this one, then closes.
     */
    public void onSuccess() {

        setResult(RESULT_OK,null);

        finish();
    }



    /**
     * Checks name, email, mobile, state, country, key and machine code; company, address, city,
     * postal code, phone, fax, version and date are not checked. Every failing field gets an error
     * message, but only the first failing one in this order gets focus, because focus is requested
     * only while valid is still true. Example: a two-letter name and a bad email both show errors,
     * and the name field takes focus.
     */
    public boolean validate() {
        boolean valid = true;


        String name = _nameText.getText().toString();
        String email = _emailText.getText().toString();
        String mobile = _mobileText.getText().toString();
        String serialno = _etKey.getText().toString();
        String state = _stateText.getText().toString();
        String country = _countryText.getText().toString();
        String machineSerialNo = _machineCode.getText().toString();



        // Name must be 3 to 30 characters; an empty name fails the length test too.
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("at least 3 characters");
            _nameText.requestFocus();
            valid = false;
        } else {

            if (name.length()>30)
            {
                _nameText.setError("max 30 character allowed");
                _nameText.requestFocus();
                valid = false;
            }

            else {

                _nameText.setError(null);
            }
        }

        // Email must match the platform's address pattern and be at most 30 characters.
        if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (email.length()>30){
                _emailText.setError("max 30 character allowed");
                if (valid) {
                    _emailText.requestFocus();
                    valid = false;
                }

            }
            else
                _emailText.setError(null);
        } else {
            _emailText.setError("enter a valid email address");
            if (valid) {
                _emailText.requestFocus();
                valid = false;
            }
        }


        if (mobile.isEmpty()) {
            _mobileText.setError("Enter Valid Mobile Number");
            if (valid) {
                _mobileText.requestFocus();
                valid = false;
            }
        } else {

            // Only the length is checked here, 10 to 13 characters.
            if (mobile.length()<10 || mobile.length()>13)
            {
                _mobileText.setError("Enter Valid Mobile Number");
                // Focus is taken only if no earlier field failed; valid becomes false either way.
                if (valid) _mobileText.requestFocus();
                valid = false;
            }

            else
                _mobileText.setError(null);

        }

        // State and country must each be non-empty and at most 30 characters.
        if (state.isEmpty()) {
            _stateText.setError("Please enter valid state");
            if (valid) {
                _stateText.requestFocus();
                valid = false;
            }
        } else {

            if (state.length()>30)
            {
                _stateText.setError("max 30 character allowed");
                if (valid) {
                    _stateText.requestFocus();
                    valid = false;
                }
            }

            else {
                _stateText.setError(null);
            }

        }

        if (country.isEmpty()) {
            _countryText.setError("Please enter valid country");
            if (valid) {
                _countryText.requestFocus();
                valid = false;
            }
        } else {

            if (country.length()>30)
            {
                _countryText.setError("max 30 character allowed");
                if (valid) {
                    _countryText.requestFocus();
                    valid = false;
                }
            }

            else
            {
                _countryText.setError(null);
            }

        }


        // The key is checked by trimmed length only: exactly 37 characters, the same limit the
        // length filter allows.
        if (serialno.trim().length() != 37) {
            _etKey.setError("Enter Valid License key");
            if (valid) {
                _etKey.requestFocus();
                valid = false;
            }
        } else
            _etKey.setError(null);


        // Machine code must be non-empty and at most 30 characters.
        if (machineSerialNo.isEmpty()) {


            _machineCode.setError("Please enter valid Machine Code");
            if (valid) {
                _machineCode.requestFocus();
                valid = false;
            }


        } else {

            if (machineSerialNo.length() > 30) {

                _machineCode.setError("max 30 character allowed");
                if (valid) {
                    _machineCode.requestFocus();
                    valid = false;
                }
            } else


                _machineCode.setError(null);
        }



        return valid;
    }

    /**
     * Starts a QR-only scan on the first camera with the beep off, a prompt text, image capture
     * requested, and the request code that onActivityResult checks.
     */
    public void onClickQRCode(View view) {

        IntentIntegrator integrator = new IntentIntegrator(this);

        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setPrompt("Set QR image in box");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.setRequestCode(QR_REQUEST);

        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and results of other requests are ignored.
        if (requestCode == QR_REQUEST && resultCode ==RESULT_OK) {

            String qrResult = data.getStringExtra("SCAN_RESULT");

            setDataFromQr(qrResult);

        }
    }

    /**
     * Fills the form from a scanned string shaped like address?key=value&key=value. Filters and
     * watchers are removed first, so the scanned key and machine code appear exactly as scanned,
     * without regrouping or upper-casing; nothing here puts them back.
     */
    public void setDataFromQr(String qrCode) {

        _etKey.setFilters(new InputFilter[]{});
        _machineCode.setFilters(new InputFilter[]{});
        _etKey.removeTextChangedListener(myTextWatcherForLicKey);
        _machineCode.removeTextChangedListener(myMachineCodeWatcher);
        Map<String, String> map = new HashMap<String, String>();


        // Splitting on '?' must give exactly two parts, an address and a query. Otherwise a toast
        // is shown and nothing is filled, though the filters and watchers removed above stay off.
        String[] parts = qrCode.split("\\?");
        if (parts.length != 2)
        {
            Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_LONG).show();
            return;
        }

        urlFromQr = parts[0];


        // A trailing '&' is dropped first; removeLastChar removes just one.
        String removedAmpersand = removeLastChar(parts[1]);

        String[] pairs = removedAmpersand.split("\\&");

        for (String pair: pairs)
        {
            try {
                // Java's split drops trailing empty strings, so "Key=" yields one element and is
                // stored with an empty value, while a pair with two '=' signs yields three and is
                // skipped. A repeated key keeps its last value.
                String[] values = pair.split("=");
                if (values.length == 2)
                    map.put(values[0], values[1]);
                else if (values.length == 1)
                    map.put(values[0],"");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Keys absent from the QR code give null from the map.
        _nameText.setText(map.get("Name"));
        _companynameText.setText(map.get("CompanyName"));
        _addressText.setText(map.get("Address"));
        _emailText.setText(map.get("EmailId"));
        _mobileText.setText(map.get("MobileNo"));
        _cityText.setText(map.get("City"));
        _countryText.setText(map.get("Country"));
        _stateText.setText(map.get("State"));

        _etKey.setText(map.get("StandardKey"));
        _eScanVersion.setText(map.get("eScanVersion"));

        _machineCode.setText(map.get("MachineCode"));
        _machineCodeWithEscan.setText(map.get("MachineCodeWitheScan"));
        _currentDate.setText(map.get("CurrentDate"));

        // Locks the scanned identifiers against editing.
        _etKey.setEnabled(false);
        _machineCode.setEnabled(false);
        _machineCodeWithEscan.setEnabled(false);


    }

    /**
     * Shows a non-cancelable progress dialog, then sends a form-encoded POST on a fresh Volley
     * queue; both the reply path and the error path close the dialog before showing anything.
     */
    public  void postOfflineData(String url)
    {

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait..");
        showDialog();


        StringRequest stringRequest =new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("OFFLINE", response);
                stopDialog();

                try {
                    // Jsoup wraps any reply, even plain text, in a body element, so its outer
                    // markup is taken and only the body tags are stripped, leaving any inner tags
                    // in the text.
                    Document doc = Jsoup.parse(response);


                    htmlResponse = doc.body().toString();
                    htmlResponse = htmlResponse.replace("</body>", "");
                    htmlResponse = htmlResponse.replace("<body>", "");


                    // The wording of this text decides which buttons the dialog offers.
                    showCustomDialog(htmlResponse);

                } catch (Exception e) {
                    e.printStackTrace();

                    Log.v(TAG, "JSON ERROR -> "+e.getMessage());

                    Toast.makeText(getApplicationContext(),
                            "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }

            }},
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The first matching error type wins; any other error falls back to its
                        // toString text.
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet. Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet. Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        else message = error.toString();

                        stopDialog();
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                    }
                }
                ){
            // Volley calls this while building the request body, so values are read from the
            // fields at send time. Several keys are always sent empty, the location keys as "0",
            // and sourcename as a fixed tag.
            @Override
            protected Map<String, String> getParams()
            {
                String currentDateTimeString = ""+_currentDate.getText();

                Map<String,String> params=new HashMap<>();

                SharedPreferences sharedPreferences = getSharedPreferences(ESCAN_TPN_GLOBAL_PREF, MODE_PRIVATE);

                //entered values
                params.put("Name", ""+_nameText.getText());
                params.put("Address", ""+_addressText.getText());
                params.put("City", ""+_cityText.getText());
                params.put("State", ""+_stateText.getText());
                params.put("ZipCode", ""+_postalCode.getText());
                params.put("Country", ""+_countryText.getText());
                params.put("PhoneNo", ""+_phoneNo.getText());
                params.put("MobileNo", ""+_mobileText.getText());
                params.put("FaxNo", ""+_faxNo.getText());
                params.put("EmailId", ""+_emailText.getText());

                //do not send email subscription and email preferences
                params.put("EmailSubscription", "");
                params.put("EmailPreference", "");

                //how the product was acquired, from saved preferences
                params.put("HowTheyAcquiredProd", sharedPreferences.getString(MOBILE,"0"));


                params.put("StandardKey", ""+_etKey.getText());
                params.put("MachineCode", ""+_machineCode.getText());
                params.put("mguid","");
                params.put("MachineCode1", ""+_machineCodeWithEscan.getText());
                params.put("pid","");
                params.put("currentdate","");

                params.put("customisedemailid","");
                params.put("customisedlanguage","");
                params.put("customisedwebsite","");

                params.put("version", ""+_eScanVersion.getText());
                params.put("tkey","");
                params.put("custip","");

                //static source identifier
                params.put("sourcename", "tpnapp");

                //default location values
                params.put("latitude", "0");
                params.put("longitude", "0");
                params.put("accuracy", "0");

                Log.e("LLL", params.toString());

                return params;
            }



        };


        // Declared final so the finished-listener below can stop this same queue.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                requestQueue.stop();
            }
        });
        // Caching is turned off so each submit reaches the server. A new queue is created for
        // every call, and stopped once its request finishes.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);



    }


    /**
     * Shows pDialog only if it is hidden; postOfflineData must have created it first.
     */
    private void showDialog()
    {
        if(!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses pDialog only if it is showing, so repeated calls do nothing extra.
     */
    private void stopDialog()
    {
        if(pDialog.isShowing())
            pDialog.dismiss();
    }



    /**
     * Shows the reply text with OK, share and SMS buttons; each button cancels the dialog after it
     * acts.
     */
    public void showCustomDialog(final String info) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_offline);
        TextView text = dialog.findViewById(R.id.product);

        text.setText(info);


        Button btSms = dialog.findViewById(R.id.btSms);
        btSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens a messaging app with the text prefilled; a failure to start it, such as
                // having no handler, is caught, so the dialog still closes.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("sms_body", info);
                sendIntent.setType("vnd.android-dir/mms-sms");

                try {
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });



        final Button btShare = dialog.findViewById(R.id.btShare);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the text to any app that accepts plain-text shares.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, info);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                dialog.cancel();
            }
        });

        Button btOk = dialog.findViewById(R.id.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });



        // A reply naming an activation code gets share and SMS but no OK; any other reply gets
        // only OK. Example: text containing "New Activation Code" shows share and SMS.
        if (info.contains("New Activation Code")||info.contains("Activation code issued earlier")) {
            btOk.setVisibility(View.GONE);
        }
        else {
            btShare.setVisibility(View.GONE);
            btSms.setVisibility(View.GONE);
        }

        // On API level 24 and above SMS is hidden in every case, so an activation reply offers
        // only share there.
        if (Build.VERSION.SDK_INT >= 24)
            btSms.setVisibility(View.GONE);

        dialog.show();


    }


    /**
     * Removes a single trailing '&'; null and empty strings come back unchanged. Example:
     * "a=1&b=2&&" becomes "a=1&b=2&".
     */
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        if (s.charAt(s.length()-1)=='&') {
            return s.substring(0, s.length()-1);
        }
        else return s;
    }
}
