// Stand-in for the SMS SDK's points upload screen, which can't be had here: a plain Alert that
// shows the player's points and returns to the screen it was given.
package com.cv.sms;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class SmsScreen
{
	Display display;
	sms points;
	Displayable back;
	Alert alert;

	public SmsScreen(Display display, sms points, Displayable back)
	{
		this.display = display;
		this.points = points;
		this.back = back;
	}

	/** The exit goes through the game's own "more content" screen. */
	public static boolean ShowExitScreen()
	{
		return true;
	}

	public void ShowScreen()
	{
		alert = new Alert("Points", String.valueOf(points.points()), null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert, back);
	}
}
