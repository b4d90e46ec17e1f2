/*
 * Animates four looping scenes on a Graphics handed in at construction, from a low-priority thread
 * that start() creates and stop() clears. run() picks a scene by channel, and each scene loops
 * until running is null, channel changes or its own counter runs out; run() then calls again. The
 * shared flag tr alternates frames between updating the shape and sleeping. The XOR-mode scenes
 * draw every shape twice, so the second draw erases the first.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Polygon;
import java.util.Random;

public class TV extends Panel implements Runnable {

    Thread running = null;
    /**
     * Carries over between scenes, so a scene may begin on a sleep frame.
     */
    boolean tr = true;

    Graphics screen;
    int channel = 0;

    public TV(Graphics screen) {
	this.screen = screen;
    }

    /**
     * Paints a fixed red-on-white picture, then moves two white dots round opposite circles for
     * phase 0 to 5 in steps of 0.1, about 50 frames of 200 ms.
     */
    public void artskool() {

	Graphics source;
	int nx, ny;
	int nx2, ny2;
	int pos[] = {18, 13, 31, 15, 35, 23, 30, 62,
	    74, 40, 14, 45, 82, 30, 15, 13,
	    104, 13, 14, 72, 115, 30, 13, 13,
	    127, 70, 04, 15, 160, 14, 04, 15,
	    170, 13, 15, 72, 183, 37, 12, 36,
	    201, 25, 14, 04, 201, 81, 15, 04,
	    332, 13, 15, 72};
	int i;
	double phase = 0, phase2 = 0;

	// The child Graphics has its origin at (50, 100), so all coordinates below are relative to it.
	source = screen.create(50, 100, 358, 95);
	source.setPaintMode();
	source.setColor(Color.white);
	source.fillRect(0, 0, 358, 95);

	source.setColor(Color.red);
	source.fillArc(29, 13, 36, 30, 0, 90);
	source.fillOval(10, 38, 55, 47);

	// Reads pos in groups of four as x, y, width and height; 52 entries give 13 rectangles.
	for (i = 0; i < 52; i += 4)
	    source.fillRoundRect(pos[i], pos[i + 1], pos[i + 2], pos[i + 3], 5, 5);

	source.fillArc(74, 30, 20, 25, 90, 90);
	source.fillRect(80, 35, 10, 10);
	source.fillRect(113, 35, 10, 10);
	source.fillRect(140, 33, 13, 35);
	source.fillArc(140, 13, 45, 45, 90, 90);
	source.fillArc(108, 40, 45, 45, 270, 90);

	Polygon poly = new Polygon();
	poly.addPoint(188, 53);
	poly.addPoint(200, 25);
	poly.addPoint(215, 27);
	poly.addPoint(201, 54);
	poly.addPoint(216, 83);
	poly.addPoint(200, 83);
	poly.addPoint(185, 53);
	source.fillPolygon(poly);
	source.fillOval(215, 32, 55, 55);
	source.fillOval(273, 32, 55, 55);

	source.setColor(Color.white);
	source.fillOval(30, 55, 25, 25);
	source.fillOval(30, 28, 10, 10);
	source.fillOval(87, 42, 9, 9);
	source.fillOval(117, 42, 9, 9);
	source.fillOval(125, 55, 15, 15);
	source.fillOval(153, 29, 15, 15);
	source.fillOval(185, 31, 10, 10);
	source.fillOval(185, 70, 10, 10);

	int r = 10;
	// spin two white dots inside the red circles, erasing each with red after a pause
	while ((running != null) && (channel == 0) && (phase < 5)) {

	    source.setColor(Color.white);
	    phase += .1;
	    phase2 -= .1;
	    // Radius 10 around (230, 50): at phase 0.1, nx = 230 + 0.0998*10 = 230 and ny = 50 +
	    // 0.995*10 = 59.
	    nx = (int) (230 + Math.sin(phase) * r);
	    ny = (int) (50 + Math.cos(phase) * r);
	    nx2 = (int) (288 + Math.sin(phase2) * r);
	    ny2 = (int) (50 + Math.cos(phase2) * r);

	    source.fillOval(nx, ny, 25, 25);
	    source.fillOval(nx2, ny2, 25, 25);

	    try {
		Thread.sleep(200);
	    } catch (Exception e) {
	    }

	    // Painting red over the dots restores the red circle beneath them before the next step.
	    source.setColor(Color.red);

	    source.fillOval(nx, ny, 25, 25);
	    source.fillOval(nx2, ny2, 25, 25);

	}
    }

    public void dog() {

	byte points[] = {
	    10, 54, 10, 48, 15, 48,
	    12, 46, 10, 41, 11, 37, 8, 33, 6, 29,
	    4, 32, 0, 34, 1, 31, 7, 26, 9,
	    21, 15, 18, 22, 16, 29, 16, 36, 18, 46,
	    20, 50, 20, 57, 20, 63, 19, 74, 18, 82, 14,
	    85, 12, 91, 6, 98, 6, 104, 11, 107, 12,
	    113, 13, 114, 18, 107, 21, 99, 22, 90, 26,
	    85, 33, 84, 37, 82, 43, 85, 48, 76, 48, 72,
	    44, 61, 46, 48, 45, 40, 41, 30, 38, 25, 39,
	    22, 44, 23, 48, 100, 48, 100, 45,
	    110, 51, 100, 57, 100, 54
	};

	int i = 0;
	int total = 1280;
	int elapsed = 0;

	Random random = new Random();	                //create random number

	Graphics source;

	// The clip hides x below 36, so the shape appears only once it passes that edge.
	source = screen.create(0, 100, 640, 100);
	source.clipRect(36, 0, 640, 100);
	source.setXORMode(Color.black);

	Polygon graph = new Polygon();
	for (i = 0; i < points.length; i += 2)
	    graph.addPoint(points[i], points[i + 1] + 10);

	// With elapsed rising by 2 to 1280, the loop runs 639 times; about 320 move frames shift the
	// shape 640 px right.
	while ((running != null) && ((elapsed += 2) < total) && (channel == 1)) {
	    if (tr) {

		// Java's remainder keeps the sign, so yr is -1, 0 or 1, making the shape jitter
		// vertically.
		int yr = random.nextInt() % 2; //y rand
		for (i = 0; i < graph.xpoints.length; i++) {
		    graph.xpoints[i] += 2;
		    graph.ypoints[i] += yr;
		}

	    } else {
		try {
		    Thread.sleep(100);
		} catch (Exception e) {
		}
	    }
	    source.setColor(Color.lightGray);
	    // A move frame draws the new shape; the following sleep frame draws the same shape again,
	    // and XOR erases it.
	    source.fillPolygon(graph);
	    source.setColor(Color.darkGray);
	    source.drawPolygon(graph);
	    tr = !tr;
	}
    }

    /**
     * Draws a 4 by 4 grid of jittered points spaced 140 apart and joins neighbours with lines,
     * redrawing a new grid on each update frame for 511 frames.
     */
    public void mesh() {

	Random random = new Random();	                //create random number

	int total = 1024;
	int elapsed = 0;
	int x, y;

	Graphics source;

	source = screen.create(50, 36, 440, 440);
	source.setXORMode(Color.black);
	int[][] sc = new int[2][16];

	setBackground(Color.black);
	while ((running != null) && ((elapsed += 2) < total) && (channel == 2)) {
	    if (tr) {
		source.setColor(Color.gray);
		for (x = 0; x < 16; x += 4) {
		    for (y = 0; y < 4; y++) {
			// Because x is a multiple of 4, (x + y) % 4 equals y, so this is the column; random %
			// 10 + 10 gives 1 to 19.
			sc[0][x + y] = (((x + y) % 4) * 140) + (random.nextInt() % 10) + 10;
			sc[1][x + y] = ((x >> 2) * 140) + (random.nextInt() % 10) + 10;
		    }
		}

	    } else {
		try {
		    Thread.sleep(100);
		} catch (Exception e) {
		}
	    }
	    tr = !tr;
	    for (x = 0; x < 16; x += 4)
		for (y = 0; y < 4; y++) {
		    // Skips the last column, which has no right-hand neighbour.
		    if (y != 3)
			source.drawLine(sc[0][x + y], sc[1][x + y], sc[0][x + 1 + y], sc[1][x + 1 + y]);
		    // Skips the bottom row, which has no point below it.
		    if (x != 12)
			source.drawLine(sc[0][x + y + 4], sc[1][x + y + 4], sc[0][x + y], sc[1][x + y]);
		}
	}
    }

    /**
     * Reads a as x, y pairs, shifts them by -10, rotates them by tilt radians and moves them 2 px
     * right on each update, for 649 frames.
     */
    public void prog() {

	int a[] = {11, 12, 22, 2, 30, 19, 21, 14, 26, 27, 30, 19, 15, 23, 26, 27,
	    5, 27, 15, 24, 2, 19, 10, 2, 10, 12, 5, 27, 2, 19, 9, 14,
	    10, 12, 21, 14, 10, 2, 22, 2, 21, 14, 15, 23, 11, 12};

	int ca, cb;
	int ix, iy, x;
	double tilt = 0;
	int dx = 10;
	Graphics source;
	Polygon poly = new Polygon();

	source = screen.create(36, 100, 604, 50);
	source.setXORMode(Color.lightGray);

	while ((running != null) && ((tilt += .2) < 130) && (channel == 3)) {
	    if (tr) {
		dx += 2;
		poly = new Polygon();
		// rotate the shape by tilt around (10, 10) and move it along x
		for (x = 0; x < a.length; x += 2) {
		    ca = a[x] - 10;
		    cb = a[x + 1] - 10;
		    // For (11, 12) with tilt 0.2 and dx 12: ca = 1, cb = 2, ix = 0.98 - 0.40 + 12 = 12, iy
		    // = 0.20 + 1.96 + 25 = 27.
		    ix = (int) ((Math.cos(tilt) * ca) - (Math.sin(tilt) * cb) + dx);
		    iy = (int) ((Math.sin(tilt) * ca) + (Math.cos(tilt) * cb) + 25);
		    poly.addPoint(ix, iy);
		}
	    } else {
		try {
		    Thread.sleep(100);
		} catch (Exception e) {
		}
	    }
	    tr = !tr;
	    source.setColor(Color.red);
	    source.fillPolygon(poly);

	}
    }

    public void run() {

	Thread.currentThread().setPriority(Thread.MIN_PRIORITY); //set current threads priority

	while (running != null) {
	    // Any channel other than 0, 1 or 2 falls through to prog().
	    if (channel == 0)
		artskool();
	    else if (channel == 1)
		dog();
	    else if (channel == 2)
		mesh();
	    else
		prog();

	}
    }

    public void start() {
	// Guards against starting a second thread while one is running.
	if (running == null) {
	    running = new Thread(this);
	    running.start();
	}
    }

    public void stop() {
	if (running != null) {
	    running.stop();
	    // Clearing running makes every loop condition fail on its next check.
	    running = null;
	}
    }
}
