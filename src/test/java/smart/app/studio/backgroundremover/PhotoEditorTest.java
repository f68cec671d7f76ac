/*
 * Drives PhotoEditor from its first image to a saved PNG. The image starts from
 * MainActivity.resultBitmap. A tool screen hands its result back through the static
 * PhotoEditor.currentBitmap, which the editor shows again on resume. Saving writes into a fixed
 * DCIM subfolder, stores the path in EraserActivity.savedPath and opens ShareActivity. The
 * pause/resume pair reproduces a tool screen writing its result back while it sits in front.
 * Blocking the folder with a plain file shows the failure path: no share screen, and a toast that
 * is not the saved message.
 */
package smart.app.studio.backgroundremover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import smart.app.studio.backgroundremover.eraser.EraserActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest
{
	private static Bitmap filled(int color)
	{
		// 8 by 5 pixels, so (7, 4), which shownPixel and the saved-file check read, is the
		// bottom-right corner.
		Bitmap b = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static int shownPixel(PhotoEditor activity)
	{
		// Reads the bitmap inside the ImageView's drawable, so it reports what is on screen rather
		// than the static fields.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_image)).getDrawable()).getBitmap().getPixel(7, 4);
	}

	@Test
	public void showsOpensToolsShowsWriteBackAndSaves() throws Exception
	{
		// Seeds the first image; the first assertion shows the editor reads this field when it is
		// created.
		MainActivity.resultBitmap = filled(Color.RED);
		ActivityController<PhotoEditor> controller = Robolectric.buildActivity(PhotoEditor.class).setup();
		PhotoEditor activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Color.RED, shownPixel(activity));

		int[] buttons = {R.id.btn_effects, R.id.btn_frames, R.id.btn_overlays};
		Class<?>[] screens = {EffectsActivity.class, FramesActivity.class, OverlaysActivity.class};
		// Each of the three buttons must start its own tool screen, matched by index against
		// screens.
		for (int i = 0; i < 3; i++)
		{
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}

		// A tool screen writes its result back while PhotoEditor is paused, then finishes.
		controller.pause();
		PhotoEditor.currentBitmap = filled(Color.BLUE);
		// onResume picks up the new currentBitmap; without the pause first, the resume step would
		// not run.
		controller.resume();
		assertEquals(Color.BLUE, shownPixel(activity));

		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(ShareActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The save step records its output path in this static, which ShareActivity also reads.
		File saved = new File(EraserActivity.savedPath);
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Background Eraser"), saved.getParentFile());
		// Names carry only digits between "Photo_" and ".png", for example Photo_1234.png.
		assertTrue(saved.getName().matches("Photo_\\d+\\.png"));
		// The file holds the blue image set before the resume, not the red starting one.
		assertEquals(Color.BLUE, BitmapFactory.decodeStream(new FileInputStream(saved)).getPixel(7, 4));

		// A folder that is a plain file takes no picture: the error shows, and no share screen.
		File folder = saved.getParentFile();
		// Moves the real folder aside and creates a plain file under its name, so the folder
		// cannot be used; && fails the test if either step did not happen.
		assertTrue(folder.renameTo(new File(folder.getParent(), "moved")) && folder.createNewFile());
		activity.findViewById(R.id.btn_save).performClick();
		assertNull(shadow.getNextStartedActivity());
		// Some toast still appears, but it must not begin with the saved message.
		assertFalse(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.saved)));
	}
}
