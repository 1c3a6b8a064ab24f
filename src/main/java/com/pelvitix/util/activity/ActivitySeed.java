/*
 * Provides an abstract full-screen FragmentActivity base that measures the screen, runs the
 * subclass setup hooks in a fixed order, and offers shared helpers for exit confirmation, a
 * loading dialog, picking or capturing an image, saving a bitmap to external storage and asking
 * for the write-storage permission. onCreate calls initIntent, then setContentView with
 * getContentID, initViews, initObjects, setActions and fitScreen, and skips the remaining steps
 * once a hook sets finishing. Gallery and camera results come back through onActivityResult, which
 * reduces them to a Uri handed to startEdit. saveImageStart writes dstBitmap on a worker thread
 * through saveImage and passes the file Uri to mListener. The camera, gallery and save paths each
 * call checkAndRequestReadWriteESPermissions first and return while the permission is still
 * missing.
 */
package com.pelvitix.util.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelvitix.util.R;
import com.pelvitix.util.api.ApiUtil;
import com.pelvitix.util.application.ApplicationSeed;
import com.pelvitix.util.bitmap.Destroyer;
import com.pelvitix.util.dialog.ProcessDialogFragment;
import com.pelvitix.util.display.ScreenUtil;
import com.pelvitix.util.interfaces.IDestroy;
import com.pelvitix.util.io.write.cache.SDCachePath;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;
import com.pelvitix.util.time.TimeStamp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Subclasses supply the six setup hooks and destroy(). onDestroy calls destroy() before it drops
 * the toast and dialog references, so those references are still set while destroy() runs.
 */
public abstract class ActivitySeed extends FragmentActivity implements IDestroy {

    /**
     * Cast from getApplication in onCreate, so the application class must be an ApplicationSeed;
     * AdActivitySeed reads its ad ids from here.
     */
    protected ApplicationSeed mApplicationSeed;

    /**
     * Same object as this; inner listeners use it as the Context.
     */
    protected Activity mActivity;

    /**
     * One toast is reused for every message through setText, so a new message replaces the one
     * showing instead of queueing behind it; it is cancelled in onPause and onDestroy.
     */
    protected Toast mToast;

    /**
     * A hook can set this to true to skip the remaining setup steps in onCreate, which then calls
     * finish; AdActivitySeed also skips ad setup when it is set.
     */
    protected boolean finishing = false;

    /**
     * Filled from ScreenUtil in onCreate before any hook runs, so initViews and fitScreen can read
     * them.
     */
    protected int screenWithPx = 0;
    protected int screenHeightPx = 0;
    protected int screenWithDp = 0;
    protected int screenHeightDp = 0;

    /**
     * Set when the height in dp exceeds the width in dp by more than 300.
     */
    protected boolean pad = false;

    /**
     * When true, both the back key and BackClick ask for confirmation before finishing.
     */
    protected boolean askBeforeExit = false;

    /**
     * Matched in onRequestPermissionsResult to pick out the storage request.
     */
    protected static final int READ_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 16;


    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    protected static final int SYSGALLERY_PICK_IMAGE = 1;
    protected static final int SYSCAMERA_TAKE_PICTURE = 2;

    /**
     * Set when a pick or capture is launched, so repeated taps start only one activity; cleared in
     * onResume and whenever launching fails.
     */
    private boolean galleryClicking = false;
    private boolean cameraClicking = false;

    /**
     * Built on first need and then reused, so repeated checks show the same dialog rather than
     * stacking new ones.
     */
    private AlertDialog mRwPermissionAlertDialog;

    /**
     * Fixed file name in the SDCachePath location; each capture, and each gallery bitmap saved
     * from extras, overwrites the previous file.
     */
    protected static final String SYSCAMERA_PICTURE_NAME = "SYS_CAM.jpg";


    /**
     * Layout resource that onCreate sets as the content view right after initIntent.
     */
    protected abstract int getContentID();

    /**
     * Runs first in onCreate, before any content view exists; setting finishing here stops every
     * later step.
     */
    protected abstract void initIntent();

    protected abstract void initViews();

    protected abstract void initObjects();

    protected abstract void setActions();

    /**
     * Runs last in the setup sequence, after setActions, so every view and listener is already in
     * place.
     */
    protected abstract void fitScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, which is why it comes
        // ahead of the hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);

