/*
 * Picks a picture from the gallery, cuts the person out of it with the ML SDK image segmentation
 * analyzer, paints a chosen solid color behind the cut-out and passes the result on to other
 * screens. onCreateView inflates the layout and calls init, which sets up the views, click
 * handlers, color list and banner ad, in that order. The images live in shared fields: a load sets
 * originBitmap, segmentation sets foreground, and segmentation, a background change, the beauty
 * button or the callback set processedImage. Each later step reads what an earlier one left. Every
 * action button first checks storage access and, if it is missing, opens the permission flow
 * instead of acting. Bitmaps go to the next activity wrapped in a BitmapBinder under the bundle
 * key pay_for_proceed_pic, the same key initData reads when the screen opens.
 */
package com.renvanor.koutu.activity.slide;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.renvanor.koutu.R;
import com.renvanor.koutu.ad.HongBaoBannerADView;
import com.renvanor.koutu.ad.TTAdManagerHolder;
import com.renvanor.koutu.bean.preview.PreviewPhotoBean;
import com.renvanor.koutu.binder.BitmapBinder;
import com.renvanor.koutu.config.Constants;
import com.renvanor.koutu.dialog.ConfirmDialog;
import com.renvanor.koutu.dialog.LodingDialog;
import com.renvanor.koutu.module.editphoto.EditPhotoColorTemplate;
import com.renvanor.koutu.module.hw.callback.ImageSegmentationResultCallBack;
import com.renvanor.koutu.module.hw.overlay.GraphicOverlay;
import com.renvanor.koutu.module.hw.util.BitmapUtils;
import com.renvanor.koutu.module.renvanor.RenvaNorActivity;
import com.renvanor.koutu.module.pay.ReserveSuccessActivity;
import com.renvanor.koutu.utils.DateUtil;
import com.renvanor.koutu.utils.SPUtils;
import com.renvanor.koutu.utils.ScreenUtil;
import com.renvanor.koutu.utils.ToastUtil;
import com.renvanor.koutu.view.anim.SpinKitView;
import com.renvanor.koutu.view.view.HeadFootAdapter;
import com.renvanor.koutu.view.view.HorizontalPageLayoutManager;
import com.renvanor.koutu.view.view.MultTemplateAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements ImageSegmentationResultCallBack {
    /**
     * Permissions that checkPrmission asks for when its dialog is confirmed. Before asking, it
     * checks only the first entry, write storage.
     */
    private final String[] HOMEPERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code 0x000D, which is 13, passed together with HOMEPERMISSIONS in checkPrmission.
     */
    private final int REQUEST_PERMISSION_CODE = 0x000D;
    private ViewGroup express_container;
    private HongBaoBannerADView mHongBaoBannerADView;
    private HeadFootAdapter adapter;
    /**
     * Set from the current configuration at the start of init, before any preview sizing.
     * getMaxWidthOfImage and getMaxHeightOfImage use it to decide which parent dimension to read.
     */
    boolean isLandScape;

    Dialog savedDialog = null;
    /**
     * Request code for the gallery pick that the choose-image button starts. onActivityResult
     * loads the picture only for this code together with RESULT_OK.
     */
    private int REQUEST_CHOOSE_ORIGINPIC = 2001;
    /**
     * Request code that onActivityResult treats as a background pick. That branch reloads the
     * original and decodes the returned picture into backgroundBitmap.
     */
    private int REQUEST_CHOOSE_BACKGROUND = 2002;

    /**
     * Permission apply
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_TAKE_PHOTOR = 2003;
    /**
     * Same three permissions as HOMEPERMISSIONS. verifyStoragePermissions requests them on API 23
     * to 29 under REQUEST_EXTERNAL_STORAGE.
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Preview pane.
     */
    private ImageView preview;

    private View mViewRoot;
    private Dialog dialog;
    /**
     * Uri of the last gallery pick. loadOriginImage reads it, and it stays set until onDestroy, so
     * a later background pick reloads this same picture.
     */
    private Uri imageUri;
    private GraphicOverlay graphicOverlay;
    private SpinKitView mLoadding;
    private RecyclerView recyclerView;

    /**
     * Both bounds are filled from the preview's parent on first use and then kept, so later layout
     * changes don't alter them.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;

    /**
     * Final result to be saved or displayed.
     */
    private Bitmap processedImage;
    /**
     * Original image selected from the sdcard
     */
    private Bitmap originBitmap;

    /**
     * Built on the first segmentation run and reused by every later run. onDestroy stops it.
     */
    private MLImageSegmentationAnalyzer analyzer;

    private static String TAG = "CaptureImageFragment";
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";
    private static final String KEY_IMAGE_MAX_WIDTH = "KEY_IMAGE_MAX_WIDTH";
    private static final String KEY_IMAGE_MAX_HEIGHT = "KEY_IMAGE_MAX_HEIGHT";
    /**
     * Created in initData. loading and loadingEnd guard against showing or dismissing it twice.
     */
    private LodingDialog lodingDialog;
    private View save;
    /**
     * Color choices built by makeList. The item click handler indexes it by the clicked child's
     * adapter position.
     */
    private List<PreviewPhotoBean> list;
    /**
     * Cut-out from segmentation. It is null until a cut succeeds and is reset whenever a new
     * picture loads, and changeBackground refuses to compose without it.
     */
    private Bitmap foreground;
    /**
     * Decoded from a background pick at the same target size as the original.
     */
    private Bitmap backgroundBitmap;
    private Uri imgBackgroundUri;
    public static Context mGlobleContext;

    /**
     * Builds a new bitmap with the size and config of originBitmap, fills it with the parsed
     * color, then draws the cut-out over it at the origin, so the color shows wherever the
     * foreground lets it through. Color.parseColor accepts the six-digit hex tones from makeList,
     * such as #FF5137. The composed bitmap is shown in the preview and becomes the result that
     * save and the beauty button pass on.
     */
    private void changeBackground(String colorStr) {
        if (foreground != null) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(colorStr));
            // Relies on originBitmap being set whenever foreground is. That holds because
            // segmentation runs only on a loaded picture and each new load clears foreground.
            Bitmap temp = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
            Canvas canvas = new Canvas(temp);
            canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), paint);
            canvas.drawBitmap(foreground, 0, 0, paint);
            processedImage = temp;
            preview.setImageBitmap(temp);
        } else {
            ToastUtil.showToast(getString(R.string.please_clip_person_frist));
        }
    }


    /**
     * 检查权限-安卓11
     */
    private boolean checkSelfPermission() {
        // API 30 and up checks all-files access only. API 23 to 29 needs both runtime read and
        // write storage grants. Either missing grant gives false.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            boolean externalStorageManager = Environment.isExternalStorageManager();
            if (!externalStorageManager) {
                return false;
            } else {
                return true;
            }
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                // Permission is denied
                return false;
            } else {
                return true;
            }
        }
        // Below API 23 storage permissions come with installation, so nothing is checked.
        return true;
    }

    /**
     * Create the image segmentation analyzer and run it on the original picture.
     */
    private void createImageTransactor() {
        // The spinner starts now. The success listener stops it, and the failure listener hides
        // it.
        mLoadding.start();
        // The work is posted 1500 ms later on the preview's message queue, so it runs on the main
        // thread after the delay.
        preview.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Nothing is analysed once the fragment has left its screen.
                    if (!isAdded()) {
                        return;
                    }
                    // The first run builds the analyzer and later runs reuse it, so onDestroy
                    // stops the only one.
                    if (analyzer == null) {
                        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                                .setAnalyzerType(0).create();
                        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                    }
                if (originBitmap != null) {
                    // The loaded, already scaled originBitmap becomes the frame. The analysis runs
                    // asynchronously and reports through the two listeners below.
                    MLFrame frame = new MLFrame.Creator().setBitmap(originBitmap).create();
                    Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
                    task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                        @Override
                        public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                            mLoadding.stop();
                            if (mlImageSegmentationResults != null) {
                                // Kept so changeBackground can compose colors behind it later.
                                foreground = mlImageSegmentationResults.getForeground();
                                displayPreviewImage(foreground);
                                // Reads the bitmap back from the preview, which
                                // displayPreviewImage has just set to the foreground.
                                // processedImage therefore starts as the bare cut-out until a
                                // color is chosen.
                                processedImage = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                            } else {
                                displayFailure();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The failure path hides the spinner view instead of calling stop,
                            // then shows the select-picture toast.
                            mLoadding.setVisibility(View.GONE);
                            displayFailure();
                        }
                    });
                } else {
                    ToastUtil.showToast(getString(R.string.please_select_picture));
                }
            }
        }, 1500);
    }

    /**
     * Shared by load errors and segmentation failures. Both show the same select-picture message.
     */
    private void displayFailure() {
        ToastUtil.showToast(getString(R.string.please_select_picture));
    }

    /**
     * Sizes the preview view to the original picture's pixel dimensions before showing the bitmap,
     * so a cut-out appears at the same size as its source. originBitmap must be non-null even when
     * another bitmap is displayed.
     */
    private void displayPreviewImage(Bitmap foreground) {
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = originBitmap.getWidth();
        params.height = originBitmap.getHeight();
        preview.setLayoutParams(params);
        preview.setImageBitmap(foreground);
    }

    /**
     * Creates the adapter only once, with one color-template item type. initView calls this before
     * anything else touches the adapter field, and later code uses the field directly.
     */
    private HeadFootAdapter getAdapter() {
        if (adapter == null) {

            adapter = new HeadFootAdapter(getContext());
            EditPhotoColorTemplate colorTemplate = new EditPhotoColorTemplate(getContext());
            adapter.addItemTemplate(colorTemplate);
        }
        return adapter;
    }

    /**
     * Get preview pane max height.
     */
    private Integer getMaxHeightOfImage() {
        // In landscape the parent's width is stored as the max height, and its height as the max
        // width.
        if (maxHeightOfImage == null) {
            if (isLandScape) {
                maxHeightOfImage = ((View) preview.getParent()).getWidth();
            } else {
                maxHeightOfImage = ((View) preview.getParent()).getHeight();
            }
        }
        return maxHeightOfImage;
    }

    /**
     * Get preview pane max width.
     */
    private Integer getMaxWidthOfImage() {
        if (maxWidthOfImage == null) {
            if (isLandScape) {
                maxWidthOfImage = ((View) preview.getParent()).getHeight();
            } else {
                maxWidthOfImage = ((View) preview.getParent()).getWidth();
            }
        }
        return maxWidthOfImage;
    }

    /**
     * Swaps back in landscape, so the pair is the parent's own width and height. Example: a
     * landscape parent 1920 wide and 1000 high gives maxHeight 1920 and maxWidth 1000, so the
     * target is width 1920 and height 1000. A portrait parent of 1080 by 1500 passes straight
     * through as 1080 by 1500.
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth;
        Integer targetHeight;
        Integer maxWidth = getMaxWidthOfImage();
        Integer maxHeight = getMaxHeightOfImage();
        targetWidth = isLandScape ? maxHeight : maxWidth;
        targetHeight = isLandScape ? maxWidth : maxHeight;
        return new Pair<>(targetWidth, targetHeight);
    }

    /**
     * Initialize the data and related resources
     */
    private void initData() {
        // The adapter must already exist, which is why init calls initView before initData.
        makeList();
        lodingDialog = new LodingDialog(getContext(), 1);
        adapter.setList(list);
        adapter.notifyDataSetChanged();

        // A picture that another screen hands over under pay_for_proceed_pic becomes originBitmap
        // and is shown at once. Without that extra the screen starts with no picture.
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().getExtras() != null) {
                ///取出缓存的单张图片进行处理
                BitmapBinder bitmapBinder = (BitmapBinder) getActivity().getIntent().getExtras().getBinder("pay_for_proceed_pic");
                if (bitmapBinder != null) {
                    originBitmap = bitmapBinder.getBitmap();
                    displayPreviewImage(originBitmap);
                }
            }
        }
    }

    /**
     * Initialize the views on UI.
     */
    private void initView() {
        mLoadding = mViewRoot.findViewById(R.id.wait_process);
        preview = mViewRoot.findViewById(R.id.previewPane);
        graphicOverlay = mViewRoot.findViewById(R.id.previewOverlay);
        save = mViewRoot.findViewById(R.id.save);
        recyclerView = mViewRoot.findViewById(R.id.editphoto_color);
        HorizontalPageLayoutManager layoutTableManager = new HorizontalPageLayoutManager(1, 6);
        recyclerView.setLayoutManager(layoutTableManager);
        recyclerView.setAdapter(getAdapter());
        adapter.setOnItemClickListener(new MultTemplateAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked child's adapter position is matched against list. Positions at or
                // beyond the list size do nothing.
                int viewPosition = recyclerView.getChildAdapterPosition(view);
                if (viewPosition < list.size()) {
                    adapter.notifyDataSetChanged();
                    //check what user selected,at the same time ,change the color of photo
                    PreviewPhotoBean previewPhotoBean = list.get(viewPosition);
                    //change color one by one ...
                    if ("#007299".equals(previewPhotoBean.getColorTone())) {
                        changeBackground("#007299");
                    } else if ("#FF5137".equals(previewPhotoBean.getColorTone())) {
                        changeBackground("#FF5137");
                    } else if ("#FFFFFF".equals(previewPhotoBean.getColorTone())) {
                        changeBackground("#FFFFFF");
                    } else if ("#E6E1DD".equals(previewPhotoBean.getColorTone())) {
                        changeBackground("#E6E1DD");
                    } else if ("#E2E4F0".equals(previewPhotoBean.getColorTone())) {
                        changeBackground("#E2E4F0");
                    } else if ("#D3BE55".equals(previewPhotoBean.getColorTone())) {
                        changeBackground("#D3BE55");
                    }
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*检查权限并保存文件*/
                if (!checkSelfPermission()) {
                    verifyStoragePermissions();
                } else {
                    if (originBitmap == null) {
                        ToastUtil.showToast("请选择待裁剪的照片");
                        return;
                    } else if (processedImage == null) {
                        ToastUtil.showToast("请裁剪背景图片，然后选择保存~");
                        return;
                    }
                    Intent intent = new Intent(getContext(), ReserveSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    // The result is sent as a binder under pay_for_proceed_pic. Request code
                    // 0x0100 is 256, the value onActivityResult compares with
                    // ReserveSuccessActivity.RESULT_SAVED.
                    BitmapBinder bitmapBinder = new BitmapBinder(processedImage);
                    bundle.putBinder("pay_for_proceed_pic", bitmapBinder);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0x0100);
                }
            }
        });
    }

    private void loadOriginImage() {
        // Does nothing until a photo has been picked. If loading fails, the error is logged and
        // shown.
        if (imageUri == null) {
            return;
        }
        try {
            // Removes overlay graphics left by the previous picture.
            graphicOverlay.clear();
            Pair<Integer, Integer> targetedSize = getTargetSize();
            int targetWidth = targetedSize.first;
            int targetHeight = targetedSize.second;
            // Decodes the picture scaled to the preview's target size. If this throws, the catch
            // runs and originBitmap, foreground and processedImage keep their earlier values.
            originBitmap = BitmapUtils.loadFromPath(getActivity(), imageUri, targetWidth, targetHeight);
            // The previous photo's cut-out and result don't belong to the new one.
            foreground = null;
            processedImage = null;
            displayPreviewImage(originBitmap);
        } catch (Exception e) {
            Log.e(TAG, "Load image failed: " + e.getMessage());
            displayFailure();
        }
    }

    /**
     * Shows the loading dialog only when it exists and is not already showing, so repeated calls
     * are harmless.
     */
    private void loading() {
        if (lodingDialog != null && !lodingDialog.isShowing()) {
            lodingDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so calling this without a prior show does nothing.
     */
    private void loadingEnd() {
        if (lodingDialog != null && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    /**
     * Builds the six color choices in display order: red, orange-yellow, blue, beige, grey and
     * white. Each colorTone must match one branch in the item click handler to have any effect.
     */
    private void makeList() {
        list = new ArrayList<>();

        PreviewPhotoBean previewPhotoBean = new PreviewPhotoBean();
        previewPhotoBean.setAmount("1");
        previewPhotoBean.setColor("红色");
        previewPhotoBean.setColorTone("#FF5137");
        list.add(previewPhotoBean);

        PreviewPhotoBean previewPhotoBean2 = new PreviewPhotoBean();
        previewPhotoBean2.setAmount("1");
        previewPhotoBean2.setColor("橘黄");
        previewPhotoBean2.setColorTone("#D3BE55");
        list.add(previewPhotoBean2);

        PreviewPhotoBean previewPhotoBean3 = new PreviewPhotoBean();
        previewPhotoBean3.setAmount("1");
        previewPhotoBean3.setColor("蓝色");
        previewPhotoBean3.setColorTone("#007299");
        list.add(previewPhotoBean3);

        PreviewPhotoBean previewPhotoBean4 = new PreviewPhotoBean();
        previewPhotoBean4.setAmount("1");
        previewPhotoBean4.setColor("米色");
        previewPhotoBean4.setColorTone("#E6E1DD");
        list.add(previewPhotoBean4);

        PreviewPhotoBean previewPhotoBean5 = new PreviewPhotoBean();
        previewPhotoBean5.setAmount("1");
        previewPhotoBean5.setColor("灰色");
        previewPhotoBean5.setColorTone("#E2E4F0");
        list.add(previewPhotoBean5);

        PreviewPhotoBean previewPhotoBean6 = new PreviewPhotoBean();
        previewPhotoBean6.setAmount("1");
        previewPhotoBean6.setColor("白色");
        previewPhotoBean6.setColorTone("#FFFFFF");
        list.add(previewPhotoBean6);
    }

    /**
     * Start the photo selection session
     */
    private void selectLocalImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * verify the storage permission for user.
     */
    private void verifyStoragePermissions() {
        // Timestamp stored the last time the dialog was confirmed, or 0 if it never was.
        long deniedPermissionTime = SPUtils.getLong(Constants.SPKey.REQUEST_PERMISSION_DAY, 0l);
        /*检测是否有权限的，不再提示的参数*/
        long nowTime = DateUtil.getCurrentTimestamp();
        /*不在被拒绝权限的5分钟内*/
        if (deniedPermissionTime == 0l || (nowTime - deniedPermissionTime) > 5 * 60) {
            /*需要弹窗解释并授权*/
            View.OnClickListener confirm =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the time before asking, so a denial right after this falls
                            // into the toast branch on the next attempt.
                            SPUtils.putLong(Constants.SPKey.REQUEST_PERMISSION_DAY, DateUtil.getCurrentTimestamp());
                            int sdkInt = Build.VERSION.SDK_INT;
                            // API 30 and up opens the all-files access settings page for this
                            // package, with request code 0x0201 (513). API 23 to 29 makes a
                            // runtime request that onRequestPermissionsResult handles. Below 23
                            // nothing beyond the timestamp happens.
                            if (sdkInt >= Build.VERSION_CODES.R) {
                                Intent intent = new Intent(
                                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));

                                startActivityForResult(intent, 0x0201);
                            } else if (sdkInt >= Build.VERSION_CODES.M) {
                                /*11以下版本*/
                                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                            }
                        }
                    };
            View.OnClickListener cancel =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
            // The dialog field is shared with checkPrmission. It is built here only when empty, so
            // if checkPrmission built it last, showing it runs checkPrmission's confirm action
            // instead of this one.
            if (dialog == null) {
                dialog =
                        ConfirmDialog.createConfirmDialog(
                                getActivity(),
                                "授权提醒",
                                getActivity().getResources().getString(R.string.need_permission_home),
                                "取消",
                                "确定",
                                confirm,
                                cancel,
                                true);
            }

            dialog.show();
        } else {
            /*被拒绝5分钟内，提示去设置项打开*/
            ToastUtil.showToast("您已拒绝权限，请您到手机的设置中，打开相册访问以及保存权限，便于选择图片或者保存图片");
        }
    }

    @Override
    public void callResultBitmap(Bitmap bitmap) {
        this.processedImage = bitmap;
    }

    /**
     * Returns true when write storage is already granted, or when the dialog was already shown
     * today according to the stored date string. Otherwise it records today, shows a new dialog
     * and returns false. Example: the first denied call of a day returns false with the dialog,
     * and a second call that day returns true without it.
     */
    public boolean checkPrmission() {
        View.OnClickListener confirm =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermissions(
                                HOMEPERMISSIONS,
                                REQUEST_PERMISSION_CODE);
                    }
                };
        View.OnClickListener cancel =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
        int check =
                ContextCompat.checkSelfPermission(getActivity(), HOMEPERMISSIONS[0]);
        if (check != PackageManager.PERMISSION_GRANTED) {
            String time = SPUtils.getString("day_has_notify_permission", "");
            String today = DateUtil.getTodayDateStr();
            if (time.equals(today)) {
                return true;
            }
            SPUtils.putString("day_has_notify_permission", DateUtil.getTodayDateStr());
            // Drops any earlier dialog so the shown one carries this method's listeners.
            dialog = null;
            dialog =
                    ConfirmDialog.createConfirmDialog(
                            getActivity(),
                            "授权提醒",
                            getResources().getString(R.string.need_permission_home),
                            "取消",
                            "确定",
                            confirm,
                            cancel,
                            true);
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Reads orientation first so later sizing can use it. It then sets up views and the adapter,
     * the buttons, and the list data that needs the adapter, and finally creates the banner ad
     * view in express_container.
     */
    public void init() {
        isLandScape =
                getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        //init view
        initView();
        //register listeners
        initClickListener();
        initData();
        express_container = mViewRoot.findViewById(R.id.express_container);
        // Created here so onResume and onDestroy can use it. Both depend on init having run from
        // onCreateView.
        mHongBaoBannerADView =
                new HongBaoBannerADView(
                        getActivity(),
                        TTAdManagerHolder.get().createAdNative(getActivity()),
                        express_container);
    }

    public void initClickListener() {

        /*上传图片点击事件*/
        mViewRoot
                .findViewById(R.id.relativate_chooseImg)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!checkSelfPermission()) {
                                    verifyStoragePermissions();
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    // Hides the color list, then opens the gallery under
                                    // REQUEST_CHOOSE_ORIGINPIC. The picture loads later in
                                    // onActivityResult.
                                    selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
                                }
                            }
                        });
        /*点击图像分割*/
        mViewRoot
                .findViewById(R.id.relativate_cut)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkSelfPermission()) {
                                    verifyStoragePermissions();
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    if (originBitmap == null) {
                                        ToastUtil.showToast(getString(R.string.please_select_picture));
                                    } else {
                                        // Only schedules the cut. The success toast appears right
                                        // away, while the actual result arrives later through the
                                        // listeners in createImageTransactor.
                                        createImageTransactor();
                                        ToastUtil.showToast(getString(R.string.cut_success));
                                    }
                                }
                            }
                        });

        /*点击图像背景*/
        mViewRoot
                .findViewById(R.id.relativate_backgrounds)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkSelfPermission()) {
                                    verifyStoragePermissions();
                                } else {
                                    // Shows the color list even when no cut-out exists yet.
                                    // Picking a color then ends in changeBackground's toast.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    //更换背景接口
                                    if (foreground == null) {
                                        ToastUtil.showToast(getString(R.string.please_clip_person_frist));
                                    }
                                }
                            }
                        });

        /*美颜*/
        mViewRoot
                .findViewById(R.id.relativate_beauty)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkSelfPermission()) {
                                    verifyStoragePermissions();
                                } else {
                                    if (originBitmap == null) {
                                        ToastUtil.showToast(getString(R.string.please_select_picture));
                                        return;
                                    }
                                    recyclerView.setVisibility(View.GONE);
                                    // With no result yet, the unedited picture is passed on. The
                                    // activity starts without a request code, so nothing returns
                                    // here.
                                    if (processedImage == null) {
                                        processedImage = originBitmap;
                                    }
                                    Intent intent = new Intent(getContext(), RenvaNorActivity.class);
                                    Bundle bundle = new Bundle();
                                    BitmapBinder bitmapBinder = new BitmapBinder(processedImage);
                                    bundle.putBinder("pay_for_proceed_pic", bitmapBinder);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHOOSE_ORIGINPIC
                && resultCode == Activity.RESULT_OK) {
            //选择了图片
            imageUri = data.getData();
            loadOriginImage();
        } else if (requestCode == REQUEST_CHOOSE_BACKGROUND) {//更换景象
            // A background pick first reloads the original from imageUri, which also clears
            // foreground and processedImage. The background is then decoded at the same target
            // size as the original.
            if (data == null) {
                ToastUtil.showToast(getString(R.string.please_select_picture));
            } else {
                imgBackgroundUri = data.getData();
                loadOriginImage();
                Pair<Integer, Integer> targetedSize = getTargetSize();
                backgroundBitmap = BitmapUtils.loadFromPath(getActivity(), imgBackgroundUri, targetedSize.first, targetedSize.second);
            }

        } else if (256 == requestCode) {
            if (ReserveSuccessActivity.RESULT_SAVED != resultCode) {
                ToastUtil.showToast("支付取消");
            }
        } else if (requestCode == 0x0201 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            /*用户授权存储*/
            Environment.isExternalStorageManager();
        }
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container. init then sets everything
        // up before the view is returned.
        mViewRoot =
                inflater.inflate(R.layout.fragment_home, container, false);
        init();
        return mViewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The analyzer that the segmentation runs share is stopped. A failed stop is logged and
        // teardown goes on.
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
                Log.e(TAG, "Stop analyzer failed: " + e.getMessage());
            }
        }
        // Drops the Uris and recycles the four bitmaps in one call. processedImage can be the same
        // object as foreground or originBitmap, so all four go through the same call.
        imageUri = null;
        imgBackgroundUri = null;
        BitmapUtils.recycleBitmap(originBitmap, backgroundBitmap, foreground, processedImage);

        if (graphicOverlay != null) {
            graphicOverlay.clear();
            graphicOverlay = null;
        }
        // Set in init, which onCreateView always runs before the fragment can be destroyed.
        mHongBaoBannerADView.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from verifyStoragePermissions is handled. The quiet return needs
        // more than one result with the first one granted; for example, all three granted gives
        // length 3. Any other outcome shows a toast.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                ToastUtil.showToast("建议您开启权限，拒绝权限，有可能造成软件异常");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests an ad as wide as the screen in dp and 100/640 of that high, using integer
        // division. Example: 360 dp gives 36000 / 640 = 56.
        mHongBaoBannerADView.loadExpressAd("YOUR_AD_SLOT_ID", ScreenUtil.getScreenDPWidth(), (100*ScreenUtil.getScreenDPWidth())/640);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
