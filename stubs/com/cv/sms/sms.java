// Stand-in for the SMS SDK's points service, which can't be had here: the player's points are
// kept in a record store of its own, so they survive a restart.
package com.cv.sms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class sms
{
	static final String STORE = "cvsmsscore";
	static String costCode;
	int scaleNum = 1;
	int scaleDen = 1;
	MIDlet midlet;

	public sms(MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public static void SetCostCode(String code)
	{
		costCode = code;
	}

	/** Points shown for the score: score * num / den. */
	public void SetScale(int num, int den)
	{
		scaleNum = num;
		scaleDen = den;
	}

	public void SetPlayScore(int score)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new DataOutputStream(out).writeInt(score);
			byte[] b = out.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(b, 0, b.length);
			else
				rs.setRecord(1, b, 0, b.length);
			rs.closeRecordStore();
		}
		catch (Exception e) {}
	}

	public int GetPlayScoreFromRms()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(STORE, false);
			byte[] b = rs.getRecord(1);
			rs.closeRecordStore();
			return new DataInputStream(new ByteArrayInputStream(b)).readInt();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	int points()
	{
		return GetPlayScoreFromRms() * scaleNum / scaleDen;
	}
}
