/*
 * Draws a right triangle whose two legs meet at the panel's centre; the arrow keys, on the main
 * block or the keypad, change the signed leg lengths by one pixel per press. The listeners
 * installed by init update the shared fields and call repaint, and paint then redraws everything
 * from those fields: the red triangle, blue leg lengths, a green hypotenuse and yellow angles in
 * degrees. A magenta border and a notice appear while the component lacks keyboard focus.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RectangularShape;

public class Triangle extends Applet
{
  /**
   * Prints a banner to standard output once, when the class is first loaded, before any instance
   * exists.
   */
  static 
  {
    System.out.print (
        "Triangle\nBy: Sam Carter , sam.carter@mail.example\nVersion: 13/Oct/2005 13:17\nYou are free to copy and distribute," +
        " under the condition that you\ndo not remove my credit.\nI would be happy to listen your comments.\n"
        );
  }

  /**
   * Recomputed on every paint, so resizing the window keeps the triangle centred.
   */
  Point center;
  /**
   * Signed leg lengths in pixels: a positive width points right and a positive height points up,
   * and negative values flip the triangle into another quadrant.
   */
  int width;
  int height;
  boolean focused;

  public void init()
  {
    width = 0;
    height = 0;
    addFocusListener ( new FocusListener()
    {
      public void focusGained ( FocusEvent focusEvent )
      {
        focused = true;
        repaint();
      }

      public void focusLost ( FocusEvent focusEvent )
      {
        focused = false;
        repaint();
      }
    } );
    addKeyListener ( new KeyAdapter()
    {
      public void keyPressed ( KeyEvent keyEvent )
      {
        // Up increases height, which raises the top vertex because paint subtracts height from y.
        if ( ( keyEvent.getKeyCode() == KeyEvent.VK_UP ) || ( keyEvent.getKeyCode() == KeyEvent.VK_KP_UP ) )
          ++height;
        if ( ( keyEvent.getKeyCode() == KeyEvent.VK_DOWN ) || ( keyEvent.getKeyCode() == KeyEvent.VK_KP_DOWN ) )
          --height;
        if ( ( keyEvent.getKeyCode() == KeyEvent.VK_RIGHT ) || ( keyEvent.getKeyCode() == KeyEvent.VK_KP_RIGHT ) )
          ++width;
        if ( ( keyEvent.getKeyCode() == KeyEvent.VK_LEFT ) || ( keyEvent.getKeyCode() == KeyEvent.VK_KP_LEFT ) )
          --width;
        repaint();
      }
    } );
  }

  public void paint ( Graphics g )
  {
    g.setClip ( null );
    g.setColor ( Color.BLACK );
    g.fillRect ( 0, 0, getWidth(), getHeight() );
    // The largest glyph box serves as a rough character size for offsetting labels away from the
    // lines.
    RectangularShape maxCharBounds = getFont().getMaxCharBounds ( ( ( Graphics2D ) g ).getFontRenderContext() );
    int charWidth = ( int ) maxCharBounds.getWidth();
    int charHeight = ( int ) maxCharBounds.getHeight();
    if ( !focused )
    {
      int rightX = getWidth() - 1;
      int bottomY = getHeight() - 1;
      g.setColor ( Color.MAGENTA );
      g.drawLine ( 0, 0, rightX, 0 );
      g.drawLine ( 0, 0, 0, bottomY );
      g.drawLine ( 0, bottomY, rightX, bottomY );
      g.drawLine ( rightX, 0, rightX, bottomY );
      String str = "NOT FOCUSED";
      g.drawString ( str, getWidth() / 2 - getFontMetrics ( getFont() ).stringWidth ( str ) / 2, getHeight() / 3 );
    }
    center = new Point ( getWidth() / 2, getHeight() / 2 );
    g.setColor ( Color.RED );
    g.drawLine ( center.x, center.y, center.x + width, center.y );
    g.drawLine ( center.x, center.y, center.x, center.y - height );
    g.drawLine ( center.x + width, center.y, center.x, center.y - height );
    g.setColor ( Color.BLUE );
    // Labels show magnitudes, and the signs only decide where each label goes.
    int absWidth = width > 0 ? width: - width;
    int absHeight = height > 0 ? height : - height;
    String str = "" + absHeight;
    // The height label goes right of the vertical leg when the triangle extends left, and
    // otherwise it shifts left by about two thirds of a character width per digit.
    int x = width < 0 ?
      center.x + 5 :
      center.x - str.length() * charWidth / 3 * 2;
    int y = ( center.y + ( center.y - height ) ) / 2;
    g.drawString ( str, x, y );
    str = "" + absWidth;
    x = ( center.x + ( center.x + width ) ) / 2;
    y = height < 0 ?
      center.y - charHeight / 2 :
      center.y + charHeight / 2 * 3;
    g.drawString ( str, x, y );
    // For example, width 30 and height -40 give 50.0.
    double hypotenuse = Math.sqrt ( absWidth * absWidth + absHeight * absHeight );
    str = "" + ( float ) hypotenuse;
    x = ( center.x + ( center.x + width ) ) / 2;
    x = x >= center.x ?
      x + charWidth / 3 :
      x - str.length() * charWidth / 3 * 2;
    y = ( center.y + ( center.y - height ) ) / 2;
    y = y < center.y ?
      y - charHeight / 3 :
      y + 2 * charHeight;
    g.setColor ( Color.GREEN );
    g.drawString ( str, x, y );
    // angle terms
    g.setColor ( Color.YELLOW );
    double angle;
    // Height is cast to double, so a zero width gives infinity, or NaN when height is also zero,
    // rather than an exception.
    try
    {
      angle = ( double ) height / width;
    }
    catch ( ArithmeticException e )
    {
      angle = Double.POSITIVE_INFINITY;
    }
    if ( angle < 0.0 )
      angle = - angle;
    // This is the angle at the far end of the horizontal leg: width 30 and height 40 give
    // atan(4/3), about 53.13 degrees.
    angle = Math.atan ( angle );
    angle = angle * 180.0 / ( Math.PI );
    // NaN arises only when both legs are zero, and then both angle labels are skipped.
    if ( ! Double.isNaN ( angle ) )
    {
      str = "" + ( float ) angle;
      x = width > 0 ?
        center.x + 5 + width :
        center.x - str.length() * charWidth / 7 * 3 + width;
      y = center.y + charWidth / 2;
      g.drawString ( str, x, y );
    }
    // This is the remaining acute angle, at the top vertex, and NaN stays NaN here.
    angle = 90.0 - angle;
    if ( ! Double.isNaN ( angle ) )
    {
      str = "" + ( float ) angle;
      x = center.x - str.length() * charWidth / 4;
      y = height > 0 ?
        center.y - height - 5 :
        center.y - height + charHeight + 5;
      g.drawString ( str, x, y );
    }
  }

  public static void main ( String arg [] )
  {
    Triangle triangle = new Triangle();
    // There is no applet host, so init is called by hand before the component is placed in a
    // frame.
    triangle.init();
    Frame frame = new Frame ( "Triangle" );
    frame.setSize ( 500, 500 );
    frame.add ( triangle );
    frame.addWindowListener ( new WindowAdapter()
    {
      public void windowClosing ( WindowEvent windowEvent )
      {
        // Closing the window ends the whole JVM.
        System.exit ( 0 );
      }
    } );
    frame.setVisible ( true );
  }

}
