import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import static org.junit.Assert.assertTrue;

// Starts the applet through the host stand-in, as main() does, and sends it what a user sends.
public abstract class AppletCase {
	/**
	 * getRGB() includes the alpha byte 0xff, so these compare directly with BufferedImage.getRGB()
	 * and Robot pixels.
	 */
	final static int WHITE = Color.white.getRGB(), BLACK = Color.black.getRGB(),
		RED = Color.red.getRGB(), BLUE = Color.blue.getRGB();
	AppletViewer host = null;
	Viewer v = null;

	@Before public void	open() { host = new AppletViewer( v = new Viewer()); }
	@After public void	close() throws InterruptedException {
		// close() stops these threads, so each must first sleep or have ended; a stop inside an
		// AWT call could keep AWT's lock.
		awaitAsleep( v.running, v.imgload, v.tv.running);
		host.close();
	}

	void	await( String what, BooleanSupplier done) throws InterruptedException {	// bounded wait for the threads
		// Sixty seconds at most, polled every 20 ms; past that the test fails rather than hangs.
		long end = System.currentTimeMillis() + 60000;
		while( !done.getAsBoolean()) {
			assertTrue( "waited too long for " + what, System.currentTimeMillis() < end);
			Thread.sleep( 20);
		}
	}
	void	awaitAsleep( Thread... threads) throws InterruptedException {	// Thread.stop() in an AWT call can keep AWT's lock
		// A null or ended thread counts as asleep.
		await( "the threads to sleep", () -> Arrays.stream( threads).allMatch( t ->
			t == null || !t.isAlive() || t.getState() == Thread.State.TIMED_WAITING));
	}
	void	awaitScripts() throws InterruptedException {	// a script is ready, and no script thread draws
		await( "a loaded script", () -> v.lbl.getText().equals( "Automated drawing STOPPED."));
	}
	void	send( Component target, int id, int x, int y, Object arg) {	// a 1.0 event, as AWT posts it
		target.postEvent( new Event( target, 0, id, x, y, 0, 0, arg));
	}
	void	click( int x, int y) {
		send( v, Event.MOUSE_DOWN, x, y, null);
		send( v, Event.MOUSE_UP, x, y, null);
	}
	/**
	 * For example, b = 4 clicks y 184; the size test's click at y 210 is that button's lower half.
	 */
	void	button( int b) { click( 10, 40 + 36*b); }	// upper half of control button b
	void	drag( int x1, int y1, int x2, int y2) {
		send( v, Event.MOUSE_DOWN, x1, y1, null);
		send( v, Event.MOUSE_DRAG, x2, y2, null);
		send( v, Event.MOUSE_UP, x2, y2, null);
	}
	void	choose( String tool) { send( v.c, Event.ACTION_EVENT, 0, 0, tool); }
	void	swatch( char colour) {	// the Checkbox of that colour letter
		// Swatches follow two other components, in the order of Viewer.col; a letter not in col
		// gives index 1.
		Component cb = v.getComponent( 2 + new String( Viewer.col).indexOf( colour));
		send( cb, Event.ACTION_EVENT, 0, 0, Boolean.TRUE);
	}
	/**
	 * This reads buf, so it shows strokes only in buffered mode.
	 */
	int		pixel( int x, int y) { return ((BufferedImage) v.buf).getRGB( x, y); }
	int		screen( int x, int y) {	// what the user sees there
		Point at = v.getLocationOnScreen();
		try {
			// Robot fails without a display; the AssertionError makes that a test failure.
			return new Robot().getPixelColor( at.x + x, at.y + y).getRGB();
		} catch( Exception e) { throw new AssertionError( e); }
	}
}
