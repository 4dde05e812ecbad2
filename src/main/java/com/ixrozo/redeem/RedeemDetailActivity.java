/*
 * After the superclass onCreate, sets the title from the "name" extra and the action bar subtitle
 * from the "type" extra.
 */
package com.ixrozo.redeem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// Redeem screen. Its own content is not part of this code: it opens, titled by the "name" extra,
// with the "type" extra as the action bar's subtitle.
public class RedeemDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        // getSupportActionBar returns null under a theme without an action bar, so this line needs
        // an action-bar theme.
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("type"));
    }
}
