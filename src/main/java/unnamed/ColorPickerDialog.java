package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.app.Dialog;
import android.content.Context;
public class ColorPickerDialog extends Dialog
{
	public interface OnColorSelectedListener { void onColorSelected(ColorPickerDialog dialog, int color); void onCancel(ColorPickerDialog dialog); }
	public ColorPickerDialog(Context context, int color, OnColorSelectedListener listener) { super(context); throw new UnsupportedOperationException(); }
}
