/*
 * Shows an image whose path arrives in the intent. On confirm it crops the centred square, writes
 * it as a JPEG into the cache directory and returns that file's path under the crop_image extra.
 * Callers start it for a result through the static helper. Cancel finishes without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package com.example.pro_phonesd.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.utils.PhotoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：显示图片，确定后取中间的正方形保存，返回裁剪后图片的路径（crop_image）
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	private static final String PATH = "path";
	private Bitmap mBitmap;

	public static void startActivity(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra(PATH, path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		String path = getIntent().getStringExtra(PATH);
		// A missing path and a failed read both close the activity at once. Because the button
		// listeners are set only after this check, mBitmap is non-null whenever onClick runs.
		mBitmap = path == null ? null : PhotoUtil.readBitmapAutoSize(path);
		if (mBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clipImageLayout)).setImageBitmap(mBitmap);
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			// The crop takes the shorter side. For a 400x300 bitmap, size is 300 and the crop
			// starts at x=50, y=0, giving the middle 300x300 square.
			int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
			Bitmap clip = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2,
					(mBitmap.getHeight() - size) / 2, size, size);
			// The same file name is used every time, so each crop overwrites the previous one.
			File file = new File(getCacheDir(), "crop_image.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				// On a write failure the activity stays open, so the user can try again.
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("crop_image", file.getPath()));
		}
		finish();
	}
}
