package com.example.myapplication;

import android.app.Activity;

/**
 * The game's activity, the app's launcher.
 */
public class MainActivity extends Activity {
}
