package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
public class MaskEditorView extends ImageView
{
	public interface ActionListener { void onAction(int mode); }
	public interface UndoRedoListener { void onUndoAvailable(boolean available); void onRedoAvailable(boolean available); }
	public MaskEditorView(Context context) { super(context); }
	public void setMODE(int mode) { throw new UnsupportedOperationException(); }
	public void setTouchEnabled(boolean enabled) { throw new UnsupportedOperationException(); }
	public void setRadius(int radius) { throw new UnsupportedOperationException(); }
	public void setOffset(int offset) { throw new UnsupportedOperationException(); }
	public int getOffset() { throw new UnsupportedOperationException(); }
	public void setThreshold(int threshold) { throw new UnsupportedOperationException(); }
	public void lassoCut(boolean inside) { throw new UnsupportedOperationException(); }
	public void undo() { throw new UnsupportedOperationException(); }
	public void redo() { throw new UnsupportedOperationException(); }
	public void updateScale(float scale) { throw new UnsupportedOperationException(); }
	public Bitmap getFinalBitmap() { throw new UnsupportedOperationException(); }
	public void setActionListener(ActionListener listener) { throw new UnsupportedOperationException(); }
	public void setUndoRedoListener(UndoRedoListener listener) { throw new UnsupportedOperationException(); }
}
