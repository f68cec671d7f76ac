/*
 * Checks OverlaysActivity's overlay thumbnails and its blend of a chosen overlay over the photo
 * held in PhotoEditor.currentBitmap. Colours are compared through a distance, not for equality:
 * "closer to the tint than plain gray" is the test each time. start() seeds the static photo,
 * makes AsyncTask work run inline and drains the main looper, so previews exist once it returns.
 * shown and touch come from FramesActivityTest and read or press the displayed image.
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smart.app.studio.backgroundremover.FramesActivityTest.shown;
import static smart.app.studio.backgroundremover.FramesActivityTest.touch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OverlaysActivityTest
{
	/**
	 * Sum of absolute RGB channel differences; alpha is ignored. For example, Color.GRAY
	 * (0xFF888888) against black gives 136 + 136 + 136 = 408.
	 */
	static int dist(int a, int b)
	{
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}

	static Activity start(Bitmap photo)
	{
		// Assigned before the activity is built, so its lifecycle callbacks already find the
		// photo.
		PhotoEditor.currentBitmap = photo;
		// Runs AsyncTask bodies on the calling thread; with the looper idle afterwards, their
		// results are posted before start returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(OverlaysActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static int tint(Activity activity, int overlay)
	{
		// Takes the overlay drawable's pixel at (100, 100) as its representative tint, which needs
		// the decoded drawable to be at least 101 pixels each way.
		return BitmapFactory.decodeResource(activity.getResources(), overlay).getPixel(100, 100);
	}

	@Test
	public void chosenOverlayTintsThePhotoAndOnlyDoneKeepsIt()
	{
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GRAY);
		Activity activity = start(photo);
		int[][] previews = {{R.id.o1, R.drawable.overlay1}, {R.id.o30, R.drawable.overlay30}};
		for (int[] preview : previews)
		{
			int pixel = ((BitmapDrawable) activity.findViewById(preview[0]).getBackground()).getBitmap().getPixel(103, 103);
			// Each thumbnail pixel must lie nearer the overlay's tint than the untouched gray
			// does, so the preview shows the photo already tinted.
			assertTrue(dist(pixel, tint(activity, preview[1])) < dist(Color.GRAY, tint(activity, preview[1])));
		}
		int tint = tint(activity, R.drawable.overlay1);

		activity.findViewById(R.id.o1).performClick();
		Bitmap blended = shown(activity);
		int blend = blended.getPixel(50, 50);
		assertTrue(dist(blend, tint) < dist(Color.GRAY, tint));
		// The source bitmap stays gray, so the blend is drawn into a different bitmap.
		assertEquals(Color.GRAY, photo.getPixel(50, 50));
		SeekBar seek = activity.findViewById(R.id.seek);
		seek.setProgress(255);
		// At progress 255 the shown pixel moves further toward the tint than the blend that the
		// click produced.
		assertTrue(dist(shown(activity).getPixel(50, 50), tint) < dist(blend, tint));
		seek.setProgress(80);
		// Progress 80 reproduces the click's blend exactly, so the initial strength equals that
		// setting.
		assertEquals(blend, shown(activity).getPixel(50, 50));

		// While the finger is down the unblended photo instance itself is shown; lifting it shows
		// a blend again.
		touch(activity, MotionEvent.ACTION_DOWN);
		assertSame(photo, shown(activity));
		touch(activity, MotionEvent.ACTION_UP);
		blended = shown(activity);
		activity.findViewById(R.id.done).performClick();
		// Done publishes exactly the shown blended bitmap as the new current photo.
		assertSame(blended, PhotoEditor.currentBitmap);
		assertTrue(activity.isFinishing());

		activity = start(photo);
		activity.findViewById(R.id.o1).performClick();
		// Back after choosing an overlay leaves the static photo as it was before the screen
		// opened.
		activity.findViewById(R.id.btn_bck).performClick();
		assertSame(photo, PhotoEditor.currentBitmap);
		assertTrue(activity.isFinishing());
	}
}
