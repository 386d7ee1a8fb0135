/*
 * Builds a post from a title, body text and photos, where photos are uploaded first and the post
 * then carries only their stored URLs. Picking photos (request 202) resets the per-selection
 * counters and asks the presenter for an upload token. statusChange then compresses each picked
 * file off the main thread and hands it to QnUploadHelper with qnUploadCallBack. Each success adds
 * a URL to uploadPhotoPath and rebuilds photoData, whose first cell is always the add cell with
 * index 0. Release joins the stored URLs with commas and calls postCreate, and a successful post
 * makes onDestroy post event 115.
 */
package com.soldalix.accompanying.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.accompanying.R;
import com.soldalix.accompanying.base.BaseActivity;
import com.soldalix.accompanying.bean.BaseCallbackData;
import com.soldalix.accompanying.bean.QiNiuCallbackData;
import com.soldalix.accompanying.bean.UploadPhotoBean;
import com.soldalix.accompanying.mvp.IViewCallback;
import com.soldalix.accompanying.mvp.presenter.AccompanyingPresentImpl;
import com.soldalix.accompanying.utils.CommonUtils;
import com.soldalix.accompanying.utils.LogUtil;
import com.soldalix.accompanying.utils.UiUtils;
import com.soldalix.accompanying.utils.eventbus.EventMessage;
import com.soldalix.accompanying.utils.eventbus.GlobalEventBus;
import com.soldalix.accompanying.utils.qiniu.QnUploadHelper;
import com.soldalix.accompanying.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.accompanying.view.adapter.PhotosRvAdapter;
import com.qiniu.android.http.ResponseInfo;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CreateDynamicActivity extends BaseActivity<IViewCallback, AccompanyingPresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.rl_right_btn)
    RelativeLayout rightBtnLayout;
    @BindView(R.id.et_create_dynamic_inputTitle)
    EditText inputTitleEt;
    @BindView(R.id.et_create_dynamic_inputContent)
    EditText inputContentEt;
    @BindView(R.id.rv_create_dynamic_photoContent)
    RecyclerView photoContentRv;

    /**
     * Built in code by initRightBtn rather than bound by id, so initRightBtn must run before
     * initListener attaches the click handler.
     */
    private TextView releaseBtnTv;

    // 上传图片失败
    private boolean haveUploadFailPic = false;
    // 已上传图片顺序
    private int photoIndex = 1;
    // 是否已发布约
    private boolean haveReleaseInvitation;

    // 7牛返回的图片地址
    private List<String> uploadPhotoPath = new ArrayList<>();
    // 已上传图片的数量
    private int uploadPicNumber = 0;
    // 所有图片数据
    private List<UploadPhotoBean> photoData = new ArrayList<>();
    // 选中图片路径
    private List<String> mSelectedFilePaths;
    /**
     * Wraps the photoData list itself, so edits to photoData appear only after
     * notifyDataSetChanged.
     */
    private PhotosRvAdapter mPhotosRvAdapter;

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(CreateDynamicActivity.this);
        QMUIStatusBarHelper.setStatusBarLightMode(CreateDynamicActivity.this);

        // Both text fields may hold the keyboard, so both are asked to hide it before the screen
        // closes.
        backBtnIV.setOnClickListener(v -> {
            CommonUtils.hideInputSoftKey(CreateDynamicActivity.this, inputTitleEt);
            CommonUtils.hideInputSoftKey(CreateDynamicActivity.this, inputContentEt);
            finish();
        });

        titleACTV.setText(UiUtils.getString(R.string.MainView_Label_CreateDynamic));

        // Order matters: initListener needs releaseBtnTv from initRightBtn and the adapter created
        // just below, or it would meet null fields.
        initRightBtn();
        // With null, getPhotoData returns only the add cell, so the grid starts with one cell and
        // photoIndex is left untouched.
        CommonUtils.listAddAllAvoidNPE(photoData, getPhotoData(null));
        mPhotosRvAdapter = new PhotosRvAdapter(photoData);
        photoContentRv.setLayoutManager(new GridLayoutManager(CreateDynamicActivity.this, 4));
        photoContentRv.setAdapter(mPhotosRvAdapter);
        initListener();
    }

    private void initListener() {
        // The debouncing listener drops quick repeat taps, so a single press sends at most one
        // create request.
        releaseBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String titleContent = inputTitleEt.getText().toString();
                if (CommonUtils.isEmptyString(titleContent)) {
                    showToast("请输入您的标题！");
                    return;
                }

                String inputContent = inputContentEt.getText().toString();
                if (CommonUtils.isEmptyString(inputContent)) {
                    showToast("请输入您的发表内容！");
                    return;
                }

                // Empty until at least one upload has succeeded, so a post needs one or more
                // stored photos, not just picked files.
                String invitationPhotoUrls = getInvitationPhotosUrls();
                if (CommonUtils.isEmptyString(invitationPhotoUrls)) {
                    showToast("请选择您要发表的图片!");
                    return;
                }

                // Hidden again by statusChange for "post/create" or by showNetworkError.
                showCenterProgressDialog(true);
                mPresenter.postCreate(invitationPhotoUrls, inputContent, titleContent);
            }
        });

        // Only the add cell (index 0) opens the picker. Photo count is capped by grid size: with
        // the add cell and two photos the size is 3, so one more may be picked; at size 4 a tip is
        // shown.
        mPhotosRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (photoData.get(position).getIndex() != 0) {
                return;
            }
            if (photoData.size() >= 4) {
                showToast(UiUtils.getString(R.string.Common_Label_UploadPhotoTip));
            } else {
                CommonUtils.showTakePictureAndAlbumDialogCustomNumber(this, 4 - photoData.size());
            }
        });

        // 第0项是添加按钮，所以图片路径列表的下标要减一
        mPhotosRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Removals are guarded so a lone add cell stays, and any exception from the two list
            // removals is caught and printed, so the grid still refreshes below.
            try {
                if (photoData.size() > 1) {
                    photoData.remove(position);
                }

                if (uploadPhotoPath.size() > 0) {
                    uploadPhotoPath.remove(position - 1);
                }

                if (mSelectedFilePaths.size() > 0) {
                    mSelectedFilePaths.remove(position - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPhotosRvAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onDestroy() {
        // Sent only once a post has succeeded, and before the base class tears down.
        if (haveReleaseInvitation) {
            GlobalEventBus.getBus().post(new EventMessage(115));
        }
        super.onDestroy();
    }

    /**
     * Adds a "release" label to the title bar's right slot, centred vertically, and makes the slot
     * visible.
     */
    private void initRightBtn() {
        releaseBtnTv = new TextView(CreateDynamicActivity.this);
        releaseBtnTv.setText(UiUtils.getString(R.string.Common_Label_Release));
        releaseBtnTv.setTextSize(16);
        releaseBtnTv.setTextColor(UiUtils.getColor(R.color.black_text_404040));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        releaseBtnTv.setLayoutParams(layoutParams);
        rightBtnLayout.addView(releaseBtnTv);
        rightBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always starts with the add cell at index 0, then gives each URL a photo cell numbered from
     * photoIndex. Example: with photoIndex 1 and URLs [a, b], cells get indices 0, 1, 2 and
     * photoIndex ends at 3, so callers rebuilding from scratch reset it to 1 first.
     */
    private List<UploadPhotoBean> getPhotoData(List<String> data) {
        List<UploadPhotoBean> tempData = new ArrayList<>();
        if (tempData.size() == 0) {
            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setAddIcon(true);
            uploadPhotoBean.setImgUrl("");
            uploadPhotoBean.setIndex(0);
            tempData.add(uploadPhotoBean);
        }

        if (data == null) {
            return tempData;
        }

        for (int i = 0; i < data.size(); i++) {
            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setAddIcon(false);
            uploadPhotoBean.setImgUrl(data.get(i));
            uploadPhotoBean.setIndex(photoIndex);
            tempData.add(uploadPhotoBean);
            photoIndex++;
        }
        return tempData;
    }

    @Override
    protected AccompanyingPresentImpl setPresenter() {
        return new AccompanyingPresentImpl();
    }

    /**
     * Shared by every upload of every selection; its counters and flags are reset per selection in
     * onActivityResult.
     */
    private QnUploadHelper.UploadCallBack qnUploadCallBack = new QnUploadHelper.UploadCallBack() {
        @Override
        public void uploadSuccess(String key) {
            LogUtil.i("uploadSuccess() url = " + key);
            // The callback gives only the storage key; the stored URL is the photo base (a setting,
            // the CDN by default) followed by that key.
            String url = System.getProperty(QnUploadHelper.PHOTO_URL_SETTING, "http://cdn.photos.example/") + key;
            uploadPhotoPath.add(url);
            // Counts successes within the current selection only.
            uploadPicNumber++;
            // The grid is rebuilt with each success, so every stored photo shows, also when
            // another upload of the selection fails.
            photoData.clear();
            // Renumbers the rebuilt photo cells from 1, since getPhotoData continues from whatever
            // photoIndex holds.
            photoIndex = 1;
            CommonUtils.listAddAllAvoidNPE(photoData, getPhotoData(uploadPhotoPath));
            mPhotosRvAdapter.notifyDataSetChanged();
            // The dialog is hidden when every file of the current selection has reported success.
            // Once any upload of this selection has failed, uploadFail has hidden it already.
            if (!haveUploadFailPic && uploadPicNumber == mSelectedFilePaths.size()) {
                showCenterProgressDialog(false);
            }
        }

        @Override
        public void uploadProgress(String key, double percent) {
            LogUtil.i("uploadProgress() key = " + key + "; percent = " + percent);
        }

        @Override
        public void uploadFail(String key, ResponseInfo info) {
            LogUtil.i("uploadFail() key = " + key + "; info = " + info);
            // Once any upload fails, the dialog is hidden and the user is told. Publishing still
            // uses the photos that were stored, which the grid shows.
            haveUploadFailPic = true;
            showCenterProgressDialog(false);
            showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
        }
    };

    @Override
    public void statusChange(int status, String interfaceName, Object data) {
        // Dispatches on which request answered: "qiniu/token" follows a photo pick, "post/create"
        // follows a release tap.
        if (CommonUtils.interfaceNameIsSame("qiniu/token", interfaceName)) {
            if (status == 200) {
                String qiniuToken = ((QiNiuCallbackData) data).getData();

                // concatMap compresses the files one after another, in selection order, on the
                // computation scheduler; onNext runs on the main thread and passes each byte array
                // to uploadPic with the same token.
                Observable.fromIterable(mSelectedFilePaths).concatMap(s -> {
                    byte[] bytes = CommonUtils.compressImage(BitmapFactory.decodeFile(s));
                    return Observable.just(bytes);
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so the terminal callbacks can dispose the subscription.
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(byte[] bytes) {
                                QnUploadHelper.uploadPic(bytes, qiniuToken, qnUploadCallBack);
                            }

                            @Override
                            public void onError(Throwable e) {
                                mDisposable.dispose();
                                // A photo that can't be read fails like an upload: the user is
                                // told and the dialog hides.
                                qnUploadCallBack.uploadFail(null, null);
                            }

                            @Override
                            public void onComplete() {
                                mDisposable.dispose();
                            }
                        });

            } else {
                // Without a token nothing is uploaded; the dialog hides and the server's message
                // is shown.
                LogUtil.i("获取七牛云token失败.");
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) data).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("post/create", interfaceName)) {
            // The dialog hides whatever the outcome; the flag is set before finish so onDestroy
            // announces the new post.
            showCenterProgressDialog(false);
            if (status == 200) {
                showToast("发布成功");
                haveReleaseInvitation = true;
                finish();
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String errMsg) {
        // Hides the dialog whichever request was pending, so no spinner is left showing.
        showCenterProgressDialog(false);
        showToast(errMsg);
    }

    @Override
    public boolean isActive() {
        // Reports the screen as usable until it starts finishing.
        return !isFinishing();
    }

    /**
     * Joins with commas and no trailing comma: [a, b, c] gives "a,b,c", and an empty list gives
     * "".
     */
    private String getInvitationPhotosUrls() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < uploadPhotoPath.size(); i++) {
            if (i == uploadPhotoPath.size() - 1) {
                stringBuilder.append(uploadPhotoPath.get(i));
            } else {
                stringBuilder.append(uploadPhotoPath.get(i)).append(",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 202 carrying data is handled; anything else is
        // ignored.
        if (requestCode == 202 && resultCode == RESULT_OK && null != data) {
            mSelectedFilePaths = Matisse.obtainPathResult(data);
            // Resets the per-selection counters, so uploadSuccess compares against this selection
            // alone while earlier URLs stay in uploadPhotoPath.
            uploadPicNumber = 0;
            haveUploadFailPic = false;
            if (mSelectedFilePaths.size() <= 0) {
                showToast("获取图片路径失败.");
                return;
            }

            // Asks the media scanner to index each picked file on a new thread; this is not
            // awaited, so the token request proceeds at once.
            Observable.fromIterable(mSelectedFilePaths).subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<String>() {
                        Disposable mDisposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(String s) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + s)));
                        }

                        @Override
                        public void onError(Throwable e) {
                            mDisposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            mDisposable.dispose();
                        }
                    });
            // Stays up until every file succeeds, an upload or read fails, or the token request
            // fails.
            showCenterProgressDialog(true);
            mPresenter.qiNiuToken();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_create_dynamic;
    }
}
