/*
 * The chosen colour lives only in hsv. The constructor splits the starting colour into hsv and
 * sets each bar from it. Each bar change writes its channel back and recolours the preview, and OK
 * turns hsv into an int colour for the listener. The Cancel button goes through cancel(), so it
 * and any other cancel of the dialog end in the listener's onCancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog in which the user picks a colour with hue, saturation and value sliders over a
 * preview swatch, starting from the given colour.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener
{
	public interface OnColorSelectedListener
	{
		void onColorSelected(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	/**
	 * Hue in degrees, then saturation and value as fractions from 0 to 1, as Color.colorToHSV and
	 * Color.HSVToColor use them.
	 */
	private final float[] hsv = new float[3];
	private final View preview;

	public ColorPickerDialog(Context context, int color, final OnColorSelectedListener listener)
	{
		super(context);
		Color.colorToHSV(color, hsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		preview.setBackgroundColor(color);
		// The swatch is 48 dp tall, converted to pixels with the screen density, so 2.0 density
		// gives 96 pixels.
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density));
		// Hue runs 0..360 degrees; saturation and value run 0..100 percent.
		int[] max = { 360, 100, 100 };
		// Example: a colour with hsv {200, 0.5, 0.8} starts the bars at 200, 50 and 80.
		int[] progress = { Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100) };
		for (int i = 0; i < 3; i++)
		{
			SeekBar seek = new SeekBar(context);
			seek.setMax(max[i]);
			seek.setProgress(progress[i]);
			// The tag holds the channel index, 0 to 2, which onProgressChanged reads back to know
			// which entry of hsv to write.
			seek.setTag(i);
			// The listener is attached after setProgress, so setting up the bars does not call
			// onProgressChanged.
			seek.setOnSeekBarChangeListener(this);
			layout.addView(seek);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				listener.onColorSelected(ColorPickerDialog.this, Color.HSVToColor(hsv));
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				cancel();
			}
		});
		setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				listener.onCancel(ColorPickerDialog.this);
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int channel = (Integer) seekBar.getTag();
		// Hue progress is used as degrees directly, while saturation and value are divided by 100:
		// progress 75 on the saturation bar gives 0.75.
		hsv[channel] = channel == 0 ? progress : progress / 100f;
		preview.setBackgroundColor(Color.HSVToColor(hsv));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
