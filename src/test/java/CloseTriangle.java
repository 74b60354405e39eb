import java.awt.Frame;
import java.awt.event.WindowEvent;

// Test-side start for TriangleTest: runs Triangle's main in a child JVM, then closes its window.
public class CloseTriangle
{
  public static void main ( String arg [] )
  {
    Triangle.main ( arg );
    Frame frame = Frame.getFrames()[ 0 ];
    frame.dispatchEvent ( new WindowEvent ( frame, WindowEvent.WINDOW_CLOSING ) );
  }
}
