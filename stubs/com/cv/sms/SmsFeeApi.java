// Stand-in for the SMS billing SDK's MIDlet base class, which can't be had here. Billing is not
// rebuilt: every payment is refused (unpaid), so the game's failure paths run.
package com.cv.sms;

import javax.microedition.midlet.MIDlet;

public abstract class SmsFeeApi extends MIDlet
{
	private boolean receiveState;

	public void setReceiveState(boolean state)
	{
		receiveState = state;
	}

	public String GetVERSION()
	{
		return "stand-in";
	}

	/** The price text that the offers show: the number of yuan asked for. */
	public static String GetPrice(int price)
	{
		return String.valueOf(price);
	}

	/** Sends the payment message for code at price; unpaid, it always fails. */
	public void sendSms(String code, int price) throws Exception
	{
		throw new Exception("unpaid: " + code + " " + price);
	}
}
