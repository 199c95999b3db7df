package com.renvanor.koutu.module.selectsize;

import android.support.v7.app.AppCompatActivity;

/**
 * 拍证件照: the screen that the home's entry opens (extra "type"); it shows its title.
 */
public class SelectSizeActivity extends AppCompatActivity {
}
