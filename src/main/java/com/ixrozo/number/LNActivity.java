package com.ixrozo.number;

import android.support.v7.app.AppCompatActivity;

// Lucky number screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class LNActivity extends AppCompatActivity {
}
