/*
 * Edits either the display name (type 0) or the bio (any other type) and returns the text to the
 * caller. initViews reads the type and the existing content from the intent. initListeners sets
 * limits and layout for that mode, attaches a watcher that updates the counter and, for names, the
 * done button, then loads the content. Done returns type and cleaned text with RESULT_OK; back
 * finishes without setting a result.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.binding.ViewExtensionsKt;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.StatusBarUtils;

public class EditNameBioActivity extends BaseActivity {

	@BindView(R.id.title_tv)
	AppCompatTextView titleTv;
	@BindView(R.id.done_tv)
	AppCompatTextView doneTv;
	@BindView(R.id.content_et)
	AppCompatEditText contentEt;
	@BindView(R.id.limit_tv)
	AppCompatTextView limitTv;
	@BindView(R.id.count_tv)
	AppCompatTextView countTv;

	private String content;
	private Unbinder unbinder;
	private int type;
	private int maxLength;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_info_edit_name;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		type = getIntent().getIntExtra("type", 0);
		content = getIntent().getStringExtra("content");
	}

	@Override
	protected void initListeners() {
		unbinder = ButterKnife.bind(this);
		StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl));
		if (type == 0) {
			titleTv.setText(R.string.name);
			maxLength = 16;
			contentEt.setHint(R.string.name_hint);
			contentEt.setMaxLines(1);
		} else {
			titleTv.setText(R.string.bio);
			maxLength = 100;
			contentEt.setHint(R.string.bio_hint);
			contentEt.setMaxLines(5);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEt.getLayoutParams();
			params.height = DimenUtils.dp2px(140);
			contentEt.setLayoutParams(params);
		}
		// Caps input at maxLength, 16 for a name and 100 for a bio, so typed or pasted text is cut
		// at the limit shown in limitTv.
		contentEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength) });
		countTv.setText("0");
		limitTv.setText("/" + maxLength);
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For names, done is enabled only when the text is not blank after trimming, so
				// two spaces disable it. The counter counts untrimmed characters, so "  ab" shows
				// 4.
				if (type == 0) {
					doneTv.setEnabled(!contentEt.getText().toString().trim().equals(""));
				}
				countTv.setText(contentEt.getText().toString().length() + "");
			}
		});
		// Set after the watcher is attached, so the counter and the done button reflect the loaded
		// text.
		contentEt.setText(content);
		Editable etext = contentEt.getText();
		// Moves the cursor to the end of the loaded text.
		Selection.setSelection(etext, etext.length());
		KeyboardUtil.showKeyboard(this, contentEt);
	}

	@Override
	protected void onDestroy() {
		unbinder.unbind();
		super.onDestroy();
	}

	@OnClick({ R.id.back_img, R.id.done_tv })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.done_tv:
			Intent intent = new Intent();
			intent.putExtra("type", type);
			String con = contentEt.getText().toString();
			// Names go through normalizeText and bios are only trimmed. The caller reads type to
			// tell which field was edited.
			intent.putExtra("content", type == 0 ? ViewExtensionsKt.normalizeText(con) : con.trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
