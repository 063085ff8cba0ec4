/*
 * Shows an app-update prompt with the new version and its notes, and on confirm downloads the APK
 * into a fixed storage folder through AppUpdater, feeding percent progress into the progress bar.
 * setApkUpdateInfo must run before a download, since the download reads its URL from the stored
 * info. The one mAppUpdater field is shared by the button handler and the dismiss listener, and
 * both stop it; each new download also stops the previous one first. If the folder can't be made,
 * storage permission is requested instead and the user has to tap download again. A finished
 * download closes the dialog and calls update on the common service.
 */
package com.evtenor.mct.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.evtenor.mct.R;
import com.evtenor.mct.model.ApkUpdateInfo;
import com.evtenor.mct.utils.DensityUtil;
import com.evtenor.mct.utils.ScreenSizeUtils;
import com.evtenor.mct.utils.ShapeUtil;
import com.cyratra.huidansdk.CommonService;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.openApi.ICommonService;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class UpdateApkDialog extends BaseDialog {
    
    private static final String  TAG           = "UpdateApkDialog";
    private AppUpdater           mAppUpdater;
    /**
     * Used together with mAppSavePath as the full download target.
     */
    private String               mAppFileName  = "evtenor-release.apk"; // 文件名
    private String               mAppSavePath  = "/storage/emulated/0/unzipPackage/update/app";
    /**
     * Kept for permission requests; the other calls use the base class context.
     */
    Context mContext;
    
    @BindView(R.id.tvDialogTitle)
    TextView tvDialogTitle;
    @BindView(R.id.tvDialogContent)
    TextView        tvDialogContent;
    @BindView(R.id.flikerProgressBar)
    FlikerProgressBar flikerProgressBar;
    @BindView(R.id.btnDialogCancel)
    Button btnDialogCancel;
    @BindView(R.id.btnDialogOK)
    Button btnDialogOK;
    
    private ApkUpdateInfo apkUpdateInfo;
    private CommonService mCommonService;
    
    public UpdateApkDialog(Context context) {
        super(context);
        this.mContext = context;
        // Back presses and outside taps are ignored, so the dialog closes through its buttons or a
        // finished download.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
    
    @Override
    protected int getContentViewId() {
        return R.layout.dialog_update;
    }
    
    @Override
    protected int getDialogStyleId() {
        return R.style.AlertDialogStyle;
    }
    
    @Override
    protected void init() {
        // Default radius in raw pixels; in landscape it becomes 8dp converted for the screen
        // density.
        int radius = 25;
        if (ScreenSizeUtils.getInstance(this.context).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            radius = DensityUtil.dp2px(this.context, 8);
        }
        GradientDrawable shape = ShapeUtil.createShape(this.context, -1, new float[]{radius, radius, 0, 0}, -1, -1, this
            .context.getResources().getColor(R.color.main_theme_color2));
        tvDialogTitle.setBackground(shape);
        // Any dismissal stops a running download and hides the bar, so closing the dialog leaves
        // no transfer going.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mAppUpdater != null){
                    mAppUpdater.stop();
                }
                flikerProgressBar.setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Needs the bound views and a non-null info, because getLatestVersion is read at once.
     */
    public void setApkUpdateInfo(ApkUpdateInfo updateInfo){
        apkUpdateInfo = updateInfo;
        String latestVersion = apkUpdateInfo.getLatestVersion();
        // Needs at least three characters: the first two become major and minor and the rest the
        // patch, e.g. "123" gives "V1.2.3" and "1105" gives "V1.1.05"; shorter values are shown as
        // they are.
        if (!TextUtils.isEmpty(latestVersion) && latestVersion.length() >= 3){
            latestVersion = String.format(Locale.CHINA,"V%s.%s.%s",latestVersion.charAt(0),latestVersion.charAt(1),latestVersion.substring(2));
        }
        tvDialogTitle.setText("发现新的版本");
        tvDialogContent.setText("最新版本为："+ latestVersion +"\n"+apkUpdateInfo.getRemark());
        // Resets the bar to loading at 0% and hides it until the download's onStart shows it.
        flikerProgressBar.setState(FlikerProgressBar.STATE_LOADING);
        flikerProgressBar.setProgress(0f);
        flikerProgressBar.setVisibility(View.GONE);
        btnDialogOK.setText("下载");
    }
    
    @OnClick({R.id.btnDialogCancel,R.id.btnDialogOK})
    void onBtnClick(View view){
        if (view.getId() == R.id.btnDialogCancel){
            if (mAppUpdater != null){
                mAppUpdater.stop();
            }
            // The dismiss listener then runs, stopping the updater again and hiding the bar.
            dismiss();
        }else if (view.getId() == R.id.btnDialogOK){
            flikerProgressBar.setState(FlikerProgressBar.STATE_LOADING);
            flikerProgressBar.setProgress(0f);
            // Stops any earlier download before a new one is built, so a retry does not run next
            // to an older transfer.
            if (mAppUpdater != null){
                mAppUpdater.stop();
            }
            boolean result = FileUtils.createOrExistsDir(mAppSavePath);
            Log.e(TAG, "创建目录结果：" +result);
            // A failure to create the folder is treated as missing storage access; the download is
            // not started on this tap.
            if (!result){
                requestPermission();
                return;
            }
            // Automatic install is off; the saved file is handed on in onFinish instead.
            mAppUpdater = new AppUpdater.Builder()
                .setInstallApk(false) //是否需要在下载成功后自动安装
                .setPath(mAppSavePath)//保存的路径
                .setFilename(mAppFileName)//文件名
                .serUrl(apkUpdateInfo.getDownloadUrl())//apk下载地址
                .build(this.context);
            
            mAppUpdater.setUpdateCallback(new UpdateCallback() {
                @Override
                public void onStart(String url) {
                    btnDialogOK.setEnabled(false);
                    flikerProgressBar.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onDownloading(boolean isDownloading) {
                
                }
                
                @Override
                public void onProgress(long progress, long total, boolean isChange) {
                    // Converts to a percentage rounded half-up to two decimals, e.g. 1 of 3 bytes
                    // gives 0.3333, then 33.33.
                    float fraction = progress * 1.0f / total;
                    BigDecimal bigDecimal = new BigDecimal(fraction * 100);
                    float percent = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    flikerProgressBar.setProgress(percent);
                }
                
                @Override
                public void onFinish(File file) {
                    flikerProgressBar.finishLoad();
                    btnDialogOK.setEnabled(true);
                    // Closes the dialog before the hand-off, which also triggers the dismiss
                    // listener's stop and hide.
                    dismiss();
                    Log.e(TAG, "文件下载完成："+file.getPath());
                    // Any failure getting or calling the service, including a failed cast, is only
                    // logged, since the dialog is already closed.
                    try {
                        ICommonService commonService = (ICommonService) ServiceManager.getInstance(context)
                                                                                      .getService("common_service");
                        commonService.update();
                    } catch (Exception e) {
                        Log.e(TAG, "更新失败：" + e);
                    }
                }
                
                @Override
                public void onError(Exception e) {
                    flikerProgressBar.setState(FlikerProgressBar.STATE_FAILED);
                    btnDialogOK.setEnabled(true);
                    // The relabelled button reruns the same download path as the first tap.
                    btnDialogOK.setText("重试");
                }
                
                @Override
                public void onCancel() {
                    // Re-enables the button but leaves its label unchanged.
                    flikerProgressBar.setState(FlikerProgressBar.STATE_STOP);
                    btnDialogOK.setEnabled(true);
                }
            });
            mAppUpdater.start();
        }
    }

    /**
     * Requests the storage group; nothing starts the download afterwards, so the user taps
     * download again.
     */
    public void requestPermission(){
        XXPermissions.with(mContext)
            .permission(Permission.Group.STORAGE)
            .request(new OnPermissionCallback() {

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // When only part of the group is granted, the settings page for managing all
                    // files is opened.
                    if(!all){
                        XXPermissions.startPermissionActivity(mContext,Permission.MANAGE_EXTERNAL_STORAGE);
                    }
                }
            });
    }
    
}
