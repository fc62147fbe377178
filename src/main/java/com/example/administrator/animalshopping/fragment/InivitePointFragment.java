/*
 * Only inflates fragment_inivite_point, passing false so that the fragment manager attaches the
 * view to its container.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.animalshopping.R;

public class InivitePointFragment extends Fragment{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_inivite_point,container,false);
  }
}
