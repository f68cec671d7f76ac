package unnamed;
// TEMPORARY skeleton: replaced by the real class
import java.io.IOException;
public class ImageFileCopier
{
	public static void copy(String from, String to) throws IOException { throw new UnsupportedOperationException(); }
}
