/*
 * Installs secondary dex files on a background thread while a non-cancelable progress dialog is
 * shown, then reports the outcome through the Messenger passed in the launching intent. onCreate
 * builds the dialog and reads the messenger. onResume shows the dialog and starts the install
 * thread, and sInstalled keeps a repeated onResume from starting a second thread. run() sends code
 * 1 after the install and closes the activity. A failure to start the install, or a back press,
 * goes through onFinish, which sends code 0 with this process id and closes.
 */
package com.jalnelin.multidex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.view.Window;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import app.buzz.share.lite.R;

import com.ss.android.utils.kit.DebugUtils;
import com.ss.android.uilib.toast.ToastUtils;

public class MultiDexExecuteActivity extends Activity implements Runnable {

    /**
     * incase onResume be called two times.
     */
    public volatile boolean sInstalled = false;
    /**
     * Set once in onCreate from the "DEX_MESSENGER" extra; the later intents taken in onNewIntent
     * do not change it.
     */
    public Messenger mMessenger;


    public ProgressDialog mDialog;

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away keeps its window
        // from outliving the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initDialog() {
        // Any failure while building the dialog is ignored and leaves mDialog null, which onResume
        // and onFinish check before using it.
        try {
            mDialog = new ProgressDialog(MultiDexExecuteActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            mDialog.setMessage(getString(R.string.avq));
            mDialog.setCancelable(false);
            // Set before the dialog is first shown, while its window can still accept the feature
            // request.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = mDialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A failure to show the dialog is swallowed so that the install below still starts.
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Throwable ignored) {
        }
        try {
            tryInstall();
        } catch (Throwable t) {
            // Reached only if starting the install throws on this thread; the caller is told code
            // 0 and the activity closes.
            if (DebugUtils.isDebug()) {
                ToastUtils.showText("Dex load failed.", Toast.LENGTH_SHORT);
            }
            onFinish(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press does not simply close the screen: it reports code 0, as a failed start does,
        // so the caller is not left waiting.
        onFinish(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        mMessenger = getIntent().getParcelableExtra("DEX_MESSENGER");
    }

    private void tryInstall() {
        // onResume runs on the main thread, so this check-then-set is not raced by another
        // onResume of the same instance.
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            // Runs on the worker thread started by tryInstall, so the main thread keeps drawing
            // the dialog.
            MultiDex.install(getApplication());

            Message message = Message.obtain();
            // Code 1 marks success; unlike onFinish, arg1 is left unset here.
            message.what = 1;
            mMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // Closes the activity whether or not the send succeeded; a failed send is only
            // printed on this worker thread.
            finish();
        }
    }

    private void onFinish(int what) {
        try {
            Message message = Message.obtain();
            message.what = what;
            // The receiver gets this process id in arg1 along with the code.
            message.arg1 = Process.myPid();

            mMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (null != mDialog) {
            mDialog.dismiss();
        }
        finish();
    }

}
