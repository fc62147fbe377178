/*
 * A DialogFragment whose onCreateDialog override returns null and builds no Dialog of its own.
 */
package com.example.administrator.animalshopping.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class UpdateDialogFragment extends DialogFragment {
    @Override

    public Dialog onCreateDialog (Bundle savedInstanceState){
        return null;
    }
}
