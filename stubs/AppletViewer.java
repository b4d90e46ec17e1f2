// Stands in for the applet viewer, which left the JDK after 8: it creates the applet, is its
// stub and context, shows it in a frame and starts it; closing the window stops and destroys it.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer extends WindowAdapter implements AppletStub, AppletContext {
	Applet applet = null;
	Frame frame = new Frame( "Viewer");

	public AppletViewer( Applet applet) {
		this.applet = applet;
		applet.setStub( this);
		applet.setPreferredSize( new Dimension( 640, 480));
		frame.add( applet);
		frame.addWindowListener( this);	// on the frame: the applet keeps AWT's 1.0 events
		frame.pack();					// init() draws, so it needs the applet's peer
		applet.init();
		frame.setVisible( true);		// lays out what init() added, and paints it
		applet.start();
	}
	public static void	main( String[] args) { new AppletViewer( new Viewer()); }
	public void		close() {
		applet.stop();
		applet.destroy();
		frame.dispose();
	}
	public void		windowClosing( WindowEvent e) {
		close();
		System.exit( 0);
	}
	// AppletStub
	public boolean	isActive() { return true; }
	public URL		getDocumentBase() { return getCodeBase(); }
	public URL		getCodeBase() {	// the class-path folder that holds Viewer.class, and Img/
		return Viewer.class.getProtectionDomain().getCodeSource().getLocation();
	}
	/**
	 * Every parameter is null here, whereas the applet viewer returns the applet tag's param
	 * value.
	 */
	public String	getParameter( String name) { return null; }
	public AppletContext	getAppletContext() { return this; }
	public void		appletResize( int width, int height) {}
	// AppletContext
	public AudioClip	getAudioClip( URL url) { return null; }
	public Image	getImage( URL url) { return Toolkit.getDefaultToolkit().getImage( url); }
	public Applet	getApplet( String name) { return null; }
	public Enumeration<Applet>	getApplets() { return null; }
	public void		showDocument( URL url) {}
	public void		showDocument( URL url, String target) {}
	public void		showStatus( String status) {}
	public void		setStream( String key, InputStream stream) {}
	public InputStream	getStream( String key) { return null; }
	public Iterator<String>	getStreamKeys() { return null; }
}
