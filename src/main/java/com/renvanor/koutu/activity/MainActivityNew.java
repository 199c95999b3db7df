/*
 * Lets the user load a photo, cut the person out with the ML SDK's image segmentation analyzer,
 * lay that cut-out over one of six solid colours, and hand the result on to an editing screen or a
 * save screen. Three shared bitmaps carry the state: originBitmap (set from the launching intent's
 * binder or from the gallery pick), foreground (set by segmentation) and processedImage (the
 * bitmap passed onward). The order matters: a photo must be loaded before a cut, and a cut must
 * exist before a background colour can be applied. Button clicks pass a permission check, then
 * enterNextStep dispatches on the clicked view's id, and onActivityResult handles the gallery,
 * background and save results.
 */
package com.renvanor.koutu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.renvanor.koutu.R;
import com.renvanor.koutu.bean.preview.PreviewPhotoBean;
import com.renvanor.koutu.binder.BitmapBinder;
import com.renvanor.koutu.dialog.ConfirmDialog;
import com.renvanor.koutu.dialog.LodingDialog;
import com.renvanor.koutu.module.editphoto.EditPhotoColorTemplate;
import com.renvanor.koutu.module.hw.callback.ImageSegmentationResultCallBack;
import com.renvanor.koutu.module.hw.overlay.GraphicOverlay;
import com.renvanor.koutu.module.hw.util.BitmapUtils;
import com.renvanor.koutu.module.renvanor.RenvaNorActivity;
import com.renvanor.koutu.module.pay.ReserveSuccessActivity;
import com.renvanor.koutu.module.web.PrivacyPolicyActivity;
import com.renvanor.koutu.utils.DateUtil;
import com.renvanor.koutu.utils.PermissionUtil;
import com.renvanor.koutu.utils.SPUtils;
import com.renvanor.koutu.view.anim.SpinKitView;
import com.renvanor.koutu.view.view.HeadFootAdapter;
import com.renvanor.koutu.view.view.HorizontalPageLayoutManager;
import com.renvanor.koutu.view.view.MultTemplateAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives processed bitmaps through ImageSegmentationResultCallBack, which overwrite
 * processedImage.
 */
public class MainActivityNew extends AppCompatActivity implements ImageSegmentationResultCallBack {

    private static final int REQUEST_TAKE_PHOTOR = 2003;
    /**
     * All three are requested together when the reminder is confirmed, but only the first entry
     * decides whether the reminder is needed.
     */
    private final String HOMEPERMISSIONS[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Built on the first successful save and reused for later ones.
     */
    Dialog savedDialog = null;
    private RecyclerView recyclerView;
    private HeadFootAdapter adapter;
    /**
     * The six colour swatches from makeList; the adapter position of a tapped item indexes
     * straight into this list.
     */
    private List<PreviewPhotoBean> list;
    private Dialog dialog;
    /**
     * The bitmap sent on to the beauty and save screens; it stays null until a cut, a background
     * change, the result callback or the beauty path sets it.
     */
    private Bitmap processedImage;
    private SpinKitView mLoadding;
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";
    private static final String KEY_IMAGE_MAX_WIDTH = "KEY_IMAGE_MAX_WIDTH";
    private static final String KEY_IMAGE_MAX_HEIGHT = "KEY_IMAGE_MAX_HEIGHT";

    // Max width (portrait mode)
    private Integer maxWidthOfImage;
    // Max height (portrait mode)
    private Integer maxHeightOfImage;
    private ImageView preview;
    private GraphicOverlay graphicOverlay;
    private Uri imageUri;
    /**
     * Created lazily on the first cut and stopped in onDestroy.
     */
    private MLImageSegmentationAnalyzer analyzer;
    // A flag to indicate whether the Activity is in landscape orientation.
    boolean isLandScape;
    /**
     * Segmentation output; changeBackground refuses to run while it is null.
     */
    private Bitmap foreground;

    private static String TAG = "CaptureImageFragment";
    private LodingDialog lodingDialog;
    private int REQUEST_CHOOSE_ORIGINPIC = 2001;
    private int REQUEST_CHOOSE_BACKGROUND = 2002;

    private Uri imgBackgroundUri;
    private Bitmap backgroundBitmap;
    private Bitmap originBitmap;
    private final int REQUEST_PERMISSION_CODE = 13;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isLandScape must be set before initData, because the binder path there displays the
        // image, and later sizing reads the flag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        preview = findViewById(R.id.previewPane);

        mLoadding = findViewById(R.id.wait_process);
        isLandScape =
                (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE);
        // initView must run first: it creates the adapter through getAdapter, and initData fills
        // that adapter.
        initView();
        initData();
    }



