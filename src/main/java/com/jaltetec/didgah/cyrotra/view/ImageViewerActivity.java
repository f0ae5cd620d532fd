/*
 * Shows one image file under a watermark, with a toolbar back button. onCreate fills the watermark
 * with the account's stored watermark text or the account name. It then reads the file path from
 * the intent, closing the screen when there is none, and hands loading to an ImageLoadTask
 * together with the watermark view. onDestroy releases the presenter when one has been set.
 */
package com.jaltetec.didgah.cyrotra.view;

import app.log.TaggedCallback;

import res.Ids;
import res.Layouts;
import res.Mipmaps;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.BaseApplication;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import presenter.ImagePresenter;

import cyrotra.viewer.ImageLoadTask;

import session.AccountUtils;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity {
	/**
	 * Lowercase, dotless image extensions: png, jpg, jpeg and gif, filled in by the static
	 * initialiser.
	 */
	public static final ArrayList _imageExtensions;
	public TextView textView;
	public ImagePresenter presenter;
	public ImageView imageView;
	public CircularProgressIndicator progressBar;
	public boolean ready;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_image_viewer);

		ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new TaggedCallback(11));
		final Toolbar toolbar = findViewById(Ids.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(Mipmaps.ic_back);
		}

		imageView = findViewById(Ids.activity_image_viewer__image_view);
		progressBar = findViewById(Ids.activity_image_viewer__progress_bar);
		textView = findViewById(Ids.activity_image_viewer__text_view);
		WatermarkView watermarkView = findViewById(Ids.activity_image_viewer__watermark_view);
		Account account = AccountUtils.getAccount(this);
		String watermarkText;
		if (account != null) {
			// Falls back to the account name when there is no account or the account has no stored
			// watermark text.
			watermarkText = AccountManager.get(this).getUserData(account, "key_watermark_text");
			if (watermarkText == null)
				watermarkText = AccountUtils.getAccountName(this);
		} else
			watermarkText = AccountUtils.getAccountName(this);
		watermarkView.setText(watermarkText);

		final String filePath = getIntent().getStringExtra("key_file_path");
		// Without a path there is nothing to show, so the activity finishes before any loading
		// starts.
		if (filePath == null) {
			finish();
			return;
		}
		File file = new File(filePath);
		// An explicit file_name extra takes precedence over the file's own name for the title.
		setTitle(getIntent().hasExtra("file_name") ? getIntent().getStringExtra("file_name") : file.getName());
		new ImageLoadTask(this, (BaseApplication) getApplication(), new TaggedCallback(12), filePath, watermarkView).start();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (presenter != null)
			presenter.destroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back, and the item is still passed to the superclass, whose result is
		// returned.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();

		return super.onOptionsItemSelected(item);
	}

	static {
		_imageExtensions = new ArrayList();
		_imageExtensions.add("png");
		_imageExtensions.add("jpg");
		_imageExtensions.add("jpeg");
		_imageExtensions.add("gif");
	}
}
