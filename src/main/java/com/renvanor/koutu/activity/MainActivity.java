/*
 * Home screen that sends taps on its tiles to other screens, behind a permission prompt shown at
 * most once per day. On creation it checks for a new app version at most once per calendar day and
 * stores that day through SetUtils. The isCheck flag and a snapshot of granted permissions are
 * saved so a recreated instance can restore them. If permissions changed while the activity was
 * gone, it restarts from the splash screen. Permission and activity results are passed on to
 * PermissionUtil.
 */
package com.renvanor.koutu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.renvanor.koutu.R;
import com.renvanor.koutu.dialog.ConfirmDialog;
import com.renvanor.koutu.log.L;
import com.renvanor.koutu.module.hw.ImageSegmentationActivity;
import com.renvanor.koutu.module.mine.MineActivity;
import com.renvanor.koutu.module.selectsize.SelectSizeActivity;
import com.renvanor.koutu.module.splash.SplashActivity;
import com.renvanor.koutu.module.update.AppDownLoad;
import com.renvanor.koutu.module.web.PrivacyPolicyActivity;
import com.renvanor.koutu.utils.DateUtil;
import com.renvanor.koutu.utils.PermissionUtil;
import com.renvanor.koutu.utils.PublicUtil;
import com.renvanor.koutu.utils.SPUtils;
import com.renvanor.koutu.utils.SetUtils;
import com.renvanor.koutu.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All four are requested together when the user confirms the prompt, but onClick only tests
     * the first one to decide whether to prompt.
     */
    private final String[] HOMEPERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };
    private final int REQUEST_PERMISSION_CODE = 13;
    private final int SET_PERMISSION_CODE = 14;
    private final int REQUEST_LOGIN_CODE = 15;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static MainActivity instance;
    private Dialog dialog;
    private Dialog loginDialog;
    private static final String TAG = "主页";
    private long exitTime = 0;
    /**
     * Limits the version check to one run per instance, and is kept across recreation through the
     * saved state.
     */
    private boolean isCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // Restored before the date check, so a restored true value skips the version check.
        if (savedInstanceState != null) {
            returnInstanceState(savedInstanceState);
        }
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(date);
        // The check runs only when the stored update day differs from today; a second launch on
        // the same day finds matching dates and skips it.
        if (!isCheck && !DateUtil.compareTwoDateForSameDay(
                DateUtil.getDate(today, "yyyy-MM-dd"),
                DateUtil.getDate(SetUtils.getInstance().getTimeUpdate(), "yyyy-MM-dd"))) {
            isCheck = true;
            // Today is stored before the check starts, so the same-day skip applies however
            // checkVersion turns out.
            SetUtils.getInstance().setTimeUpdate(today);
            AppDownLoad.create(this).checkVersion();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionUtil.onActivityResult(requestCode, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isCheck", isCheck);
        // Snapshot of current permissions, compared after recreation to spot changes made in
        // system settings while the process was gone.
        outState.putStringArrayList("permission", PublicUtil.getPermission(this));
        super.onSaveInstanceState(outState);
    }

    protected void returnInstanceState(Bundle savedInstanceState) {
        isCheck = savedInstanceState.getBoolean("isCheck");
        // A difference from the snapshot means the app restarts from the splash flow instead of
        // resuming here.
        if (null != savedInstanceState && PublicUtil.checkPermissionHasChanged(PublicUtil.getPermission(this), savedInstanceState.getStringArrayList("permission"))) {
            L.e("某些权限被拒绝");
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK with CLEAR_TASK drops this activity and the rest of the back stack before
            // the splash screen opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // 申请首页所需权限
        View.OnClickListener cl_confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermissions(MainActivity.this, HOMEPERMISSIONS, REQUEST_PERMISSION_CODE, new PermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }
        };
        View.OnClickListener cl_cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) { /* do nothing */ }
        };
        // Only the storage write permission decides whether the prompt may appear.
        if (ContextCompat.checkSelfPermission(this, HOMEPERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            // The key holds the day the prompt was last shown; if that is today, the tap goes
            // straight to its page even without permission.
            if (SPUtils.getString("day_has_notify_permission", "").equals(DateUtil.getTodayDateStr())) {
                enterNextPage(v);
            } else {
                // Today is recorded before the dialog shows, so cancelling it still stops it from
                // appearing again today.
                SPUtils.putString("day_has_notify_permission", DateUtil.getTodayDateStr());
                dialog = null;
                dialog = ConfirmDialog.createConfirmDialog(this, "授权提醒", getResources().getString(R.string.need_permission_home), "取消", "确定", cl_confirm, cl_cancel, true);
                dialog.show();
            }
        } else {
            enterNextPage(v);
        }
    }


    /**
     * 根据点击的控件进入下一页
     */
    private void enterNextPage(View v) {
        // Ids not listed reach the default branch, and the tap does nothing.
        switch (v.getId()) {
            // 抠图换底
            case R.id.huandi_layout:
                startActivity(new Intent(this, ImageSegmentationActivity.class));
                break;
            // 拍证件照
            case R.id.takepictrue_layout:
                Intent intent = new Intent(this, SelectSizeActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            // 个人中心
            case R.id.mine_layout:
                startActivity(new Intent(this, MineActivity.class));
                break;
            // 隐私政策
            case R.id.privacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against clearing a reference that a newer MainActivity has already replaced.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of zero ignores the auto-repeat events of a held key, so only distinct
        // presses count.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // exitTime starts at 0, so the first press always shows the toast. A second press 1500
            // ms later exits; one 4000 ms later resets the timer and shows the toast again.
            if (System.currentTimeMillis() - exitTime < 3000) {
                System.exit(0);
            } else {
                exitTime = System.currentTimeMillis();
                ToastUtil.showToast("再按一次退出APP");
            }
            // Consuming the event stops the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the listener passed to requestPermissions receives the outcome for its
        // request code.
        PermissionUtil.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
