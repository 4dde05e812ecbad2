package com.ixrozo.purse;

import android.support.v7.app.AppCompatActivity;

// Purse screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class Purse extends AppCompatActivity {
}
