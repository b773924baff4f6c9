/*
 * Hosts the game web page and checks for an app update at most once per stored date, or on every
 * launch while a forced update is flagged. onCreate binds the preferences, warns when offline,
 * loads the page and reads the installed version, then starts a worker thread. On that thread,
 * checkUpdate fetches update info and posts message 1 to the main-thread handler, which shows the
 * dialog. The dialog either opens the download activity with the download URL or, for a forced
 * update, ends the process on cancel.
 */
package com.qualazo.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualazo.game.activity.NotificationUpdateActivity;
import com.qualazo.game.model.UpdateInfo;
import com.qualazo.game.ui.UpdateAlertDialog;
import com.qualazo.game.util.NetUtil;
import com.qualazo.game.util.SharedpreUtil;
import com.qualazo.game.util.update.VersionUtils;
import com.qualazo.games.R;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends BaseWebviewActivity {
    public static String BBT_IP = "http://192.168.0.144:8089";
    private String versionNow;
    private UpdateInfo updateInfo;
    private int versionCode = -1;
    Activity mActivity;
    /**
     * The handler is built along with the activity on the main thread, so messages from the worker
     * thread are handled there. The isFinishing check keeps a dialog from opening on a closing
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!isFinishing()) {
                        showUpdateDialog();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Must come before isNeedToCheck and getForceUpdate, which read the preferences this sets
        // up.
        SharedpreUtil.setContext(mActivity);
        checkNet(this);
        init("H5GAME", "http://h5.webgame.example/", true);
        versionNow = VersionUtils.getVersionName(this);
        versionCode = VersionUtils.getVersionCode(this);
        // isNeedToCheck runs first, so it records today's date even when the forced flag alone
        // triggers the check.
        if (isNeedToCheck() || SharedpreUtil.getForceUpdate()) {
            new CheckUpdateThread().start();
        }
    }

    /**
     * 检测网络连接情况，无网络在发出提示
     */
    public void checkNet(Context context) {
        if (!NetUtil.checkNetworkInfo(context)) {
            Toast.makeText(context, R.string.toast_net_erroe, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true and stores the current date when no date is stored or the stored one differs.
     * Returns false only when the stored string equals the current one. For example, stored X and
     * current X gives false, while stored X and current Y stores Y and gives true.
     */
    public boolean isNeedToCheck() {
        boolean needCheck = true;
        String olderDate = SharedpreUtil.getLastCheckUpdate();
        String currentDate = VersionUtils.getCurrentDate();
        if ("".equals(olderDate)) {
            SharedpreUtil.setLastCheckUpdate(currentDate);
        } else {
            if (olderDate.equals(currentDate)) {
                needCheck = false;
            } else {
                SharedpreUtil.setLastCheckUpdate(currentDate);
            }
        }
        return needCheck;
    }

    public void checkUpdate() {
        try {
            // Runs on the worker thread. updateInfo is written before the message is sent, so the
            // dialog reads the fetched value. Any exception, such as a parse failure, is printed
            // and no dialog appears.
            updateInfo = VersionUtils.getUpdateInfo(this, R.string.version_update_url);
            if (VersionUtils.isNeedUpdateByVersionCode(updateInfo, versionCode)) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有版本更新在调用该方法
     */
    private void showUpdateDialog() {
        UpdateAlertDialog.Builder dialog = new UpdateAlertDialog.Builder(this);
        dialog.setTitle(R.string.tips)
                .setMessage(updateInfo.getUpdateInfo())
                .setPositiveButton(R.string.btn_sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent it = new Intent(MainActivity.this,
                                        NotificationUpdateActivity.class);
                                it.putExtra("downloadUrl",
                                        updateInfo.getDownloadUrl());
                                startActivity(it);
                            }
                        })
                .setNegativeButton(R.string.btn_time_pick_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //调用系统中止方法
                                if ("true".equals(updateInfo.getForce())) {
                                    mActivity.finish();
                                    System.exit(0);
                                    System.gc();
                                }
                            }
                        }).create().show();
    }


    class CheckUpdateThread extends Thread {
        @Override
        public void run() {
            super.run();
            checkUpdate();
        }
    }
}