    private void initData() {
        makeList();
        lodingDialog =new LodingDialog(this,1);
        this.adapter.setList(this.list);
        this.adapter.notifyDataSetChanged();

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Any extras are taken to hold a BitmapBinder under this key, the same key this screen
            // itself uses when it starts the next screens.
            BitmapBinder bitmapBinder = (BitmapBinder) getIntent().getExtras().getBinder("pay_for_proceed_pic");
            originBitmap = bitmapBinder.getBitmap();
            displayPreviewImage(originBitmap);
        }
    }


    private void initView() {
        preview = findViewById(R.id.previewPane);

        graphicOverlay = findViewById(R.id.previewOverlay);
        recyclerView = findViewById(R.id.editphoto_color);
        recyclerView.setLayoutManager(new HorizontalPageLayoutManager(1, 6));
        // getAdapter creates the adapter on first call, so the adapter field is non-null by the
        // next line.
        recyclerView.setAdapter(getAdapter());
        adapter.setOnItemClickListener(new MultTemplateAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(View view) {
                int p = recyclerView.getChildAdapterPosition(view);
                // Positions at or past the list size are ignored, as is any colour tone not
                // matched below.
                if (p < list.size()) {
                    adapter.notifyDataSetChanged();
                    PreviewPhotoBean previewPhotoBean = list.get(p);
                    // Each of the six tones is matched and passed on unchanged; for example,
                    // tapping position 2 gives "#007299", which changeBackground parses into a
                    // blue-green fill.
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
    }

    /**
     * Loads an image from the Uri and displays it.
     */
    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }
        try {
            // Clear the overlay in the preViewPane.
            graphicOverlay.clear();
            // The target is the preview's parent size, measured once and cached by the getters.
            Pair<Integer, Integer> targetedSize = getTargetSize();
            int targetWidth = targetedSize.first;
            int targetHeight = targetedSize.second;
            // The image is loaded scaled to fit the target size instead of at full resolution.
            originBitmap = BitmapUtils.loadFromPath(
                    this, imageUri, targetWidth, targetHeight);
            // The previous photo's cut-out and result don't belong to the new one.
            foreground = null;
            processedImage = null;

            displayPreviewImage(originBitmap);
        } catch (Exception e) {
            // On failure the error is logged and shown, although the overlay has already been
            // cleared.
            Log.e(TAG, "Load image failed: " + e.getMessage());
            displayFailure();
        }
    }

    /**
     * Runs segmentation on the original image after a short delay and shows the foreground.
     */
    private void createImageTransactor() {
        mLoadding.start();
        // The spinner starts at once and analysis begins 1500 ms later, unless the screen has been
        // left by then. The first run creates the analyzer and later runs reuse it.
        preview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                // Create an image analyzer.
                if (analyzer == null) {
                    MLImageSegmentationSetting setting =
                            new MLImageSegmentationSetting.Factory()
                                    .setAnalyzerType(0)
                                    .create();
                    analyzer =
                            MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                }

                // The delay means originBitmap is checked when the task runs, not when the button
                // was tapped.
                if (originBitmap != null) {
                    MLFrame mlFrame = new MLFrame.Creator().setBitmap(originBitmap).create();
                    // Create a task to process the result of image segmentation and process the detection exception.
                    Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(mlFrame);
                    task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                        @Override
                        public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                            // Success stops the spinner, while failure only hides it.
                            mLoadding.stop();

                            // A null result is treated like a failed analysis.
                            if (mlImageSegmentation != null) {
                                foreground = mlImageSegmentation.getForeground();
                                displayPreviewImage(foreground);
                                // Reads the bitmap back from the preview, which now holds the
                                // foreground just set, so processedImage becomes the cut-out on a
                                // transparent background.
                                processedImage = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                            } else {
                                displayFailure();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            mLoadding.setVisibility(View.GONE);
                            displayFailure();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                }
            }
        }, 1500);
    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * The preview is always sized to originBitmap, whatever bitmap is shown, so originBitmap must
     * be loaded first and the foreground is laid out at the original photo's size.
     */
    private void displayPreviewImage(Bitmap bmp) {
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = originBitmap.getWidth();
        params.height = originBitmap.getHeight();
        preview.setLayoutParams(params);
        preview.setImageBitmap(bmp);
    }

    /**
     * Landscape swaps are undone here, so the result is always the parent's (width, height): in
     * landscape with a 1500 by 1080 parent, maxWidth is 1080 and maxHeight 1500, giving a target
     * width of 1500 and a target height of 1080.
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth;
        Integer targetHeight;
        Integer maxWidth = getMaxWidthOfImage();
        Integer maxHeight = getMaxHeightOfImage();
        targetWidth = isLandScape ? maxHeight : maxWidth;
        targetHeight = isLandScape ? maxWidth : maxHeight;
        Log.i(TAG, "height:" + targetHeight + ",width:" + targetWidth);
        return new Pair<>(targetWidth, targetHeight);
    }

    private void changeBackground(String color) {
		// Without a cut-out there is nothing to place on the colour, so only a toast is shown.
		if (foreground != null) {
	        Paint backgroundPaint = new Paint();
	        // Only the six hex strings from the swatch list reach here, and all of them are valid
	        // input for parseColor.
	        backgroundPaint.setColor(Color.parseColor(color));

	        // The new canvas copies the original photo's size and pixel config, so the foreground,
	        // which segmentation produced from that photo, lines up at 0,0.
	        Bitmap background = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());

	        Canvas canvas = new Canvas(background);
	        canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), backgroundPaint);
	        canvas.drawBitmap(foreground, 0, 0, backgroundPaint);
            // Replaces any earlier result, so switching colours always starts from the same
            // foreground and never from a previously coloured image.
            processedImage = background;
	        preview.setImageBitmap(background);
		} else {
			Toast.makeText(getApplicationContext(), R.string.please_clip_person_frist, Toast.LENGTH_SHORT).show();
		}

    }

    private Integer getMaxWidthOfImage() {
        // Measured on the first call and kept for the activity's life; in landscape the parent's
        // height serves as the portrait width.
        if (maxWidthOfImage == null) {
            if (isLandScape) {
                maxWidthOfImage = ((View) preview.getParent()).getHeight();
            } else {
                maxWidthOfImage = ((View) preview.getParent()).getWidth();
            }
        }
        return maxWidthOfImage;
    }

    private Integer getMaxHeightOfImage() {
        // Mirrors getMaxWidthOfImage: cached on first use, with width and height swapped in
        // landscape.
        if (maxHeightOfImage == null) {
            if (isLandScape) {
                maxHeightOfImage = ((View) preview.getParent()).getWidth();
            } else {
                maxHeightOfImage = ((View) preview.getParent()).getHeight();
            }
        }
        return maxHeightOfImage;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop can throw IOException, which is only logged, so teardown goes on.
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
                Log.e(TAG, "Stop analyzer failed: " + e.getMessage());
            }
        }
        imageUri = null;
        imgBackgroundUri = null;

        // Clear the bitmap.
        BitmapUtils.recycleBitmap(originBitmap, backgroundBitmap, foreground, processedImage);

        if (graphicOverlay != null) {
            graphicOverlay.clear();
            graphicOverlay = null;
        }
    }

    @Override
    public void callResultBitmap(Bitmap processedBitmap) {
        // Replaces any result from segmentation or a background change; the next save or beauty
        // step sends this bitmap.
        processedImage = processedBitmap;
    }

    private HeadFootAdapter getAdapter() {
        // Built once with a colour-item template; later calls return the same instance.
        if (this.adapter == null) {
            this.adapter = new HeadFootAdapter(this);
            this.adapter.addItemTemplate(new EditPhotoColorTemplate(this));
        }

        return this.adapter;
    }

    private void makeList() {
        // Six swatches in fixed order, each with amount "1"; every colorTone here must match a
        // branch in the click handler in initView, or tapping it does nothing.
        list = new ArrayList<>();
        PreviewPhotoBean previewPhotoBean = new PreviewPhotoBean();
        previewPhotoBean.setAmount("1");
        previewPhotoBean.setColor("红色");
        previewPhotoBean.setColorTone("#FF5137");
        list.add(previewPhotoBean);

        PreviewPhotoBean previewPhotoBean1 = new PreviewPhotoBean();
        previewPhotoBean1.setAmount("1");
        previewPhotoBean1.setColor("橘黄");
        previewPhotoBean1.setColorTone("#D3BE55");
        list.add(previewPhotoBean1);

        PreviewPhotoBean previewPhotoBean2 = new PreviewPhotoBean();
        previewPhotoBean2.setAmount("1");
        previewPhotoBean2.setColor("蓝色");
        previewPhotoBean2.setColorTone("#007299");
        list.add(previewPhotoBean2);

        PreviewPhotoBean previewPhotoBean3 = new PreviewPhotoBean();
        previewPhotoBean3.setAmount("1");
        previewPhotoBean3.setColor("米色");
        previewPhotoBean3.setColorTone("#E6E1DD");
        list.add(previewPhotoBean3);

        PreviewPhotoBean previewPhotoBean4 = new PreviewPhotoBean();
        previewPhotoBean4.setAmount("1");
        previewPhotoBean4.setColor("灰色");
        previewPhotoBean4.setColorTone("#E2E4F0");
        list.add(previewPhotoBean4);

        PreviewPhotoBean previewPhotoBean5 = new PreviewPhotoBean();
        previewPhotoBean5.setAmount("1");
        previewPhotoBean5.setColor("白色");
        previewPhotoBean5.setColorTone("#FFFFFF");
        list.add(previewPhotoBean5);
    }


    /**
     * Gates every button: when the first permission is granted, or the reminder was already shown
     * today, the click goes straight to enterNextStep.
     */
    public void onClickAndCheckPrmission(final View v) {
        // Confirming requests all three permissions with empty callbacks, so granting does not
        // resume the click that opened the dialog.
        View.OnClickListener sureListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtil.requestPermissions(MainActivityNew.this, HOMEPERMISSIONS, REQUEST_PERMISSION_CODE,
                        new PermissionUtil.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                            }

                            @Override
                            public void onPermissionDenied() {
                            }
                        });
            }
        };

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        if (ContextCompat.checkSelfPermission(this, HOMEPERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            // The permission reminder is shown at most once per day.
            String noticeDate = SPUtils.getString("day_has_notify_permission", "");
            if (noticeDate.equals(DateUtil.getTodayDateStr())) {
                enterNextStep(v);
                return;
            }

            // The date is stored before the dialog opens, so a second click on the same day skips
            // the reminder even if it was cancelled.
            SPUtils.putString("day_has_notify_permission", DateUtil.getTodayDateStr());
            dialog = null;
            dialog = ConfirmDialog.createConfirmDialog(this, "授权提醒", getResources().getString(R.string.need_permission_home),
                    "取消", "确定", sureListener, cancelListener, true);
            // While the dialog is shown, enterNextStep is not called for this click.
            dialog.show();
        } else {
            enterNextStep(v);
        }

    }

    public void enterNextStep(View v) {
        switch (v.getId()) {
            case R.id.relativate_chooseImg:
                // Every branch except backgrounds hides the colour strip, so it is visible only in
                // background mode.
                recyclerView.setVisibility(View.GONE);
                selectLocalImage(REQUEST_CHOOSE_ORIGINPIC);
                break;
            case R.id.relativate_cut:
                recyclerView.setVisibility(View.GONE);
                if (originBitmap == null) {
                    Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                } else {
                    // Analysis starts 1500 ms after this call, so this success toast appears
                    // before any cut-out exists.
                    createImageTransactor();
                    Toast.makeText(getApplicationContext(), R.string.cut_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relativate_beauty:
                recyclerView.setVisibility(View.GONE);
                // With no cut or colour applied yet, the beauty screen receives the unmodified
                // original.
                if (processedImage == null) {
                    processedImage = originBitmap;
                }
                Intent intent = new Intent(this, RenvaNorActivity.class);
                Bundle bundle = new Bundle();
                // Uses the same key that initData reads, so this kind of bitmap hand-off also
                // works when this screen is itself launched.
                bundle.putBinder("pay_for_proceed_pic", new BitmapBinder(processedImage));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.relativate_backgrounds:
                // The strip opens even without a cut-out; its taps then reach changeBackground,
                // which shows the same reminder.
                recyclerView.setVisibility(View.VISIBLE);
                if (foreground == null) {
                    Toast.makeText(getApplicationContext(), R.string.please_clip_person_frist, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save:
                // Without processedImage there is nothing to save, so a cut-out is asked for.
                if (processedImage == null) {
                    Toast.makeText(getApplicationContext(), R.string.please_clip_person_frist, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent1 = new Intent(this, ReserveSuccessActivity.class);
                Bundle bundle1 = new Bundle();
                // Sends processedImage. It is set only by segmentation, a background change, the
                // result callback or the beauty path.
                bundle1.putBinder("pay_for_proceed_pic", new BitmapBinder(processedImage));
                intent1.putExtras(bundle1);
                // The request code 256 is matched in onActivityResult to react to the save
                // outcome.
                startActivityForResult(intent1, 256);
                break;
            case R.id.check_privacy:
                Intent intent2 = new Intent(this, PrivacyPolicyActivity.class);
                intent2.putExtra("is_user_notice", false);
                startActivity(intent2);
                break;
        }
    }

    private void selectLocalImage(int reguestCode) {
        // The picked image's URI comes back in onActivityResult under the given request code.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, reguestCode);
    }

    private void loading() {
        if (null != lodingDialog && !lodingDialog.isShowing()) {
            lodingDialog.show();
        }
    }

    private void loadingEnd() {
        if (null != lodingDialog && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored and the current photo stays.
        if (requestCode == REQUEST_CHOOSE_ORIGINPIC && resultCode == RESULT_OK) {
            imageUri = data.getData();
            loadOriginImage();
        } else if (requestCode == REQUEST_CHOOSE_BACKGROUND) {
            if (data == null) {
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            } else {
                imgBackgroundUri = data.getData();
                // Reloads from the current imageUri, then loads backgroundBitmap from the chosen
                // URI at the same target size.
                loadOriginImage();
                Pair<Integer, Integer> targetedSize = getTargetSize();
                int targetWidth = targetedSize.first;
                int targetHeight = targetedSize.second;
                backgroundBitmap = BitmapUtils.loadFromPath(
                        this, imgBackgroundUri, targetWidth, targetHeight);
            }
        } else if (256 == requestCode) {
            // Only RESULT_SAVED opens the dialog; every other result code shows the cancellation
            // toast.
            if(ReserveSuccessActivity.RESULT_SAVED == resultCode){
                View.OnClickListener homeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivityNew.this, MainActivity.class);
                        // Clearing the stack above MainActivity and finishing this screen returns
                        // the user to an existing home instance instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                };

                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                };



                // Built once; later saves reuse the same dialog.
                if (savedDialog == null) {
                    savedDialog = ConfirmDialog.createConfirmDialog(this, "图片保存成功", "    您的照片已经保存在相册，请到相册查询您的照片", "取消", "返回首页", homeListener, cancelListener, true);
                }

                // Dismissing first makes show start cleanly if an earlier save left the dialog
                // open.
                if (savedDialog.isShowing()) {
                    savedDialog.dismiss();
                }
                savedDialog.show();
            }else{
                Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
