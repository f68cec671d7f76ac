/*
 * Drives EraserActivity end to end through real window touches on a 90 by 90 striped PNG, with a
 * preference deciding whether the tutorial runs. Each test does the same things. start() writes
 * the picture and opens the screen via open(). tool() and click() press buttons through
 * dispatchTouchEvent. drag() moves the brush in fractions of the picture, with the editor's offset
 * added. px() reads the editor's final bitmap. idle() advances the main looper's clock so delayed
 * posts run. waitDialog() polls until a progress dialog closes, for steps whose work finishes off
 * the test thread.
 */
package smart.app.studio.backgroundremover.eraser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smart.app.studio.backgroundremover.OptionActivity;
import smart.app.studio.backgroundremover.R;
import smart.app.studio.backgroundremover.ShareActivity;
import unnamed.MaskEditorView;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest
{
	/**
	 * Two opaque colours 16 apart in each channel (distance 48), close enough for auto erase to
	 * tell apart only by its threshold.
	 */
	static final int A = 0xFF3060A0, B = 0xFF4070B0;
	/**
	 * Reassigned by every open(), so after a second start() it points at the new activity.
	 */
	EraserActivity a;
	MaskEditorView ed;
	
	static void idle()
	{
		// Moves the paused looper's clock forward 700 ms, so runnables posted with a delay up to
		// then also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
	}
	
	/** Opens the screen on a 90x90 picture of three stripes: A, B (near A) and white. */
	void start(boolean tutorial) throws Exception
	{
		Bitmap b = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		// Each clip shrinks the drawing area, so the stripes become A for x 0–29, B for x 30–59
		// and white for x 60–89.
		c.clipRect(0, 0, 60, 90);
		c.drawColor(B);
		c.clipRect(0, 0, 30, 90);
		c.drawColor(A);
		// Marks the bitmap opaque before compressing.
		b.setHasAlpha(false);
		File f = File.createTempFile("pic", ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
		open(tutorial, f);
		// Child 1 of main_rel is the editor. Child 0 stays GONE until restore is chosen, as later
		// tests check.
		ed = (MaskEditorView) main().getChildAt(1);
	}
	
	void open(boolean tutorial, File f)
	{
		// commit() writes synchronously, so the activity reads the chosen tutorial flag during
		// setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putBoolean("needForTut", tutorial).commit();
		a = Robolectric.buildActivity(EraserActivity.class, new Intent().setData(Uri.fromFile(f))).setup().get();
		idle();
	}
	
	ViewGroup main()
	{
		return (ViewGroup) a.findViewById(R.id.main_rel);
	}
	
	/** A tap at the middle of the view, through the window. */
	void click(int id)
	{
		View v = a.findViewById(id);
		// Actions 0 and 1 are ACTION_DOWN and ACTION_UP, both at the view's centre.
		touch(v, 0, v.getWidth() / 2f, v.getHeight() / 2f);
		touch(v, 1, v.getWidth() / 2f, v.getHeight() / 2f);
		idle();
	}
	
	/** Opens the tool panel from the lower bar and picks a tool, which closes the panel. */
	void tool(int id)
	{
		click(R.id.btn_up);
		click(id);
	}
	
	/** A finger on v, points in v's own pixels, sent through the activity's window. */
	void touch(View v, int action, float... xy)
	{
		int[] at = new int[2];
		v.getLocationInWindow(at);
		MotionEvent e = ev(action, xy);
		// Shifts view-local points into window coordinates, since the event enters at the activity
		// rather than at v.
		e.offsetLocation(at[0], at[1]);
		a.dispatchTouchEvent(e);
	}
	
	static MotionEvent ev(int action, float... xy)
	{
		// Coordinates come in x,y pairs, one pair per pointer; pointer ids are 0, 1 and so on, in
		// order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Event and down times of 0, no meta or button state, precision 1 and no device, edge
		// flags, source or flags.
		return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}
	
	/** A finger on the editor, offset below the points (fractions of the picture) where the brush acts. */
	void drag(float... p)
	{
		for (int i = 0; i < p.length; i += 2)
		{
			// First point is DOWN, last is UP, any between are MOVE; with one pair the first test
			// wins, so it is a DOWN.
			int act = i == 0 ? 0 : i == p.length - 2 ? 1 : 2;
			// Fractions scale to the editor's size; getOffset() is added to y so that the brush,
			// which acts above the finger, lands on the requested point.
			touch(ed, act, p[i] * ed.getWidth(), p[i + 1] * ed.getHeight() + ed.getOffset());
			if (p.length == 2)
			{
				// A single point gets its UP here, making a tap at that spot.
				touch(ed, 1, p[i] * ed.getWidth(), p[i + 1] * ed.getHeight() + ed.getOffset());
			}
		}
		idle();
	}
	
	int px(float x, float y)
	{
		Bitmap b = ed.getFinalBitmap();
		// Fractions map to pixels by truncation; on a 90-wide bitmap, 0.1 gives column 9.
		return b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight()));
	}
	
	static boolean clear(int c)
	{
		return Color.alpha(c) == 0;
	}
	
	void waitDialog() throws Exception
	{
		Dialog d = ShadowDialog.getLatestDialog();
		// Polls for at most 300 rounds of 20 ms (about 6 s of real time), idling the looper each
		// time so posted results can close the dialog.
		for (int i = 0; i < 300 && d.isShowing(); i++)
		{
			Thread.sleep(20);
			idle();
		}
		assertFalse(d.isShowing());
	}
	
	int vis(int id)
	{
		return a.findViewById(id).getVisibility();
	}
	
	@Test
	public void opensPictureFittedWithNoTool() throws Exception
	{
		start(false);
		ViewGroup m = main();
		// Fitted means one side fills main_rel and the other fits within it.
		assertTrue(ed.getWidth() == m.getWidth() && ed.getHeight() <= m.getHeight() || ed.getHeight() == m.getHeight() && ed.getWidth() <= m.getWidth());
		assertEquals(ed.getWidth(), ed.getHeight());
		assertEquals(A, px(0.1f, 0.5f));
		assertEquals(Color.WHITE, px(0.9f, 0.5f));
		assertEquals(View.GONE, m.getChildAt(0).getVisibility());
		// Without a chosen tool, a drag leaves the pixel unchanged and records nothing to undo.
		drag(0.1f, 0.5f, 0.9f, 0.5f);
		assertEquals(A, px(0.1f, 0.5f));
		assertFalse(a.findViewById(R.id.btn_undo).isEnabled());
	}
	
	@Test
	public void tutorialStepsThenDialogOrSkip() throws Exception
	{
		start(true);
		// Neither value is one of the stripe colours, so the tutorial shows its own picture
		// instead of the opened file.
		assertEquals(0xFFE53935, px(0.5f, 0.5f));
		assertEquals(0xFF4FC3F7, px(0.05f, 0.05f));
		assertEquals(View.VISIBLE, vis(R.id.rel_arrow_up));
		assertFalse(a.findViewById(R.id.erase_btn).isEnabled());
		click(R.id.btn_up);
		assertEquals(View.VISIBLE, vis(R.id.rel_color));
		click(R.id.erase_btn);
		assertEquals(a.getString(R.string.drag_color), ((TextView) a.findViewById(R.id.txt_desc)).getText().toString());
		// The panel stays open in the tutorial: the brush reaches the picture's upper part.
		drag(0.45f, 0.32f, 0.55f, 0.32f);
		// Erase opens the next step only after it has cleared pixels.
		assertTrue(clear(px(0.5f, 0.32f)));
		assertEquals(View.VISIBLE, vis(R.id.rel_auto));
		click(R.id.auto_btn);
		drag(0.35f, 0.33f);
		// One tap with auto clears a region below the tapped point, not only that point.
		assertTrue(clear(px(0.5f, 0.6f)));
		assertEquals(View.VISIBLE, vis(R.id.rel_lasso));
		click(R.id.lasso_btn);
		drag(0.1f, 0.1f, 0.3f, 0.1f, 0.3f, 0.3f);
		assertEquals(View.VISIBLE, vis(R.id.rel_instr));
		// After the lasso, the inside/outside instruction appears; choosing outside leads to the
		// restore step.
		click(R.id.outside_cut_lay);
		assertEquals(View.VISIBLE, vis(R.id.rel_restore));
		click(R.id.restore_btn);
		drag(0.5f, 0.3f, 0.55f, 0.3f);
		// Restore brings back the tutorial picture's original colour under the stroke.
		assertEquals(0xFFE53935, px(0.52f, 0.3f));
		assertEquals(View.VISIBLE, vis(R.id.rel_zoom));
		click(R.id.zoom_btn);
		View p = a.findViewById(R.id.main_rel_parent);
		touch(p, 0, 50, 50);
		// A down then up on the parent with the zoom step active ends the tutorial with a dialog.
		touch(p, 1, 60, 50);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Both the dialog's ok and the back confirmation clear needForTut and finish the activity.
		assertFalse(a.getSharedPreferences("MyPrefs", 0).getBoolean("needForTut", true));
		assertTrue(a.isFinishing());
		start(true);
		a.onBackPressed();
		// -1 is DialogInterface.BUTTON_POSITIVE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		idle();
		assertFalse(a.getSharedPreferences("MyPrefs", 0).getBoolean("needForTut", true));
		assertTrue(a.isFinishing());
	}
	
	@Test
	public void toolsChangePixels() throws Exception
	{
		start(false);
		tool(R.id.erase_btn);
		drag(0.1f, 0.1f, 0.5f, 0.1f, 0.9f, 0.1f);
		assertTrue(clear(px(0.5f, 0.1f)));
		// The stroke at y 0.1 leaves the B stripe lower down intact.
		assertEquals(B, px(0.5f, 0.3f));
		tool(R.id.auto_btn);
		drag(0.85f, 0.5f);
		// The tap at 0.85 lies in the white stripe, so auto clears white elsewhere in that stripe
		// and stops at B.
		assertTrue(clear(px(0.85f, 0.9f)));
		assertEquals(B, px(0.5f, 0.9f));
		tool(R.id.lasso_btn);
		drag(0.05f, 0.3f, 0.3f, 0.3f, 0.3f, 0.6f, 0.05f, 0.6f);
		// The lasso tool hides the offset bar, since it follows the finger directly.
		assertEquals(View.GONE, vis(R.id.offset_seekbar_lay));
		click(R.id.btn_up);
		click(R.id.inside_cut_lay);
		// The rectangle spans x 0.05–0.3 and y 0.3–0.6: inside cut clears (0.17, 0.45) and keeps
		// (0.17, 0.8), which is outside.
		assertTrue(clear(px(0.17f, 0.45f)));
		assertEquals(A, px(0.17f, 0.8f));
		click(R.id.rel_down);
		// A second lasso over x 0–0.6 and y 0.65–1; outside cut then clears (0.5, 0.45) and keeps
		// (0.17, 0.8), now inside.
		drag(0f, 0.65f, 0.6f, 0.65f, 0.6f, 1f, 0f, 1f);
		click(R.id.btn_up);
		click(R.id.outside_cut_lay);
		assertTrue(clear(px(0.5f, 0.45f)));
		assertEquals(A, px(0.17f, 0.8f));
		click(R.id.restore_btn);
		// Restore shows child 0 behind the editor.
		assertEquals(View.VISIBLE, main().getChildAt(0).getVisibility());
		drag(0.5f, 0.45f, 0.5f, 0.5f);
		// Restoring over the cleared spot brings back the source's B.
		assertEquals(B, px(0.5f, 0.45f));
	}
	
	@Test
	public void zoomDragsAndPinches() throws Exception
	{
		start(false);
		tool(R.id.zoom_btn);
		View p = a.findViewById(R.id.main_rel_parent);
		touch(p, 0, 100, 100);
		touch(p, 2, 130, 120);
		touch(p, 1, 130, 120);
		// The one-finger drag of (30, 20) moves main_rel by exactly that translation.
		assertEquals(30, main().getTranslationX(), 0.01);
		assertEquals(20, main().getTranslationY(), 0.01);
		touch(p, 0, 140, 150);
		// ACTION_POINTER_DOWN for pointer index 1: the fingers start 40 apart and move to 80
		// apart, so the scale becomes 80 / 40 = 2.
		touch(p, 5 | 1 << 8, 140, 150, 180, 150);
		touch(p, 2, 120, 150, 200, 150);
		assertEquals(2, main().getScaleX(), 0.01);
		assertEquals(2, main().getScaleY(), 0.01);
	}
	
	@Test
	public void undoRedoStepThroughEveryAction() throws Exception
	{
		start(false);
		View undo = a.findViewById(R.id.btn_undo), redo = a.findViewById(R.id.btn_redo);
		tool(R.id.erase_btn);
		drag(0.1f, 0.2f, 0.9f, 0.2f);
		drag(0.1f, 0.7f, 0.9f, 0.7f);
		assertTrue(undo.isEnabled() && !redo.isEnabled());
		// Enabled undo shows ic_undo; once disabled it shows ic_undo_1, and redo likewise
		// ic_redo_1.
		assertEquals(R.drawable.ic_undo, shadowOf(undo.getBackground()).getCreatedFromResId());
		click(R.id.btn_undo);
		waitDialog();
		assertTrue(clear(px(0.5f, 0.2f)));
		// The first undo reverts only the later stroke at y 0.7; the first stroke stays cleared.
		assertEquals(A, px(0.1f, 0.7f));
		assertTrue(undo.isEnabled() && redo.isEnabled());
		click(R.id.btn_undo);
		waitDialog();
		assertEquals(B, px(0.5f, 0.2f));
		assertFalse(undo.isEnabled());
		assertEquals(R.drawable.ic_undo_1, shadowOf(undo.getBackground()).getCreatedFromResId());
		click(R.id.btn_redo);
		waitDialog();
		click(R.id.btn_redo);
		waitDialog();
		// Two redos reapply both strokes in order and leave redo disabled.
		assertTrue(clear(px(0.5f, 0.2f)) && clear(px(0.1f, 0.7f)));
		assertFalse(redo.isEnabled());
		assertEquals(R.drawable.ic_redo_1, shadowOf(redo.getBackground()).getCreatedFromResId());
	}
	
	@Test
	public void saveWritesTransparentPngAndShares() throws Exception
	{
		start(false);
		tool(R.id.erase_btn);
		drag(0.1f, 0.2f, 0.9f, 0.2f);
		click(R.id.save_image_btn);
		waitDialog();
		File f = new File(EraserActivity.savedPath);
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Background Eraser"), f.getParentFile());
		assertTrue(f.getName().matches("Photo_\\d+\\.png"));
		Bitmap b = BitmapFactory.decodeStream(new java.io.FileInputStream(f));
		// The saved PNG matches the editor's on-screen width, not the 90-pixel source.
		assertEquals(ed.getWidth(), b.getWidth());
		assertTrue(clear(b.getPixel(b.getWidth() / 2, b.getHeight() / 5)));
		assertEquals(A, b.getPixel(5, b.getHeight() / 2));
		// The toast names the saved message followed by the full path.
		assertEquals(a.getString(R.string.saved) + " " + f.getPath(), ShadowToast.getTextOfLatestToast());
		assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void backOpensOptionsAndAddCloses() throws Exception
	{
		start(false);
		a.onBackPressed();
		assertEquals(OptionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Back starts OptionActivity without finishing this screen; add image does finish it.
		assertFalse(a.isFinishing());
		click(R.id.add_image_btn);
		assertTrue(a.isFinishing());
	}
	
	@Test
	public void autoStopsAtThreshold() throws Exception
	{
		start(false);
		SeekBar bar = a.findViewById(R.id.threshold_seekbar);
		tool(R.id.auto_btn);
		bar.setProgress(0);
		// setProgress does not call onStopTrackingTouch, so the listener is called directly to
		// apply the threshold.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		drag(0.15f, 0.5f);
		assertTrue(clear(px(0.15f, 0.5f)));
		// At threshold 0 the fill from A stops at the border with B, which differs by 16 per
		// channel.
		assertEquals(B, px(0.5f, 0.5f));
		bar.setProgress(20);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		drag(0.5f, 0.5f);
		assertTrue(clear(px(0.5f, 0.5f)));
		// At 20 the fill from B clears B yet stops before white.
		assertEquals(Color.WHITE, px(0.85f, 0.5f));
	}
	
	@Test
	public void brushActsOffsetAboveFinger() throws Exception
	{
		start(false);
		tool(R.id.erase_btn);
		// The brush offset starts at 200 pixels.
		assertEquals(200, ed.getOffset());
		float h = ed.getHeight();
		touch(ed, 0, 5, h * 0.1f + 200);
		touch(ed, 1, 5, h * 0.1f + 200);
		assertTrue(clear(px(0.02f, 0.1f)));
		// The stroke cleared the spot 200 pixels above the finger, while the pixel under the
		// finger keeps A.
		assertEquals(A, px(0.02f, 0.1f + 200 / h));
		((SeekBar) a.findViewById(R.id.offset_seekbar)).setProgress(300);
		touch(ed, 0, 5, h * 0.9f);
		touch(ed, 1, 5, h * 0.9f);
		assertTrue(clear(px(0.02f, 0.9f)));
	}
	
	@Test
	public void saveWithoutPictureWarns() throws Exception
	{
		File f = File.createTempFile("text", ".png");
		// Bytes that are not an image, so the screen opens with no picture to save.
		new FileOutputStream(f).write("not a picture".getBytes());
		open(false, f);
		click(R.id.save_image_btn);
		assertEquals(a.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Saving without a picture warns, shows no dialog and creates no folder.
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Background Eraser").exists());
	}
	
	@Test
	public void failedSaveSaysSoAndStays() throws Exception
	{
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File folder = new File(dcim, "Background Eraser"), blocker = new File(dcim, "blocker");
		// First a folder that can't be made (a link into a plain file), then one that is a plain file.
		assertTrue(blocker.createNewFile());
		// The folder's name becomes a link to a path inside a plain file, so making the folder
		// fails.
		Files.createSymbolicLink(folder.toPath(), new File(blocker, "x").toPath());
		for (int i = 0; i < 2; i++)
		{
			start(false);
			click(R.id.save_image_btn);
			waitDialog();
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.saved)));
			folder.delete();
			// For the second round, the link is removed and the plain file itself takes the
			// folder's name.
			blocker.renameTo(folder);
		}
	}
}
