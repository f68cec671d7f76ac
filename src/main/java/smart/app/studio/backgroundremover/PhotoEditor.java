package smart.app.studio.backgroundremover;
// TEMPORARY skeleton: replaced by the real class
import android.app.Activity;
import android.graphics.Bitmap;
public class PhotoEditor extends Activity
{
	public static Bitmap currentBitmap;
}
