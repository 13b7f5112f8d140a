/*
 * Builds a notice dialog in builder style. The setters only store the title, message, button
 * labels, listeners and optional custom view. On first creation, onCreate inflates a layout looked
 * up by resource name and applies those values. Setters called after that do not reach the views;
 * only changeMessage updates text later. The window width is set to 80% of the screen width.
 */
package com.jc.jinchanlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.jinchanlib.common.ResourceUtil;

public class CustomDialog extends Dialog {
	/**
	 * Kept for the by-name resource lookups and the display width.
	 */
	private Context context;
	private View customView;
	private String title = "";
	private String message = "";
	private OnConfirmClickListener onConfirmClickListener;
	private OnCancelClickListener onCancelClickListener;
	private TextView tvTitle, tvMessage;

	private String confirmBtnText = "";
	private String cancelBtnText = "";

	public interface OnConfirmClickListener {
		void doConfirm();
	}

	public interface OnCancelClickListener {
		void doCancel();
	}

	public CustomDialog(Context context) {
		// The style id is resolved at runtime from its name, so the style must exist under exactly
		// that name.
		super(context, ResourceUtil.getStyleId(context,
				"jcNormalDialogStyle"));
		this.context = context;
	}

	public CustomDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public CustomDialog setView(View customView) {
		this.customView = customView;
		return this;
	}

	public CustomDialog setConfirmButton(String confirmButtonText,
										 OnConfirmClickListener listener) {
		this.confirmBtnText = confirmButtonText;
		this.onConfirmClickListener = listener;
		return this;
	}

	public CustomDialog setCancelButton(String cancelButtonText,
										OnCancelClickListener listener) {
		this.cancelBtnText = cancelButtonText;
		this.onCancelClickListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Layout and view ids are looked up by name; renaming a resource breaks these lookups.
		View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "jc_dialog_normal"), null);
		this.setContentView(layout);
		LinearLayout container = layout.findViewById(ResourceUtil.getId(context, "jc_dialog_container"));
		// The custom view is added only on API 16 or later; on older versions it is ignored.
		if (customView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			container.addView(customView);
		}

		tvTitle = layout.findViewById(ResourceUtil.getId(context, "jc_dialog_title"));
		tvMessage = layout.findViewById(ResourceUtil.getId(context, "jc_dialog_message"));
		Button btnOk = layout.findViewById(ResourceUtil.getId(context, "jc_dialog_confirm_btn"));
		Button btnCancel = layout.findViewById(ResourceUtil.getId(context, "jc_dialog_cancel_btn"));

		// A null or empty title falls back to the fixed default text.
		tvTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);

		// With no message, the text view is hidden rather than left blank.
		if (TextUtils.isEmpty(message)) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setText(message);
		}

		// Labels are applied only when both are non-empty; if just one is set, both buttons keep
		// the layout's text.
		if (!TextUtils.isEmpty(confirmBtnText)&& !TextUtils.isEmpty(cancelBtnText)) {
			btnOk.setText(confirmBtnText);
			btnCancel.setText(cancelBtnText);
		}

		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm never dismisses the dialog; the listener must do that if wanted.
				if (onConfirmClickListener != null) {
					onConfirmClickListener.doConfirm();
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialog.onBackPressed cancels the dialog only when it is cancelable, and this
				// runs before doCancel.
				onBackPressed();
				if (onCancelClickListener != null) {
					onCancelClickListener.doCancel();
				}
			}
		});

		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// For example, a 1080-pixel-wide display gives 1080 × 0.8 = 864 pixels.
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);

		win.setAttributes(params);
	}
	
	public void changeMessage(String msg) {
		// This call is ignored before onCreate. If the message was empty at creation, the view
		// stays GONE and new text remains hidden.
		if (tvMessage != null) {
			tvMessage.setText(msg);
		}
	}
}
