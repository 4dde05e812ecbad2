package com.ixrozo.dice;

import android.support.v7.app.AppCompatActivity;

// Dice screen. Its own content is not part of this code: it opens, titled by its label in the manifest.
public class DiceActivity extends AppCompatActivity {
}
