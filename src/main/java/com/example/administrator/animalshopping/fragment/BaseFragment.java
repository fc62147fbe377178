/*
 * Base for fragments that supply their own view and refresh logic. onCreate keeps the host
 * activity as context, onCreateView takes the view from createContentView, and refresh runs on
 * every resume, including the first showing.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
   public Context context;
    public View contentView;




    public abstract  View createContentView();

    public abstract void refresh();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is already set by onCreate at this point, so subclasses can use it while
        // building the view.
        contentView=createContentView();
        return contentView;
    }
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
