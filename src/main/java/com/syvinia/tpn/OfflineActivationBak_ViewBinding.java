/*
 * Binds the activity's seventeen view fields by id and later releases them. Each constructor looks
 * every id up under a root view and casts it to EditText or Button, and ButterKnife's Utils fails
 * if a view is missing or has the wrong type; the one-argument form uses the window's decor view
 * as that root. unbind sets every field back to null and clears its own target, so a second call
 * throws.
 */
package com.syvinia.tpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflineActivationBak_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private OfflineActivationBak target;

  @UiThread
  public OfflineActivationBak_ViewBinding(OfflineActivationBak target) {
    // Uses the decor view as the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineActivationBak_ViewBinding(OfflineActivationBak target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target._nameText = Utils.findRequiredViewAsType(source, R.id.input_name_activation, "field '_nameText'", EditText.class);
    target._companynameText = Utils.findRequiredViewAsType(source, R.id.input_company_name_activation, "field '_companynameText'", EditText.class);
    target._addressText = Utils.findRequiredViewAsType(source, R.id.input_address_activation, "field '_addressText'", EditText.class);
    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email_activation, "field '_emailText'", EditText.class);
    target._mobileText = Utils.findRequiredViewAsType(source, R.id.input_mobile_activation, "field '_mobileText'", EditText.class);
    target.btnActivate = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnActivate'", Button.class);
    target._currentDate = Utils.findRequiredViewAsType(source, R.id.input_current_date, "field '_currentDate'", EditText.class);
    target._cityText = Utils.findRequiredViewAsType(source, R.id.input_city_activation, "field '_cityText'", EditText.class);
    target._countryText = Utils.findRequiredViewAsType(source, R.id.input_country_activation, "field '_countryText'", EditText.class);
    target._stateText = Utils.findRequiredViewAsType(source, R.id.input_state_activation, "field '_stateText'", EditText.class);
    target._etKey = Utils.findRequiredViewAsType(source, R.id.input_license_key, "field '_etKey'", EditText.class);
    target._machineCode = Utils.findRequiredViewAsType(source, R.id.input_machine_code, "field '_machineCode'", EditText.class);
    target._machineCodeWithEscan = Utils.findRequiredViewAsType(source, R.id.input_machine_code_with_escan, "field '_machineCodeWithEscan'", EditText.class);
    target._eScanVersion = Utils.findRequiredViewAsType(source, R.id.input_eScan_version, "field '_eScanVersion'", EditText.class);
    target._postalCode = Utils.findRequiredViewAsType(source, R.id.input_postal_activation, "field '_postalCode'", EditText.class);
    target._phoneNo = Utils.findRequiredViewAsType(source, R.id.input_phone_activation, "field '_phoneNo'", EditText.class);
    target._faxNo = Utils.findRequiredViewAsType(source, R.id.input_fax_activation, "field '_faxNo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineActivationBak target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    // Drops each view reference, so code that reads one of these fields afterwards sees null.
    target._nameText = null;
    target._companynameText = null;
    target._addressText = null;
    target._emailText = null;
    target._mobileText = null;
    target.btnActivate = null;
    target._currentDate = null;
    target._cityText = null;
    target._countryText = null;
    target._stateText = null;
    target._etKey = null;
    target._machineCode = null;
    target._machineCodeWithEscan = null;
    target._eScanVersion = null;
    target._postalCode = null;
    target._phoneNo = null;
    target._faxNo = null;
  }
}
