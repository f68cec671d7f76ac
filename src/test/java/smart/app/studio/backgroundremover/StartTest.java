package smart.app.studio.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the app at the activity that its manifest names as launcher, as a home screen
 * would, and writes a PNG of the screen that it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsItsScreen() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(OptionActivity.class.getName(), launch.getComponent().getClassName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
		// Both choices are drawn on the screen, apart from the window's background.
		for (int id : new int[] {R.id.btn_erase_bg, R.id.btn_change_bg})
		{
			View choice = activity.findViewById(id);
			int[] at = new int[2];
			choice.getLocationInWindow(at);
			assertNotEquals(shot.getPixel(0, 0), shot.getPixel(at[0] + choice.getWidth() / 2, at[1] + choice.getHeight() / 4));
		}
	}
}
