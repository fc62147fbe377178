/*
 * Shows the static activity_protocol layout, and the toolbar's back arrow does the same thing as
 * the system back key.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.administrator.animalshopping.R;

public class ProtocolActivity extends Activity {
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        toolbar = (Toolbar)findViewById(R.id.toolbar_protocol);
        toolbar.setNavigationIcon(R.drawable.returnreturn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed instead of finish, so the activity's normal back
                // handling applies.
                onBackPressed();
            }
        });
    }
}
