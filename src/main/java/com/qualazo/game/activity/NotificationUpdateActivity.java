/*
 * Downloads an APK from the downloadUrl extra into the app's external files folder, then opens the
 * system installer on it. onCreate builds the progress screen and starts a background thread. That
 * thread streams the file and posts percent updates, then the install or the finish, back through
 * one main-thread Handler. The Cancel button sets a volatile flag that both the copy loop and the
 * posted install step check.
 */
package com.qualazo.game.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualazo.game.BaseActivity;
import com.qualazo.games.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本并打开安装程序
 */
public class NotificationUpdateActivity extends BaseActivity {
    private TextView currentPos;
    private ProgressBar progressBar;
    private final Handler handler = new Handler();
    /**
     * Written on the main thread and read by the download thread, hence volatile, so the loop sees
     * Cancel without extra locking.
     */
    private volatile boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
        currentPos = findViewById(R.id.currentPos);
        progressBar = findViewById(R.id.progressbar1);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                finish();
            }
        });
        final String downloadUrl = getIntent().getStringExtra("downloadUrl");
        // Every download writes to the same update.apk and overwrites any earlier one.
        final File file = new File(getExternalFilesDir(null), "update.apk");
        new Thread() {
            @Override
            public void run() {
                download(downloadUrl, file);
            }
        }.start();
    }

    private void download(String downloadUrl, final File file) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            long length = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                long done = 0;
                int n;
                // The flag is checked before each read, so Cancel stops the copy at the next
                // 4096-byte chunk boundary.
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // A missing Content-Length gives -1, so no progress is shown. For example,
                    // 2048 of 8192 bytes gives 2048*100/8192 = 25%.
                    if (length > 0) {
                        showProgress((int) (done * 100 / length));
                    }
                }
            } finally {
                conn.disconnect();
            }
            // A cancelled loop ends without an exception, so this check is what keeps the
            // installer from opening after Cancel.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        install(file);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Any connection, read or file error closes the screen without starting the installer.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    private void showProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentPos.setText(percent + "%");
                progressBar.setProgress(percent);
            }
        });
    }

    /**
     * Points the viewer at the file through a plain file URI with the package-archive MIME type,
     * then closes this screen.
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
