/*
 * Drawing applet: the user drags a pen with a chosen tool, and a script thread draws on the same
 * surface from commands stored in image files. The script thread pulls one image frame at a time
 * into an int array, cuts its pixels into text lines at a marker pixel, and passes coordinate
 * lines to penAction, the same routine that mouse drags use. A loader thread polls MediaTracker
 * for the images and turns on scripting once the first one is ready. A strip of 36-pixel buttons
 * on the left, kept in the offscreen image cPan, clears the screen, switches channel, mode, run
 * state, size, fill and colour cycling. Both threads and the event handler share g, p, the x/y
 * fields, f and script, and init must run initControlPanel before initGraphics.
 */
import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

public class Viewer extends Applet implements Runnable {
	boolean
		wasrunning	= true,	// running: waiting or in motion
		buffered	= true,	// full-buffer, safe but slower I/O
		fill		= false,	// fill or outline?
		cycle		= false,	// cycle pen color after each stroke?
		ready[]		= null,	// image loaded flags
		noscript	= true,	// do we have any? any at all?
		down		= false;	// is mouse button currently down?
	/**
	 * Colour codes for getColor; their order sets the order of the colour checkboxes and of the
	 * wedges on the cycle button.
	 */
	final static
		char[] col = {
			 'r', 'g', 'B', 'L', 'G', 'D', 'C', 'm', 'y', 'p',
			 'o', 'w', 'b', 'P', 'O', };
	/**
	 * drawButton reads 30 ints per button for buttons 0 to 2, one int per row, and paints a black
	 * dot wherever a bit is clear.
	 */
	final static
		int[] icon = {	// 1-bit bitmaps for the first three buttons, 30 rows each
			-1885365199, -408970127, -201326877, -202358905, -70907961, 2131722751, 524287231,
			-2038432513, -1233940737, -54425995, -54459807, -54426755, 82036543, 83885887, -58720709, -63406495,
			-30400781, -13628161, -15725057, -954721841, -2019790459, 262136817, 1067436025, -19947649, -121626849,
			-236945529, -402653213, -473449743, -808478471, -811623297, 469762055, -2113929225, 738132083, 1568702235,
			1094713291, 2132803561, 2136997877, 1902116853, 1969225717, 1902116853, 2136997877, 2135949302, 1903165434,
			1970274298, 1903165434, 2138046458, 1433927674, 1786249210, 1429733370, 1756889074, 1426587526, 2144466992,
			-1325399162, -1610614738, 814, 1241513902, 1505156526, 1476396064, 1174402455, 1409287191, -40961,
			-117485569, -98668545, -69015677, -101126089, -33817625, -34595857, -35404817, -36703265, -65013281,
			-239077345, -1883243295, 2143289084, 1069547262, -809500935, -406847757, -106955065, -52429761, -49287137,
			-41843745, -34849841, -102239249, -67897369, -67373065, -203298825, -149037053, -251727873, -134320129,
			-45057, -57345};

	/**
	 * maxLines stays 0 until the loader finds a ready image, so the script loop does nothing
	 * before then; fpos is the index of the next unread pixel in script.
	 */
	int
		tSzUsr = 8,		// user tool size
		tSize = 8,		// script tool size
		tType = 0,		// tool currently in use
		press = 10,		// pen pressure

		scrX = 0,
		scrY = 0,

		px = 0, py = 0,	// previous x,y
		x = 0, y = 0,	// current x,y
		ox = 0, oy = 0,	// old x,y
		f = 0,			// current image index
		fpos = 0,		// offsets in script
		script[] = null,	// pixels of the current script image
		maxLines = 0,	// maximum lines run per loop
		chan = -1,		// TV channel
		cpHit = 0,		// control panel button hit
		lines = 0;		// lines parsed in the current loop
	Choice c = null;	// tool choice
	/**
	 * g points at the offscreen buffer in buffered mode and at the screen otherwise; initGraphics
	 * swaps it.
	 */
	Graphics
		g = null,	// current drawing target
		gChoice = null;
	Image
		gif[] = null,	// loaded image frames
		buf = null,
		cPan = null;
	Label lbl = new Label();
	MediaTracker tracker = null;
	/**
	 * Shared point list: stroke tools add to it and endPolygon draws and replaces it, and several
	 * tools also read px,py left over from the previous stroke.
	 */
	Polygon p = new Polygon();
	Random r = new Random();
	/**
	 * Both threads run this object's run(), which tells them apart by comparing the current thread
	 * with these fields.
	 */
	Thread running = null,imgload = null;
	/**
	 * handleEvent stores index+1 of the chosen tool in tType, so "+ Hair" is tool 1; tType 0 means
	 * nothing chosen yet and draws like "Line".
	 */
	final static
		String ads[] = {"Is it interactive yet?", "Is this progress?", "Who owns this image?"},
	   			tool[] = {"+ Hair","Line","Goober","Hatch","Ribbon","Snow","wRake",
					"Spindle","Splat","Thorny","Tinsel","Jaggy","Prop","Barcode",
					"Veil","Gunko","N-Legs","Track","Scallop", },
			// image file names under Img/
			name[] = {"hup", "zir", "goo", "wir", "gu2", "wap", "dum", "hak", "iki", "rut", "fok" };
	TV tv = null;						// Video thread.

