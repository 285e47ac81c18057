/*
 * Runs a one-to-one chat screen: it loads the stored letters exchanged with one other user, shows
 * them in a list, sends text and picture letters to the server, and saves the server's confirmed
 * copies in the local database. Each outgoing item is first added to the list as a local Letter so
 * it appears at once. Server replies all arrive on one shared handler, keyed by message code: text
 * and picture confirmations are saved there, and a finished picture upload triggers the picture
 * letter request. Letters announced by broadcast while the screen is resumed are read from the
 * database by id and appended. When the adapter enters check mode, the toolbar shows a selection
 * count and a delete action that removes the checked letters from the database and from the list.
 */
package com.jalbetro.onehit.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LetterBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.MyContents;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.my.adapter.ChatDetailListAdapter;
import com.jalbetro.onehit.my.request.DynamicRequest;
import com.jalbetro.onehit.my.request.FileRequest;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.ImageUtil;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jalbetro.onehit.widget.imageselector.SelectAvatarActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDetailActivity extends AbsActivity implements View.OnClickListener {

    private static final String TAG = ChatDetailActivity.class.getSimpleName();
    /** 发送消息 */
    private static final int SEND_LETTER_CODE = 101;
    /** 发送图片消息 */
    private static final int SEND_PIC_LETTER_CODE = 102;

    /**
     * The bound views are package-private because the generated view binder assigns them directly.
     * They are filled by the ButterKnife.bind call in onCreate.
     */
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.iv_send_pic)
    AppCompatImageView mIvSendPic;
    @Bind(R.id.btn_send)
    AppCompatImageView mIvSend;
    @Bind(R.id.et_sendmessage)
    EditText mEtMessage;
    @Bind(R.id.toolbar)
    Toolbar  mToolbar;
    /** 聊天消息 */
    private List<Letter> mLetters = new ArrayList<>();
    /**
     * Created in initListView. initDate, the send paths, the receiver path and the handler all
     * call notifyDataSetChanged on it after changing mLetters. For that reason init builds the
     * list through initViews before initDate runs.
     */
    private ChatDetailListAdapter mAdapter;
    /**
     * Absolute path of the file that takePicture asks the camera to write; onActivityResult reads
     * it back for REQ_CAMERA. It is static, so all instances of this activity share it.
     */
    private static String picFileFullName;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 本地登录用户 */
    private UserBean       mCurUserBean;
    /**
     * Stays empty until onCreate copies the logged-in user's id into it. It is used as the sender
     * of every outgoing letter and as the owner of saved letters.
     */
    private String         mCurUserId = "";
    private String         mOtherName;
    /**
     * Id of the other participant. onCreate picks whichever of the intent's fromUserId and
     * toUserId is not the current user, and this value keys every database query for the
     * conversation.
     */
    private String         mOtherId;
    private ImageView      dialog_img;
    /** 更新消息列表 **/
    private static final int UPDATEMSGLISTUI = 1000;

    /*** 主线程中的handler,用于处理服务器返回结果 */
    Handler handler = new Handler() {
        /*** 运行在主线程中（UI线程中),接收子线程传递来的数据 ，并用于更新界面的显示 */
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String before the switch, so every message posted here must carry
            // a String obj or none, or the cast throws.
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                // Reply to a text send. A code of "0" means success, and then data holds the
                // letter JSON, which is parsed, marked as type "1" and saved.
                case SEND_LETTER_CODE: {
                    String code = (String) MyJsonUtils.getJsonValue("code",
                            response);
                    String data = (String) MyJsonUtils.getJsonValue("data",
                            response);
                    Log.d(TAG, String.valueOf(data));
                    if (code.equals("0")) {
                        PaserJson<LetterBean> paserJson = new PaserJson<LetterBean>();

                        LetterBean letterBean = paserJson.getBean(data,
                                LetterBean.class);
                        // The type is set here rather than read from the reply. "1" is the same
                        // type createLocMessage gives typed messages.
                        letterBean.setType("1");
                        // 发送成功的消息添加到数据库
                        saveMessage(letterBean);
                    }
                }
                break;
                // Only refreshes the list after mLetters has been changed elsewhere.
                case UPDATEMSGLISTUI: {
                    mAdapter.notifyDataSetChanged();
                }
                break;
                // Reply to a picture letter send. It has the same shape as the text case, but the
                // saved letter is marked as type "2".
                case SEND_PIC_LETTER_CODE: {
                    String picUrlResponse = (String) MyJsonUtils.getJsonValue("code",
                            response);
                    String picUrl = (String) MyJsonUtils.getJsonValue("data",
                            response);
                    Log.d(TAG, String.valueOf(picUrl));
                    if (picUrlResponse.equals("0")) {
                        PaserJson<LetterBean> paserJson = new PaserJson<LetterBean>();

                        LetterBean letterBean = paserJson.getBean(picUrl,
                                LetterBean.class);
                        letterBean.setType("2");
                        // 发送成功的消息添加到数据库
                        saveMessage(letterBean);
                    }
                }
                break;
                // Upload result for a picture. Unlike the other cases, the response is read from
                // the message's Bundle under "imgUrl". On code "0", the data field is the
                // server-side picture path, which is sent as the content of a type "2" letter;
                // that request's reply comes back here as SEND_PIC_LETTER_CODE.
                case UPLOAD_PIC_MSG_ID:
                    String imgUrl = msg.getData().getString("imgUrl");
                    String status = (String) MyJsonUtils.getJsonValue("code", imgUrl);
                    if (status.equals("0")) {
                        String picPath = (String) MyJsonUtils.getJsonValue("data", imgUrl);
                        // 发送消息到服务器
                        Map<String, String> params = new HashMap<>();
                        params.put("userIdFrom", mCurUserId);
                        params.put("userIdTo", mOtherId);
                        params.put("msgComment", picPath);
                        params.put("type", "2");
                        DynamicRequest.getInstance().sendLetter(params, handler, SEND_PIC_LETTER_CODE);
                    }
                    break;
            }

        }
    };
    /**
     * 将服务器返回的消息保存到数据库中
     */
    private void saveMessage(LetterBean bean) {
        // Copies the server's LetterBean onto a Letter owned by the current user and already
        // marked read, because this user sent it from this screen. A null bean is ignored. The
        // Letter stored here is a different object from the local one shown when the message was
        // sent.
        if (bean != null) {
            Letter letter = new Letter();
            letter.setOwner_id(mCurUserId);
            letter.setHas_read(true);
            letter.setLetter_type(bean.getType());
            letter.setLetter_to_user_id(bean.getUserIdTo());
            letter.setLetter_from_user_id(bean.getUserIdFrom());
            letter.setNotice_time(bean.getMsgDatetime());
            letter.setLetter_content(bean.getMsgComment());
            letter.setLetter_from_user_name(bean.getFromUserName());
            letter.setLetter_to_user_name(bean.getToUserName());
            letter.setLetter_id(bean.getMessageId());
            letter.setLetter_to_user_image(bean.getUserPictureTo());
            letter.setLetter_from_user_image(bean.getUserPictureFrom());
            DataBaseManager.getInstance(this).addLetter(letter);
        }
    }

    /**
     * Must run after ButterKnife.bind and after onCreate has read mOtherName, which becomes the
     * title. It leaves the toolbar in normal mode, not selection mode.
     */
    private void initToolBar() {
        mToolbar.setTitle(mOtherName);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
        // Installs the navigation listener for the initial state, so pressing back here closes the
        // screen.
        updateToolBar(false);
    }

    /**
     * Deletes the adapter's checked letters from the database first, then from the list in memory.
     * removeAll finds them by equals, and an empty or null selection does nothing.
     */
    private void deleteSelectedLetter() {
        List<Letter> letters = mAdapter.getSelectedLetters();
        if (letters != null
                && letters.size() > 0) {
            DataBaseManager.getInstance(this).deleteLetters(letters);
            mLetters.removeAll(letters);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_chat_detail, menu);
        // The delete action starts hidden; updateToolBar shows it only in selection mode.
        menu.findItem(R.id.action_delete).setVisible(false);
        return true;
    }

    /**
     * Deleting also ends selection mode: the toolbar is reset and the adapter is made
     * non-checkable again.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    deleteSelectedLetter();
                    updateToolBar(false);
                    mAdapter.setCheckable(false);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Switches the toolbar between selection mode, with a count title and the delete item shown,
     * and normal mode, with the friend's name and delete hidden. The navigation listener is
     * replaced on every call so that it captures the current isSelect: in selection mode back
     * returns to normal mode, and in normal mode it finishes the activity.
     */
    private void updateToolBar(final boolean isSelect) {
        if (isSelect) {
            changeSelectCount(0);
            mToolbar.getMenu().findItem(R.id.action_delete).setVisible(true);
        } else {
            mToolbar.setTitle(mOtherName);
            MenuItem item = mToolbar.getMenu().findItem(R.id.action_delete);
            // The menu may not be inflated yet when initToolBar calls this during onCreate, so
            // findItem can return null.
            if (item != null) {
                item.setVisible(false);
            }
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在选择状态
                if (isSelect) {
                    mAdapter.setCheckable(false);
                    updateToolBar(false);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * For example, three checked letters give the title "已选择 3个".
     */
    private void changeSelectCount(int size) {
        mToolbar.setTitle("已选择 " + size + "个");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        ButterKnife.bind(this);
        // Requires a stored logged-in user, because mCurUserBean is dereferenced below.
        mCurUserBean = OneHitSharePreferences.getInstance(this)
                .getUserInfo();
        Intent intent = getIntent();
        if (intent != null) {
            // otherName为朋友的名字
            mOtherName = intent.getStringExtra("otherName");
            String fromUserId = intent.getStringExtra("fromUserId");
            mCurUserId = mCurUserBean.getUserId();
            String toUserId = intent.getStringExtra("toUserId");
            mCurUserId = mCurUserBean.getUserId();
            // Example: with current user "a", fromUserId "a" and toUserId "b", mOtherId becomes
            // "b". With fromUserId "b" and toUserId "a", it becomes "b" again. If both extras are
            // missing, mOtherId ends up null.
            if (mCurUserBean.getUserId().equals(fromUserId)) {
                mOtherId = toUserId;
            } else {
                mOtherId = fromUserId;
            }
        }
        // init runs after the ids and the name are set, because the toolbar title and the database
        // queries depend on them.
        init();
    }

    /**
     * Returns whether the keyboard was actually hidden, and false if no input method service is
     * available.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down outside the focused EditText hides the keyboard. When the hide
        // succeeds, the event is consumed, so that tap does not also reach the view under it;
        // otherwise the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The kept area starts at the EditText's position in the window but uses its parent's width
     * and height. Example: an input at (20, 900) inside a 1000 by 120 parent keeps taps with 20 <
     * x < 1020 and 900 < y < 1020, and any other tap returns true. A null or non-EditText focus
     * returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            View parentView = (View) v.getParent();
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + parentView.getHeight();
            int right = left + parentView.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the toolbar and the list adapter must exist before initDate fills the list
     * and readAllLetter marks the conversation read.
     */
    private void init() {
        initToolBar();
        initViews();
        initDate();
        readAllLetter();
    }

    private void initViews() {
        mIvSend.setOnClickListener(this);
        mIvSendPic.setOnClickListener(this);
        mEtMessage.addTextChangedListener(new EtMessageTextChangedListener());
        mEtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    // Waits 300 ms after the input gains focus, then moves the list selection
                    // toward its end.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListview.setSelection(mListview.getBottom());
                        }
                    }, 300);
                    showSoftKeyword(v);
                } else {
                    hideSoftKeyword(v);
                }
            }
        });
        initListView();
    }

    private void hideSoftKeyword(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyword(View view) {
        // Requests focus first so the keyboard targets this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initListView() {
        mAdapter = new ChatDetailListAdapter(mLetters, this);
        mListview.setAdapter(mAdapter);
        mListview.setVerticalScrollBarEnabled(false);
        // Each change to the checked set retitles the toolbar with the current count.
        mAdapter.setOnItemCheckedListener(new ChatDetailListAdapter.OnItemCheckedListener() {
            @Override
            public void onListChecked(List<Letter> selectLetters) {
                changeSelectCount(selectLetters.size());
            }
        });
        // Only entering check mode is handled here. Leaving it is driven from this activity
        // through updateToolBar(false) and setCheckable(false).
        mAdapter.setOnCheckStatusChangedListener(new ChatDetailListAdapter.OnCheckStatusChangedListener() {
            @Override
            public void OnCheckStatusChanged(boolean checkable) {
                if (checkable) {
                    updateToolBar(checkable);
                }
            }
        });
    }

    private void readAllLetter() {
        // Marks this conversation's letters read in the database. onStart repeats this on a
        // background thread.
        DataBaseManager.getInstance(this).readLetterGroup(mOtherId);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Replaces whatever the list held with the whole stored conversation for mOtherId. It then
        // selects position size(), one past the last index, to reach the newest letter.
        List<Letter> list = DataBaseManager.getInstance(this).getAllLetter(mOtherId);
        mLetters.clear();
        mLetters.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListview.setSelection(mLetters.size());
    }

    /**
     * 创建一个本地的message
     */
    private Letter createLocMessage(String msgType, String content, int status) {
        // Builds an unsaved Letter for immediate display. Status 1 means the current user sent it
        // and fills in sender and receiver; any other status leaves them unset. The timestamp is
        // the local time, not the server's.
        Letter msg = new Letter();
        msg.setLetter_content(content);
        msg.setLetter_type(msgType);
        if (status == 1) {
            msg.setLetter_from_user_id(mCurUserId);
            msg.setLetter_to_user_id(mOtherId);
        }
        msg.setNotice_time(TimeUtils.getCurrentTimeInString());
        return msg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_pic://发送图片
                // On grant, permissionCallBack leads to handlePermisson(1), which offers a choice
                // of album or camera.
                setPermissionCallBack(permissionCallBack);
                // The Constants.READ_EXTERNAL_STORAGE passed here is the request code the permission
                // callbacks check.
                PermissionUtils.checkPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE, Constants.READ_EXTERNAL_STORAGE, permissionCallBack);
                break;
            case R.id.btn_send://发送消息
                // The empty check is made on the untrimmed text, so input made only of spaces
                // passes and is sent as an empty string.
                if (!TextUtils.isEmpty(mEtMessage.getText())) {
                    String content = mEtMessage.getText().toString().trim();

                    // 发送消息到服务器
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userIdFrom", mCurUserId);
                    params.put("userIdTo", mOtherId);
                    params.put("msgComment", content);
                    params.put("type", "1");
                    // handler and SEND_LETTER_CODE are passed along so the server's reply is
                    // handled in that case of the handler, where the confirmed letter is saved.
                    DynamicRequest.getInstance().sendLetter(params, handler, SEND_LETTER_CODE);
                    // 清空掉聊天输入框的内容
                    mEtMessage.setText("");
                    // 在列表中实时显示消息
                    Letter letter = createLocMessage("1", content, 1);
                    mLetters.add(letter);
                    mAdapter.notifyDataSetChanged();
                    mListview.setSelection(mListview.getBottom());
                }
                break;
        }
    }

    /**
     * 界面之间跳转的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CAMERA and REQ_MEDIASTORE must match the request codes in takePicture and openAlbum.
        if (requestCode == MyContents.REQ_CAMERA) {
            if (resultCode == RESULT_OK) {
                Log.e(TAG, "获取图片成功，path=" + picFileFullName);
                // The camera wrote to the path that takePicture stored. The angle is read on the
                // main thread, while decoding, rotating, saving and sending run on a new thread.
                Uri uri = Uri.parse(picFileFullName);
                final int angle = ImageUtil.getImageAngle(uri);
                new Thread() {
                    @Override
                    public void run() {
                        Bitmap photo = compBitmap(picFileFullName); //压缩图片
                        saveImageInSDcard(photo, angle);
                    }
                }.start();
            } else if (resultCode != RESULT_CANCELED) {
                Log.e(TAG, "拍照失败");
            }
        } else if (requestCode == MyContents.REQ_MEDIASTORE) {
            if (resultCode == RESULT_OK) {
                final String imagePath = data.getStringExtra("select_img_path");
                if (imagePath != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            sendImageLetter(imagePath);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Decodes at a quarter of each dimension (inSampleSize 4, so 1/16 of the pixels) in RGB_565 at
     * 2 bytes per pixel. Example: a 4000x3000 photo becomes 1000x750, about 1.5 MB. Returns null
     * for a null stream or a decode exception.
     */
    private Bitmap compBitmap(InputStream is) {
        Bitmap bmp = null;
        if (is != null) {
            try {
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inTempStorage = new byte[100 * 1024];
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                op.inPurgeable = true;
                op.inSampleSize = 4;
                op.inInputShareable = true;
                bmp = BitmapFactory.decodeStream(is, null, op);

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return bmp;
    }

    /**
     * Decodes the same way as the stream overload, but reads from a file path. Returns null for an
     * empty path or a missing file, and closes any stream it opened.
     */
    private Bitmap compBitmap(String filePath) {
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(filePath)) {
            InputStream is = null;
            try {
                is = new FileInputStream(filePath);
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inTempStorage = new byte[100 * 1024];
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                op.inPurgeable = true;
                op.inSampleSize = 4;
                op.inInputShareable = true;
                bmp = BitmapFactory.decodeStream(is, null, op);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * Reads the DATA column of the first row for the content URI through managedQuery. On any
     * exception, such as a URI with no such row or column, it falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }

    /**
     * Rotates the bitmap with a Matrix when the angle is non-zero, saves the result through
     * ImageUtil, and sends the saved file as a picture letter. The finally block recycles
     * whichever bitmap bmp refers to at that point. Returns the saved path, or "" when bmp is null
     * or saving throws.
     */
    private String saveImageInSDcard(Bitmap bmp, int angle) {
        String path = "";
        if (bmp != null) {
            try {
                //处理旋转
                if (angle != 0) {
                    Matrix m = new Matrix();
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();
                    m.setRotate(angle); // 旋转angle度
                    // With filter set to true the rotated copy is smoothed. After this line, bmp
                    // refers to the new bitmap.
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);// 从新生成图片
                }
                //保存
                path = ImageUtil.saveBitmap(bmp);
                sendImageLetter(path);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        return path;
    }

    private void sendImageLetter(final String path) {
        final Letter msg = createLocMessage("2", "file://" + path, 1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLetters.add(msg);
                mAdapter.notifyDataSetChanged();
                mListview.setSelection(mListview.getBottom());
            }
        });
        FileRequest.uploadPic(path, handler, UPLOAD_PIC_MSG_ID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks letters read again each time the screen becomes visible, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataBaseManager.getInstance(ChatDetailActivity.this).readLetterGroup(mOtherId);
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 输入框内容变化时切换发送按钮状态
     */
    class EtMessageTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text disables the send button and shows R.mipmap.send; any text enables it and
            // shows R.mipmap.sendh.
            if (s != null && s.length() == 0) {
                Log.d(TAG, s.toString() + "; start=" + start + "; before=" + before + "; count" + count);
                mIvSend.setEnabled(false);
                mIvSend.setImageResource(R.mipmap.send);
            } else {
                mIvSend.setEnabled(true);
                mIvSend.setImageResource(R.mipmap.sendh);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // The camera writes to a JPEG named after the current milliseconds in the public pictures
        // directory, which is created if missing. Its path is kept in picFileFullName for
        // onActivityResult. If external storage is not mounted, only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File vFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!vFile.exists()) {
                vFile.mkdirs();
            }
            File file = new File(vFile, (System.currentTimeMillis()) + ".jpg");
            picFileFullName = file.getAbsolutePath();
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, MyContents.REQ_CAMERA);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // 打开相册
        Intent intent = new Intent(this, SelectAvatarActivity.class);
        // The picker's result comes back to onActivityResult under REQ_MEDIASTORE, carrying the
        // chosen path.
        startActivityForResult(intent, MyContents.REQ_MEDIASTORE);
    }

    private MessageReceiver mMessageReceiver;
    public static final int SEND_TAKE_BITMAP = 1002;

    /**
     * A new receiver is created on every onResume and unregistered in onPause, so registrations
     * stay paired. SYSTEM_HIGH_PRIORITY places it early in the delivery order of ordered
     * broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessageReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // New letters are therefore picked up only while the screen is resumed; initDate loads
        // stored letters only when the activity is created.
        unregisterReceiver(mMessageReceiver);
    }

    private void searchNewLetter(String letterId) {
        // The broadcast carries only the letter id. The letter itself is read from the database,
        // appended, scrolled to and marked read, and an id with no stored letter is ignored.
        Letter letter = DataBaseManager.getInstance(this).getLetterById(letterId);
        if (letter != null) {
            mLetters.add(letter);
            mAdapter.notifyDataSetChanged();
            mListview.setSelection(mListview.getBottom());
            readLetter(letterId);
        }
    }

    private void readLetter(String letterId) {
        // A failure to mark the letter read is only logged, so it does not propagate out of the
        // receiver path.
        try {
            DataBaseManager.getInstance(ChatDetailActivity.this).readLetterById(letterId);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        public static final String MESSAGE_RECEIVED_ACTION = "com.young.onehit.MESSAGE_RECEIVED_ACTION";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                Log.d("MessageReceiverCODE", "MessageReceiverCODEMy Fragment");
                String type = intent.getStringExtra("type");
                String letterId = intent.getStringExtra("content");
                // Only type "2" broadcasts with a non-empty "content" extra are handled, and that
                // extra is used as the letter id.
                if (!TextUtils.isEmpty(type) && type.equals("2") && !TextUtils.isEmpty(letterId)) {
                    searchNewLetter(letterId);
                }
            }
        }
    }
    /**
     * A grant for the storage request maps to view id 1 through RequestCode, and handlePermisson
     * turns that into the album-or-camera dialog. onDenyPermissionNoTip shows a hint whose confirm
     * button opens the system settings, while onPermissionFail does nothing.
     */
    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            if (requestCode == Constants.READ_EXTERNAL_STORAGE) {
                handlePermisson(RequestCode.READ_EXTERNAL_STORAGE.mViewId);
            }
        }

        @Override
        public void onPermissionFail(int requestCode) {
        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            if (requestCode == Constants.READ_EXTERNAL_STORAGE) {
                HintDialog hintDialog = new HintDialog(ChatDetailActivity.this, R.string.permission_picture, onSetPermissionListener, R.string.go_to_set, R.string.i_know);
                hintDialog.showDialog();
            }
        }
    };
    /** 禁止权限后点击设置 */
    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(context);
        }
    };
    /**
     * Maps a permission request to the view id that handlePermisson switches on.
     * READ_EXTERNAL_STORAGE carries 1, which matches case 1 there.
     */
    enum RequestCode {
        READ_EXTERNAL_STORAGE(1);
        private final int mViewId;

        RequestCode(int viewId) {
            mViewId = viewId;
        }
    }
    /** 权限获取成功后，弹出选择图片方式的对话框 */
    @Override
    protected void handlePermisson(int viewId) {
        // Case 1 comes from RequestCode.READ_EXTERNAL_STORAGE, and any other id does nothing.
        // Either choice in the dialog returns through onActivityResult.
        switch (viewId) {
            case 1:
                SelectPhotoDialog.showSelectAvatarDialog(this, new SelectPhotoDialog.SelectPicListener() {
                    @Override
                    public void onOpenAlbum(int requesCode) {
                        openAlbum();
                    }

                    @Override
                    public void onTakePicture(int requesCode) {
                        takePicture();
                    }
                });
                break;
        }

    }
    /**
     * Code for upload results. It must differ from SEND_LETTER_CODE, SEND_PIC_LETTER_CODE and
     * UPDATEMSGLISTUI because all four share the handler's single switch.
     */
    private static final int UPLOAD_PIC_MSG_ID = 8193;
    private static final int          READ_EXTERNAL_STORAGE_ID = 1;
}
