package com.ixrozo.logo;

import android.support.v7.app.AppCompatActivity;

// Quiz screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class LogoActivity extends AppCompatActivity {
}
