package com.ixrozo.verify;

import android.support.v7.app.AppCompatActivity;

// Verify screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class VerifyActivity extends AppCompatActivity {
}
