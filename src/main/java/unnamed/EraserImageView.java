package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.content.Context;
import android.widget.ImageView;
public class EraserImageView extends ImageView
{
	public EraserImageView(Context context) { super(context); }
	public void setEraserEnabled(boolean enabled) { throw new UnsupportedOperationException(); }
	public boolean isEraserEnabled() { throw new UnsupportedOperationException(); }
	public void undo() { throw new UnsupportedOperationException(); }
	public void redo() { throw new UnsupportedOperationException(); }
}
