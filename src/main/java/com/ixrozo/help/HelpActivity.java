/*
 * This help screen only sets its title, after the superclass onCreate, from the intent's "name"
 * string extra.
 */
package com.ixrozo.help;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// Help screen. Its own content is not part of this code: it opens, titled by the "name" extra.
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }
}
