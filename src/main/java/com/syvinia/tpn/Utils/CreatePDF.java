/*
 * Keeps a Context and has no other behavior.
 */
package com.syvinia.tpn.Utils;

import android.content.Context;

public class CreatePDF {
    Context context;

    public CreatePDF(Context context) {
        this.context = context;
    }
}
