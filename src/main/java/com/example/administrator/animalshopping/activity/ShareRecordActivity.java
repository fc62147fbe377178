/*
 * Lets the user write a short text, pick up to eight pictures, and publish them as one share
 * record for the "indianaid" passed in the starting Intent. Picking goes through the ImagePicker
 * library's grid and preview screens. Their results come back in onActivityResult and are kept in
 * selectedImages, the same list object the grid adapter shows. Pressing the share button starts a
 * worker thread that shrinks, saves and uploads each picture and posts each returned name to
 * uploadHandler on the main thread. A final marker message makes the handler call submitShare,
 * which sends the text, user id, time and collected picture names in one encoded request and
 * closes the screen when it gets an answer.
 */
package com.example.administrator.animalshopping.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.ImagePickerAdapter;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.FileUploader;
import com.example.administrator.animalshopping.util.ImageUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.imageloader.GlideImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/*
分享晒单
 */
public class ShareRecordActivity extends BaseActivity implements ImagePickerAdapter.PicClickListener {
    private EditText shareEditText;
    private ArrayList<ImageItem> selectedImages;
    /**
     * Upper bound for the whole record; configureImagePicker sets it as the picker limit and
     * onItemClick lowers that limit by the number of pictures already chosen.
     */
    private int maxSelectCount = 8;   //图片的最大选择数量
    private ImagePickerAdapter imageAdapter; //添加图片的适配器
    /**
     * Last batch returned by the picker grid; its items are appended to selectedImages rather than
     * replacing it.
     */
    private ArrayList<ImageItem> returnedImages;
    private ProgressDialog progressDialog;
    /**
     * Filled on the main thread by uploadHandler and read by submitShare; it is cleared when the
     * request fails, so a retry does not send the same names twice.
     */
    private List<String> uploadedPicNames = new ArrayList<>(); //存放已经上传的图片名称

