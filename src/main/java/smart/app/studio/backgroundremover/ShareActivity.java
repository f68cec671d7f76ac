/*
 * Everything here depends on the static EraserActivity.savedPath, which PhotoEditor sets just
 * before opening this screen. The same path is decoded for the preview and wrapped as a file Uri
 * for sharing, so both show the picture saved last.
 */
package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

import unnamed.BitmapLoader;

/**
 * Opened after each save: shows the saved picture, shares it, or puts it on a new background.
 */
public class ShareActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share);
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapLoader.load(EraserActivity.savedPath));
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An ACTION_SEND intent typed image/png, with the picture in EXTRA_STREAM, is the
				// standard way to hand one image to another app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EraserActivity.savedPath)));
				// createChooser makes the system show its app list with the share_send title
				// instead of opening a default app.
				startActivity(Intent.createChooser(share, getString(R.string.share_send)));
			}
		});
		findViewById(R.id.btn_new_bg).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// "no" makes MainActivity load EraserActivity.savedPath as a layer.
				Intent intent = new Intent(ShareActivity.this, MainActivity.class);
				intent.putExtra("main", "no");
				startActivity(intent);
			}
		});
	}
}
