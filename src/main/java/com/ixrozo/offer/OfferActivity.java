package com.ixrozo.offer;

import android.support.v7.app.AppCompatActivity;

// Today's offer screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class OfferActivity extends AppCompatActivity {
}
