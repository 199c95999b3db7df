package com.renvanor.koutu.module.mine;

import android.support.v7.app.AppCompatActivity;

/**
 * 个人中心: the screen that the home's entry opens; it shows its title.
 */
public class MineActivity extends AppCompatActivity {
}
