/*
 * A dialog-styled activity anchored at the bottom left that shows the user's nickname, sex, head
 * icon and wealth medal. When the launching intent allows it, the user can also change the head
 * picture and sex. onCreate sizes the window, binds the views, fills them from the FenberixLive
 * instance and attaches click handlers only when changes are allowed. Icons are read from a local
 * cache or downloaded into it. Their file paths are posted to the main-thread handler with what
 * 1000 for the head icon and 1001 for the medal. A new head picture goes from camera (request 1)
 * or gallery (request 2) through a crop (request 0), and the crop output in protraitPath is then
 * uploaded.
 */
package com.fenberix.live.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;
import com.fenberix.live.sdk.interfaces.logic.download.DownloadListener;
import com.fenberix.live.sdk.interfaces.logic.download.DownloadTask;
import com.fenberix.live.sdk.interfaces.logic.model.Medal;
import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;
import com.fenberix.live.sdk.interfaces.util.FileUtil2;
import com.fenberix.live.sdk.interfaces.util.StringUtils;
import com.fenberix.live.sdk.interfaces.util.ToastUtils;
import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.utils.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends Activity {

  private static final String TAG = "UserInfoActivity";

  /**
   * Set only by getCameraTempFile; after the camera returns, it is the crop source.
   */
  private Uri origUri;

  private Uri cropUri;

  /**
   * Together with protraitPath and cropUri, overwritten by each temp-file method, so it holds the
   * most recently created file.
   */
  private File protraitFile;

  /**
   * uploadPhotoPic uploads whatever path this holds; after a crop it is the crop output, because
   * getUploadTempFile ran last.
   */
  private String protraitPath;

  ImageView live_sdk_head_icon_iv;
  TextView live_sdk_nickname_tv;
  private Button live_sdk_modify_nickname_btn;
  TextView live_sdk_girl_sex_tv;
  TextView live_sdk_man_sex_tv;
  ImageView live_sdk_medal_icon_iv;
  private Button live_sdk_medal_help_btn;
  Button live_sdk_md_userinfo_confirm_btn;

  /**
   * Static reference to the latest instance, set in onCreate and cleared when it is destroyed.
   */
  public static UserInfoActivity mActivity;

  /**
   * Shared by head and medal downloads. Each started download adds one, and none start once it
   * exceeds 3, so at most four start per instance.
   */
  int iconDownloadCount = 0;

  /*
   * 是否是上传图片（两个地方共享一个方法，所以用此来区分具体逻辑）
   */
  boolean isUploadHeadPic = false;

  int girlSexColor = 0xFFFF275F;
  int manSexColor = 0xFF0096FF;
  int noCheckColor = 0xFF484848;
  Boolean canModifyUserInfoState = true;
  /**
   * -1 means no sex was tapped, and confirm then sends -1; taps set 1 for girl and 0 for man.
   */
  Byte checkedSex = -1;

  /**
   * Created as a field while the activity is built on the main thread, so handleMessage runs there
   * and can touch views; download callbacks reach the UI only through it.
   */
  public Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      String filePath = (String) msg.obj;
      switch (msg.what) {
        // Head icon result; it also clears the upload flag.
        case 1000:
          isUploadHeadPic = false;
          if (filePath != null) {
            // decodeFile gives null for a missing or undecodable file, and the current image is
            // then kept.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
              live_sdk_head_icon_iv.setImageBitmap(bitmap);
            }
          }
          break;
        case 1001:
          if (filePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
              live_sdk_medal_icon_iv.setImageBitmap(bitmap);
            }
          }
          break;
        default:
          break;
      }
    }
  };

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Res.layout.live_sdk_user_info_activity_dialog);

    mActivity = this;
    // A tap outside the window finishes the activity.
    this.setFinishOnTouchOutside(true);
    // Without the right to modify, the panel only shows the user's info.
    canModifyUserInfoState = getIntent().getBooleanExtra("canModifyUserInfo", true);
    windowDeploy();
    initView();
    initData();
    // Without this step no listeners exist, so the icon, sex labels and buttons ignore taps.
    if (canModifyUserInfoState) {
      setOnclick();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cleared only if it still points at this instance, so destroying an older instance never
    // removes a newer one's reference.
    if (mActivity == this) {
      mActivity = null;
    }
  }

  private void initData() {
    FenberixLive fenberixLive = FenberixLive.getInstance();
    if (fenberixLive != null) {
      // The wealth query runs before the views are filled; its result is handled through
      // dealQueryUserWealthResp, which loads the medal.
      fenberixLive.queryMineWealth("WEALTH");
      UserInfo userInfo = fenberixLive.getUserInfo();
      if (userInfo != null) {
        // The nickname comes from getThirdUserName, not from the UserInfo object.
        String userName = fenberixLive.getThirdUserName();
        Byte sex = userInfo.getSex();
        live_sdk_nickname_tv.setText(userName);
        if (userInfo.getIconUrl() != null) {
          dealDownLoadUserHeadIcon(userInfo.getIconUrl());
        }
        // Sex 1 highlights the girl label; null or any other value highlights the man label.
        if (sex != null && sex.byteValue() == 1) {
          live_sdk_girl_sex_tv.setTextColor(girlSexColor);
          live_sdk_man_sex_tv.setTextColor(noCheckColor);
        } else {
          live_sdk_girl_sex_tv.setTextColor(noCheckColor);
          live_sdk_man_sex_tv.setTextColor(manSexColor);
        }
      }
    }
  }

  private void initView() {
    live_sdk_head_icon_iv = (ImageView) findViewById(Res.id.live_sdk_head_icon_iv);
    live_sdk_nickname_tv = (TextView) findViewById(Res.id.live_sdk_nickname_tv);
    live_sdk_modify_nickname_btn = (Button) findViewById(Res.id.live_sdk_modify_nickname_btn);
    live_sdk_girl_sex_tv = (TextView) findViewById(Res.id.live_sdk_girl_sex_tv);
    live_sdk_man_sex_tv = (TextView) findViewById(Res.id.live_sdk_man_sex_tv);
    live_sdk_medal_icon_iv = (ImageView) findViewById(Res.id.live_sdk_medal_icon_iv);
    live_sdk_medal_help_btn = (Button) findViewById(Res.id.live_sdk_medal_help_btn);
    live_sdk_md_userinfo_confirm_btn = (Button) findViewById(Res.id.live_sdk_md_userinfo_confirm_btn);

  }

  public void setOnclick() {
    live_sdk_head_icon_iv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        imageChooseItem();
      }
    });

    live_sdk_modify_nickname_btn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // TODO 修改昵称
      }
    });

    live_sdk_girl_sex_tv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // modify girl sex
    	  checkedSex = 1;
        live_sdk_girl_sex_tv.setTextColor(girlSexColor);
        live_sdk_man_sex_tv.setTextColor(noCheckColor);
      }
    });

    live_sdk_man_sex_tv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // modify man sex
        checkedSex = 0;
        live_sdk_girl_sex_tv.setTextColor(noCheckColor);
        live_sdk_man_sex_tv.setTextColor(manSexColor);
      }
    });

    live_sdk_medal_help_btn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // TODO 如何获得财富勋章

      }
    });

    live_sdk_md_userinfo_confirm_btn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // 确认修改信息
        FenberixLive fenberixLive = FenberixLive.getInstance();
        if (fenberixLive != null) {
        	// Only the sex is sent, and the other two arguments are null.
        	fenberixLive.modifyUserInfo(null, null, checkedSex);
        }
      }
    });

  }

  public void imageChooseItem() {
    // Index 0 opens the gallery and index 1 the camera; any item other than 1 goes to the gallery.
    CharSequence[] items = { "手机相册", "手机拍照" };
    AlertDialog imageChooseItemDialog = new AlertDialog.Builder(this).setTitle("自定义头像").setIcon(android.R.drawable.btn_star)
        .setItems(items, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int item) {
            // 这里item是根据选择的方式
            // 在items数组里面定义了两种方式
            // 拍照的下标为1所以就调用拍照方法
            if (item == 1) {
              startActionCamera();

            } else {
              startImagePick();

            }

          }
        }).create();
    imageChooseItemDialog.show();
  }

  final void startImagePick() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("image/*"); // 开启Pictures画面Type设定为image
    // Request code 2 makes onActivityResult crop the picked picture.
    startActivityForResult(Intent.createChooser(intent, "选择图片"), 2); // 此处的用startActivityForResult（）方法与在启动的intent中调用setResult（）方法对应
  }

  final void startActionCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The camera writes to the temp file; this Uri is null when external storage is not mounted.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
    // Request code 1 makes onActivityResult crop the photo at origUri.
    startActivityForResult(intent, 1);
  }

  // 裁剪大图片
  private void startActionCrop(Uri data) {
    // Crop intent understood by some camera and gallery apps; no app may handle it, and the
    // caller in onActivityResult then shows that the upload failed.
    Intent intent = new Intent("com.android.camera.action.CROP");

    // The source Uri is resolved to a file path and turned back into a file Uri for the crop app.
    intent.setDataAndType(Uri.fromFile(new File(ImageUtils.getPath(this, data))), "image/*");
    // getUploadTempFile also resets protraitPath to the crop output, which is the file uploaded
    // after request 0 returns.
    intent.putExtra("output", getUploadTempFile(data));
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);// 裁剪框比例
    intent.putExtra("aspectY", 1);
    // Together with the 1:1 aspect, the cropped head picture is 85 by 85 pixels.
    intent.putExtra("outputX", 85);// 输出图片大小
    intent.putExtra("outputY", 85);
    intent.putExtra("scale", true);// 去黑边
    intent.putExtra("scaleUpIfNeeded", true);// 去黑边
    startActivityForResult(intent, 0);
  }

  private Uri getUploadTempFile(Uri data) {

    Uri tempCropUri = null;
    // Returns null, after a toast, when external storage is not mounted.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File savedir = new File(CacheDirManager.getInstance().getRootPath() + "/Camera/");
      if (!savedir.exists()) {
        savedir.mkdirs();
      }
      // The name changes each second, so crops started in the same second share a file name.
      String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
      String path = ImageUtils.getAbsolutePathFromNoStandardUri(data);
      // 如果是标准Uri
      if (StringUtils.isEmpty(path)) {
        path = ImageUtils.getAbsoluteImagePath(UserInfoActivity.this, data);
      }
      // The crop keeps the source's extension; a source ending in .png gives
      // yaya_crop_<timestamp>.png, and a source without an extension gives .jpg.
      String format = FileUtil2.getExtension(path);
      String fileName = "yaya_crop_" + timeStamp + "." + (StringUtils.isEmpty(format) ? "jpg" : format);
      protraitPath = CacheDirManager.getInstance().getRootPath() + "/Camera/" + fileName;
      protraitFile = new File(protraitPath);
      cropUri = Uri.fromFile(protraitFile);
      tempCropUri = cropUri;
    } else {
      ToastUtils.showToast(UserInfoActivity.this, "无法保存上传的头像，请检查SD卡是否挂载");
    }
    return tempCropUri;
  }

  private Uri getCameraTempFile() {
    Uri tempOrigUri = null;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File savedir = new File(CacheDirManager.getInstance().getRootPath() + "/Camera/");
      if (!savedir.exists()) {
        savedir.mkdirs();
      }

      String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
      // 照片命名
      String fileName = "osc_camera_" + timeStamp + ".jpg";
      // 裁剪头像的绝对路径
      protraitPath = CacheDirManager.getInstance().getRootPath() + "/Camera/" + fileName;
      protraitFile = new File(protraitPath);
      cropUri = Uri.fromFile(protraitFile);
      // The camera file and the later crop source are the same Uri.
      origUri = cropUri;
      tempOrigUri = cropUri;

    } else {
      ToastUtils.showToast(UserInfoActivity.this, "无法保存上传的头像，请检查SD卡是否挂载");
    }
    return tempOrigUri;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled camera, pick or crop wrote no picture.
    if (resultCode != RESULT_OK) {
      return;
    }

    switch (requestCode) {
      // A finished crop triggers the upload; any exception from it is dropped without a message.
      case 0:
        try {
          uploadPhotoPic();
        } catch (Exception e) {
        }
        break;
      case 1:
        try {
          // 照片的原始资源地址
          startActionCrop(origUri);
        } catch (Exception e) {
          ToastUtils.showToast(UserInfoActivity.this, "头像上传失败");
        }
        break;
      case 2:
        try {
          // The gallery returns the chosen picture as the result intent's data Uri.
          startActionCrop(data.getData());// 选图后裁剪
        } catch (Exception e) {
          ToastUtils.showToast(UserInfoActivity.this, "头像上传失败");
        }
        break;
    }
  }

  public void uploadPhotoPic() {
    // The flag turns true only once the upload has been handed to the SDK; an empty path or a
    // missing SDK leaves it false.
    isUploadHeadPic = false;
    if (StringUtils.isEmpty(protraitPath)) {
      ToastUtils.showToast(UserInfoActivity.this, "头像上传失败");
      return;
    }
    final String fileExtension = FileUtil2.getExtension(protraitPath);
    FenberixLive fenberixLive = FenberixLive.getInstance();
    if (fenberixLive != null) {
      isUploadHeadPic = true;
      fenberixLive.upLoadPic(fileExtension, protraitPath, "0");
    } else {
      ToastUtils.showToast(UserInfoActivity.this, "头像上传失败,请先初始化SDK");
    }
  }

  public void dealDownLoadUserHeadIcon(String originIconUrl) {

    // The converted URL serves both as the download source and as the source of the cache file
    // name.
    originIconUrl = ImageUtils.ConvertUrl(originIconUrl);
    if (StringUtils.isNotEmpty(originIconUrl)) {

      Bitmap bitmap = null;
      // Head and medal icons share this cache directory and are told apart only by the file name
      // taken from the URL.
      String localPath = CacheDirManager.getInstance().getRootPath() + "/live/headicon" + File.separator + FileUtil2.getFileNameFromUrl(originIconUrl);
      try {
        // A missing file gives a null bitmap, which leads to the download branch.
        bitmap = BitmapFactory.decodeFile(localPath);
      } catch (Exception e) {
        bitmap = null;
      }
      if (bitmap == null) {
        if (StringUtils.isNotEmpty(localPath)) {
          if (iconDownloadCount <= 3) {
            iconDownloadCount += 1;
            // 图片不存在，开始下载
            DownloadTask downloadTask = new DownloadTask("1", originIconUrl, localPath, new DownloadListener() {
              @Override
              public void doIOException(Object tag, int flag) {
              }

              @Override
              public void doFileNotFoundException(Object tag, int flag) {
              }

              @Override
              public void doDownloadListener(String tag, int resultCode, String message) {
              }

              @Override
              public void doDownloadListener(String userData, int resultCode, File file, byte[] bytes) {
                // A resultCode of 0 counts as success, and userData is taken as the saved file's
                // path.
                if (0 == resultCode) {
                  Message msg = handler.obtainMessage(1000);
                  String filePath = userData;
                  if (StringUtils.isNotEmpty(filePath)) {
                    msg.obj = filePath;
                    msg.sendToTarget();
                  }
                }
              }

              @Override
              public void doHttpException(Object tag, int flag) {
              }
            }, 0);
            downloadTask.start();
          }
        }
      } else {
        // 传递图片
        Message msg = handler.obtainMessage(1000);
        msg.obj = localPath;
        msg.sendToTarget();
      }
    }
  }

  public void dealDownLoadMedalIcon(String originIconUrl) {
    // This method does not convert the URL itself; dealQueryUserWealthResp converts it before
    // calling.
    if (StringUtils.isNotEmpty(originIconUrl)) {

      Bitmap bitmap = null;
      String localPath = CacheDirManager.getInstance().getRootPath() + "/live/headicon" + File.separator + FileUtil2.getFileNameFromUrl(originIconUrl);

      try {
        // Existence is checked first, so a missing file goes straight to the download branch.
        if (FileUtil2.fileExists(localPath)) {
          bitmap = BitmapFactory.decodeFile(localPath);

        }
      } catch (Exception e) {
        bitmap = null;
      }
      if (bitmap == null) {
        if (StringUtils.isNotEmpty(localPath)) {
          if (iconDownloadCount <= 3) {
            iconDownloadCount += 1;
            // 图片不存在，开始下载
            DownloadTask downloadTask = new DownloadTask("1", originIconUrl, localPath, new DownloadListener() {
              @Override
              public void doIOException(Object tag, int flag) {
              }

              @Override
              public void doFileNotFoundException(Object tag, int flag) {
              }

              @Override
              public void doDownloadListener(String tag, int resultCode, String message) {
              }

              @Override
              public void doDownloadListener(String userData, int resultCode, File file, byte[] bytes) {
                if (0 == resultCode) {
                  Message msg = handler.obtainMessage(1001);
                  String filePath = userData;
                  if (StringUtils.isNotEmpty(filePath)) {
                    msg.obj = filePath;
                    msg.sendToTarget();
                  }
                }
              }

              @Override
              public void doHttpException(Object tag, int flag) {
              }
            }, 0);
            downloadTask.start();
          }
        }
      } else {
        // 传递图片
        Message msg = handler.obtainMessage(1001);
        msg.obj = localPath;
        msg.sendToTarget();
      }
    }
  }

  /**
   * 
   * 设置窗口
   * 
   * 
   */
  public void windowDeploy() {
    window = getWindow(); // 得到对话框

    WindowManager.LayoutParams wl = window.getAttributes();

    // Anchored at the bottom left. When screenOrientationType is 0 the width is half the display,
    // so 1080 px gives 540; any other value gives the full width.
    wl.gravity = Gravity.LEFT | Gravity.BOTTOM;
    Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

    if (FenberixLive.screenOrientationType == 0) {
      wl.width = display.getWidth() / 2; // 宽度为屏幕的1/2
    } else {
      wl.width = display.getWidth();
    }
    window.setAttributes(wl);
  }

  private Window window = null;

  /**
   * 查询成功
   */
  public void dealQueryUserWealthResp(QueryUserWealthResp queryUserWealthResp) {
    // Only a successful result loads the medal; any other result leaves the medal icon unchanged.
    if (LiveConstants.RESULT_REQ_OK.equals(queryUserWealthResp.getResult())) {
      // 通知界面做显示
      Medal medal = queryUserWealthResp.getMedal();
      String url = ImageUtils.ConvertUrl(medal.getMedalIconUrl());
      dealDownLoadMedalIcon(url);
    }
  }
}
