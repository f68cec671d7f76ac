package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.view.MotionEvent;
import android.view.View;
public class LayerTouchListener implements View.OnTouchListener
{
	@Override public boolean onTouch(View v, MotionEvent event) { throw new UnsupportedOperationException(); }
}
