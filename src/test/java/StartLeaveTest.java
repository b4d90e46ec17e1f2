/*
 * The first test checks the menu, the swatches and the label at start, and that the run button's
 * arrow turns olive only after the scripts load. The second test checks that close() ends the
 * script, loader and TV threads.
 */
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.image.BufferedImage;
import org.junit.Test;
import static org.junit.Assert.*;

// Jobs 1 (start) and 12 (leave).
public class StartLeaveTest extends AppletCase {
	final static int OLIVE = 0xff787800;	// the run button's arrow, colour 'O'

	/**
	 * Buttons are 36 apart, so (15, 3*36+15) lies inside button 3, the run button.
	 */
	int		runButton() { return ((BufferedImage) v.cPan).getRGB( 15, 3*36 + 15); }

	@Test public void	startShowsMenuSwatchesAndStatusThenTheRunButton() throws Exception {
		assertEquals( 19, v.c.getItemCount());
		assertEquals( "Scallop", v.c.getItem( 18));
		int swatches = 0;
		for( Component cb : v.getComponents())
			if( cb instanceof Checkbox)
				swatches++;
		assertEquals( 15, swatches);
		assertEquals( "FasTA & LooSa UnsAveD graphiCs MoDe", v.lbl.getText());
		assertNotEquals( OLIVE, runButton());
		awaitScripts();
		assertEquals( OLIVE, runButton());
	}

	@Test public void	leaveEndsTheScriptLoaderAndTvThreads() throws Exception {
		awaitScripts();
		button( 1);		// TV on
		button( 3);		// run
		// The threads are kept before close(), since stopping the applet may clear these fields.
		Thread[] threads = { v.running, v.imgload, v.tv.running };
		close();
		for( Thread t : threads) {
			t.join( 5000);
			assertFalse( t.getName(), t.isAlive());
		}
	}
}
