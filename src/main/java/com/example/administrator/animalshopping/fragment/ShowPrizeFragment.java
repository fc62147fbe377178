/*
 * Shows the activity_hall layout as a plain fragment with no data, requests or listeners,
 * inflating it without a parent and keeping it in rootView.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.animalshopping.R;

public class ShowPrizeFragment extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_hall, null);
        return rootView;
    }
}
