/*
 * Plain holder for one number-segment record: Head, End and Number strings plus an int Flag.
 * Nothing here checks that Head and End form a valid range or limits what Flag may hold.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 号段
 */
public class AreaCode {

	private String Head;

	private String End;

	private String Number;

	private int Flag;

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public String getEnd() {
		return End;
	}

	public void setEnd(String end) {
		End = end;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public int getFlag() {
		return Flag;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}
}
