/*
 * Checks ShareActivity against a PNG written to the cache directory, whose path it reads from the
 * static EraserActivity.savedPath. The test verifies three things: the picture is shown from that
 * file, the share button wraps an ACTION_SEND for the file, and the new-background button reopens
 * MainActivity with "main" set to "no".
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest
{
	@Test
	public void showsAndSendsSavedFileAndStartsMainWithNo() throws Exception
	{
		// The file must exist and be set in savedPath before the activity is built, because the
		// image is checked straight after setup.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
		Bitmap saved = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		saved.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(file);
		saved.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		EraserActivity.savedPath = file.getPath();
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_image)).getDrawable()).getBitmap();
		// (5, 3) is the bottom-right corner of the 6 by 4 image, so the whole decoded file is
		// shown.
		assertEquals(Color.GREEN, shown.getPixel(5, 3));

		activity.findViewById(R.id.btn_share).performClick();
		// The started intent is a wrapper, such as a chooser, carrying the real send intent in
		// EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.findViewById(R.id.btn_new_bg).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// "no" here, where OptionActivityTest expects an empty string for the same key.
		assertEquals("no", main.getStringExtra("main"));
	}
}
