/*
 * Builds the SDK's general dialogs: confirm, tips, notice, progress and waiting, each set up by
 * one chained Build method on a fresh instance. BuildConfirm and BuildTips share initView, which
 * binds the view fields that the ensure and cancel handlers and setEnsureWithoutDismiss rely on.
 * BuildNotice binds its own local views and can load a QR image in the background, which a long
 * press offers to save to the gallery. BuildWaiting captures a frame animation that the show and
 * dismiss overrides start and stop.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.proxy.utils.ThreadPoolManager;
import com.fensatia.proxy.utils.ToastUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class GambleDialog extends Dialog {

    private TextView txt_Title, txt_Content;
    private Button btn_Ensure, btn_Cancel;
    private View view_Middle_Line;
    /**
     * Non-null only after BuildWaiting; the show and dismiss overrides use it to start and stop
     * the spinner.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Set only by BuildConfirm and BuildTips. BuildNotice keeps its listener in a closure instead.
     */
    private GambleDialogListener gambleDialogListener;
    private Activity mActivity;

    public GambleDialog(Activity activity) {
        super(activity, ResourceUtil.getResStyleByName("GambleDialog"));
        this.mActivity = activity;
    }

    /**
     * Binds the shared layout and attaches ensure and cancel handlers that call the listener and
     * then dismiss. It must run before any field below is used.
     */
    private void initView() {
        setContentView(ResourceUtil.getResLayoutByName("gamble_dialog"));
        txt_Title = findViewById(ResourceUtil.getResIdByName("gamble_dialog_title"));
        txt_Content = findViewById(ResourceUtil.getResIdByName("gamble_dialog_content"));
        view_Middle_Line = findViewById(ResourceUtil.getResIdByName("gamble_dialog_middle_line"));
        btn_Ensure = findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure"));
        btn_Cancel = findViewById(ResourceUtil.getResIdByName("gamble_dialog_cancel"));

        btn_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != gambleDialogListener)
                    gambleDialogListener.ensure();

                GambleDialog.this.dismiss();
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != gambleDialogListener)
                    gambleDialogListener.cancel();

                GambleDialog.this.dismiss();
            }
        });
    }

    /**
     * Two-button dialog. Ensure and cancel each run their callback and then close the dialog.
     */
    public GambleDialog BuildConfirm(String title, String content, String ensureBtnText, String cancelBtnText, boolean canBack, GambleDialogListener listener) {
        initView();
        txt_Title.setText(title);
        txt_Content.setText(content);
        btn_Ensure.setText(ensureBtnText);
        btn_Cancel.setText(cancelBtnText);
        setCancelable(canBack);
        this.gambleDialogListener = listener;
        return this;
    }

    /**
     * Notice dialog that cannot be cancelled with back. listener is used directly by the ensure
     * button, not stored in the field, so setEnsureWithoutDismiss has no effect here.
     */
    public GambleDialog BuildNotice(String title, final String codeUrl, String content, String ensureBtnText, final GambleDialogListener listener) {
        setContentView(ResourceUtil.getResLayoutByName("gamble_notice"));
        setCancelable(false);
        // This local shadows the field, so the txt_Content field stays unbound for a notice
        // dialog.
        TextView txt_Content = findViewById(ResourceUtil.getResIdByName("gamble_dialog_content"));
        txt_Content.setText(content);

        final ImageView imageView = findViewById(ResourceUtil.getResIdByName("gamble_img_notice"));
        // An empty or null codeUrl hides the image, and no download or long-press handler is
        // attached.
        if (TextUtils.isEmpty(codeUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            ThreadPoolManager.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Downloads and decodes the image off the main thread. If decoding fails,
                        // bitmap is null and the view is simply cleared.
                        InputStream in = new URL(codeUrl).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // Views may only be changed on the main thread, so the bitmap is handed
                        // back there.
                        ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("Gamble_Common", "获取客服二维码失败: " + e.toString());
                    }
                }
            });
            // A long press asks for confirmation and then, on ensure, writes the displayed image
            // into the device gallery.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    GambleDialog gambleDialog = new GambleDialog(mActivity).BuildConfirm("温馨提示",
                            "将二维码保存到手机本地", "确定", "取消", true, new GambleDialogListener() {
                                @Override
                                public void ensure() {
                                    try {
                                        Drawable drawable = imageView.getDrawable();
                                        // Nothing is saved if no image is present, for example
                                        // when the download has not finished or has failed.
                                        if (drawable == null) {
                                            return;
                                        }
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                        // Creates a new gallery entry of type image/jpeg. A null
                                        // Uri means the provider refused the insert, so saving
                                        // stops.
                                        Uri insertUri = imageView.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        if (insertUri == null) {
                                            return;
                                        }
                                        OutputStream os = imageView.getContext().getContentResolver().openOutputStream(insertUri);
                                        ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, os);
                                        os.flush();
                                        os.close();
                                        // Announces the new picture so that gallery apps listening
                                        // for this action can pick it up. Any exception along the
                                        // way is only logged.
                                        imageView.getContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", insertUri));
                                        ToastUtil.showToast(mActivity, "保存二维码到相册完毕...");
                                    } catch (Exception e) {
                                        LogUtil.e("Gamble_Common", e.toString());
                                    }
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                    gambleDialog.show();
                    // Returning true consumes the long press so that no ordinary click follows it.
                    return true;
                }
            });
        }

        Button btn_Ensure = findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure"));
        btn_Ensure.setText(ensureBtnText);
        btn_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener)
                    listener.ensure();

                GambleDialog.this.dismiss();
            }
        });

        // Closing dismisses the dialog without calling the listener, unlike the ensure button.
        View btn_Close = findViewById(ResourceUtil.getResIdByName("gamble_dialog_close"));
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GambleDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Title and content only. It has no buttons or listener, so the caller must dismiss it.
     */
    public GambleDialog BuildProgress(String title, String content, boolean canBack) {
        setContentView(ResourceUtil.getResLayoutByName("gamble_dialog_progress"));
        setCancelable(canBack);
        TextView txt_Title = findViewById(ResourceUtil.getResIdByName("gamble_dialog_title"));
        TextView txt_Content = findViewById(ResourceUtil.getResIdByName("gamble_dialog_content"));
        txt_Title.setText(title);
        txt_Content.setText(content);

        return this;
    }

    /**
     * Single-button form of the shared layout: the cancel button and the divider line next to it
     * are hidden.
     */
    public GambleDialog BuildTips(String title, String content, String ensureBtnText, boolean canBack, GambleDialogListener listener) {
        initView();
        txt_Title.setText(title);
        txt_Content.setText(content);
        btn_Ensure.setText(ensureBtnText);
        setCancelable(canBack);
        this.gambleDialogListener = listener;
        btn_Cancel.setVisibility(View.GONE);
        view_Middle_Line.setVisibility(View.GONE);

        return this;
    }

    /**
     * Spinner that cannot be cancelled. The layout's image must hold an AnimationDrawable, or the
     * cast throws; if the drawable is null, show and dismiss just skip the animation.
     */
    public GambleDialog BuildWaiting(String tips) {
        setContentView(ResourceUtil.getResLayoutByName("gamble_waiting"));
        setCancelable(false);
        TextView txt_Tips = findViewById(ResourceUtil.getResIdByName("gamble_waiting_tips"));
        txt_Tips.setText(tips);
        ImageView imageView = findViewById(ResourceUtil.getResIdByName("gamble_loading_img"));
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        return this;
    }

    /**
     * Stops the animation after dismissal so that a hidden spinner does not keep running.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
    }

    /**
     * Replaces the ensure handler with one that calls the listener but leaves the dialog open. It
     * only works after initView, because btn_Ensure is null otherwise.
     */
    public void setEnsureWithoutDismiss() {
        if (btn_Ensure != null) {
            btn_Ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != gambleDialogListener)
                        gambleDialogListener.ensure();
                }
            });
        }
    }

    /**
     * Starts the spinner only when it is not already running, so repeated show() calls are
     * harmless.
     */
    @Override
    public void show() {
        super.show();
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
    }

    /**
     * Callbacks that this dialog invokes when its buttons are clicked.
     */
    public interface GambleDialogListener {
        void ensure();

        void cancel();
    }
}