    /**
     * Created with the Activity on the main thread, so it is bound to the main looper and its
     * messages run on the UI thread. Messages that the single upload thread sends to this one
     * handler are handled in the order sent, so every picture name is stored before the completion
     * marker triggers submitShare.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String picName = (String) msg.obj;

            // This is the marker string posted after the upload loop; any other obj is the string
            // returned for one uploaded picture.
            if (picName.equals("上传完成")) {
                ToastUtil.showToast(ShareRecordActivity.this, "上传完成了");
                submitShare();
            } else {
                // Each returned name is passed through DataCodec.decode before it is kept, the
                // same codec used on request data.
                String picName1 = DataCodec.decode(picName);
                uploadedPicNames.add(picName1);
            }
        }
    };

    private void configureImagePicker() {
        // ImagePicker is a shared singleton, so these settings also govern the ImageGridActivity
        // and ImagePreviewDelActivity screens started later from onItemClick.
        ImagePicker imagePickerOpe = ImagePicker.getInstance();
        imagePickerOpe.setImageLoader(new GlideImageLoader());///设置图片加载器
        imagePickerOpe.setShowCamera(true);  //是否显示拍照按钮
        imagePickerOpe.setCrop(false);    //不允许裁剪（单选才有效）
        imagePickerOpe.setSaveRectangle(true); //是否按矩形区域保存
        imagePickerOpe.setSelectLimit(maxSelectCount);  //选中数量限制
        imagePickerOpe.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePickerOpe.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePickerOpe.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePickerOpe.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePickerOpe.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        shareEditText = (EditText) findViewById(R.id.et_share);
        Button shareButton = (Button) findViewById(R.id.bt_share);

        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar_sun);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        selectedImages = new ArrayList<>();
        // The adapter gets the same list object that onActivityResult changes, and setItems is
        // called after each change to refresh the grid.
        imageAdapter = new ImagePickerAdapter(this, selectedImages, maxSelectCount);
        imageAdapter.setItemClickListener(this);
        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share needs both non-blank text and at least one picture; otherwise nothing
                // is uploaded and a toast asks the user to complete the share.
                if (!"".equals(shareEditText.getText().toString().trim()) && selectedImages.size() > 0) {
                    progressDialog = new ProgressDialog(ShareRecordActivity.this);
                    progressDialog.setTitle(".上传图片");
                    progressDialog.setMessage("正在上传...");
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);  //点击对话框外部不取消
                    // The back key is consumed while the dialog is showing, and outside touches do
                    // not cancel it. The dialog is dismissed when submitShare's request answers or
                    // fails.
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            } else {
                                return false; //默认返回 false
                            }
                        }
                    });
                    // This runs asynchronously, so the click returns at once and the dialog stays
                    // up until submitShare's request answers or fails.
                    uploadImages();
                } else {
                    Toast.makeText(ShareRecordActivity.this, "请完善分享信息!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    图片上传
     */
    private void uploadImages() {
        // Decoding, compressing and uploading each file is blocking work, so it runs off the main
        // thread and hands its results back through uploadHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedImages.size(); i++) {
                    Bitmap bitmap = ImageUtil.decodeSampledBitmap
                            (BitmapFactory.decodeFile(selectedImages.get(i).path), 250, 250);
                    // The current time in milliseconds is the file name, so pictures saved at
                    // different moments get distinct names in the app's private files directory.
                    String filePath = saveBitmapToFile(bitmap, String.valueOf(System.currentTimeMillis()));
                    // If saving fails, this picture is neither uploaded nor named in the share,
                    // and the loop moves on to the next one.
                    if (filePath == null) {
                        continue;
                    }
                    Log.e("picPath", filePath);
                    //上传图片
                    String picName = FileUploader.uploadFile(ApiEndpoints.imgCode0Url,filePath);
                    Message msg = Message.obtain();
                    msg.obj = picName;
                    uploadHandler.sendMessage(msg);
                }
                // Sent after the loop whether or not any upload succeeded, so each press of the
                // share button leads to exactly one submitShare call.
                Message msg = Message.obtain();
                msg.obj = "上传完成";
                uploadHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Local time in the form yyyy-MM-dd HH:mm:ss, sent as the record's starttime.
     */
    private String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /*
    上传分享文字,用户id,indiana_id
     */
    private void submitShare() {
        // submitShare is called from uploadHandler on the main thread, so it can read the text
        // field and later dismiss the dialog directly.
        int userId = UserPrefs.getUserId(this);
        String shareText = shareEditText.getText().toString().trim();
        // indianaId0 is filled in onResume from the same "indianaid" extra, so it is already set
        // by the time the share button can be pressed.
        int indianaId = Integer.parseInt(indianaId0);
        // The body built below has the shape
        // [{"sun":[{"userid","indianaid","exp","starttime"}],"sunimg":[{"picname":...},...]}],
        // with one sunimg entry per stored name, in arrival order.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray1 = new JsonArray();
        // Gson arrays are added by reference, so jsonArray1 is filled after being attached and its
        // contents still appear in the result; jsonArray2 below works the same way.
        jsonObject.add("sun", jsonArray1);  //先put一个数组,拼接数组
        JsonObject sunMessage = new JsonObject();
        sunMessage.addProperty("userid", userId);
        sunMessage.addProperty("indianaid", indianaId);
        sunMessage.addProperty("exp", shareText);
        sunMessage.addProperty("starttime", getCurrentTime());
        jsonArray1.add(sunMessage);
        JsonArray jsonArray2 = new JsonArray();
        jsonObject.add("sunimg", jsonArray2);
        for (int i = 0; i < uploadedPicNames.size(); i++) {
            //获取图片的名称
            JsonObject picName = new JsonObject();
            picName.addProperty("picname", uploadedPicNames.get(i));
            jsonArray2.add(picName);
        }
        jsonArray.add(jsonObject);
        //对请求的数据编码
        String myString = DataCodec.encode(String.valueOf
                (jsonArray));
        // Logs the unencoded body so it can be read; the URL actually sent carries the encoded
        // form.
        Log.i("ShareRecordActivity", "uploadimg:" + ApiEndpoints.indianaSunCode0Url + "&" + "data=" + jsonArray);
        // The data travels as a query parameter on the POST URL, not in a request body.
        String shareUrl = ApiEndpoints.indianaSunCode0Url + "&" + "data=" + myString;
        OkHttpUtils.post().url(shareUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                progressDialog.dismiss();
                // Clearing the list lets the user press share again and upload anew without the
                // old names piling up.
                uploadedPicNames.clear();
                Toast.makeText(ShareRecordActivity.this, "分享失败,请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.i("ShareRecordActivity", "resonse:" + response);
                //cancelProgressdialog
                progressDialog.dismiss();
                // Any answer, whatever its content, is treated as success and closes the screen.
                finish();
            }
        });
    }

    /**
     * 把bitmap保存为应用私有目录下的jpg文件。
     *
     * @param bitmap   需要保存的bitmap图片
     * @param fileName 文件名(不含扩展名)
     * @return 文件路径, 失败时为null
     */
    public String saveBitmapToFile(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        String filePath = null;
        try {
            // openFileOutput writes into getFilesDir(), which is why the returned path is built
            // from that directory and the same name.
            out = openFileOutput(fileName + ".jpg", Context.MODE_PRIVATE);
            // Quality 100 keeps the JPEG at full quality; the size reduction comes from the
            // earlier sampling to 250 by 250.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // This line is reached only when writing succeeded, so filePath stays null after any
            // exception.
            filePath = new File(getFilesDir(), fileName + ".jpg").getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This closes the stream when an exception skipped the close inside try; calling close
            // on an already closed FileOutputStream has no further effect.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports -1 for the add tile and the picture's index for any other tile.
        switch (position) {
            case -1:
                // Lets the picker select only the remaining slots, e.g. 8 allowed with 3 already
                // chosen leaves 5.
                ImagePicker.getInstance().setSelectLimit(maxSelectCount - selectedImages.size());  //修改选择取消之后的上限
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Request code 100 marks the picker's results in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview screen gets the full list and the tapped index, and it can remove
                // items from that list.
                intentPreview.putExtra("extra_image_items",
                        (ArrayList<ImageItem>) imageAdapter.getItems());
                intentPreview.putExtra("selected_image_position", position);
                // Request code 101 marks the preview's results.
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 together with request 100 brings newly picked items; result 1005 together
        // with request 101 brings the list left after previewing.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                returnedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                Log.i("images",returnedImages.get(0).path);
                // Appends, so earlier picks stay, and the total stays within the limit that
                // onItemClick set.
                selectedImages.addAll(returnedImages);   //添加图片，然后设置图片
                imageAdapter.setItems(selectedImages);
            }
        } else if (resultCode == 1005) {
            //预览图片返回  直接重新设置图片
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> updatedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // The list is replaced as a whole because the preview screen returns the complete
                // remaining list.
                selectedImages.clear();
                selectedImages.addAll(updatedImages);
                imageAdapter.setItems(selectedImages);
            }
        }
    }

    /**
     * Parsed from the "indianaid" extra; Integer.parseInt throws NumberFormatException if that
     * extra is absent or is not a whole number, so the screen needs it in order to start.
     */
    private int activityId0;
    /**
     * String form of the same extra; onResume sets it and submitShare parses it.
     */
    String indianaId0 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_record);
        ActivityCollector.addActivity(this);
        activityId0 = Integer.parseInt(getIntent().getStringExtra
                ("indianaid"));
        configureImagePicker();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume.
        indianaId0 = getIntent().getStringExtra
                ("indianaid");
        Log.i("ShareRecordActivity","indianaid:"+indianaId0);
    }
}
