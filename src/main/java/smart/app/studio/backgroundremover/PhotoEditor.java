package smart.app.studio.backgroundremover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

/**
 * Shows the picture composed in MainActivity, opens the effects, frames and overlays screens on it,
 * and saves it.
 */
public class PhotoEditor extends Activity
{
	/**
	 * The picture being edited. EffectsActivity, FramesActivity and OverlaysActivity read it and
	 * write their result back here.
	 */
	public static Bitmap currentBitmap;
	private ImageView photoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_editor);
		currentBitmap = MainActivity.resultBitmap;
		photoImage = (ImageView) findViewById(R.id.photo_image);
		findViewById(R.id.btn_effects).setOnClickListener(new OpenClickListener(EffectsActivity.class));
		findViewById(R.id.btn_frames).setOnClickListener(new OpenClickListener(FramesActivity.class));
		findViewById(R.id.btn_overlays).setOnClickListener(new OpenClickListener(OverlaysActivity.class));
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveImage();
			}
		});
	}

	/**
	 * Shown here rather than in onCreate, so the picture written back by the screen that just
	 * closed is shown too.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		photoImage.setImageBitmap(currentBitmap);
	}

	/**
	 * Saves currentBitmap as DCIM/Background Eraser/Photo_<millis>.png, as the eraser saves, then
	 * opens the share screen on it.
	 */
	private void saveImage()
	{
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Background Eraser");
		if (!folder.exists() && !folder.mkdirs())
		{
			Log.d("", "Can't create directory to save image.");
			Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show();
			return;
		}
		EraserActivity.savedPath = folder.getPath() + File.separator + "Photo_" + System.currentTimeMillis() + ".png";
		File imageFile = new File(EraserActivity.savedPath);
		try
		{
			FileOutputStream out = new FileOutputStream(imageFile);
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// The media scan broadcast makes the new file show up in gallery apps.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + EraserActivity.savedPath, Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, ShareActivity.class));
	}

	class OpenClickListener implements View.OnClickListener
	{
		private final Class<?> screen;

		OpenClickListener(Class<?> screen)
		{
			this.screen = screen;
		}

		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(PhotoEditor.this, screen));
		}
	}
}
