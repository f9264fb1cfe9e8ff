/*
 * Builds and shows the app's dialogs through a lazily created singleton: a resume dialog and an
 * exit dialog that both display the native ad held by AdManager, a plain confirm/cancel alert, and
 * a single-choice list. Results go back through DialogCallback (onConfirm or onCancel) or through
 * LanguagePickerListener. The two ad dialogs call AdManager.getInstance() without a null check, so
 * AdManager.initialize must have run first. Those two dialogs also handle the Back key themselves
 * instead of letting it cancel the dialog.
 */
package solmenia.app.translatez.helper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.ads.nativetemplates.TemplateView;

import solmenia.app.translatez.trans.R;

public class DialogHelper {
    private static DialogHelper instance;
    private int selectedIndex = 0;

    private DialogHelper() {}

    /**
     * The TemplateView gets whatever getNativeAd returns, which is null when no native ad has
     * loaded. Calling markNativeAdShown here restarts the native-ad gap, so canShowNativeAd(false)
     * returns false for the next 15000 ms.
     */
    public void showResumeDialog(Context context, final DialogCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layoutView = inflater.inflate(R.layout.dialog_native_resume, null);
        builder.setView(layoutView);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // transparent window background
        TemplateView templateView = layoutView.findViewById(R.id.native_ad_layout);
        templateView.setNativeAd(AdManager.getInstance().getNativeAd());
        AdManager.getInstance().markNativeAdShown();
        ImageButton btnClose = layoutView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // Returning true consumes every key, so Back never reaches the default cancel path. Back
        // reports onCancel here instead, once, when the key is released.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                return true;
            }
        });
        // Fires only when the dialog is cancelled, for example by a touch outside it. The
        // dismiss() calls from the close button and from Back do not reach it, so those paths do
        // not report onCancel twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.hide();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * The positive button dismisses the dialog and reports onConfirm. The Cancel button calls
     * dialog.cancel() and then reports onCancel. Backing out or touching outside cancels the
     * dialog without calling the callback at all, because this builder sets no cancel listener.
     */
    public void showAlertDialog(
            final Context context,
            String title, String message, String doneText, final DialogCallback callback
    ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(doneText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Unlike the resume dialog, this one does not call markNativeAdShown, so showing it leaves the
     * native-ad gap unchanged.
     */
    public void showExitDialog(final Context context, final DialogCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layoutView = inflater.inflate(R.layout.dialog_confirm_exit, null);
        builder.setView(layoutView);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // transparent window background
        TemplateView templateView = layoutView.findViewById(R.id.native_ad_layout);
        templateView.setNativeAd(AdManager.getInstance().getNativeAd());

        Button btnCancel = layoutView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        Button btnExit = layoutView.findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // Here Back counts as confirming the exit: releasing it dismisses the dialog and reports
        // onConfirm, the same as the exit button. The cancel button and a touch outside report
        // onCancel.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
                return true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.hide();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * The choice is kept in the singleton's selectedIndex, which is reset to selected on each show
     * and updated on every tap. Apply reports it; Cancel and backing out report nothing. For
     * example, opened with selected 2, tapping row 0 and then Apply calls onItemSelected(0). The
     * field belongs to the singleton, so only one such dialog's choice is held at a time.
     */
    public void showTextChoiceDialog(final Context context, CharSequence[] items, final int selected,
                                   final LanguagePickerListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select text to show:");
        selectedIndex = selected;
        builder.setSingleChoiceItems(items, selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                });
        builder.setPositiveButton(
                "Apply",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemSelected(selectedIndex);
                        }
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Receives an index into the items array that was passed to showTextChoiceDialog.
     */
    public interface LanguagePickerListener {
        void onItemSelected(int index);
    }

    /**
     * The two outcomes a dialog reports. Which user actions map to each one differs from dialog to
     * dialog, as set in the show methods above.
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }
}
