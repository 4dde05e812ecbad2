package com.ixrozo.spinner;

import android.support.v7.app.AppCompatActivity;

// Wheel screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class SpinnerActivity extends AppCompatActivity {
}
