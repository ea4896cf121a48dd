import com.cv.sms.SmsScreen;
import com.cv.sms.sms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MainCanvas extends Canvas implements Constants,Runnable
{
	private static boolean tryonce=false;
	
	public static final int load_score()
	{
		int ret=0;
		try 
		{
			// Record 1 holds two ints, for save_param[51] and [52]. Any failure, such as a missing
			// store, returns 0.
			RecordStore s= RecordStore.openRecordStore("simScore", false);
			byte[] b=s.getRecord(1);
			ByteArrayInputStream bais=new ByteArrayInputStream(b);
			DataInputStream d=new DataInputStream(bais);
			save_param[51]=ret=d.readInt();
			save_param[52]=d.readInt();
			s.closeRecordStore();
			d.close();
			bais.close();
		}catch(Exception e){}
		
                   return ret;
	}
	public static final void save_score()
	{
	try
	{
	    // Assumes the store and record 1 already exist. If anything fails, the catch below creates
	    // the store instead.
	    RecordStore s= RecordStore.openRecordStore("simScore", false);
	    ByteArrayOutputStream out =new ByteArrayOutputStream();
	    DataOutputStream dos =new DataOutputStream(out); 
	    dos.writeInt(save_param[51]);
	    dos.writeInt(save_param[52]);
	    byte[] b = out.toByteArray();
	    s.setRecord(1, b, 0, b.length);
	    s.closeRecordStore();
	    out.close();
	    dos.close();

	}catch(Exception e)
	{
		try 
		{
		    RecordStore s= RecordStore.openRecordStore("simScore", true);
		    ByteArrayOutputStream out =new ByteArrayOutputStream();
		    DataOutputStream dos =new DataOutputStream(out); 
		    dos.writeInt(save_param[51]);
		    byte[] b = out.toByteArray();
		    // In a new store, addRecord gets id 1, so the setRecord(1) that follows writes to that
		    // same record.
		    s.addRecord(b, 0, b.length);
		    s.setRecord(1, b, 0, b.length);
		    s.closeRecordStore();
		    out.close();
		    dos.close();
		}catch(Exception ex){}
	}
	tryonce=true;
	
	
	}

	
	 public static final void reset_saved()
	 {
		 // Each store is deleted in its own try, so a missing store does not stop the other
		 // deletes.
		 try 
		 {
			   
			   RecordStore.deleteRecordStore("simpd");
	      }catch(Exception ex){  }
		 try 
		 {
			   
			   RecordStore.deleteRecordStore("simsave");
	
	      }catch(Exception ex){  }
	      try 
	      {
	    	  RecordStore.deleteRecordStore("glnick");
        }catch(Exception ex){  }
        sound_off=false;
        vibrate_off=false;
        // After a reset, autosave starts off and every other option starts on.
        autosave_off=true;
        help_off=false;
        disaster_off=false;
        map_list_csr=0;
        map_ofs=0;
        
        }
	  public static final void terminate()
	  {
	      parent.notifyDestroyed();
	  }
	  public static final void saveOnClamClose()
      {
		  // Saves only in states 21 to 28, and only while autosave is on.
		  if(state==21 || state==22 || state==23||
			 state==24 || state==25 || state==26||
			 state==27 || state==28)
		  {
				 if(!autosave_off)
			     {
			         save(true);
			     }
		  }
       }
	  private static int[] save_param;
	  
	  static private int map_list_csr;
	  static private int map_ofs;
	
	  private static String oldBanner="";
	  	  
	  
	  public static ByteArrayOutputStream out=null;
	  public static DataOutputStream dos =null;
	  static private long keyTime;
	  
	  static private boolean sound_off,autosave_off,vibrate_off;
	  static private boolean help_off,disaster_off;
	  
	  static private Font font_default;
	  static private String softkeyL,softkeyR;
	  static private boolean pendingRefresh=false;
	  	  
	  public static String screen_msg="";
	  
	  public static final void setSoftLabel(int key,int softLabel)
	   {
	  	  // key 0 sets the left label and key 1 the right. Any other key is ignored.
	  	  if(key==0)
	  	  {
	  		if(softLabel==0) softkeyL=strings[softLabel];
	  		else softkeyL=strings[softLabel]+"";
	  	  }
	  	  else if(key==1) 
	  	  {
	  		if(softLabel==0) softkeyR=strings[softLabel];
	  		else softkeyR=""+strings[softLabel];
	  	  }
	   }

	  public static int state=0;
	  
	  
	   private static final void PLAY(int SND)
	   {
	   } 
	  	  
	  
	  private static int sys_csr,menu_csr;
	  
	  
	   public static final String isBuy="isbuy"; 
	   
	   public static String[] buyInfo;
	  
	   private static int keypadState;

	   private static int keyevent;
	   private static final int KEYEVENT_PRESSED=0;
	   private static final int KEYEVENT_RELEASED=1;
	      
	   private static final synchronized void processEvent(int eventType, int keyCode) 
	     {
	   	   switch(eventType) 
	   	   {
	   	     case KEYEVENT_PRESSED:
	   	       keyevent = keypadState;
	   	       break;
	   	     case KEYEVENT_RELEASED:
	   	       break;
	     	}

	     }
	  

	   private static boolean three_pressed,nine_pressed;	 
	   protected final synchronized void keyPressed(int keyCode)
	    {
	      int key = translateKey(keyCode);
	      if (key != 0){
	        // One bit per translated key, and the highest code is 22, so it fits in an int.
	        // KEY_NUM0 also maps to 0, so it is dropped along with unmapped keys.
	        keypadState |= 1 << key;
	        keyTime = System.currentTimeMillis();
	        // this is a game key
	        processEvent(KEYEVENT_PRESSED, key);
	        // The 3 and 9 toggles change only in state 21.
	        if(key==3 && state==21)
	        {
	      	  three_pressed=three_pressed ? false : true;
	      	  pendingRefresh = true;
	        }
	        else if(key==9 && state==21)
	        { 	  
	      	  nine_pressed=nine_pressed ? false : true;
	      	  oldBanner="";
	      	  pendingRefresh = true;
	        }
	       }
	     }
	   	  
	    
	    protected final synchronized void keyReleased(int keyCode)
	     {
	       int key = translateKey(keyCode);
	       if (key != 0){
	         keypadState &= ~(1 << key);
	         keyTime = 0L;
	          // this is a game key
	          processEvent(KEYEVENT_RELEASED, key);
	       }
	       
	     }
	    
	    private final int translateKey(int keyCode)
	     {
	        switch(keyCode) {
	          case Canvas.KEY_NUM0:
	             return 0;
	          case Canvas.KEY_NUM1:
	             return 1;
	          case Canvas.KEY_NUM2:
	             return 2;
	          case Canvas.KEY_NUM3:
	             return 3;
	          case Canvas.KEY_NUM4:
	             return 4;
	          case Canvas.KEY_NUM5:
	             return 5;
	          case Canvas.KEY_NUM6:
	             return 6;
	          case Canvas.KEY_NUM7:
	             return 7;
	          case Canvas.KEY_NUM8:
	             return 8;
	          case Canvas.KEY_NUM9:
	             return 9;
	          case Canvas.KEY_POUND:
	             return 11;
	          case Canvas.KEY_STAR:
	             return 10;
	          // left soft key
	          case -6:
	              return 21;
	          // right soft key
	          case -7:
	               return 22;
	        }
	  
	        // if we haven't returned yet, try the game actions
	        switch(getGameAction(keyCode)) {
	          case Canvas.UP:
	            return 17;
	          case Canvas.DOWN:
	            return 19;
	          case Canvas.LEFT:
	            return 16;
	          case Canvas.RIGHT:
	            return 18;
	          case Canvas.FIRE:
	            return 20;
	        }
	  
	        // if even this is unsuccessful, return NONE
	        return 0;
	     }
	    
	    public static Sim parent;
	    private static Graphics buffer;
	    public static final void resume()
	    {
	    	if(state==21)
	    	{
	    		begin_sys_menu(1);
	    	}
	    }
	    private static final void MenuTop()
	    {
	    	buffer.setColor(2359466);
	        buffer.fillRect(4,56,200,129);
	        buffer.setColor(16777215);
	    }
	    private static final void MenuBottom()
	    {
	    	drawImage(buffer,Img(67),0,0);
	    	buffer.setColor(1579057);  
	   	    buffer.drawRect(3,55,208,136);
	   	    buffer.setColor(12434877);  
	   	    buffer.drawRect(0,52,207,135);
	   	    buffer.drawRect(2,54,203,131);
	   	    buffer.setColor(16777207);  
	   	    buffer.drawRect(1,53,205,133);
	    }

	      
	 	    
	    public static final void suspend()
	    {
	    	// Every state from 21 to 28 falls back to state 26 with the menu cursors reset.
	    	if(state==21 || state==22 || state==23 ||
	    	  state==24 || state==25 || state==26 || 
	    	  state==27 || state==28)
	    	{
	    		state=26;
	    		menu_csr=0;
	    		sys_csr=1;
	    	}
	        // Held keys are cleared, since their release may never arrive while the canvas is
	        // hidden.
	        keypadState=0;
	     	 keyTime = 0L; 
	    }
	    long timeout;
	    protected synchronized void hideNotify()
	     {
	    	// Hide subtracts the time and show adds it, so timeout grows by the hidden span.
	    	// Hidden at 1000 and shown at 4000 adds 3000.
	    	timeout -= System.currentTimeMillis();
	     	suspend();
	     }
	    protected synchronized void showNotify()
	     {
		timeout += System.currentTimeMillis();

		resume();
		screen_msg="";
		redraw(31,true);
		
	     }
	public static final void drawString(Graphics g,String text, int x, int y,int align)
	{
		g.drawString(text,x,y,align);
	}
	public static final void drawString(Graphics g,String text, int x, int y)
    {
		g.drawString(text,x,y, 0);
	}
	public static final void drawString(Graphics g, String[] text, int x, int y)
	{
		// Line spacing is a fixed 21 px, whatever font is in use.
		int font_height = 21;

	    for(int i = 0; i < text.length; i++)
	    {
	        g.drawString(text[i], x, y+font_height*i, 0);
	    }
	}
	public static final void drawString(Graphics g, String[] text, int x, int y,int align) {

	    int font_height = 21;

	    for(int i = 0; i < text.length; i++)
	    {
	        g.drawString(text[i], x, y+font_height*i, align);
	    }
	}
	
	 public static final void drawImage(Graphics g, Image image, int x, int y,int ofsx,int ofsy, int w,  int h)
	  {
	    	int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();

			// Clips to a w by h area at (x, y) and shifts the image so its point (ofsx, ofsy)
			// lands at (x, y). 0x14 is TOP|LEFT. The caller's clip is restored afterwards.
			g.setClip(x, y, w, h);
			g.drawImage(image,x-ofsx, y-ofsy, 0x14);

			g.setClip(clipX, clipY, clipW, clipH);
	   }
	   public static final void drawImage(Graphics g, Image image, int x,
			 int y)
		{
			g.drawImage(image, x,y, 0x14);
		}
	    
	    
	   static final String[] ScrollString = new String[30];
		
	    public static final int YI_YUAN  = 3;
		public static final int WU_YUAN  = 6;
			
		
		// splits text into lines at '|' or where a line gets wider than width
		public static final String[] wrap(String content, int width)
		{

			int line = 0;
			int lastIndex = 0;

			// ScrollString has 30 slots, so text that wraps to more than 30 lines throws
			// ArrayIndexOutOfBoundsException. font_default must be set before this runs.
			for(int i = 0; i < ScrollString.length; i++)
			{
				ScrollString[i] = null;
			}

			for(int i = 0; i < content.length(); i++)
			{
				char ch = content.charAt(i);
				if(ch == '|')
				{
					if(lastIndex == i){
						ScrollString[line++] = "";
					} 
					else {
						ScrollString[line++] = content.substring(lastIndex, i);					
					}

					lastIndex = i + 1;
				}
				else if (font_default.stringWidth(content.substring(lastIndex, i)) > width)
				{
					// The measured span excludes char i, so once it is too wide the line ends
					// before char i-1, and that char starts the next line.
					ScrollString[line++] = content.substring(lastIndex, i - 1);
					lastIndex = i - 1;	
				}

				// Flushes the rest on the last char. A trailing '|' leaves lastIndex at the end
				// and adds an empty final line. Empty content returns an empty array.
				if (i == content.length() - 1)
				{
					ScrollString[line++] = content.substring(lastIndex);
				}
			}

			String[] temp = new String[line];
			System.arraycopy(ScrollString, 0, temp, 0, line);

			// Clears the shared buffer again so no line from this call is left in it.
			for (int i = 0; i < ScrollString.length; i++)
			{
				ScrollString[i] = null;
			}			

			return temp;	
		}
		
		public static final int getStringHeight(String[] text) {
			int font_height = 21;
			return text.length*font_height;
			
		}
	  
			
		 /**
		  * Encodes i in 7-bit groups, lowest group first, and sets the top bit only on the last
		  * byte as an end mark. For example, 300 becomes {0x2C, 0x82}, and 0 becomes {0x80}.
		  */
		 public static final byte[] int2bytes(int i)
			{
			    int temp=i;
			    int length=0;
			    // Only a non-negative i shifts down to 0 and ends this loop.
			    while (temp!=0) 
			    {
			        temp>>=7;
			        length++;
			    }
			    
			    if (length==0) length=1; 
			    byte[] b=new byte[length];
			    
			    for (int j=0;j<length;j++)
			     {
			       b[j]=(byte)((i>>(j*7))&0x7f);//以七位为单位写入流中
			    }
			    b[length-1]=(byte)(b[length-1]|0x80);//结束标志,最高位为1
			    
			    return b;
			}
			
			 
			/**
			 * Reverses int2bytes: {0x2C, 0x82} gives 44 + (2 << 7) = 300.
			 */
			public static final int bytes2int(byte[] b)
			 {
			    int i=0;
			    for (int j=0;j<b.length;j++)
			   {
			       // Clears the end mark in the caller's array itself, so the passed bytes are
			       // changed.
			       b[j]&=0x7f;//去掉标志位
			       i+=(b[j]<<(j*7));
			    }
			    return i;
			 }
			
		public static String price_3 ="";
		public static String price_6 ="";
		static sms m_sms = null;
		static SmsScreen m_SmsScreen = null;
		public static String m_CostCode ="0004";//默认的计费代码
		public static boolean isUpload;
		private final static int BACE_NUM = 500000;
		private static void gotoUpload()
		{
			isUpload = true;
			// The sms objects are built once. SmsScreen keeps whatever was current at that first
			// call.
			if(m_sms == null)
			{
				Display display = Display.getDisplay(parent);
				m_sms = new sms(parent);
				m_sms.SetScale(1, 1);
				m_sms.SetCostCode(m_CostCode);
				m_SmsScreen = new SmsScreen(display, m_sms, display.getCurrent());					
				

			}
			m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms());
			m_SmsScreen.ShowScreen();
		}	
		private static void gotoOfficial()
		{
			isUpload = true;
			String str = strings[147]+ price_6 +strings[153];
			buyInfo  = wrap(str, 183);
			state = 54;
			redraw(49,true);
		}
		public static void setOfficial()
		{
			m_sms.SetScale(1, 1);
			m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms()+1*500);
				try {
					RecordStore.openRecordStore(isBuy, true);
				} catch (RecordStoreException e) {
				}
			buyInfo  = wrap(strings[150], 183);
			state = 55;
			redraw(49,true);

		}
		private static void gotoBuyCoin()
		{
			isUpload = true;
			String str = strings[148]+ price_3 +strings[153];
			buyInfo  = wrap(str, 183);
			state = 53;
			redraw(49,true);
		}
		public static void setCoin()
		{
			m_sms.SetScale(1, 1);
			m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms()+1*100);
			// Grants 3000 to save_param[19].
			save_param[19]+=3000;
			buyInfo  = wrap(strings[152], 183);
			state = 55;
			redraw(49,true);
		}
		private static boolean isBuy()
		{
			try {
					// The existence of the "isbuy" store is the purchase flag, and setOfficial
					// creates it.
					RecordStore.openRecordStore(isBuy, false);
					return true;
				} catch (RecordStoreException e) {
					return false;
				}
		}
		private void gotoOpening()
		{
			isUpload = false;
			state = 1;
		}
		private static void setPass()
		{
			int temp = 0;
			if(save_param[9] > BACE_NUM)
			{
				temp = save_param[9] - save_param[53];
				// Pays out only when save_param[9] is above 500000 and has risen by at least
				// 1000000 since save_param[53].
				if((temp/BACE_NUM)>1)
				{
					save_param[53] = save_param[9];
					// The reward comes from the total, not the gain. For example, 1200000 from 0
					// gives 2 * 50 = 100.
					int cent = (save_param[9]/BACE_NUM)*50;
					m_sms.SetScale(1, 1);
					m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms()+cent);
					state = 57;
					try {
						buyInfo  = wrap("获得:"+ cent +strings[149], 183);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				else 
				{
					return;
				}
			}
			else 
			{
				return;
			}
		}
			 
}
