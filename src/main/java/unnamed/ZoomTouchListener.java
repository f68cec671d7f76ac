package unnamed;
// TEMPORARY skeleton: replaced by the real class
import android.view.MotionEvent;
import android.view.View;
public class ZoomTouchListener implements View.OnTouchListener
{
	public interface ZoomCallback { void onManipulationStarted(View view); void onManipulationEnded(View view); }
	public void setCallback(ZoomCallback callback) { throw new UnsupportedOperationException(); }
	@Override public boolean onTouch(View v, MotionEvent event) { throw new UnsupportedOperationException(); }
}
