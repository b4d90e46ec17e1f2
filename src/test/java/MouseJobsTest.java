import java.awt.Color;
import java.util.Arrays;
import org.junit.Test;
import static org.junit.Assert.*;

// Jobs 2 to 6 and 8 to 10: what a user does with the mouse, once no script draws.
public class MouseJobsTest extends AppletCase {
	@Test public void	dragDrawsAPenLineThenThePickedTool() throws Exception {
		awaitScripts();
		button( 2);		// buffered: drawing goes into buf
		swatch( 'b');
		drag( 100, 300, 300, 300);
		assertEquals( BLACK, pixel( 200, 300));
		assertEquals( WHITE, pixel( 200, 310));	// tool size 8: a line 6 wide
		choose( "Barcode");
		drag( 100, 400, 120, 400);
		assertEquals( BLACK, pixel( 120, 420));	// its first bar, down from the pen
	}

	/**
	 * Tools are picked by name, and the i-th name in Viewer.tool must give tType i+1.
	 */
	@Test public void	choicePicksToolIPlusOne() throws Exception {
		awaitScripts();
		for( int i = 0; i < Viewer.tool.length; i++) {
			choose( Viewer.tool[i]);
			assertEquals( i + 1, v.tType);
		}
	}

	@Test public void	swatchColoursWhatIsDrawnNext() throws Exception {
		awaitScripts();
		button( 2);
		swatch( 'r');
		assertEquals( Color.red, v.g.getColor());
		drag( 100, 300, 300, 300);
		// indexOf in swatch is case-sensitive, so 'B' picks a different Checkbox from 'b', and
		// here it must draw blue.
		swatch( 'B');
		drag( 100, 400, 300, 400);
		assertEquals( RED, pixel( 200, 300));
		assertEquals( BLUE, pixel( 200, 400));
	}

	@Test public void	clearFloodsTheDrawingAreaWithThePenColour() throws Exception {
		awaitScripts();
		button( 2);
		swatch( 'B');
		button( 0);
		assertEquals( "Screen cleared.", v.lbl.getText());
		// The checked points reach the last pixel, (639, 479), of the 640 by 480 applet.
		assertEquals( BLUE, pixel( 300, 300));
		assertEquals( BLUE, pixel( 639, 479));
		assertNotEquals( BLUE, pixel( 20, 400));	// not the control panel's side
	}

	@Test public void	tvPlaysFourChannelsAndTheFifthPressTurnsItOff() throws Exception {
		awaitScripts();
		button( 1);
		assertEquals( 0, v.tv.channel);
		assertTrue( v.lbl.getText(), Arrays.asList( Viewer.ads).contains( v.lbl.getText()));
		// The TV draws from its own thread, so the screen is polled rather than read once.
		await( "the artskool logo on the screen", () -> screen( 70, 160) == RED);
		for( int ch = 1; ch < 4; ch++) {
			button( 1);
			assertEquals( ch, v.tv.channel);
		}
		// The thread is kept before the fifth press ends it, and the test waits for it to sleep
		// first.
		Thread tv = v.tv.running;
		awaitAsleep( tv);
		button( 1);
		assertEquals( -1, v.chan);
		tv.join( 5000);
		assertFalse( tv.isAlive());
	}

	@Test public void	graphicsModeTogglesWhereDrawingGoes() throws Exception {
		awaitScripts();
		swatch( 'b');
		button( 2);
		assertEquals( "Slower, safer buffered graphics mode", v.lbl.getText());
		drag( 100, 300, 300, 300);
		assertEquals( BLACK, pixel( 200, 300));
		button( 2);
		assertEquals( "FasTA & LooSa UnsAveD graphiCs MoDe", v.lbl.getText());
		drag( 100, 400, 300, 400);
		assertEquals( WHITE, pixel( 200, 400));
		await( "the stroke on the screen", () -> screen( 200, 400) == BLACK);
	}

	/**
	 * Size starts at 8: one press gives 16, and five more give 32, 64, 128, 256, 256, so 256 is
	 * the cap.
	 */
	@Test public void	sizeButtonDoublesAndHalvesFrom1To256() throws Exception {
		awaitScripts();
		button( 4);
		assertEquals( "Your tool size:16", v.lbl.getText());
		for( int i = 0; i < 5; i++)
			button( 4);
		assertEquals( 256, v.tSzUsr);
		// Nine halvings from 256 give 128, 64, 32, 16, 8, 4, 2, 1, 1: the ninth shows that 1 is
		// the floor.
		for( int i = 0; i < 9; i++)
			click( 10, 210);	// lower half
		assertEquals( "Your tool size:1", v.lbl.getText());
	}

	@Test public void	fillButtonFillsWhatOutlineLeavesEmpty() throws Exception {
		awaitScripts();
		button( 2);
		swatch( 'b');
		choose( "Ribbon");
		for( int i = 0; i < 5; i++)
			button( 4);		// size 256: a ribbon 64 wide
		button( 5);
		assertEquals( "Filling.", v.lbl.getText());
		drag( 100, 400, 300, 400);
		// The point (150, 350) lies 50 above the stroke at y 400, inside the 64-wide ribbon, so it
		// is black only if the ribbon is filled.
		assertEquals( BLACK, pixel( 150, 350));
		button( 5);
		assertEquals( "No filling.", v.lbl.getText());
		drag( 100, 200, 300, 200);
		// Without fill, the point 50 above the stroke stays white, while y 136, 64 above it, is on
		// the edge.
		assertEquals( WHITE, pixel( 150, 150));
		assertEquals( BLACK, pixel( 150, 136));	// its outline
	}

	@Test public void	colourCyclingChangesThePenAfterEachStroke() throws Exception {
		awaitScripts();
		swatch( 'b');
		button( 6);
		assertEquals( "Color cycling ON.", v.lbl.getText());
		// The drag runs inside the wait condition, so strokes repeat until the pen is no longer
		// black.
		await( "another pen colour", () -> {
			drag( 100, 300, 110, 300);
			return !v.g.getColor().equals( Color.black);
		});
		button( 6);
		assertEquals( "Color cycling OFF.", v.lbl.getText());
		// After cycling is off, a further stroke must leave this colour unchanged.
		Color pen = v.g.getColor();
		drag( 100, 300, 110, 300);
		assertEquals( pen, v.g.getColor());
	}
}