	/**
	 * Takes six integers: two corners of the source rectangle, then a destination point; copyArea
	 * wants offsets. Example "10 20 50 60 100 80": rX=10, rY=20, rW=rH=40, dX=90, dY=60-80=-20.
	 */
	private void	copyRect( String srcPts) {
		StringTokenizer st = new StringTokenizer( srcPts);
		int[] pts = new int[ 6];
		for( int pt=0; pt<6; ++pt)
			pts[pt] = Integer.parseInt( st.nextToken());	// may throw NumberFormatException
		int rX = Math.min(pts[0],pts[2]),   // upper left of source rectangle
			rY = Math.min(pts[1],pts[3]),
			rW = Math.abs( pts[0] - pts[2]),// width of source rectangle
			rH = Math.abs( pts[1] - pts[3]),
			dX = pts[4] - rX, 	// left edge of dest rect relative to source rect
			dY = Math.max( pts[1], pts[3]) - pts[5]; // ditto, but bottom edge
		g.copyArea( rX, rY, rW, rH, dX, dY);
		// In buffered mode g draws into buf, which only reaches the screen through a repaint.
		if( buffered)
			repaint( rX + dX, rY + dY, rW, rH);
	}
	/**
	 * Tokens are read as x y pairs, so an odd count makes nextToken throw NoSuchElementException;
	 * the local p keeps the shared polygon untouched.
	 */
	private void	delShape( String coords) {
		StringTokenizer st = new StringTokenizer( coords);
		Polygon p = new Polygon();
		while( st.hasMoreTokens())
			p.addPoint( Integer.parseInt( st.nextToken()),
				Integer.parseInt( st.nextToken()));	// may throw NumberFormatException
		g.fillPolygon( p);
		repaintBnd( p);
	}
	public void		destroy() { buf.getGraphics().dispose(); }
	private void	doArc( int x, int y, int w, int h, int arc, int len) {
		if( fill)
			g.fillArc( x, y, w, h, arc, len);
		else
			g.drawArc( x, y, w, h, arc, len);
	}
	/**
	 * Buttons sit 36 pixels apart, and cPan is drawn 36 pixels down, so case k here maps to panel
	 * button k-1 in drawButton and flipButton.
	 */
	private void	doButton( int y) {
		switch( y/36) {					//	case 0 is button panel itself
			// Paint mode is set first so the clear cannot be drawn in XOR; the fill uses the
			// current pen colour, not white.
			case 1:	g.setPaintMode();
					g.fillRect( 0, 0, scrX, scrY);
					repaint();
					lbl.setText( "Screen cleared.");
					break;
			// Channels run 0 to 3; a fifth press stops the TV and resets chan to -1, which also
			// hides the channel digit on the button.
			case 2:	tv.channel = ++chan;
					if( chan < 4)
						tv.start();
					else {
						tv.stop();
						chan = -1;
					}
					drawButton( 1, true);
					// jit can return a negative value, so Math.abs is needed for an array index.
					lbl.setText( ads[ Math.abs( jit( ads.length))]);
					break;
			case 3:	initGraphics();
					break;
			case 4:	setRun();
					break;
			// The size button spans y 180 to 215; the upper half doubles and the lower half
			// halves. From 8, doubling goes 16, 32, 64, 128, 256 and stops, since 256 is not below
			// 200.
			case 5: if( y < 198) {
						if( tSzUsr < 200)
							tSzUsr <<= 1;
					} else if( tSzUsr > 1)
						tSzUsr >>= 1;
					lbl.setText( "Your tool size:" + tSzUsr);
					break;
			case 6:	setFill();
					break;
			case 7:	setCycle();
					break;
		}
		// Clearing cpHit means the next release needs a fresh press on a button.
		cpHit = 0;
	}
	private void	doOval( int x, int y, int a, int b) {
		if( fill)
			g.fillOval( x, y, a, b);
		else
			g.drawOval( x, y, a, b);
	}
	/**
	 * The graphics is translated to the button's 36-pixel slot in cPan; with paint false only the
	 * offscreen panel changes.
	 */
	private void	drawButton( int button, boolean paint) { // call initControlPanel once first
		Graphics g = cPan.getGraphics().create( 0, button*36, 36, 36);
		g.setColor( Color.white);
		g.fill3DRect( 0, 0, 32, 32, false);
		g.setColor( Color.darkGray);
		g.fill3DRect( 0, 32, 32, 4, true);
		g.setColor( Color.black);
		int row = 0, column = 0, x = 0;
		if( button < 3) {				// bitmap icon buttons
			for( row = 0; row < 30; row++)
				for( column = 0; column < 32; column++)
					if( (icon[ row + button*30] & (1<<column)) == 0)
						g.drawLine( column, row, column, row);
			if( button == 1 && chan >= 0)
				g.drawString( Integer.toString( chan), 7, 17);
		} else if( button == 3) {			// run controls
			// With no script loaded the run button stays blank. Stopped shows the red shape;
			// running shows a triangle that points right when fill is on and left when it is off.
			if( !noscript) {
				if( !wasrunning) {
					g.setColor( Color.red);
					for( row = 5, column = 26, x = 21; x < 27; row++, column--, x++) {
						g.drawLine( row, x, column, x);
						g.drawLine( row, 31-x, column, 31-x);
					}
					g.fillRect( 5, 10, 22, 12);
				} else {
					Polygon p = new Polygon();
					g.setColor( getColor('O'));
					p.addPoint( fill ? 10 : 22, 5);
					p.addPoint( fill ? 25 : 7, 15);
					p.addPoint( fill ? 10 : 22, 25);
					g.fillPolygon( p);
				}
			}
		} else if( button == 4) {		// tool size button
			g.setColor( Color.gray);
			g.fillRect( 1, 16, 30, 15);
			g.setColor( Color.black);
			g.drawArc( 4, 17, 4, 3, 45, 185);
			g.drawArc( 3, 20, 4, 3, 220, 185);
			g.drawLine( 11, 17, 11, 23);
			g.drawLine( 15, 17, 20, 17);
			g.drawLine( 20, 17, 15, 23);
			g.drawLine( 15, 23, 20, 23);
			g.drawLine( 27, 17, 23, 17);
			g.drawLine( 23, 17, 23, 23);
			g.drawLine( 23, 23, 27, 23);
			g.drawLine( 23, 20, 27, 20);
			for( row = 25, column = 27, x = 5; column > x; row++, column -= 2, x += 2) {
				g.drawLine( x, row, column, row);
				g.drawLine( x, 31-row, column, 31-row);
			}
			g.drawLine( 2, 8, 8, 8);
			g.drawLine( 5, 8, 5, 15);
			g.drawOval( 9, 8, 5, 7);
			g.drawOval( 16, 8, 5, 7);
			g.drawLine( 24, 8, 24, 15);
			g.drawLine( 24, 15, 28, 15);
		} else {
			if( button == 5) {			// fill button
				g.drawOval( 3, 2, 26, 26);
				g.drawOval( 6, 2, 20, 26);
				g.drawOval( 10, 2, 12, 26);
				g.drawOval( 14, 2, 4, 26);
			} else
				for( int c = 0; c < col.length; c++) {
					g.setColor( getColor( col[c]));
					g.fillArc( 2, 1, 28, 27, c*20, 20);
				}
			g.setColor( Color.gray);
			g.fillArc( 3, 3, 26, 26, 180, 180);
		}
		if( paint)
			paintCPanel();
		g.dispose();
	}
	/**
	 * With line set, points are taken in pairs as separate segments; the bounds are repainted
	 * before p is replaced, so the next stroke starts with no points.
	 */
	private void	endPolygon( boolean line, boolean fill) {
		if( fill)
			g.fillPolygon( p);
		else if( line)
			for( int i = 0; i < p.npoints; i += 2)	// point pairs as separate lines
				g.drawLine( p.xpoints[i], p.ypoints[i], p.xpoints[i + 1], p.ypoints[i + 1]);
		else
			g.drawPolygon( p);
		if( buffered)
			repaintBnd( p);
		p = new Polygon();					// nuke old points
	}
	/**
	 * Swaps which half of the button gets the white and which gets the blue frame, to show an on
	 * or off state.
	 */
	private void	flipButton( int button, boolean up) {
		Graphics g = cPan.getGraphics().create( 0, button*36, 36, 36);
		g.setColor( Color.white);
		g.drawRect( 2, up ? 1 : 15, 28, 14);
		g.setColor( Color.blue);
		g.drawRect( 2, up ? 15 : 1, 28,  14);
		paintCPanel();
	}
	/**
	 * Any unlisted character yields white, so a script line starting with an unknown letter sets
	 * the pen to white.
	 */
	private Color	getColor( char c) {
		if( c == 'r')		return Color.red;
		else if( c == 'g')	return Color.green;
		else if( c == 'B')	return Color.blue;
		else if( c == 'L')	return Color.lightGray;
		else if( c == 'G')	return Color.gray;
		else if( c == 'D')	return Color.darkGray;
		else if( c == 'C')	return Color.cyan;
		else if( c == 'm')	return Color.magenta;
		else if( c == 'y')	return Color.yellow;
		else if( c == 'p')	return Color.pink;
		else if( c == 'o')	return Color.orange;
		else if( c == 'O')	return new Color( 0x787800);
		else if( c == 'P')	return new Color( 0x780064);
		else if( c == 'b')	return Color.black;
		else				return Color.white;	// 'w'
	}
	private int		getVal( String tok) { return Integer.parseInt( (new StringTokenizer( tok)).nextToken()); }
	public boolean	handleEvent( Event e) {
		// Drags draw with the user's size from the last mouse point and do not wait for the script
		// thread; penAction's lock keeps strokes from interleaving.
		if( e.id == Event.MOUSE_DRAG) {
			penAction( e.x, e.y, tSzUsr, ox, oy);	//	asynchronous with script events
			ox = e.x;
			oy = e.y;
		} else if( e.id == Event.MOUSE_DOWN) {
			down = true;
			// Pressing stops the script thread, and setting lines to maxLines ends its current
			// batch of lines.
			if( wasrunning && running != null) {	// script thread found
					running.stop();					// stop it
					running = null;
			}
			if( p.npoints > 0)
				p = new Polygon();					// nuke old points
			lines = maxLines;
			px = ox = e.x;
			py = oy = e.y;
			// A button only fires if press and release fall in the same 36-pixel band of the left
			// strip.
			if( e.x < 36)
				cpHit = e.y / 36;
		} else if( e.id == Event.MOUSE_UP) {
			// The pen resets to the script's current x,y, not the mouse point, so the script
			// resumes from where it stopped.
			px = ox = x;
			py = oy = y;
			down = false;
			if( wasrunning) {						// restart stopped script
				running = new Thread( this);
				running.start();
			}
			if( e.x < 36 && cpHit == e.y / 36)
				doButton( e.y);
		} else if( e.id == Event.ACTION_EVENT) {
			if( e.target instanceof Choice) {
				for( int i = 0; i < tool.length; i++)
					if( ((String) e.arg).equals( tool[i]))
						tType = i + 1;
				return true;
			} else if( e.target instanceof Checkbox)
				g.setColor( ((Component) e.target).getBackground());
		}
		return true;
	}
	public void		init() {
		setBackground( Color.white);		// assume white background
		// The drawing area is limited to the smaller of the applet size and the screen size.
		scrX = Math.min( getToolkit().getScreenSize().width, size().width);
		scrY = Math.min( getToolkit().getScreenSize().height, size().height);
		ready = new boolean[ name.length];
		gif = new Image[ name.length];
		setFont( new Font( "Helvetica", Font.PLAIN, 12));
		initControlPanel();
		initGraphics();
		try {
			tracker = new MediaTracker( this);
			for( int i = 0; i < name.length; i++) {					// init image array
				// Each image's MediaTracker id equals its array index, which the loader thread's
				// checkID(id, true) relies on.
				gif[i] = getImage( new URL( getCodeBase(), "Img/" + name[i]));
				tracker.addImage( gif[i], i);
			}
			tv = new TV( getGraphics());
		} catch( Exception e) {
			System.out.println( "Intrptd");
		}
	}
	private void	initControlPanel() { // only before initGraphics!
		CheckboxGroup cbg = new CheckboxGroup();
		setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0));
		c = new Choice();
		for( int i = 0; i < tool.length; i++)
			c.addItem( tool[i]);
		add( c);
		add( lbl);
		Checkbox cb = null;
		for( int cbs = 0; cbs < col.length; cbs++) {
			// All checkboxes share one group, so only one colour can be selected at a time.
			cb = new Checkbox( null, cbg, false); // default, color selection
			if( cb != null)
				add( cb);
			else
				System.out.println( "null cb");
			cb.setBackground( getColor( col[cbs]));
		}
		// cPan is 32 wide and 250 high; initGraphics draws it into buf, so it must exist first.
		cPan = createImage( 32, 250);
		for( int b=0; b<7; ++b)
			drawButton( b, false);
	}
	public void		initGraphics() {
		// Each call toggles the mode. buffered starts true, so the first call from init leaves the
		// applet drawing straight to the screen.
		buffered = !buffered;
		// The buffer is created once, whitened and given the control panel; later calls reuse it.
		if( buf == null) {
			buf = createImage( scrX, scrY);
			g = buf.getGraphics();
			g.setColor( Color.white);
			g.fillRect( 0, 0, scrX, scrY);
			g.drawImage( cPan, 0, 36, this);
		}
		Color temp = g.getColor();
		if( buffered) {
			g = buf.getGraphics();
			paintCPanel();
			repaint();
			lbl.setText( "Slower, safer buffered graphics mode");
		} else {
			g = getGraphics();
			lbl.setText( "FasTA & LooSa UnsAveD graphiCs MoDe");
		}
		// The pen colour carries over the mode switch, and the clip keeps strokes out of the top
		// row of widgets and the button strip.
		g.setColor( temp);
		g.clipRect( 36, 36, scrX, scrY);
	}
	/**
	 * Result ranges from -(amt-1) to amt-1; amt must not be 0 or the modulo throws
	 * ArithmeticException.
	 */
	private int		jit( int amt) { return r.nextInt() % amt; }
	/**
	 * Until frame f is loaded, or while its size is still unknown (negative), this returns and is
	 * retried on the next loop step.
	 */
	private void	loadScript() {
		int	w = -1,
			h = -1;
		if( ready[ f] ) {				// raw image source lines to array
			if( (w = gif[f].getWidth( this)) < 0) return;
			if( (h = gif[f].getHeight( this)) < 0) return;
			fpos = 0;
			// Pixels are grabbed row by row into script with scan width w, so index = row*w +
			// column.
			script = new int[ w*h];
			PixelGrabber pg = new PixelGrabber( gif[f], 0, 0, w, h, script, 0, w);
			gif[f].getSource().addConsumer( pg);
			try {
				if( !pg.grabPixels()) {
					script = null;
					return;
				}
			} catch( InterruptedException e) { System.out.println( "ldScr"); script = null; return; }
			if( (pg.status() & ImageObserver.ABORT) != 0) {
				script = null;
				return;
			}
			// Picks the next frame now; the current pixels stay in script until parseLine runs out
			// of lines.
			f = Math.abs( jit( name.length));
		} else
			lbl.setText( "Loading stuff...");
	}
	/**
	 * In direct mode strokes were never stored, so only the control panel can be redrawn.
	 */
	public void		paint( Graphics g) {
		if( buffered)
			g.drawImage( buf, 0, 0, this);
		else
			g.drawImage( cPan, 0, 36, this);
	}
	private void	paintCPanel() {
		if( buffered) {
			buf.getGraphics().drawImage( cPan, 0, 36, this);
			repaint( 0, 36, 32, 250);
		} else
			paint( getGraphics());
	}
	/**
	 * Scans from fpos to the next marker pixel, turning each pixel before it into one char; the
	 * last slot becomes '\r', which StringTokenizer treats as a delimiter.
	 */
	private void parseLine() { // one text line of the script image per call
		char line_array[] = null;
		String line = null;
		int eol = 0,
		  	start = fpos;
		while( fpos < script.length) {
			if( script[ fpos] == 0xff0a0a0a) {	// LF
				line_array = new char[ fpos - start + 1];
				for( eol = 0; eol < line_array.length - 1; eol++) { // saves CR below
					line_array[ eol] = (char) (0xffffff00 ^ script[ start] >> 16);
					start++;
				}
				line_array[ eol] = '\r';
				line = new String( line_array);
				fpos++;			// skip LF
				break;
			}
			fpos += 1;
		}
		// No marker left means the frame is used up; script is set to null so the next step loads
		// another frame.
		if( line == null) {
			script = null;
			return;
		}
		char first = line.charAt( 0);
		// Lines starting below '+', such as an empty line whose first char is '\r', are ignored.
		if( first <= '9') { // assume coords in range
			if( first >= '+') {
				StringTokenizer st = new StringTokenizer( line);
				try {
					int ntoks = st.countTokens();
					// Three tokens mean pressure, x, y; any other count resets press to tSize and
					// reads the last two tokens as x and y. A skipped '.' token still uses up one
					// count, so later tokens are read in the next token's role.
					if( ntoks != 3)
						press = tSize;
					for( ; ntoks > 0; ntoks--) {
						String tok = st.nextToken();
						char tterm = tok.charAt( 0); // first char of token
						if( tterm == '.')		// scrapper inserted, ignore
							continue;
						if( ntoks == 3) {
							if( tterm == '-')
								press--;
							else if( tterm == '+')
								press++;
							else if( tterm == '/')
								press = 0;
							else
								press = Integer.parseInt( tok);
						} else if( press == 0) {
							if( ntoks == 2) {
								x = Integer.parseInt( tok);
								if( x > size().width)
									x -= size().width;
							} else {
								y = Integer.parseInt( tok);
								if( y > size().height)
									y -= size().height;
								ox = px = x;
								oy = py = y;
							}
						} else if( ntoks == 2)
							x += Integer.parseInt( tok);
						else
							y -= Integer.parseInt( tok);
					}
				} catch( Exception np) {
					System.out.println( "fpos:" + fpos + "    " + "line:" + line + "  gif: " + gif[f]);
					script = null;
					return;
				}
				penAction( x, y, press, ox, oy);
				ox = x;
				oy = y;
			}
		} else {
			if( first == 'd')
				delShape( line.substring( 2));
			else if( first == 'f')
				setFill();
			else if( first == 't') {
				// Tool numbers are 1-based like tType; select takes the 0-based Choice index.
				tType = getVal( line.substring( 2));
				c.select( tType - 1);
				repaint( 0, 0, 1, 1); // rpt Choice region
			} else if( first == 's')
				tSize = getVal( line.substring( 2));
			else if( first == 'c')
				copyRect( line.substring( 2));
			else
				g.setColor( getColor( first));
		}
	}
	/**
	 * Draws one stroke from (ox,oy) to (mx,my); size 0 or less, such as script pressure 0, draws
	 * nothing.
	 */
	synchronized private void penAction(int mx,int my,int size,int ox,int oy) {
		if( size > 0) {
			int ix = 0, iy = 0;
			switch( tType) {
				case 9:	int tWidth = Math.abs( mx - ox) + size,	// "Splat"
							tHeight = Math.abs( my - oy) + size;
						for( int i = 0; i < size; i++)
							g.drawRect( mx + jit( tWidth), my + jit( tHeight), 1, 1);
						// falls through to the pen stroke
				case 0:									// no tool
				// Steps one pixel at a time along the longer axis, placing ovals of width b offset
				// by a; size 8 gives a=3, b=6. The end point is excluded, and equal points draw
				// nothing.
				case 2:	int a = (size>>2)+1,			// "Line"
						    b = (size>>1)+2;			// oval size, width
						if( size == 1) g.drawLine( mx, my, ox, oy);
						else if( Math.abs(ox - mx) > Math.abs(oy - my)) {
							float y = oy,
								  dy = (float) (my - oy) / Math.abs( mx - ox);
							for( int i = ox, dx = ox < mx ? 1 : -1; i != mx; i += dx) {
								doOval( i-a, (int) y-a, b, b);
								y += dy;
							}
						} else if( Math.abs( oy - my) != 0) {
							float x = ox, dx = (float) (mx - ox) / Math.abs( my - oy);
							for( int i = oy, dy = oy < my ? 1 : -1; i != my; i += dy) {
								doOval( (int) x-a, i-a, b, b);
								x += dx;
							}
						}
						if( buffered)
							repaintSpan( mx, my, ox, oy, Math.max( size+Math.abs( mx-ox), size+Math.abs( my-oy)));
						break;
				// Size 8 gives offset 2: outline mode draws k=-2,0,2, fill mode all five values,
				// and k ends one step past offset for the repaint margin.
				case 1:	int offset = (size>>3)+1;			// limit magnification; offset both sides
						int inc = fill ? 1 : 2;
						int k;
						for( k = -offset; k < offset+1; k += inc) {
							g.drawLine( mx + k, my, ox + k, oy);	// + slope to slash
							g.drawLine( mx, my + k, ox, oy + k);	// - slope to slash
						}
						if( buffered)
							repaintSpan( mx, my, ox, oy, k+1);
						break;
				case 3:	int l = 0;							// "Goober"
						for( ; l < size; l++)
							g.fillRect( mx + jit( size), my + jit( size), 2, 2);
						if( buffered)
							repaint( mx-l-2, my-l-2, l+l+4, l+l+4);	// 4 for dbl width pen
						break;
				// px,py are reused here as the random range, one more than the stroke's span;
				// ix,iy random-walk, giving about size/2 segments.
				case 4:	px = Math.abs( ox - mx) + 1;	// "Hatch", size is copies
						py = Math.abs( my - oy) + 1;
						for( int i = 0; i < size; i += 2) {
							ix += jit( px);
							iy += jit( py);
							p.addPoint( mx + ix, my + iy);
							p.addPoint( ox + ix, oy + iy);
						}
						endPolygon( true, fill);
						break;
				// tanPt returns four times the length, so the new corner sits size/4 pixels off
				// the stroke, at a right angle to it. Example (0,0) to (40,0), size 8: m=160,
				// giving px=0, py=-2. The old px,py join this ribbon to the last one.
				case 5:	double m = tanPt( mx, my, ox, oy);	// "Ribbon"
						p.addPoint( ox, oy);
						p.addPoint( mx, my);
						p.addPoint( px, py);
						p.addPoint( px = (int) (ox + size * ((my - oy) / m)),
									py = (int) (oy - size * ((mx - ox) / m)));
						p.addPoint( mx + px - ox, my + py - oy);
						if( !fill) p.addPoint( mx, my);
						endPolygon( false, fill);
						break;
				case 6:	Color c = g.getColor(); // "Snow"
						// The XOR colour is chosen by comparing object identity, and in XOR mode
						// drawing a flake twice erases it; paint mode is restored below.
						if( c == Color.white)
							g.setXORMode( Color.black);
						else
							g.setXORMode( Color.white);
						for( int gy = 0; gy < size+1; gy++) {
							px = mx + jit( size);
							py = my + jit( size);
							// Each flake is five 10-pixel diagonal strokes, 2 pixels apart.
							for( int tx = px + 10; px < tx; px += 2)
								g.drawLine( px, py, px + 10, py + 10);
						}
						g.setPaintMode();
						if( buffered)
							repaint( mx - size, my - size, size + size + 20, size + size + 20);
						break;
				// No break: the rake keeps the tail offset and carries on into the shared
				// enclosure code.
				case 7:	ix = ox - px;	// "wRake": offset of the tail
						iy = oy - py;
				case 17:
				case 18:double dm = tanPt( mx, my, ox, oy);
						p.addPoint( mx, my);
						p.addPoint( ox, oy);
						p.addPoint( px, py);
						p.addPoint( px = (int) (ox + size * ((my - oy) / dm)),
									py = (int) (oy - size * ((mx - ox) / dm)));
						if( tType == 18) {					// "Track"
							p.addPoint( mx, my);			// close enclosure
							p.addPoint( mx + px - ox, my + py - oy);
						} else if( tType == 17) {				// "N-Legs"
							px += mx - ox;
							py += my - oy;
							p.addPoint( px, py);			// close enclosure
							p.addPoint( mx, my);
						} else {								// "wRake"
							p.addPoint( ox + ix, oy + iy);				// tail of rake
							p.addPoint( mx + (mx - px), my + (my - py));
						}
						endPolygon( true, fill);
						break;
				case 8:	px = mx;	// "Spindle"
						py = my;
						for( int i = 0; i < 24; i += 2) {
							// Each step adds a quarter of the stroke vector, so 12 steps reach
							// about three times its length; fill is passed inverted.
							px += ((ox-mx)>>2);
							py += ((oy-my)>>2);
							p.addPoint( mx + jit( 2), my + jit( 2));
							p.addPoint( px, py);
						}
						endPolygon( true, !fill);
						break;
				case 10:
				case 19:p.addPoint( mx, my);	// "Thorny"
						p.addPoint( ox, oy);
						if( tType == 19) {		// "Scallop"
							p.addPoint( px, py);
						} else {				// "Thorny"
							p.addPoint( mx + jit( size), my + jit( size));
							p.addPoint( mx + jit( size), my + jit( size));
						}
						endPolygon( false, fill);
						break;
				case 11:
				case 16:		// "Tinsel", "Gunko"
						// Only the local copy grows; "Tinsel" also adds both stroke ends after
						// every random point, "Gunko" uses random points alone.
						size += 3;
						for( int i = 0; i < size; i++) {
							px = jit( size) + mx;
							py = jit( size) + my;
							p.addPoint( px, py);
							if( tType == 11) {
								p.addPoint( mx, my);
								p.addPoint( ox, oy);
							}
						}
						endPolygon( false, fill);
						break;
				case 12:double tanm = tanPt( mx, my, ox, oy);// "Jaggy"
						p.addPoint( px, py);
						p.addPoint( px = (int) (ox + size * ((my - oy) / tanm)),
									py = (int) (oy - size * ((mx - ox) / tanm)));
						p.addPoint( mx, my);
						p.addPoint( mx + px - ox, my + py - oy);
						p.addPoint( px, py);
						p.addPoint( ox, oy);
						endPolygon( false, fill);
						break;
				case 13:int w, d;		// "Prop"
						// Runs while w < 256, so ceil(256/size) arcs; size 8 gives 32. jit may
						// give negative extents, which draw clockwise.
						for( w = 0; (w << 4) < 4096; w += size) {
							d = Math.abs( jit( size));
							doArc( mx - d/2, my - d/2, d, d, jit( 360), jit( 90));
						}
						if( buffered)
							repaint(mx-size/2, my-size/2, w+size, w+size);
						break;
				case 14:int barW, na;			// "Barcode"
						for( na = 0; na < 50; na += barW +6) {
							py = jit( 2) == 0 ? 35 : 45;
							// bar width is drawn anew at every test
							for( int i = 0; i < (barW = Math.abs( jit( 3)) + 1); i++)
								g.drawLine( mx + na + i, my, mx + na + i, my + py);
							if( py == 35)
								g.drawString( Integer.toString( na % 10), mx + na, my + 48);
						}
						if( buffered)
							repaint( mx, my, 50, 50);
						break;
				// The square's corner is set by the parity of mx and my; lines fill its two
				// opposite corners until i reaches size.
				case 15:int xos = mx%2 == 0 ? mx - size/2 : mx - size/2 + 1,	// "Veil"
						yos = my%2 == 0 ? my - size/2 : my - size/2 + 1;
						py = yos + size;
						px = xos + size;
						for( int i = 0; ; i += 2) {
							g.drawLine( xos + i, yos, xos, yos + i);
							if( i >= size)
								break;
							g.drawLine( px, py - i, px - i, py);
						}
						if( buffered)
							repaint( xos, yos, size, size);
						break;
				default:System.out.println( "unknown tool, buddy" + tType + " f=" + f);
			}
			// After each stroke the pen takes a random colour from col.
			if( cycle)
				g.setColor( getColor( col[ Math.abs( jit( col.length))]));
		}
	}
	private void	repaintBnd( Polygon p) {
		Rectangle r = p.getBoundingBox();
		repaint( r.x, r.y, r.width, r.height);
	}
	/**
	 * Repaints the box around both points, padded by len on every side. Example (10,10)-(20,30),
	 * len 5: x=5, y=5, w=20, h=30.
	 */
	private void	repaintSpan( int mx, int my, int ox, int oy, int len) {
		if( buffered)
			repaint( Math.min( ox, mx) - len, Math.min( oy, my) - len,
					 Math.abs( ox - mx) + len + len, Math.abs( oy - my) + len + len);
	}
	public void		run() {
		Thread.currentThread().setPriority( Thread.MIN_PRIORITY);
		// The script thread handles up to maxLines loads or lines every 30 ms; the lines field is
		// shared so a mouse press can end a batch early.
		if( Thread.currentThread() == running) {// script generator
			while( running != null) {
				for( lines = 0; lines < maxLines; lines++) {
					if( script == null)
						loadScript();
					else
						parseLine();
				}
				try {
					Thread.sleep( 30);
				} catch( InterruptedException e) { System.out.println( "Intrptd"); }
			}
		} else if( Thread.currentThread() == imgload) {
			try {
				while( imgload != null) { // image loader
					int id;
					// Picks a random id each try and checks it once a second; loading is not
					// checked while the mouse is down.
					while( !ready[ id = Math.abs( jit( name.length))]) {	// new random pick each try
						if( !down)
							ready[ id] = tracker.checkID( id, true);
						Thread.sleep( 1000);
					}
					// Once any image is ready, f is set again to a random ready frame every 2
					// seconds, alongside loadScript's own picks.
					f = id;
					// The first ready image toggles the run state through setRun and sets the
					// batch size: 10 lines below 80 dpi, otherwise 80.
					if( noscript) {
						noscript = false;
						setRun();
						maxLines = (getToolkit().getScreenResolution() < 80) ? 10 : 80;
					}
					Thread.sleep( 2000);
				}
			} catch( Exception e) { System.out.println( "Intrptd");
			}
		}
	}
	private void	setCycle() {
		// The button is drawn from the value before the toggle.
		flipButton( 6, cycle);
		cycle = !cycle;
		lbl.setText( "Color cycling " + (cycle ? "ON." : "OFF."));
	}
	private void setFill() {
		flipButton( 5, !fill);
		lbl.setText( (fill = !fill) ? "Filling." : "No filling.");
	}
	private void setRun() {
		if( noscript) {
			lbl.setText( "No scripts are loaded yet.");
		} else {
			// The button is drawn before wasrunning flips, so after stopping it shows the triangle
			// and after starting the red shape.
			drawButton( 3, true);					// "run" button
			if( wasrunning) {
				if( running != null) {
					running.stop();					// stop the script generator
					running = null;
				}
			} else {
				running = new Thread( this);		// start generator again as new
				running.start();
			}
			wasrunning = !wasrunning;
			lbl.setText( "Automated drawing " + ( wasrunning ? "STARTED." : "STOPPED."));
		}
	}
	public void		start() {
		// The script thread starts at once but idles while maxLines is 0.
		imgload = new Thread( this);
		imgload.start();
		running = new Thread( this);
		running.start();
	}
	public void		stop() {
		if( running != null)
			running.stop();
		if( imgload != null)
			imgload.stop();
		tv.stop();
	}
	/**
	 * Returns four times the distance, or 0.001 for equal points, so the callers' division by it
	 * never divides by zero and the offsets come out 0.
	 */
	private double	tanPt( int nX, int nY, int ox, int oy) {
		double d = Math.sqrt( Math.pow( nX - ox, 2) + Math.pow( nY - oy, 2));
		if( d != 0) return( 4 * d);
		else		return( 0.001);
	}
	/**
	 * Skips the usual background clear so the direct-mode drawing is not wiped.
	 */
	public void		update( Graphics g) { paint( g); }
}