        screenWithDp = ScreenUtil.getWidthDp(this);
        screenWithPx = ScreenUtil.getWidthPx(this);
        screenHeightDp = ScreenUtil.getHeightDp(this);
        screenHeightPx = ScreenUtil.getHeightPx(this);
        // Example: 360x640 dp gives 280, so pad stays false; 360x720 dp gives 360, so pad becomes
        // true.
        if (screenHeightDp - screenWithDp > 300) pad = true;

        mApplicationSeed = (ApplicationSeed) getApplication();
        mActivity = this;
        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        // Each step checks finishing again because any earlier hook may have set it.
        initIntent();
        if (!finishing) setContentView(getContentID());
        if (!finishing) initViews();
        if (!finishing) initObjects();
        if (!finishing) setActions();
        if (!finishing) fitScreen();
        if (finishing) finish();
    }

    /**
     * Clearing both guards here lets the buttons work again after the camera or gallery activity
     * returns or is cancelled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        galleryClicking = false;
        cameraClicking = false;
    }

    /**
     * Cancelling the toast and hiding the loading dialog keeps neither of them up while another
     * activity is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mToast.cancel();
        hideProcessDialog();
        MobclickAgent.onPause(this);
    }

    /**
     * destroy() runs first, while the views and fields are still set; replacing the content with
     * the activity_null layout afterwards detaches the old view tree before super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        destroy();

        mToast.cancel();
        mToast = null;
        mProcessDialog = null;

        setContentView(R.layout.activity_null);

        super.onDestroy();
    }

    /**
     * The back key either finishes at once or asks first, depending on askBeforeExit; the method
     * returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (askBeforeExit) {
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.exit_detail)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                        )
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        )
                        .create()
                        .show();
            } else finish();
        }
        return false;
    }

    @Override
    public abstract void destroy();

    /**
     * Holds at most one loading dialog; showProcessDialog replaces it, and hideProcessDialog and
     * onDestroy set it to null.
     */
    private ProcessDialogFragment mProcessDialog;

    /**
     * 打开加载对话框
     */
    protected void showProcessDialog() {

        // Any existing dialog fragment is removed before a new one is shown under the tag
        // "process". Exceptions are swallowed, so a caller gets no sign that showing failed.
        try {
            if (mProcessDialog != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(mProcessDialog);
                transaction.addToBackStack(null);
                transaction.commit();
                mProcessDialog = null;
            }
            if (mProcessDialog == null) {
                mProcessDialog = new ProcessDialogFragment();
                Bundle bundle = new Bundle();
                mProcessDialog.setArguments(bundle);
            }

            mProcessDialog.show(getSupportFragmentManager(), "process");

        } catch (Exception e) {
        }

    }

    /**
     * 关闭加载对话框
     */
    protected void hideProcessDialog() {

        // After the dismissal, the fragment is also removed in its own transaction and the
        // reference is cleared, so a later show always starts from nothing.
        try {
            if (mProcessDialog != null) {
                // Dismissal allows state loss because this is also called from onPause and when
                // the saving thread ends, where a normal dismiss could throw after state is saved.
                mProcessDialog.dismissAllowingStateLoss();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(mProcessDialog);
                transaction.addToBackStack(null);
                transaction.commit();
                mProcessDialog = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * 调用系统照相功能点击事件
     */
    public class sysCameraTakePictureClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The request call only prompts the user; the check below still returns while the
            // permission is missing, so the user has to tap again after granting it.
            checkAndRequestReadWriteESPermissions();

            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return;

            // A second tap before the camera returns is ignored until onResume or a failure clears
            // the guard.
            if (cameraClicking) return;
            try {
                cameraClicking = true;
                String state = Environment.getExternalStorageState();
                // The camera output goes to external storage, so a missing or unmounted card shows
                // a toast and releases the guard instead of launching.
                if ( Environment.MEDIA_MOUNTED.equals(state) ){
                    // EXTRA_OUTPUT makes the camera write the full image to this Uri;
                    // onActivityResult rebuilds the same Uri from the same file name instead of
                    // reading the result intent.
                    Uri sysCamPictureUri = SDCachePath.getUri(mActivity.getPackageName(),SYSCAMERA_PICTURE_NAME);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, sysCamPictureUri);
                    startActivityForResult(intent, SYSCAMERA_TAKE_PICTURE);
                } else {
                    mToast.setText(R.string.warning_no_sd);
                    mToast.show();
                    cameraClicking = false;
                }
            } catch (Exception e) {
                mToast.setText(R.string.warning_no_camera);
                mToast.show();
                cameraClicking = false;
            }
        }
    }

    /**
     * 调用系统图册点击事件
     */
    public class sysGellaryPickImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            checkAndRequestReadWriteESPermissions();

            // Same permission gate as the camera listener: nothing launches until the permission
            // is granted.
            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return;

            if (galleryClicking) return;
            try {
                galleryClicking = true;

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, SYSGALLERY_PICK_IMAGE);
            } catch (Exception e) {
                mToast.setText(R.string.warning_no_gallery);
                mToast.show();
                galleryClicking = false;
            }
        }
    }

    /**
     * 返回键点击事件
     */
    public class BackClick implements View.OnClickListener {
        /**
         * Gives on-screen back buttons the same behaviour as the hardware back key in onKeyDown.
         */
        @Override
        public void onClick(View v) {

            if (askBeforeExit) {
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.exit_detail)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                        )
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        )
                        .create()
                        .show();
            } else finish();

        }
    }

    /**
     * 调用系统图册或照相时会调用此方法，最后返回Uri
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored; the click guards are cleared in onResume, not
        // here.
        if (resultCode == Activity.RESULT_OK) {

            Uri resultUri = null;
            switch (requestCode) {
                case SYSGALLERY_PICK_IMAGE: {

                    // A returned data Uri is used as it is. Otherwise a bitmap in the "data" extra
                    // is written as JPEG at quality 100 to SYS_CAM.jpg and its file Uri is used
                    // instead. When data itself is null, startEdit receives null.
                    if (data != null) {
                        if (data.getData() != null) {
                            resultUri = data.getData();
                        } else {
                            if (data.getExtras() == null) {
                                mToast.setText(R.string.warning_no_image);
                                mToast.show();
                                // This break leaves the switch, so startEdit is not called when
                                // there is neither a Uri nor extras.
                                break;
                            } else {
                                try {
                                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                                    File photoFile = SDCachePath.getFile(mActivity.getPackageName(), SYSCAMERA_PICTURE_NAME);
                                    FileOutputStream fos = new FileOutputStream(photoFile);
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.close();
                                    resultUri = Uri.fromFile(photoFile);
                                    // The bitmap is recycled only after it has been written, and
                                    // only on the success path.
                                    photo.recycle();
                                } catch (Exception e) {
                                    mToast.setText(R.string.warning_no_sdmemory);
                                    mToast.show();
                                    // A failed write also leaves the switch without calling
                                    // startEdit.
                                    break;
                                }
                            }
                        }
                    }

                    startEdit(resultUri);
                }
                break;
                // The camera returns nothing to read, because it wrote to the EXTRA_OUTPUT file,
                // so the Uri is rebuilt from the fixed name.
                case SYSCAMERA_TAKE_PICTURE: {
                    resultUri = SDCachePath.getUri(mActivity.getPackageName(),SYSCAMERA_PICTURE_NAME);
                    startEdit(resultUri);
                }
                break;
            }

        }

    }

    /**
     * Does nothing here; subclasses override it to receive the picked or captured image, and it
     * can be passed null when the gallery returned no intent.
     */
    protected void startEdit(Uri picUri) {
    }

    /**
     * Must be set before each save: saveImage hands it to Destroyer.destroy right after
     * compressing it.
     */
    protected Bitmap dstBitmap = null;
    /**
     * PNG gives a ".png" file name; any other format gives ".jpg".
     */
    protected Bitmap.CompressFormat dstCompressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Entry point for saving. It requests the permission if needed and returns without saving
     * until the permission is granted.
     */
    public void saveImageStart() {

        checkAndRequestReadWriteESPermissions();

        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return;

        saveImage();
    }

    /**
     * The work runs on a new thread, so the file write does not block the main thread; the UI
     * steps are posted back with runOnUiThread.
     */
    protected void saveImage() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String mFullFileName = "";

                // The folder sits under the external storage root and is named after the app_name
                // string; mkdir creates only this last level.
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The file name is TimeStamp.getString() plus the extension chosen from
                // dstCompressFormat.
                mFullFileName = dir.getAbsolutePath() + "/" + TimeStamp.getString();
                if (dstCompressFormat == Bitmap.CompressFormat.PNG) {
                    mFullFileName += ".png";
                } else {
                    mFullFileName += ".jpg";
                }

                // The file's Uri is kept only once it is written whole.
                Uri saveUri = null;
                try {
                    FileOutputStream out = new FileOutputStream(mFullFileName);
                    dstBitmap.compress(dstCompressFormat, 100, out);
                    Destroyer.destroy(dstBitmap);
                    out.flush();
                    out.close();
                    saveUri = Uri.fromFile(new File(mFullFileName));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // On the versions that ApiUtil.early selects, the whole storage is announced with
                // ACTION_MEDIA_MOUNTED. Otherwise only the new file is scanned, and a scan-file
                // broadcast is also sent for it.
                if (ApiUtil.early(Build.VERSION_CODES.JELLY_BEAN_MR2)) {

                    getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

                } else {

                    MediaScannerConnection.scanFile(getApplication(), new String[]{mFullFileName}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    // A null path or Uri from the scanner is reported as a failed
                                    // save, on the main thread: the scanner calls back on its own.
                                    if (path == null || uri == null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                }
                            });
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    localIntent.setData(Uri.fromFile(new File(mFullFileName)));
                    getApplication().sendBroadcast(localIntent);

                }

                // The dialog and the sharing flag are reset on the main thread, like their other uses.
                // The listener is called from this worker thread, so it must switch to the main
                // thread before touching views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProcessDialog();
                        sharing = false;
                    }
                });

                // The listener receives the file Uri only when the file was written.
                if (saveUri != null && !saveUri.equals("") && mListener != null) mListener.shareUri(saveUri);
            }
        }).start();

    }

    /**
     * Reset to false on the main thread at the end of every saveImage run, whether or not the
     * write succeeded.
     */
    protected boolean sharing = false;

    /**
     * shareUri is called on the saveImage worker thread, not on the main thread.
     */
    public interface shareUriListener {
        void shareUri(Uri uri);
    }

    /**
     * When null, a finished save is simply not reported.
     */
    protected shareUriListener mListener;

    /**
     * Acts only on the versions that ApiUtil.later(LOLLIPOP_MR1) selects, and only while the
     * permission is missing. It never waits for an answer, so callers must check the permission
     * again themselves.
     */
    public void checkAndRequestReadWriteESPermissions() {
        if (ApiUtil.later(Build.VERSION_CODES.LOLLIPOP_MR1)) {

            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // When no rationale is to be shown after an earlier request, the permission is
                // permanently denied, so the user is sent to the app settings page instead of the
                // system prompt; the very first request shows the system prompt.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && SharedPreferencesUtil.get(mActivity, "permission", "readwrite_requested") != null) {

                    if (mRwPermissionAlertDialog == null) {
                        mRwPermissionAlertDialog = new AlertDialog.Builder(mActivity)
                                .setMessage(R.string.permission_readwrite_detail)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // Combines "package:" with this package name, so the
                                            // settings screen opens on this app's details page.
                                            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            dialog.dismiss();
                                            mToast.setText(R.string.warning_no_settings);
                                            mToast.show();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        mToast.setText(R.string.warning_no_readwritepermission);
                                        mToast.show();
                                    }
                                })
                                .create();
                    }

                    // A dialog that is already showing is not shown a second time.
                    if (!mRwPermissionAlertDialog.isShowing()) mRwPermissionAlertDialog.show();
                    return;
                }

                // The preference flag is saved before the first request, so a later denial without
                // a rationale leads to the settings dialog above rather than to another system
                // prompt.
                SharedPreferencesUtil.save(mActivity, "permission", "readwrite_requested", "true");
                ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

            }

        }
    }

    /**
     * A denial only shows a toast. A grant does not resume the action that asked for it, so the
     * user has to start it again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // an empty result means the request was cancelled
                if( grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    mToast.setText(R.string.warning_no_readwritepermission);
                    mToast.show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Scheme prefix for the settings Uri built in checkAndRequestReadWriteESPermissions.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

}
