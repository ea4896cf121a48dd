import com.cv.sms.SmsFeeApi;

import javax.microedition.lcdui.Display;

/**
 * Display.getDisplay(this) takes a MIDlet, so the platform drives this class through startApp,
 * pauseApp and destroyApp.
 */
public final class Sim extends SmsFeeApi implements Constants
{

    //--------------------------------------------------------------------------------------------------------------
    // static variables

    public static MainCanvas canvas; 

    public static boolean EFIGS = false;
    public static String sMoreGamesURL;
            
    private static Display display;
    private static Thread thread;
    
    // language managing
    public static int default_language;
            
    /**
     * False until the first startApp, so only that call creates the canvas thread.
     */
    private static boolean resume;
    
    public Sim()
    {
    	// Handle Canvas
		super.setReceiveState(false);
		GetVERSION();
        canvas = new MainCanvas( this );
        display = Display.getDisplay( this );
    } // end of constructor
    
    //--------------------------------------------------------------------------------------------------------------
    // Starts the canvas thread on first launch, resumes the canvas afterwards

    public void startApp()
    {
            if (resume)
            {
                    canvas.resume();
            }
            else
            {
                
                    // Copy the alternate main option base list to the active one
                    op_menu[0] = null;
                    // Writes into the shared static op_menu, so every reader of row 0 sees six
                    // entries from here on.
                    op_menu[0] = new short[op_menu_alt.length];
                    for (int i = 0; i < op_menu_alt.length; i++){ op_menu[0][i] = op_menu_alt[i]; }
                    
                    // Set before the thread starts, so a later startApp only resumes the canvas
                    // instead of starting a second thread.
                    resume = true;

                    // Written before thread.start(), so the new thread sees it.
                    MainCanvas.running = true;
                    display.setCurrent( canvas );
                    
                    thread = new Thread( canvas );
                    thread.start();
            }
    } // end of startApp
        
	/**
	 * Does nothing. Because resume is already true, the next startApp only calls canvas.resume().
	 */
	public void pauseApp()
	{
	}
	
	public void destroyApp( boolean unconditional )
	{
		// Saves before running is cleared.
		canvas.saveOnClamClose();
		MainCanvas.running = false;
	}

}	// end of Sim midlet
