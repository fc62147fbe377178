/*
 * Shows a simple screen whose toolbar back arrow calls onBackPressed, so it acts like the system
 * back key, and whose title label is filled in code.
 */
package com.example.administrator.animalshopping.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;

public class AboutActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        toolbar.setNavigationIcon(R.drawable.returnreturn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title comes from this literal rather than from a string resource.
        titleView.setText("设置");
    }
}
