/*
 * Tests the Triangle component that Triangle.main shows, through the real window it opens. Each
 * test opens a fresh window in openWindow and disposes it in closeWindow. Tests drive the
 * component by calling its first key or focus listener directly, and check painting by passing a
 * Mockito Graphics2D to paint and verifying the calls it receives. The last test instead runs
 * CloseTriangle in a child JVM to check that closing the window ends the program.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.font.FontRenderContext;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

class TriangleTest
{
  Frame frame;
  Triangle triangle;

  @BeforeEach
  void openWindow()
  {
    Triangle.main ( new String[ 0 ] );
    // Frames from earlier tests stay in getFrames after disposal but are no longer displayable, so
    // this keeps the last displayable one, the window just opened.
    for ( Frame shown : Frame.getFrames() )
      if ( shown.isDisplayable() )
        frame = shown;
    // Assumes the Triangle is the frame's first and only component, as the first test checks.
    triangle = ( Triangle ) frame.getComponent ( 0 );
  }

  @AfterEach
  void closeWindow()
  {
    // Disposing makes the frame non-displayable, so the next openWindow skips it.
    frame.dispose();
  }

  void press ( int keyCode, int times )
  {
    // Calling the listener directly skips keyboard focus and the event queue, so each press takes
    // effect before this returns.
    KeyListener listener = triangle.getKeyListeners()[ 0 ];
    for ( int i = 0; i < times; ++i )
      listener.keyPressed ( new KeyEvent ( triangle, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED ) );
  }

  // A Graphics2D that records what paint draws.
  Graphics2D paint()
  {
    Graphics2D g = mock ( Graphics2D.class );
    // A plain mock returns null here, so paint gets a real context to work with instead.
    when ( g.getFontRenderContext() ).thenReturn ( new FontRenderContext ( null, false, false ) );
    triangle.paint ( g );
    return g;
  }

  @Test
  void mainShowsTheTriangleInA500By500Frame()
  {
    assertEquals ( "Triangle", frame.getTitle() );
    assertEquals ( new Dimension ( 500, 500 ), frame.getSize() );
    assertTrue ( frame.isShowing() );
    assertEquals ( 1, frame.getComponentCount() );
  }

  @Test
  void arrowAndKeypadKeysMoveTheLegs()
  {
    press ( KeyEvent.VK_UP, 3 );
    press ( KeyEvent.VK_KP_UP, 2 );
    press ( KeyEvent.VK_DOWN, 1 );
    press ( KeyEvent.VK_KP_DOWN, 1 );
    press ( KeyEvent.VK_RIGHT, 5 );
    press ( KeyEvent.VK_KP_RIGHT, 3 );
    press ( KeyEvent.VK_LEFT, 2 );
    press ( KeyEvent.VK_KP_LEFT, 1 );
    // Presses add up per leg: up 3 + 2, down 1 + 1 gives 5 - 2 = 3; right 5 + 3, left 2 + 1 gives
    // 8 - 3 = 5.
    assertEquals ( 3, triangle.height );
    assertEquals ( 5, triangle.width );
  }

  @Test
  void paintDrawsTheTriangleAtTheCentreWithItsLabels()
  {
    press ( KeyEvent.VK_RIGHT, 3 );
    press ( KeyEvent.VK_UP, 4 );
    Graphics2D g = paint();
    // The legs start from the component's centre, in integer pixels.
    int x = triangle.getWidth() / 2;
    int y = triangle.getHeight() / 2;
    InOrder order = inOrder ( g );
    order.verify ( g ).setColor ( Color.BLACK );
    order.verify ( g ).fillRect ( 0, 0, triangle.getWidth(), triangle.getHeight() );
    order.verify ( g ).setColor ( Color.RED );
    order.verify ( g ).drawLine ( x, y, x + 3, y );
    // Screen y grows downward, so a positive height is drawn upward as y - 4.
    order.verify ( g ).drawLine ( x, y, x, y - 4 );
    order.verify ( g ).drawLine ( x + 3, y, x, y - 4 );
    order.verify ( g ).setColor ( Color.BLUE );
    order.verify ( g ).drawString ( eq ( "4" ), anyInt(), anyInt() );
    order.verify ( g ).drawString ( eq ( "3" ), anyInt(), anyInt() );
    order.verify ( g ).setColor ( Color.GREEN );
    // With legs 3 and 4 the hypotenuse is 5.0 and the angles are the arctangents of 4/3 and 3/4 in
    // degrees.
    order.verify ( g ).drawString ( eq ( "5.0" ), anyInt(), anyInt() );
    order.verify ( g ).setColor ( Color.YELLOW );
    order.verify ( g ).drawString ( eq ( "53.130104" ), anyInt(), anyInt() );
    order.verify ( g ).drawString ( eq ( "36.869896" ), anyInt(), anyInt() );
  }

  @Test
  void negativeLegsMirrorTheLinesButLabelsStayLengths()
  {
    // Width becomes -3 and height 4; the later 8 down presses take the height to -4.
    press ( KeyEvent.VK_LEFT, 3 );
    press ( KeyEvent.VK_UP, 4 );
    assertMirroredWithWidthMinus3 ( 4 );
    press ( KeyEvent.VK_DOWN, 8 );
    assertMirroredWithWidthMinus3 ( -4 );
  }

  void assertMirroredWithWidthMinus3 ( int height )
  {
    Graphics2D g = paint();
    int x = triangle.getWidth() / 2;
    int y = triangle.getHeight() / 2;
    verify ( g ).drawLine ( x, y, x - 3, y );
    verify ( g ).drawLine ( x, y, x, y - height );
    verify ( g ).drawLine ( x - 3, y, x, y - height );
    // Labels are the same as for legs 3 and 4 in both cases, so they show lengths, not signs.
    for ( String label : List.of ( "4", "3", "5.0", "53.130104", "36.869896" ) )
      verify ( g ).drawString ( eq ( label ), anyInt(), anyInt() );
  }

  @Test
  void zeroLegsGiveRightAngleOrNoAngleLabels()
  {
    // With width 0 and height 4 the angles come out as 90.0 and 0.0.
    press ( KeyEvent.VK_UP, 4 );
    Graphics2D g = paint();
    verify ( g ).drawString ( eq ( "90.0" ), anyInt(), anyInt() );
    verify ( g ).drawString ( eq ( "0.0" ), anyInt(), anyInt() );
    press ( KeyEvent.VK_DOWN, 4 );
    g = paint();
    ArgumentCaptor<String> drawn = ArgumentCaptor.forClass ( String.class );
    // The captor records every drawString argument in call order, so the list ends with the last
    // labels painted.
    verify ( g, atLeastOnce() ).drawString ( drawn.capture(), anyInt(), anyInt() );
    List<String> labels = drawn.getAllValues();
    // The legs and the hypotenuse close the list: no angle follows them.
    assertEquals ( List.of ( "0", "0", "0.0" ), labels.subList ( labels.size() - 3, labels.size() ) );
  }

  @Test
  void notFocusedShowsUntilFocusIsGained() throws Exception
  {
    // On the event thread, so the real window's focus events can't come in between.
    EventQueue.invokeAndWait ( () ->
    {
      FocusListener listener = triangle.getFocusListeners()[ 0 ];
      listener.focusLost ( new FocusEvent ( triangle, FocusEvent.FOCUS_LOST ) );
      Graphics2D g = paint();
      verify ( g ).setColor ( Color.MAGENTA );
      verify ( g ).drawString ( eq ( "NOT FOCUSED" ), anyInt(), anyInt() );
      listener.focusGained ( new FocusEvent ( triangle, FocusEvent.FOCUS_GAINED ) );
      g = paint();
      verify ( g, never() ).setColor ( Color.MAGENTA );
      verify ( g, never() ).drawString ( eq ( "NOT FOCUSED" ), anyInt(), anyInt() );
    } );
  }

  @Test
  void closingTheWindowEndsTheProgram() throws Exception
  {
    // Uses the running JDK's java and the test classpath so the child finds both CloseTriangle and
    // Triangle.
    String java = Path.of ( System.getProperty ( "java.home" ), "bin", "java" ).toString();
    Process child = new ProcessBuilder ( java, "-cp", System.getProperty ( "java.class.path" ), "CloseTriangle" )
      .redirectErrorStream ( true ).start();
    try
    {
      // waitFor returns false if the child is still running after 10 seconds.
      assertTrue ( child.waitFor ( 10, TimeUnit.SECONDS ), "the program still runs after its window closed" );
      assertEquals ( 0, child.exitValue() );
      // The child has ended by now, so readAllBytes returns its whole output.
      String output = new String ( child.getInputStream().readAllBytes() );
      assertTrue ( output.contains ( "Triangle\nBy: Sam Carter" ), output );
    }
    finally
    {
      // Ends the child if it hung; after a normal exit this does nothing.
      child.destroyForcibly();
    }
  }
}
