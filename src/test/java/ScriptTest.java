/*
 * load() puts script text into v.script as opaque grey pixels, one character per pixel in each RGB
 * channel, and resets fpos to the start. parse() calls the private parseLine through reflection,
 * and each call reads one line. Tests check pen position and pressure, tool fields, colour and
 * pixels of buf, or they press the real Run button.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.Test;
import static org.junit.Assert.*;

// Jobs 7 (run / stop) and 11 (automated drawing), and the script language that parseLine() reads.
public class ScriptTest extends AppletCase {
	/**
	 * Reads buf from (36, 36) to (scrX-1, scrY-1), with a scan width equal to the row width, so
	 * the result packs rows with no gaps.
	 */
	int[]	area() { return ((BufferedImage) v.buf).getRGB( 36, 36, v.scrX - 36, v.scrY - 36, null, 0, v.scrX - 36); }
	void	load( String text) {	// a script image's pixels: each byte as a grey
		v.script = new int[ text.length()];
		for( int i = 0; i < text.length(); i++)
			v.script[i] = 0xff000000 | text.charAt( i) * 0x010101;
		v.fpos = 0;
	}
	void	parse() throws Exception {
		Method parseLine = Viewer.class.getDeclaredMethod( "parseLine");
		parseLine.setAccessible( true);
		parseLine.invoke( v);
	}

	@Test public void	runButtonPlaysTheShippedScriptsIntoThePicture() throws Exception {
		awaitScripts();
		button( 2);		// buffered: the scripts draw into buf
		int[] before = area();
		button( 3);
		await( "the scripts to draw", () -> !Arrays.equals( before, area()));
	}

	@Test public void	runButtonTogglesAndAPressHoldsTheScript() throws Exception {
		// The press comes before the loader has finished, so only the warning is shown.
		button( 3);
		assertEquals( "No scripts are loaded yet.", v.lbl.getText());
		awaitScripts();
		synchronized( v.lbl) {	// the script thread's "Loading stuff..." waits until this is read
			button( 3);
			assertEquals( "Automated drawing STARTED.", v.lbl.getText());
		}
		Thread script = v.running;
		awaitAsleep( script);
		// A mouse-down ends the script thread and sets running to null; the mouse-up then starts a
		// new thread.
		send( v, Event.MOUSE_DOWN, 300, 300, null);
		script.join( 5000);
		assertFalse( script.isAlive());
		assertNull( v.running);
		send( v, Event.MOUSE_UP, 300, 300, null);
		assertTrue( v.running.isAlive());
		awaitAsleep( v.running);
		synchronized( v.lbl) {
			button( 3);
			assertEquals( "Automated drawing STOPPED.", v.lbl.getText());
		}
	}

	@Test public void	penMovesFollowTheRules() throws Exception {
		awaitScripts();
		load( "/ 100 200\n5 10 20\n+ 1 1\n- 2 2\n# ignored\n4 3\n6\n7 . 9\n");
		// Per this table, "/" sets an absolute position and pressure 0, while positive moves raise
		// x and lower y, as in "5 10 20" going from 100,200 to 110,180.
		int[][] want = {	// x, y, pressure after each line
			{ 100, 200, 0}, { 110, 180, 5}, { 111, 179, 6}, { 113, 177, 5},
			{ 113, 177, 5}, { 117, 174, 8}, { 117, 168, 8}, { 117, 159, 7}, };
		for( int[] w : want) {
			parse();
			assertArrayEquals( w, new int[] { v.x, v.y, v.press});
		}
	}

	@Test public void	commandsTakeEffect() throws Exception {
		awaitScripts();
		button( 2);		// buffered: d and c draw into buf
		load( "t 5\ns 12\nf\nr\nd 100 100 150 100 150 150 100 150\nc 100 100 150 150 300 50\n");
		parse();
		assertEquals( 5, v.tType);
		assertEquals( "Ribbon", v.c.getSelectedItem());
		parse();
		assertEquals( 12, v.tSize);
		parse();
		assertTrue( v.fill);
		parse();
		assertEquals( Color.red, v.g.getColor());
		// The "r" line only sets the colour, so the square inside the "d" corners is still white.
		assertEquals( WHITE, pixel( 125, 125));
		parse();
		assertEquals( RED, pixel( 125, 125));
		// The point (325, 225) is white until the "c" line draws there.
		assertEquals( WHITE, pixel( 325, 225));
		parse();		// to x 300 and, from the bottom edge 150, up 50: 200
		assertEquals( RED, pixel( 325, 225));
	}

	@Test public void	aLineThatDoesNotParseDropsTheScript() throws Exception {
		awaitScripts();
		load( "5 x 3\n4 4 4\n");
		// System.out is swapped to capture the "fpos:" message that a failed line prints, and the
		// finally block restores it even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut( new PrintStream( said, true));
		try {
			parse();
		} finally { System.setOut( out); }
		assertNull( v.script);
		assertTrue( said.toString(), said.toString().contains( "fpos:"));
	}
}
